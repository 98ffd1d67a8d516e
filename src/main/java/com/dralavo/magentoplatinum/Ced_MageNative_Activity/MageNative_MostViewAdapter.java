/*
 * Binds product rows, each a map of string fields, to item views that show an image, name, id and
 * price. A recycled view is reused as it is, but its children are looked up again on every bind
 * because no holder is kept. Each bind sets Roboto Regular on the name and price and loads the
 * image through Glide, with a placeholder shown while loading and on error.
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

public class MageNative_MostViewAdapter extends BaseAdapter {

    @Nullable
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    public MageNative_MostViewAdapter(Activity a, ArrayList<HashMap<String, String>> list_data) {
        this.activity = a;
        this.data = list_data;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the row map.
        return position;
    }

    @Nullable
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            // Inflates only when no view is offered for reuse; a recycled view keeps its earlier
            // content until the setters below overwrite it.
            vi = inflater.inflate(R.layout.magenative_new_arrived_products, null);
        }

        ImageView img = vi.findViewById(R.id.MageNative_newarrival_img);
        TextView prodName = vi.findViewById(R.id.MageNative_newarrival_prodname);
        TextView prodId = vi.findViewById(R.id.MageNative_newarrival_prodid);
        TextView prodPrice = vi.findViewById(R.id.MageNative_newarrival_prodprice);

        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Black.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirOblique.ttf");
        // This Roboto Regular face goes on the name and price only; the id keeps its layout font.
        Typeface face = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Roboto-Regular.ttf");


        prodName.setTypeface(face);
        prodPrice.setTypeface(face);
        HashMap<String, String> results = data.get(position);
        prodName.setText(results.get("product_name"));
        prodId.setText(results.get("product_id"));
        // product_price is shown as text exactly as stored in the row; a missing key gives null,
        // which setText shows as empty.
        prodPrice.setText(results.get("product_price"));
        Glide.with(activity).load(results.get("product_image")).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(img);

        return vi;
    }


    public long getItemId(int position) {
        // The id is just the position, so it is not stable when rows change.
        return position;
    }
}
