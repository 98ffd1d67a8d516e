/*
 * Shows the store's name, address and phone inside the navigation drawer's frame, along with a
 * static map image of that address. onCreate inflates the layout and sends one request to the
 * store-address endpoint. The callback either redirects (header "false", a status other than
 * success, or the extension add-on turned off) or fills the store fields and calls applymap.
 * applymap geocodes the address, loads a map image centred on the first match and links the phone
 * text to the dialer. onResume opens a no-connection screen whenever the device is offline.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ConnectionDetector;
import com.dralavo.magentoplatinum.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MageNative_MapsActivity extends MageNative_NavigationActivity {

    ImageView MageNative_map;
    /**
     * Set from the first geocoder match in applymap; they stay null when nothing matches.
     */
    Double lat, lng;
    TextView contact, Shopname, address;
    MageNative_FunctionalityList functionalityList;

    @NonNull
    String URL = "";
    /**
     * Filled by the response callback before applymap runs, since applymap reads them.
     */
    String storeaddress = "", store_contact = "", store_name = "", status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the drawer's frame with attachToRoot true, so the lookups below find the
        // children on the activity.
        ViewGroup contentFrameLayout = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_activity_maps, contentFrameLayout, true);
        contact = findViewById(R.id.MageNative_Shopnumber);

        Shopname = findViewById(R.id.MageNative_Shopname);
        address = findViewById(R.id.MageNative_address);
        MageNative_map = findViewById(R.id.MageNative_map);
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        URL = getResources().getString(R.string.base_url) + "mobiconnectadvcart/index/storeAddress";


        try {
            AsyncResponse asyncResponse = new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) throws JSONException {
                    if (functionalityList.getExtensionAddon()) {
                        JSONObject object = new JSONObject(output.toString());

                        // Only an explicit "false" header leads to the unauthorized screen; a
                        // reply without a header key goes on to the store data.
                        if (object.has("header") && object.getString("header").equals("false")) {
                            Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        } else {

                            // Reads data.address.store_address, store_contact and store_name; a
                            // missing key throws JSONException, which processFinish declares.
                            storeaddress = object.getJSONObject("data").getJSONObject("address").getString("store_address");
                            store_contact = object.getJSONObject("data").getJSONObject("address").getString("store_contact");
                            store_name = object.getJSONObject("data").getJSONObject("address").getString("store_name");
                            status = object.getJSONObject("data").getString("status");

                            // Only the exact status "success" shows the map; any other value
                            // clears the task and returns to the home page.
                            if (status.equals("success")) {
                                applymap();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MageNative_Homepage.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }
                    } else {

                        Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                    }

                }
            };
            // Sends the request without params; the store data arrives later in processFinish.
            new MageNative_ClientRequestResponse(asyncResponse, MageNative_MapsActivity.this).execute(URL);
        } catch (Exception e) {
            Intent intent = new Intent(MageNative_MapsActivity.this, MageNative_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }

    }

    public void applymap() {


        try {
            Geocoder geocode = new Geocoder(getApplicationContext());
            // Asks for up to five matches but uses only the first; a Geocoder IOException is
            // caught below and printed.
            List<Address> matches = geocode.getFromLocationName(storeaddress, 5);

            // With no match the map image stays as it was, but the text fields below are still
            // filled.
            if (matches.size() > 0) {
                Address location = matches.get(0);
                lat = location.getLatitude();
                lng = location.getLongitude();
                // The first match's coordinates are put into the center parameter, so lat 12.5 and
                // lng 77.6 give center=12.5,77.6, at zoom 18 and 800x600 pixels with scale 2 and
                // hybrid map type.
                String url = "http://maps.google.com/maps/api/staticmap?center=" + lat + "," + lng + "&zoom=18&size=800x600&sensor=true&scale=2&maptype=hybrid";

                Glide.with(MageNative_MapsActivity.this).load(url).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(MageNative_map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Outside the try, so the store details show even when geocoding fails.
        Shopname.setText(store_name);
        address.setText(storeaddress);
        contact.setText(store_contact);

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does
                // not place the call.
                Uri number = Uri.parse("tel:" + contact.getText().toString());
                Intent dial = new Intent(Intent.ACTION_DIAL, number);
                startActivity(dial);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });

    }

    @Override
    protected void onResume() {
        MageNative_ConnectionDetector cd = new MageNative_ConnectionDetector(
                getApplicationContext());
        // super.onResume is called in both branches, as Android requires of every onResume.
        if (!cd.isConnectingToInternet()) {
            Intent intent = new Intent(getApplicationContext(),
                    MageNative_NoInternetconnection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            super.onResume();
        } else {
            // Rebuilds the options menu each time the screen comes back while online.
            invalidateOptionsMenu();


            super.onResume();

        }
    }
}
