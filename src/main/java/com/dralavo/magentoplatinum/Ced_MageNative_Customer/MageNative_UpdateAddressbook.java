package com.dralavo.magentoplatinum.Ced_MageNative_Customer;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits an address of the address book: the add-address form filled from the "update" extra
 * {firstname, lastname, city, state, phone, street, pincode, country, address_id}, saved with the
 * address id so the store updates that address. The row shows the country's label; the save
 * needs its code, looked up in the store's country list.
 */
public class MageNative_UpdateAddressbook extends MageNative_AddAddress {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] update = getIntent().getStringArrayExtra("update");
        edt_firstname.setText(update[0]);
        edt_lastname.setText(update[1]);
        edt_city.setText(update[2]);
        edt_state.setText(update[3]);
        edt_mobile.setText(update[4]);
        edt_street.setText(update[5]);
        edt_pincode.setText(update[6]);
        edt_country.setText(update[7]);
        hashMap.put("address_id", update[8]);
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                JSONArray countries = new JSONObject(output.toString()).getJSONArray("country");
                for (int i = 0; i < countries.length(); i++) {
                    if (countries.getJSONObject(i).getString("label").equals(update[7])) {
                        country_code = countries.getJSONObject(i).getString("value");
                    }
                }
            }
        }, this, "noloader").execute(getcountry);
    }
}
