/*
 * Fills each row of a cart review list from a string map holding the name, ids, subtotal, quantity
 * and image URL. The constructor stores the list and the shared static inflater. getView reuses
 * recycled rows, applies fonts through MageNative_FontSetting, picks an image size from the static
 * density on MageNative_Homepage and hands the URL to Glide. The width and height fields are
 * rewritten on every getView call, so they only carry the size chosen for the row being bound.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_ReviewCartAdapter extends BaseAdapter {
    @NonNull
    String Jstring = "";
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    @Nullable
    private static LayoutInflater inflater = null;

    /**
     * Target image size in pixels for Glide, set from the density in getView before each use.
     */
    int width = 0;
    int height = 0;


    public MageNative_ReviewCartAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {

        this.activity = activity;
        this.data = list;


        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the row's map.
        return position;

    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View getView(int i, @Nullable View convertView, ViewGroup parent) {
        View view = convertView;

        // A null convertView means there is no row to recycle, so the layout is inflated;
        // otherwise all of the old row's views are overwritten below.
        if (convertView == null)

            view = inflater.inflate(R.layout.magenative_review_cart_comp, null);


        TextView producttitle = (TextView) view.findViewById(R.id.MageNative_productName);
        TextView quantitytag = (TextView) view.findViewById(R.id.MageNative_quantitytag);
        TextView price = (TextView) view.findViewById(R.id.MageNative_price);
        TextView productid = (TextView) view.findViewById(R.id.MageNative_productId);
        TextView itemid = (TextView) view.findViewById(R.id.MageNative_ITEMID);
        TextView prodprice = (TextView) view.findViewById(R.id.MageNative_productPrice);
        TextView quantity = (TextView) view.findViewById(R.id.MageNative_Quantity);
        ImageView img = (ImageView) view.findViewById(R.id.MageNative_productImage);
        // A new helper is created for each row; the title gets the medium font and the price,
        // subtotal, quantity tag and quantity texts get the regular one.
        MageNative_FontSetting fonts = new MageNative_FontSetting();
        fonts.setFontforTextviews(producttitle, "Roboto-Medium.ttf", activity);
        fonts.setFontforTextviews(price, "Roboto-Regular.ttf", activity);
        fonts.setFontforTextviews(prodprice, "Roboto-Regular.ttf", activity);
        fonts.setFontforTextviews(quantitytag, "Roboto-Regular.ttf", activity);
        fonts.setFontforTextviews(quantity, "Roboto-Regular.ttf", activity);

        // Together the two checks cover every density value: 360 or less, such as 320, gives 100
        // by 100, and anything above, such as 480, gives 200 by 200.
        if (MageNative_Homepage.density <= 360) {
            width = 100;
            height = 100;
        }
        if (MageNative_Homepage.density > 360) {
            width = 200;
            height = 200;
        }

        HashMap<String, String> item = data.get(i);

        producttitle.setText(item.get("product-name"));
        productid.setText(item.get("product_id"));
        itemid.setText(item.get("item_id"));
        prodprice.setText(item.get("sub-total"));
        // Builds text such as "1*3=3" when the quantity is "3", with the same value on both sides
        // of the equals sign.
        quantity.setText("1" + "*" + item.get("quantity") + "=" + item.get("quantity"));

        // Loads the product image at the size chosen above, showing the placeholder while loading
        // and on error.
        Glide.with(activity)
                .load(item.get("product_image"))
                .asBitmap()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .override(width, height)
                .into(img);


        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
