/*
 * Fetches the reviews of the product named by the "product_id" extra and lists them inside the
 * drawer shell. onCreate first puts the page into the shell's frame. It then posts the product id,
 * and the store id when one is set, to the review endpoint. The response callback either sends the
 * user to the unauthorized-request screen or copies each review object into a string map and hands
 * the whole list to MageNative_ReviewAdapter.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import java.util.Iterator;

/**
 * The reviews of the product in the "product_id" extra, one row each through
 * MageNative_ReviewAdapter; with none, it says so.
 */
public class MageNative_ReviewListing extends MageNative_NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame exists only once the shell's onCreate has set its layout, so super.onCreate
        // has to run before this lookup.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_review_listing, contentFrameLayout, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodID", getIntent().getStringExtra("product_id"));
        SessionManagement_login sessionManagement_login = new SessionManagement_login(getApplicationContext());
        // store_id is sent only when the session holds one; otherwise the request carries just
        // prodID.
        if (sessionManagement_login.getStoreId() != null)
            params.put("store_id", sessionManagement_login.getStoreId());
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                JSONObject jsonObj = new JSONObject(output.toString());
                // Only a "header" that is present and equal to "false" counts as a refused
                // request; a missing header falls through to normal parsing.
                if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                    Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so the error
                    // screen stands alone and Back cannot return to this list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                // If data or its reviews array is missing, this throws JSONException, and the
                // callback ends before any adapter is set.
                JSONArray reviews = jsonObj.getJSONObject("data").getJSONArray("reviews");
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < reviews.length(); i++) {
                    JSONObject review = reviews.getJSONObject(i);
                    HashMap<String, String> row = new HashMap<String, String>();
                    // Every key of a review is copied with getString, so numbers and booleans
                    // arrive as text; a rating of 4, for example, is stored as "4".
                    for (Iterator<String> keys = review.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, review.getString(key));
                    }
                    rows.add(row);
                }
                // The no-reviews note is only ever made visible, never hidden again, and the
                // adapter is still set even when the list is empty.
                if (rows.isEmpty())
                    findViewById(R.id.MageNative_noreviews).setVisibility(View.VISIBLE);
                ((ListView) findViewById(R.id.MageNative_reviewlist)).setAdapter(new MageNative_ReviewAdapter(MageNative_ReviewListing.this, rows));
            }
        }, MageNative_ReviewListing.this, "POST", params).execute(getResources().getString(R.string.base_url) + "mobiconnectreview/review/productreviews");
    }
}
