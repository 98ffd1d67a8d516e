/*
 * Sends the current cart as an order when the screen opens, then routes by the response. onCreate
 * builds the POST form from the session: customer id and hash key when logged in, or the guest
 * cart id otherwise, plus the store id when one is stored. It sends the form to the saveorder
 * endpoint through MageNative_ClientRequestResponse. The callback opens MageNative_NoModule when
 * the addon check fails and the unauthorized-request screen when header is "false". When success
 * is "true" it clears the stored cart id and opens MageNative_ViewOrder with the returned order
 * id. The address database adapter opened in onCreate stays open until onDestroy.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ConnectionDetector;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Places the order and then opens its details.
 */
public class MageNative_ViewPlaceOrder extends MageNative_NavigationActivity {
    /**
     * Form fields for the saveorder request, filled in onCreate before being handed to the request
     * object.
     */
    HashMap<String, String> placeorder;
    String Url;
    MageNative_FunctionalityList functionalityList;
    MageNative_AddressDataBaseAdapter addDataBaseAdapter;
    SessionManagement_login sessionManagement_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup frameLayout = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_activity_view_place_order, frameLayout, true);

        // No separator is inserted here, so the base_url resource must supply any slash before the
        // checkout path.
        Url = getResources().getString(R.string.base_url) + "mobiconnect/checkout/saveorder";
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(this);
        // The adapter returned by open() replaces the field and stays open for the whole activity
        // lifetime.
        addDataBaseAdapter = addDataBaseAdapter.open();
        placeorder = new HashMap<String, String>();
        final MageNative_SessionManagement session = new MageNative_SessionManagement(MageNative_ViewPlaceOrder.this);
        sessionManagement_login = new SessionManagement_login(MageNative_ViewPlaceOrder.this);
        // Logged-in customers are identified by customer id and hash key, guests only by cart id;
        // the two never go in the same request.
        if (sessionManagement_login.isLoggedIn()) {
            placeorder.put("customer_id", sessionManagement_login.getCustomerid());
            placeorder.put("hashkey", sessionManagement_login.getHahkey());

            // store_id is added only when non-null, so the key is left out rather than sent empty.
            if (sessionManagement_login.getStoreId() != null) {
                placeorder.put("store_id", sessionManagement_login.getStoreId());
            }
        } else {
            placeorder.put("cart_id", session.getCartId());

            if (sessionManagement_login.getStoreId() != null) {
                placeorder.put("store_id", sessionManagement_login.getStoreId());
            }
        }
        try {
            // The request runs asynchronously, and processFinish receives the raw response body,
            // parsed below as a JSON object.
            MageNative_ClientRequestResponse mageNative_clientRequestResponse = new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object result) throws JSONException {
                // When the addon check fails, the response is never parsed and the no-module
                // screen replaces the task.
                if (functionalityList.getExtensionAddon()) {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    
                    // Check whether the server accepted the request
                    if (jsonObject.has("header") && jsonObject.getString("header").equals("false")) {
                        // Request rejected, redirect to error activity
                        Intent errorintent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return
                        // to this order screen.
                        errorintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        errorintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(errorintent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    } else {
                        // Request accepted, continue with normal flow
                        if (!jsonObject.getString("success").equals("false")) {
                            if (jsonObject.getString("success").equals("true")) {
                                Intent nextintent = new Intent(MageNative_ViewPlaceOrder.this, MageNative_ViewOrder.class);
                                nextintent.putExtra("ORDERID", jsonObject.getString("order_id"));
                                // The stored cart id is cleared only after an order id is
                                // received, so a failed order keeps the cart.
                                session.clearcartId();
                                startActivity(nextintent);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }

                }

            }, MageNative_ViewPlaceOrder.this, "POST", placeorder);
            mageNative_clientRequestResponse.execute(Url);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        // When there is no connection, the no-internet screen replaces the task; super.onResume
        // runs in both branches, as the platform requires.
        MageNative_ConnectionDetector cd = new MageNative_ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            invalidateOptionsMenu();
            super.onResume();
        } else {
            Intent connectionintent = new Intent(getApplicationContext(), MageNative_NoInternetconnection.class);
            connectionintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            connectionintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(connectionintent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            super.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Refreshes the options menu before leaving so the previous screen rebuilds it.
        invalidateOptionsMenu();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the adapter opened in onCreate.
        addDataBaseAdapter.close();
        super.onDestroy();
    }

}
