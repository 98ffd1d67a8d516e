/*
 * Fetches the store's CMS page list and shows one title per row inside the drawer shell, reusing
 * the customer list layout. The response's data.pages array is kept as a final local for the click
 * handler, so row i and page i stay paired. A tap opens that page's url in MageNative_Weblink.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's CMS pages (the Company entry): their titles; a tap opens the page in the web page
 * screen.
 */
public class MageNative_CmsPages extends MageNative_NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.magenative_customer_list, (ViewGroup) findViewById(R.id.MageNative_frame_container), true);
        // This request passes no method or parameters, unlike the posting screens.
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                // pages is final so the click listener can read this same array. A missing data or
                // pages key throws, and the list stays unset.
                final JSONArray pages = new JSONObject(output.toString()).getJSONObject("data").getJSONArray("pages");
                ArrayList<String> titles = new ArrayList<>();
                for (int i = 0; i < pages.length(); i++) {
                    titles.add(pages.getJSONObject(i).getString("title"));
                }
                ListView list = (ListView) findViewById(R.id.MageNative_customerlist);
                // No header is added, so the ListView position equals the index in pages.
                list.setAdapter(new ArrayAdapter<>(MageNative_CmsPages.this, android.R.layout.simple_list_item_1, titles));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MageNative_CmsPages.this, MageNative_Weblink.class);
                        // The opt calls give "" when a page has no url, so the web screen is still
                        // opened, with an empty link.
                        intent.putExtra("link", pages.optJSONObject(position).optString("url"));
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                });
            }
        }, this).execute(getResources().getString(R.string.base_url) + "mobiconnectcms/index/getpages");
    }
}
