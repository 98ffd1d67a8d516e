/*
 * Extends the review-cart rows by rewriting each row's name text. The base adapter builds the row,
 * then getView appends one line per configurable option and one per bundle selection found under
 * the row's item_id in the two maps given to the constructors.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The cart rows: the rows of MageNative_ReviewCartAdapter, with the options of configurable items
 * (option value -> label, by item_id) and the selections of bundle items ("label#title#qty#price",
 * by item_id) listed under the name.
 */
public class MageNative_CartListAdapter extends MageNative_ReviewCartAdapter {
    /**
     * The same list given to the base adapter; getView reads item_id and product-name from it by
     * row index.
     */
    ArrayList<HashMap<String, String>> rows;
    HashMap<String, ArrayList<String>> bundledata = new HashMap<>();
    HashMap<String, HashMap<String, String>> configdata = new HashMap<>();

    public MageNative_CartListAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        super(activity, list);
        rows = list;
    }

    public MageNative_CartListAdapter(Activity activity, ArrayList<HashMap<String, String>> list, HashMap<String, HashMap<String, String>> config) {
        this(activity, list);
        configdata = config;
    }

    /**
     * The trailing String gives this overload a signature distinct from the config-only
     * constructor, because both map parameter types erase to the same HashMap type.
     */
    public MageNative_CartListAdapter(Activity activity, ArrayList<HashMap<String, String>> list, HashMap<String, ArrayList<String>> bundle, String type) {
        this(activity, list);
        bundledata = bundle;
    }

    public MageNative_CartListAdapter(Activity activity, ArrayList<HashMap<String, String>> list, HashMap<String, ArrayList<String>> bundle, HashMap<String, HashMap<String, String>> config) {
        this(activity, list, config);
        bundledata = bundle;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = super.getView(i, convertView, parent);
        String item_id = rows.get(i).get("item_id");
        // The name is rebuilt from product-name on every call, so a recycled row never keeps lines
        // from its previous item.
        StringBuilder name = new StringBuilder(rows.get(i).get("product-name"));
        if (configdata.containsKey(item_id)) {
            for (Map.Entry<String, String> option : configdata.get(item_id).entrySet()) {
                name.append("\n").append(option.getValue()).append(": ").append(option.getKey());
            }
        }
        if (bundledata.containsKey(item_id)) {
            for (String selection : bundledata.get(item_id)) {
                // Example: "Size#Shirt#2#10" splits into four parts and appends "Size: 2 x Shirt".
                // The fourth part is not shown, and a selection with fewer than three parts
                // throws.
                String[] part = selection.split("#");
                name.append("\n").append(part[0]).append(": ").append(part[2]).append(" x ").append(part[1]);
            }
        }
        ((TextView) view.findViewById(R.id.MageNative_productName)).setText(name);
        return view;
    }
}
