// Stand-in for the Braintree drop-in screen, a payment service that cannot be had here.
// It takes no card: it answers "not paid" (cancelled) unless a test's own call has set a nonce.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DropInActivity extends Activity {
    public static final String EXTRA_ERROR = "com.braintreepayments.api.dropin.EXTRA_ERROR";
    private static String paidNonce;

    /** For tests only: the next drop-in answers paid with this nonce. */
    public static void payWithNonceForTest(String nonce) {
        paidNonce = nonce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paidNonce != null) {
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, new DropInResult(paidNonce)));
            paidNonce = null;
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }
}
