/*
 * Supplies rows for a list of related products from a list of string maps, one map per row. The
 * constructor stores the list and fetches a LayoutInflater into a static field that every instance
 * shares. getView inflates a row only when no recycled view is passed in. It then fills the image,
 * name and id from the map at that position and hides the price. Positions serve as both the item
 * and the id values.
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

public class MageNative_RelatedProductAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<HashMap<String, String>> data;

    @Nullable
    private static LayoutInflater inflater = null;

    private ArrayList<String> relatedproductIDs;


    public MageNative_RelatedProductAdapter(Activity pdetail,ArrayList<HashMap<String, String>> products,ArrayList<String> relatedids) {

        this.activity = pdetail;

        this.data = products;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.relatedproductIDs=relatedids;

    }

    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the row's map, so callers who want the
        // data must read it from the list they passed in.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null)
            view = inflater.inflate(R.layout.magenative_new_arrived_products, null);

        ImageView image = (ImageView) view.findViewById(R.id.MageNative_newarrival_img);


        TextView title = (TextView) view.findViewById(R.id.MageNative_newarrival_prodname);
        TextView id = (TextView) view.findViewById(R.id.MageNative_newarrival_prodid);
        TextView price = (TextView) view.findViewById(R.id.MageNative_newarrival_prodprice);
        price.setVisibility(View.GONE);
        // Loaded from the app assets on every call, including for recycled rows.
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"fonts/Roboto-Regular.ttf");
        title.setTypeface(typeFace);
        HashMap<String, String> product = new HashMap<String, String>();

        product = data.get(position);


        // Glide loads the image URL asynchronously into a 150 by 150 bitmap and shows the
        // placeholder while loading and if the load fails.
        Glide.with(activity)
                .load(product.get("related_product_image"))
                .asBitmap()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .override(150,150)
                .into(image);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Padding is set rather than added, so applying it again to a recycled row still leaves it
        // at 70 pixels on each side.
        view.setPadding(70, 70, 70, 70);
        image.setPadding(20, 20, 20, 20);
        // The map must use exactly these keys, including the mixed hyphen and underscore in the
        // name key; a missing key yields null.
        title.setText(product.get("related_product-name"));
        id.setText(product.get("related_id"));

        return view;
    }
}
