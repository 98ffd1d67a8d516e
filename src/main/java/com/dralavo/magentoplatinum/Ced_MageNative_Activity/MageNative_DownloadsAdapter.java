/*
 * Binds each download map to one list row. It fills five text views from fixed keys and attaches a
 * tap handler that opens the row's download_url in whatever app handles ACTION_VIEW for it.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the downloads screen: title, link title, date, status and remaining downloads; a tap
 * opens the row's download URL.
 */
public class MageNative_DownloadsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    public MageNative_DownloadsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row map; a caller that needs the data must index
        // the list it passed in.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; a recycled view gets its texts
        // and click listener overwritten below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.magenative_download_item, parent, false);
        }
        final HashMap<String, String> item = data.get(position);
        ((TextView) convertView.findViewById(R.id.MageNative_download_title)).setText(item.get("title"));
        ((TextView) convertView.findViewById(R.id.MageNative_download_linktitle)).setText(item.get("link_title"));
        ((TextView) convertView.findViewById(R.id.MageNative_download_date)).setText(item.get("date"));
        ((TextView) convertView.findViewById(R.id.MageNative_download_status)).setText(item.get("status"));
        ((TextView) convertView.findViewById(R.id.MageNative_download_remaining)).setText(item.get("remaining_dowload"));
        // A new listener is made on each bind and captures this row's map, so a recycled view
        // opens the URL of the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.get("download_url"))));
            }
        });
        return convertView;
    }
}
