/*
 * Shows the customer's saved addresses as list rows, each with an edit and a delete button, and
 * keeps the locally stored address entry in step after a delete. getView fills each row from one
 * map in data and attaches both click handlers. Edit copies the row's visible text into the shared
 * array and opens MageNative_UpdateAddressbook. Delete slides the row out, posts the hashkey,
 * customer_id and address_id to the delete endpoint, and passes the reply to deladdress.
 * deladdress replaces or removes the local entry when it matches the deleted address, then
 * refreshlistview reopens the address book. Fields such as array, hashMap, session and Output are
 * shared by all rows and overwritten on each click.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoModule;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_AddressAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * One map per address, read with the keys address_id, firstname, lastname, street, city,
     * region, pincode, country and phone.
     */
    private ArrayList<HashMap<String, String>> data;
    @Nullable
    private static LayoutInflater inflater = null;
    MageNative_AddressDataBaseAdapter addDataBaseAdapter;
    SessionManagement_login session;
    @NonNull
    String[] array = new String[9];
    List list;
    ArrayList arrayList;
    ArrayList<String> newupdatelist;
    HashMap<Integer, ArrayList<String>> boundRows;
    @NonNull
    String Url = "";
    @Nullable
    JSONArray userdetail = null;
    @Nullable
    JSONObject jsonObject = null;
    String address_id, hashkey, cst_id, Output, status;
    HashMap<String, String> hashMap;
    MageNative_FunctionalityList functionalityList;
    // JSON Node names
    static final String KEY_ITEM = "data"; // parent node
    static final String KEY_STATUS = "status";
    static final String KEY_CUSTOMER = "customer";

    public MageNative_AddressAdapter(Activity a, ArrayList<HashMap<String, String>> d){
        activity = a;
        this.data = d;
        // The delete endpoint is the base_url string resource followed by this path, so changing
        // the server only needs the resource.
        Url = activity.getResources().getString(R.string.base_url) + "mobiconnect/customer_account/deleteCustomerAddress";
        hashMap = new HashMap<String, String>();
        boundRows = new HashMap<Integer, ArrayList<String>>();
        functionalityList = new MageNative_FunctionalityList(activity);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position rather than the address map, so callers must look up data
        // themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Nullable
    public View getView(final int position, View convertView,  ViewGroup parent) {
        // A new inflater is fetched only when there is no view to recycle; a recycled row skips
        // inflation and is only re-bound below.
        if (convertView == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        final View itemView = convertView==null?inflater.inflate(R.layout.magenative_address_list_item, null):convertView;
        // The font is loaded from assets on every bind and applied to the eight address fields;
        // the id field keeps its default font.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");

        final TextView firstname = (TextView) itemView.findViewById(R.id.MageNative_client_firstname);
        final TextView lastname = (TextView) itemView.findViewById(R.id.MageNative_client_lastname);
        final TextView city = (TextView) itemView.findViewById(R.id.MageNative_client_city);
        final TextView state = (TextView) itemView.findViewById(R.id.MageNative_client_state);
        final TextView phone = (TextView) itemView.findViewById(R.id.MageNative_client_phone);
        final TextView country = (TextView) itemView.findViewById(R.id.MageNative_client_country);
        final TextView street = (TextView) itemView.findViewById(R.id.MageNative_client_street);
        final TextView pincode = (TextView) itemView.findViewById(R.id.MageNative_client_pincode);
        ImageView edit = (ImageView) itemView.findViewById(R.id.MageNative_editaddress);
        ImageView delete = (ImageView) itemView.findViewById(R.id.MageNative_deleteaddress);
        final TextView id = (TextView) itemView.findViewById(R.id.MageNative_client_id);
        firstname.setTypeface(typeface);
        lastname.setTypeface(typeface);
        city.setTypeface(typeface);
        state.setTypeface(typeface);
        phone.setTypeface(typeface);
        country.setTypeface(typeface);
        street.setTypeface(typeface);
        pincode.setTypeface(typeface);
        /************  delete address and address-book first entry into local database**************/
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    itemView.startAnimation(outToLeftAnimation());
                    itemView.setVisibility(View.GONE);
                    // The row is hidden before the request is sent; data keeps it, so the ListView
                    // stays in step, and the list is rebuilt when refreshlistview reopens the
                    // address book.
                    address_id = id.getText().toString();
                    // session is set here before the request and is used again in deladdress, so
                    // deladdress must only be reached through this click.
                    session = new SessionManagement_login(activity);
                    HashMap<String, String> user = session.getUserDetails();
                    hashkey = user.get("Password");
                    cst_id = session.getCustomerid();
                    // hashMap is one shared map, and each delete overwrites the same three keys
                    // before it is sent as the POST body.
                    hashMap.put("hashkey", hashkey);
                    hashMap.put("customer_id", cst_id);
                    hashMap.put("address_id", address_id);
                    new MageNative_ClientRequestResponse(new AsyncResponse() {
                        @Override
                        public void processFinish(@NonNull Object output) throws JSONException {
                            Output = output.toString();
                            // With the extension enabled the reply is handled locally; otherwise a
                            // NEW_TASK plus CLEAR_TASK start replaces the whole task with
                            // MageNative_NoModule.
                            if(functionalityList.getExtensionAddon()) {
                                // The values are read from the row's TextViews at reply time,
                                // which hold the fields set at the end of getView.
                                deladdress(position, firstname.getText().toString(), lastname.getText().toString(), city.getText().toString(), state.getText().toString(), phone.getText().toString(), country.getText().toString(), street.getText().toString(), pincode.getText().toString(), address_id);
                            }
                            else {
                                Intent intent = new Intent(activity, MageNative_NoModule.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                        }
                    }, activity, "POST", hashMap).execute(Url);
                }
            });
        /************  END delete address and address-book first entry into local database**************/
        list = new ArrayList();
        arrayList = new ArrayList();
        /********* open the selected address for editing ********/
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index order is first, last, city, region, phone, street, pincode, country,
                    // id, which is not the display order, so the update screen must read it the
                    // same way.
                    array[0] = firstname.getText().toString();
                    array[1] = lastname.getText().toString();
                    array[2] = city.getText().toString();
                    array[3] = state.getText().toString();
                    array[4] = phone.getText().toString();
                    array[5] = street.getText().toString();
                    array[6] = pincode.getText().toString();
                    array[7] = country.getText().toString();
                    array[8] = id.getText().toString();
                    Intent intent = new Intent(activity, MageNative_UpdateAddressbook.class);
                    // array is a single shared field, and its current contents are copied into the
                    // intent when it is sent.
                    intent.putExtra("update", array);
                    activity.startActivity(intent);
                }
            });
        /********* END modify address************/
        HashMap<String, String> address = data.get(position);
        newupdatelist = new ArrayList<String>();
        // Nine fields are joined with underscores in the order id, first, last, street, city,
        // region, pincode, country, phone; a missing key becomes the text null.
        newupdatelist.add(address.get("address_id") + "_" + address.get("firstname") + "_" + address.get("lastname") + "_" + address.get("street") + "_" + address.get("city") + "_" + address.get("region") + "_" + address.get("pincode") + "_" + address.get("country") + "_" + address.get("phone"));
        // The key is the position, so a later bind at the same position replaces the entry;
        // boundRows is otherwise only read for its size in a log.
        boundRows.put(position, newupdatelist);
        firstname.setText(address.get("firstname"));
        lastname.setText(address.get("lastname"));
        city.setText(address.get("city"));
        state.setText(address.get("region"));
        phone.setText(address.get("phone"));
        country.setText(address.get("country"));
        street.setText(address.get("street"));
        pincode.setText(address.get("pincode"));
        id.setText(address.get("address_id"));
        return itemView;
    }

    private void deladdress(int pos, @NonNull String firstname, @NonNull String lastname, @NonNull String city, @NonNull String region, @NonNull String phone, @NonNull String country, @NonNull String street, @NonNull String postcode, @NonNull String addressid) {
        try {
            // Output holds the reply stored by processFinish just before this call.
            jsonObject = new JSONObject(Output);
            // Getting JSON Array from the response
            userdetail = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_CUSTOMER);
            // looping through all customer entries
            for (int i = 0; i < userdetail.length(); i++) {
                JSONObject customer = userdetail.getJSONObject(i);
                // Storing each json item in variable
                status = customer.getString(KEY_STATUS);
                // Only a success entry touches the local store and refreshes; a reply with several
                // success entries repeats both steps.
                if (status.equals("success")) {
                    addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(activity);
                    addDataBaseAdapter = addDataBaseAdapter.open();
                    // Column 0 of this first stored entry is the address id compared below.
                    String[] firstRow = addDataBaseAdapter.getEntries();
                    if(activity.getResources().getString(R.string.Enable_Log).equals("yes")){
                        // These logs appear only when the Enable_Log resource is exactly yes.
                        Log.i("sasass", firstRow[0] + " " + firstRow[1] + " " + firstRow[2] + " " + firstRow[3] + " " + firstRow[4] + " " + firstRow[5] + " " + firstRow[6] + " " + firstRow[7]);
                        Log.i("sasass", firstname + lastname + street + city + region + postcode + country + phone);
                    }
                    // The deleted row is matched to the first local address entry by its address
                    // id (column 0; the entry may hold the region id where the row holds its name).
                    if (addressid.equals(firstRow[0])) {
                        if(activity.getResources().getString(R.string.Enable_Log).equals("yes")) {
                            Log.i("sasass", "here");
                            Log.i("sasass", "" + boundRows.size());
                        }
                        // If another address remains, the first one other than the removed row
                        // is stored in place of the removed entry; otherwise the entry is only
                        // deleted.
                        if (data.size() > 1) {
                            addDataBaseAdapter.deleteEntry();
                            // data still holds the removed row, so this picks the first other row,
                            // e.g. deleting row 0 of three takes row 1, and deleting row 2 takes
                            // row 0.
                            HashMap<String, String> a = data.get(pos == 0 ? 1 : 0);
                            // Uses the same underscore layout as getView, so split[0..8] map back
                            // to id, first, last, street, city, region, pincode, country, phone.
                            String newDefault = a.get("address_id") + "_" + a.get("firstname") + "_" + a.get("lastname") + "_" + a.get("street") + "_" + a.get("city") + "_" + a.get("region") + "_" + a.get("pincode") + "_" + a.get("country") + "_" + a.get("phone");
                            HashMap<String, String> userDetails = session.getUserDetails();
                            if(activity.getResources().getString(R.string.Enable_Log).equals("yes"))
                                Log.i("newDefault", "" + newDefault);
                            // The -1 limit keeps trailing empty fields, e.g.
                            // 7_Ann_Lee_Main_Pune_MH_411001_IN_ with no phone still yields nine
                            // parts, the last one empty; a field containing an underscore would
                            // shift the rest.
                            String[] split = newDefault.split("\\_", -1);
                            if(activity.getResources().getString(R.string.Enable_Log).equals("yes"))
                                Log.i("newDefault", "" + split);
                            // The email from the session is stored as the tenth column with the
                            // new entry.
                            addDataBaseAdapter.insertEntry(split[0], split[1], split[2], split[3], split[4], split[5], split[6], split[7], split[8], userDetails.get("Email"));

                        } else {
                            addDataBaseAdapter.deleteEntry();
                        }
                    }
                    // The store is closed after each success entry whether or not the first entry
                    // matched.
                    addDataBaseAdapter.close();
                    refreshlistview();
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void refreshlistview() {
        /******** refresh view after delete******/
        final Handler handler = new Handler();
        // The restart waits 1000 ms, which is longer than the 500 ms slide in outToLeftAnimation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, MageNative_Addressbook.class);
                // CLEAR_TOP brings an existing address book back to the top and clears the
                // activities above it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        }, 1000);
        /***************** end*******************/
    }

    /**************** Animation used**********/
    @NonNull
    private Animation outToLeftAnimation() {
        // Moves the view from its own left edge to one full width further left, with no vertical
        // change.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        // 500 ms, speeding up as it goes, so the row leaves faster toward the end.
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }
    /******************* end animation used*************/
}
