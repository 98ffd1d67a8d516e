package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

import android.content.Intent;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ViewOrder;
import com.dralavo.magentoplatinum.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Places the order as PlaceOrderBraintree does (saveorder). A store method (paymentcode is its own
 * code, e.g. cash on delivery) is then done and the order view opens. "apppayment" is paid through
 * the Razorpay checkout, whose outcome is reported to additionalinfo, which opens the order view or
 * the home page.
 */
public class PlacedOrderRazorPay extends PlaceOrderBraintree implements PaymentResultListener {

    /** Called once the order is saved, with order_id and the grand total known. */
    @Override
    public void createclienttoken() {
        if (paymentcode.equals("apppayment")) {
            try {
                new Checkout().open(this, new JSONObject().put("amount", grandtotal).put("email", email).put("description", order_id));
            } catch (JSONException e) {
                onPaymentError(0, e.getMessage());
            }
        } else {
            MageNative_MainActivity.latestcartcount = "0";
            changecount();
            Intent intent = new Intent(this, MageNative_ViewOrder.class);
            intent.putExtra("order_id", order_id);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        HashMap<String, String> detailsForOnlinePayment = new HashMap<>();
        detailsForOnlinePayment.put("additional_information", razorpayPaymentID);
        detailsForOnlinePayment.put("order_id", order_id);
        detailsForOnlinePayment.put("failure", "false");
        setFinalordercheck(detailsForOnlinePayment);
    }

    @Override
    public void onPaymentError(int code, String response) {
        HashMap<String, String> detailsForOnlinePayment = new HashMap<>();
        detailsForOnlinePayment.put("order_id", order_id);
        detailsForOnlinePayment.put("failure", "true");
        setFinalordercheck(detailsForOnlinePayment);
    }
}
