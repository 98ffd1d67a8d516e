/*
 * Shows the logged-in customer's wishlist inside the drawer shell, or sends a logged-out user to
 * the login screen and closes. onCreate posts the customer id, hash key and optional store id to
 * the wishlist endpoint. The callback turns each product into a map with six fixed keys and puts a
 * count header above the rows. It then fills the list through MageNative_WishlistAdapter and opens
 * the product page for a tapped row.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
 * The customer's wishlist: a count header, rows that open the product page and remove buttons
 * (the adapter reopens this screen after a removal); logged out, the login screen.
 */
public class MageNative_WishListing extends MageNative_NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManagement_login session = new SessionManagement_login(this);
        // This check runs after the shell is built but before any page is inflated. finish() plus
        // return keeps the rest of onCreate from running for a logged-out user.
        if (!session.isLoggedIn()) {
            startActivity(new Intent(this, MageNative_Login.class));
            finish();
            return;
        }
        getLayoutInflater().inflate(R.layout.magenative_customer_list, (ViewGroup) findViewById(R.id.MageNative_frame_container), true);
        HashMap<String, String> params = new HashMap<>();
        params.put("customer_id", session.getCustomerid());
        // Customer id and hash key always go together; the store id is added only when the session
        // has one.
        params.put("hashkey", session.getHahkey());
        if (session.getStoreId() != null) {
            params.put("store_id", session.getStoreId());
        }
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                JSONObject jsonObject = new JSONObject(output.toString());
                // optString gives "" when there is no header, so only an explicit "false" sends
                // the user to the error screen with the back stack cleared.
                if (jsonObject.optString("header").equals("false")) {
                    Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray products = data.getJSONArray("products");
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    HashMap<String, String> row = new HashMap<>();
                    // Each product must carry all six keys; if one is missing, getString throws,
                    // and neither header nor list is set.
                    for (String key : new String[]{"product_name", "product_id", "regular_price", "special_price", "wishlist_item_id", "product_image"}) {
                        row.put(key, product.getString(key));
                    }
                    rows.add(row);
                }
                View headerview = View.inflate(MageNative_WishListing.this, R.layout.magenative_wishlistheader, null);
                // setOnClickListener marks the header clickable even with a null listener, so its
                // taps are used up there rather than passed to the list's item click handler.
                headerview.setOnClickListener(null);
                ((TextView) headerview.findViewById(R.id.MageNative_count)).setText(getResources().getString(R.string.youhave) + " " + data.getString("item_count") + " " + getResources().getString(R.string.customer_itemsinwishlist));
                ListView list = (ListView) findViewById(R.id.MageNative_customerlist);
                // The header shifts every ListView position by one. The click handler avoids using
                // position at all by reading the product id from the tapped row's own view.
                list.addHeaderView(headerview);
                list.setAdapter(new MageNative_WishlistAdapter(MageNative_WishListing.this, rows));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MageNative_WishListing.this, Ced_New_Product_View_Page.class);
                        // The product id is taken from the text the adapter wrote into the row, so
                        // it always matches the row that was tapped.
                        intent.putExtra("product_id", ((TextView) view.findViewById(R.id.MageNative_productId)).getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                });
            }
        }, this, "POST", params).execute(getResources().getString(R.string.base_url) + "mobiconnectwishlist/customer_wishlist/getwishlist");
    }
}
