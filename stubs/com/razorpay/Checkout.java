// Stand-in for Razorpay's checkout, a card payment service that cannot be had here.
// It takes no card: it answers "not paid" unless a test's own call has set a payment id.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    private static String paidId;

    /** For tests only: the next checkout answers paid with this payment id. */
    public static void payWithIdForTest(String paymentId) {
        paidId = paymentId;
    }

    /** Answers the activity, a PaymentResultListener, at once. */
    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = paidId;
        paidId = null;
        if (paymentId != null) {
            listener.onPaymentSuccess(paymentId);
        } else {
            listener.onPaymentError(0, "Payment cancelled");
        }
    }
}
