/*
 * Places the cart as an order, then collects payment for it through the Braintree Drop-in UI and
 * reports the outcome to the store. onCreate builds the place-order parameters and calls
 * saveorder. Processorderdata stores order_id and grandtotal from a successful response and calls
 * createclienttoken, whose token opens the Drop-in with request code 1. onActivityResult sends the
 * nonce through postNonceToServer, or reports failure directly on cancel or error, and
 * setFinalordercheck posts the final outcome and picks the next screen. order_id and grandtotal
 * are the state shared across these steps and are kept in the saved state once set.
 */
package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoModule;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ViewOrder;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderBraintree extends MageNative_NavigationActivity {
    MageNative_SessionManagement ced_sessionManagement;
    SessionManagement_login ced_sessionManagement_login;
    @NonNull
    String saveorderurl = "";
    String email = "", paymentcode = "";
    @NonNull
    String dataforonlinepayment = "", finalordercheck = "";
    /**
     * Empty until the place-order response arrives; onSaveInstanceState uses the empty value to
     * tell whether an order exists yet.
     */
    String order_id = "";
    @NonNull
    String clienttokenurl = "";
    /**
     * Null until the order is placed; it is sent as pay_amt together with the nonce.
     */
    String grandtotal;
    @NonNull
    String transactionurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.braintreepayments, contentFrameLayout, true);
        ced_sessionManagement = new MageNative_SessionManagement(this);
        ced_sessionManagement_login = new SessionManagement_login(this);
        // All four endpoints are built on the base_url resource, so changing that resource moves
        // every call made here.
        saveorderurl = getResources().getString(R.string.base_url)+"mobiconnect/checkout/saveorder";
        finalordercheck = getResources().getString(R.string.base_url)+"mobiconnect/checkout/additionalinfo";
        clienttokenurl = getResources().getString(R.string.base_url)+"mobibrain/index/generatetoken/";
        transactionurl = getResources().getString(R.string.base_url)+"mobiconnect/mobibrain/transaction";
        email = getIntent().getStringExtra("email");
        paymentcode = getIntent().getStringExtra("paymentcode");
        // Recreated while the Drop-in is open: the order is placed already, and its result comes
        // back to this instance.
        if (savedInstanceState != null && savedInstanceState.getString("order_id") != null) {
            order_id = savedInstanceState.getString("order_id");
            grandtotal = savedInstanceState.getString("grandtotal");
            // Returning here skips saveorder, so a restored screen does not place the cart a
            // second time.
            return;
        }

        // Keys for the place-order POST: email always, cart_id only when a cart exists,
        // customer_id and hashkey only for a logged-in user, store_id only when one is stored.
        HashMap<String, String> detailsForPlaceOrder = new HashMap<String, String>();
        try {
            detailsForPlaceOrder.put("email", email);
            if (ced_sessionManagement.getCartId() != null)
                detailsForPlaceOrder.put("cart_id", ced_sessionManagement.getCartId());
            if (ced_sessionManagement_login.isLoggedIn()) {
                detailsForPlaceOrder.put("hashkey", ced_sessionManagement_login.getHahkey());
                detailsForPlaceOrder.put("customer_id", ced_sessionManagement_login.getCustomerid());
            }
            if (ced_sessionManagement_login.getStoreId() != null)
                detailsForPlaceOrder.put("store_id", ced_sessionManagement_login.getStoreId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if building the map threw partway, sending whatever keys were added.
        saveorder(detailsForPlaceOrder);
    }


    public void createclienttoken() {


        // The token request carries no POST parameters; on success the message field becomes the
        // Drop-in client token, and any other success value means no Drop-in is opened.
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object resultMessage_response) throws JSONException {
                JSONObject resultMessage = new JSONObject(resultMessage_response.toString());
                if (resultMessage.getString("success").equals("true")) {
                    DropInRequest dropInRequest = new DropInRequest()
                            .clientToken(resultMessage.getString("message"));
                    // Request code 1 is the value onActivityResult checks.
                    startActivityForResult(dropInRequest.getIntent(PlaceOrderBraintree.this), 1);
                }
            }
        }, PlaceOrderBraintree.this).execute(clienttokenurl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        if (requestCode == 1) {
            // RESULT_OK means the Drop-in returned a payment method; its nonce is posted for the
            // charge together with grandtotal and order_id.
            if (resultCode == RESULT_OK) {
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                // send the payment method nonce to the server
                PaymentMethodNonce paymentMethodNonce = result.getPaymentMethodNonce();
                postNonceToServer(paymentMethodNonce.getNonce());

            } else if (resultCode == RESULT_CANCELED) {
                try {
                    HashMap<String, String> detailsForOnlinePayment = new HashMap<>();
                    detailsForOnlinePayment.put("order_id", order_id);
                    detailsForOnlinePayment.put("failure", "true");
                    setFinalordercheck(detailsForOnlinePayment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // the drop-in reported an error; the order is marked as failed
                Exception error = (Exception) data.getSerializableExtra(DropInActivity.EXTRA_ERROR);
                // Any other result code takes the same failure path as a cancel.
                try {
                    HashMap<String, String> detailsForOnlinePayment = new HashMap<>();
                    detailsForOnlinePayment.put("order_id", order_id);
                    detailsForOnlinePayment.put("failure", "true");
                    setFinalordercheck(detailsForOnlinePayment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void saveorder(HashMap<String, String> detailsForPlaceOrder) {
        try {
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object result_response) throws JSONException {
                    Processorderdata(result_response.toString());
                }
            }, PlaceOrderBraintree.this, "POST", detailsForPlaceOrder).execute(saveorderurl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order is created before payment: on success the cart id is cleared at once and the ids
     * needed by later steps are stored. A success value other than "true" stops the flow here and
     * no token is requested.
     */
    private void Processorderdata(String result) throws JSONException {
        JSONObject json_response = new JSONObject(result);
        if (json_response.getString("success").equals("true")) {

            ced_sessionManagement.clearcartId();
            order_id = json_response.getString("order_id");
            grandtotal = json_response.getString("grandtotal");
            createclienttoken();
        }


    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before an order exists; after that both values survive recreation while
        // the Drop-in is in front.
        if (!order_id.isEmpty()) {
            outState.putString("order_id", order_id);
            outState.putString("grandtotal", grandtotal);
        }
    }

    @Override
    protected void onResume() {
        invalidateOptionsMenu();
        super.onResume();
    }


    /**
     * Only rebuilds the options menu; setFinalordercheck calls it after resetting the cart count.
     */
    public void changecount() {
        invalidateOptionsMenu();
    }

    void postNonceToServer(String paymentmethodnonce) {
        HashMap<String, String> transactiondata = new HashMap<>();

        try {
            transactiondata.put("payment_method_nonce", paymentmethodnonce);
            transactiondata.put("pay_amt", grandtotal);
            transactiondata.put("order_id", order_id);
            // customer_id is added only for logged-in users; the guest charge carries just the
            // nonce, amount and order id.
            if (ced_sessionManagement_login.isLoggedIn())
                transactiondata.put("customer_id", ced_sessionManagement_login.getCustomerid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                // The raw transaction response is not checked here; it is forwarded whole as
                // additional_information with failure "false", and setFinalordercheck acts on the
                // store's reply.
                MageNative_FunctionalityList functionalityList = new MageNative_FunctionalityList(PlaceOrderBraintree.this);
                String result = output.toString();
                if (functionalityList.getExtensionAddon()) {
                    try {


                        HashMap<String, String> detailsForOnlinePayment = new HashMap<>();
                        detailsForOnlinePayment.put("additional_information", result);
                        detailsForOnlinePayment.put("order_id", order_id);
                        detailsForOnlinePayment.put("failure", "false");
                        setFinalordercheck(detailsForOnlinePayment);


                    } catch (Exception e) {
                        Log.e("Exception", "Exception in onPaymentSuccess", e);
                    }
                } else {
                    // Without the extension add-on the app leaves for MageNative_NoModule in a
                    // fresh task, and no final report is sent for the order.
                    Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }

            }
        }, PlaceOrderBraintree.this, "POST", transactiondata).execute(transactionurl);
    }

    public void setFinalordercheck(HashMap<String, String> detailsForOnlinePayment) {
        try {
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object result_response) throws JSONException {
                    String result = result_response.toString();
                    Log.i("FinalData", "" + result);
                    JSONObject json_response = new JSONObject(result);
                    // Both branches reset the shared cart count to "0" and clear the cart id; they
                    // differ only in where the user is sent.
                    if (json_response.getString("success").equals("true")) {
                        MageNative_MainActivity.latestcartcount = "0";
                        ced_sessionManagement.clearcartId();
                        PlaceOrderBraintree.this.changecount();
                        // On success the order view opens for the stored order_id, and this screen
                        // stays in the back stack.
                        Intent intent = new Intent(PlaceOrderBraintree.this, MageNative_ViewOrder.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                    } else {
                        MageNative_MainActivity.latestcartcount = "0";
                        ced_sessionManagement.clearcartId();
                        PlaceOrderBraintree.this.changecount();
                        Intent intent = new Intent(getApplicationContext(), MageNative_Homepage.class);
                        startActivity(intent);
                        // On failure the homepage opens and finishAffinity closes this activity
                        // together with those below it in the task.
                        finishAffinity();
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                }
            }, PlaceOrderBraintree.this, "POST", detailsForOnlinePayment).execute(finalordercheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
