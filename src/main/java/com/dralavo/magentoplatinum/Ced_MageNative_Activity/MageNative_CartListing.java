package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralavo.magentoplatinum.R;

/**
 * The cart: the cart listing of MageNative_CheckoutProcessStepFour, whose checkout footer starts the
 * checkout (MageNative_CheckoutProcessStepOne) instead of placing the order.
 */
public class MageNative_CartListing extends MageNative_CheckoutProcessStepFour {
    /** Whether a saved address is on the device; the address steps read it. */
    public static boolean havingaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        havingaddress = addDataBaseAdapter.CheckEntry().equals("Exists");
    }

    @Override
    public void applydata() {
        super.applydata();
        if (list.getAdapter() != null) {
            // The footer is the list's last view; its button opens the checkout with the store's
            // allow-guest setting sent with the cart.
            list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.MageNative_checkout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MageNative_CartListing.this, MageNative_CheckoutProcessStepOne.class);
                    intent.putExtra("guest_checkout_status", jsonObj.optJSONObject(KEY_ITEM).optString("allowed_guest_checkout", "1"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            });
        }
    }
}
