/*
 * Fills a list of categories, one row per map in the given list. Each map supplies string values
 * under category_name, product_count, category_id, has_child and category_image, and getView
 * writes them into the row's views. The id and has_child values are kept in text views, and Glide
 * loads the image unless the value is the string "false". Rows are reused through convertView, and
 * getItem returns the position rather than the map.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_LazyAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    private Activity activity;

    /**
     * Keeps the caller's list itself rather than a copy, and takes the inflater from the
     * activity's system services.
     */
    public MageNative_LazyAdapter(Activity a, ArrayList<HashMap<String, String>> m) {
        activity = a;
        data = m;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        TextView text;
        View vi = convertView;
        // Inflation happens only when there is no reused row; otherwise the old row's views are
        // looked up again and overwritten below.
        if (convertView == null)
            vi = inflater.inflate(R.layout.magenative_category_list, null);

        text = (TextView) vi.findViewById(R.id.MageNative_categoryName);
        TextView text1 = (TextView) vi.findViewById(R.id.MageNative_items);
        ImageView image = (ImageView) vi.findViewById(R.id.MageNative_backimagecat);
        TextView id = (TextView) vi.findViewById(R.id.MageNative_category_id);
        TextView hasChild = (TextView) vi.findViewById(R.id.MageNative_category_has_child);
        // This uses the same id as text1, so both names refer to one TextView.
        TextView category_product_count = (TextView) vi.findViewById(R.id.MageNative_items);
        HashMap<String, String> datalist = new HashMap<String, String>();
        datalist = data.get(position);
        // Each map must hold category_image, because a missing key returns null here and the
        // equals call then throws. The string "false" means there is no image, so the banner
        // placeholder is set directly.
        if (data.get(position).get("category_image").equals("false")) {
            image.setImageResource(R.drawable.category_banner_placeholder);
        } else {

            Glide.with(activity).load(data.get(position).get("category_image")).asBitmap().placeholder(R.drawable.category_banner_placeholder).error(R.drawable.category_banner_placeholder).into(image);
        }
        category_product_count.setText(datalist.get("product_count"));
        text.setText(datalist.get("category_name"));
        // Fonts are applied again on every bind, including reused rows.
        MageNative_FontSetting mageNative_fontSetting = new MageNative_FontSetting();
        mageNative_fontSetting.setFontforTextviews(text, "Roboto-Regular.ttf", this.activity);
        mageNative_fontSetting.setFontforTextviews(text1, "Roboto-Regular.ttf", this.activity);
        id.setText(datalist.get("category_id"));
        hasChild.setText(datalist.get("has_child"));

        return vi;
    }
}
