/*
 * Supplies deal rows to a list view, one row per map in the list passed to the constructor.
 * getView reuses a recycled row or inflates a new one, then binds the deal image through Glide and
 * three text fields from the map at that position. getItem and getItemId both return the position,
 * not the map.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_DealViewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    @Nullable
    private static LayoutInflater inflater = null;
    /**
     * The list reference is stored as given, so later changes to it appear on the next getCount or
     * getView call once the caller notifies the adapter.
     */
    public MageNative_DealViewAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself; callers that need the deal must read it from their own
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @Nullable
    public View getView(int i, @Nullable View convertView, ViewGroup viewGroup) {
        View vi = convertView;
        // A recycled row is reused as is, and a new one is inflated without a parent.
        if (convertView == null)
            vi = inflater.inflate(R.layout.magenative_deals_products, null);

        ImageView deal_images = (ImageView) vi.findViewById(R.id.MageNative_deals_images);
        TextView offer_text = (TextView) vi.findViewById(R.id.MageNative_deals_offer_text);
        TextView link_id_text = (TextView) vi.findViewById(R.id.MageNative_link_id);
        TextView deal_type = (TextView) vi.findViewById(R.id.MageNative_deal_type);

        // A typeface is created from the asset file on every getView call.
        offer_text.setTypeface(Typeface.createFromAsset(activity.getAssets(),"fonts/Roboto-Regular.ttf"));

        HashMap<String, String> product = data.get(i);
        // The image is loaded as a bitmap sized 150 by 150 pixels, and the placeholder shows both
        // while it loads and if loading fails.
        Glide.with(activity).load(product.get("deal_image_name")).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).override(150,150).into(deal_images);
        // A key missing from the map gives null, and TextView shows null as empty text.
        offer_text.setText(product.get("offer_text"));
        link_id_text.setText(product.get("relative_link"));
        deal_type.setText(product.get("deal_type"));
        return vi;
    }
}
