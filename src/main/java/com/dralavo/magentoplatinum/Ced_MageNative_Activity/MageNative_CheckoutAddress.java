/*
 * A list adapter for the checkout address screen that draws one saved address per row. Each map in
 * data fills the row's name, city, region, phone, country, street, postcode and address-id text
 * views, with the Roboto Regular font applied to every field except the id.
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

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_CheckoutAddress extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, not copied. Each map is keyed by firstname, lastname, city, region,
     * phone, country, street, pincode and address_id.
     */
    private ArrayList<HashMap<String, String>> data;
    @Nullable
    private static LayoutInflater inflater = null;

    public MageNative_CheckoutAddress(MageNative_CheckoutAddressListing addressListing, ArrayList<HashMap<String, String>> data) {
        activity = addressListing;
        this.data = data;

    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, so callers needing the address must index data with it.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Nullable
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        View vi = convertView;
        // A new row is inflated only when the list has no recycled view to reuse; recycled views
        // are rebound below.
        if (convertView == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.magenative_checkout_address_list_item, null);
        }

        TextView firstname = (TextView) vi.findViewById(R.id.MageNative_clients_firstname);
        final TextView lastname = (TextView) vi.findViewById(R.id.MageNative_clients_lastname);
        TextView city = (TextView) vi.findViewById(R.id.MageNative_clients_city);
        TextView region = (TextView) vi.findViewById(R.id.MageNative_clients_state);
        TextView phone = (TextView) vi.findViewById(R.id.MageNative_clients_phone);
        TextView country = (TextView) vi.findViewById(R.id.MageNative_clients_country);
        TextView street = (TextView) vi.findViewById(R.id.MageNative_clients_street);
        TextView postcode = (TextView) vi.findViewById(R.id.MageNative_clients_pincode);
        ImageView selectcheckbox = (ImageView) vi.findViewById(R.id.MageNative_selectcheckbox);
        TextView addressid = (TextView) vi.findViewById(R.id.MageNative_clients_id);

        // position indexes data directly, so it must lie between 0 and getCount() - 1.
        HashMap<String, String> Checkitem = data.get(position);
        // The typeface is created from assets on every row bind.
        Typeface Roboto_Regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");

        firstname.setTypeface(Roboto_Regular);
        lastname.setTypeface(Roboto_Regular);
        city.setTypeface(Roboto_Regular);
        region.setTypeface(Roboto_Regular);
        phone.setTypeface(Roboto_Regular);
        country.setTypeface(Roboto_Regular);
        street.setTypeface(Roboto_Regular);
        postcode.setTypeface(Roboto_Regular);

        firstname.setText(Checkitem.get("firstname"));
        lastname.setText(Checkitem.get("lastname"));
        city.setText(Checkitem.get("city"));
        region.setText(Checkitem.get("region"));
        phone.setText(Checkitem.get("phone"));
        country.setText(Checkitem.get("country"));
        street.setText(Checkitem.get("street"));
        // The postcode comes from the "pincode" key.
        postcode.setText(Checkitem.get("pincode"));
        // Writing the address id into the row keeps it attached to the row's view.
        addressid.setText(Checkitem.get("address_id"));
        return vi;
    }
}
