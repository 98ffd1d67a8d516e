/*
 * Checks the login session first and hands off to the login screen when there is none. Otherwise
 * it inflates the order list into the navigation frame and POSTs the customer id, hash key and
 * optional store id. It builds one row map per order from the JSON reply. A header of "false" in
 * the reply sends the user to the unauthorized-request screen instead, clearing the task.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_UnAuthourizedRequestError;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer's orders, newest first, from the store's order list; logged out, the login screen.
 */
public class MageNative_ShowOrder extends MageNative_NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManagement_login session = new SessionManagement_login(this);
        if (!session.isLoggedIn()) {
            startActivity(new Intent(this, MageNative_Login.class));
            // finish plus return stops the rest of onCreate, so no request goes out without a
            // customer id.
            finish();
            return;
        }
        // Inflates into the frame from the navigation activity's layout, which super.onCreate has
        // to have set already, or findViewById finds no frame.
        getLayoutInflater().inflate(R.layout.magenative_customer_list, (ViewGroup) findViewById(R.id.MageNative_frame_container), true);
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_id", session.getCustomerid());
        params.put("hashkey", session.getHahkey());
        // store_id is sent only when the session has one, so the server receives either two or
        // three fields.
        if (session.getStoreId() != null) {
            params.put("store_id", session.getStoreId());
        }
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                // A failed request yields an empty body, and new JSONObject("") throws a
                // JSONException. The request class catches and prints it, and the list never gets
                // an adapter.
                JSONObject jsonObject = new JSONObject(output.toString());
                if (jsonObject.optString("header").equals("false")) {
                    Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    return;
                }
                // getJSONObject and getString throw if data, orders or any of the six keys is
                // missing, so one malformed order keeps the whole list from showing.
                JSONArray orders = jsonObject.getJSONObject("data").getJSONArray("orders");
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    HashMap<String, String> row = new HashMap<>();
                    for (String key : new String[]{"order_id", "number", "date", "ship_to", "order_status", "total_amount"}) {
                        row.put(key, order.getString(key));
                    }
                    list.add(row);
                }
                ((ListView) findViewById(R.id.MageNative_customerlist)).setAdapter(new MageNative_OrderAdapter(MageNative_ShowOrder.this, list));
            }
        }, this, "POST", params).execute(getResources().getString(R.string.base_url) + "mobiconnect/customer_account/orderList");
    }
}
