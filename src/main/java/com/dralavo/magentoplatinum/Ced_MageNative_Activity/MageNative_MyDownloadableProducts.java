/*
 * Shows the logged-in customer's downloadable purchases in a list. onCreate places this screen's
 * layout inside the navigation activity's frame container and builds the endpoint URL. If the
 * session is logged in, it posts customer id, hash key and an optional store id through request;
 * otherwise it restarts at the home page. The request callback saves the raw reply in Jstring and
 * branches on the addon check, the header flag and data.status. Only a "true" status reaches
 * applydata, which parses Jstring into downloads and binds the list with a count header.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_MyDownloadableProducts extends MageNative_NavigationActivity {
    /**
     * Raw text of the latest reply; applydata re-parses it, so it must be set before applydata is
     * called.
     */
    String Jstring;
    ListView downloadslist;
    /**
     * One map per downloadable item, keyed by the JSON field names; applydata appends to it
     * without clearing it first.
     */
    ArrayList<HashMap<String, String>> downloads;
    String URL;
    /**
     * The item_count string exactly as the server sends it, shown in the list header.
     */
    String counts;
    MageNative_FunctionalityList functionalityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame container comes from the parent layout, so this lookup only works after
        // super.onCreate has run.
        ViewGroup contentView = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_activity_my_downloadable_products, contentView, true);
        downloadslist = findViewById(R.id.MageNative_downloadslist);
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        URL = getResources().getString(R.string.base_url) + "mobiconnectadvcart/customer/download";
        downloads = new ArrayList<>();
        try {
            SessionManagement_login session = new SessionManagement_login(this);
            if (session.isLoggedIn()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("customer_id", session.getCustomerid());
                params.put("hashkey", session.getHahkey());
                // store_id is sent only when the session holds one; otherwise the key is absent
                // from the post.
                if (session.getStoreId() != null)
                    params.put("store_id", session.getStoreId());
                request(params);
            } else {
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return
                // to this screen without a login.
                Intent i = new Intent(this, MageNative_Homepage.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            }
        } catch (Exception e) {
        }
    }

    /**
     * POSTs params to URL and handles the reply on callback; params is final so the retry button
     * in the dialog can resend the same map.
     */
    public void request(final HashMap<String, String> params) {
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @SuppressWarnings("deprecation")
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                Jstring = output.toString();
                // If getExtensionAddon returns false, the reply is not parsed at all and the retry
                // dialog below is shown.
                if (functionalityList.getExtensionAddon()) {
                    JSONObject jsonObject = new JSONObject(Jstring);
                    // A header of "false" sends the user to the unauthorized screen and clears the
                    // task; data is never read in that case.
                    if (jsonObject.has("header") && jsonObject.getString("header").equals("false")) {
                        Intent unauthorized = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                        unauthorized.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        unauthorized.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(unauthorized);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    } else {
                        // Only the strings "true" and "false" are handled; any other status leaves
                        // the screen unchanged.
                        String status = jsonObject.getJSONObject("data").getString("status");
                        if (status.equals("true")) {
                            applydata();
                        } else if (status.equals("false")) {
                            // Status false: show the server message, then inflate the empty-state
                            // layout into the same container on top of the list layout; its conti
                            // button closes this activity.
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), jsonObject.getJSONObject("data").getString("message"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.green));
                            snackbar.show();
                            ViewGroup contentView = findViewById(R.id.MageNative_frame_container);
                            getLayoutInflater().inflate(R.layout.magenative_empty_downloadable_product, contentView, true);
                            TextView conti = findViewById(R.id.conti);
                            conti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }
                }else {
                    // The dialog cannot be cancelled, and its conti button dismisses it and calls
                    // request again with the same params, so it reappears after each reply until
                    // the addon check passes.
                    final Dialog listDialog = new Dialog(MageNative_MyDownloadableProducts.this, R.style.PauseDialog);
                    ((ViewGroup) ((ViewGroup) listDialog.getWindow().getDecorView()).getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    listDialog.setTitle(getResources().getString(R.string.oops));
                    LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = factory.inflate(R.layout.magenative_activity_no_module, null, false);
                    listDialog.setContentView(view);
                    listDialog.setCancelable(false);
                    TextView conti = (listDialog).findViewById(R.id.conti);
                    conti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDialog.dismiss();
                            request(params);
                        }
                    });
                    listDialog.show();
                }
            }
        }, this, "POST", params).execute(URL);
    }

    /**
     * Builds the list from Jstring. Every element must carry all eight keys, or getString throws;
     * the catch then skips the rest, including setAdapter. For example, if the third item lacks
     * "status", two maps stay in downloads but the list shows nothing.
     */
    private void applydata() {
        try {
            JSONObject jsonObject = new JSONObject(Jstring);
            JSONArray downtemplist = jsonObject.getJSONObject("data").getJSONArray("downloadable-product");

            for (int i = 0; i < downtemplist.length(); i++) {
                JSONObject tempobj = downtemplist.getJSONObject(i);
                HashMap<String, String> temp = new HashMap<>();
                temp.put("order_id", tempobj.getString("order_id"));
                temp.put("date", tempobj.getString("date"));
                temp.put("title", tempobj.getString("title"));
                temp.put("download_url", tempobj.getString("download_url"));
                temp.put("file_name", tempobj.getString("file_name"));
                temp.put("link_title", tempobj.getString("link_title"));
                temp.put("status", tempobj.getString("status"));
                temp.put("remaining_dowload", tempobj.getString("remaining_dowload"));
                downloads.add(temp);
            }

            // The header count comes from item_count, not from downloads.size(), so the two can
            // differ.
            counts = jsonObject.getJSONObject("data").getString("item_count");
            MageNative_DownloadsAdapter adapter = new MageNative_DownloadsAdapter(MageNative_MyDownloadableProducts.this, downloads);
            final View headerview = View.inflate(this, R.layout.magenative_wishlistheader, null);
            // Setting a null click listener still marks the header clickable, so taps on it are
            // taken by the header and do nothing.
            headerview.setOnClickListener(null);
            TextView countv = headerview.findViewById(R.id.MageNative_count);
            // With counts "3" the header reads youhave, then "3", then itemtodownload, joined by
            // single spaces.
            countv.setText(getResources().getString(R.string.youhave) + " " + counts.toUpperCase() + " " + getResources().getString(R.string.itemtodownload));
            downloadslist.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
            downloadslist.setDividerHeight(0);
            // The header is added before setAdapter, which older Android versions require for
            // ListView headers.
            downloadslist.addHeaderView(headerview);
            downloadslist.setAdapter(adapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Invalidating the options menu on every resume makes it rebuild with current state when
        // the user returns here.
        invalidateOptionsMenu();
        super.onResume();
    }
}
