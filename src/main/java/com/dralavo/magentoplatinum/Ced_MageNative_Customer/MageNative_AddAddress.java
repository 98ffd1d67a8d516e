/*
 * Shows a form for a new customer address, checks that each field is filled, posts it to the store
 * server and, on success, keeps a copy in the local address table before opening the address book.
 * On create it requests the country list, and picking a country requests that country's regions,
 * which either fill a pick list or bring back the free-text state field. Picked codes and labels
 * live in fields shared by the dialogs, the save handler and the reply handlers. Every server
 * reply is parsed only when the add-on flag is set; otherwise a blocking dialog offers to repeat
 * the same request.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_UnAuthourizedRequestError;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the navigation activity, whose frame container receives the inflated form in onCreate.
 */
public class MageNative_AddAddress extends MageNative_NavigationActivity {

    /**
     * Snapshot of the form taken on each save tap; addAddress reads these same values after the
     * reply to write the local row, so a second tap before the reply would replace them.
     */
    String Output_string, firstname, lastname, Street, City, State, Pincode, Country, Mobile, Email;
    EditText edt_mail, edt_firstname, edt_lastname, edt_street, edt_city, edt_state, edt_pincode, edt_mobile;
    TextView edt_country;
    Button edt_savedetail, txt_add_button;
    TextInputLayout input_layout_firstname, input_layout_lastname,
            input_layout_street, input_layout_city, input_layout_state,
            input_layout_pincode, input_layout_country, input_layout_phoneno;
    private Tracker mTracker;
    /**
     * Holds the status of the last element of the reply's customer array, which decides whether
     * the address is stored and the address book opened.
     */
    String status;
    String message;
    @Nullable
    JSONObject jsonObj = null;
    @Nullable
    JSONArray response = null;
    /**
     * Url is the save endpoint and getcountry the country endpoint, both built from the base URL
     * string resource in onCreate; getState appends a country code to the latter.
     */
    @NonNull
    String Url = "", getcountry = "";
    /**
     * Taken from the session's stored Password entry and sent with every save.
     */
    String hashkey;
    SessionManagement_login session;
    String address_id;
    /**
     * One map reused for every save; keys are overwritten each time, but store_id is only put when
     * the session has one, so an earlier value would otherwise stay.
     */
    HashMap<String, String> hashMap;
    String cst_id;
    /**
     * Keys of the save reply: data holds a customer array whose elements carry status, message and
     * address_id.
     */
    static final String KEY_OBJECT = "data",
            KEY_CUSTOMER = "customer", KEY_STATUS = "status",
            KEY_Message = "message", KEY_ADDRESS_ID = "address_id";
    MageNative_FunctionalityList functionalityList;
    MageNative_AddressDataBaseAdapter addDataBaseAdapter;

    /**
     * Code and label lists are kept in parallel, so the same index gives a code and the label
     * shown for it; the region lists are rebuilt per country, while the country list is only
     * appended to.
     */
    List<String> countrylabellist, statelabellist, countrycodelist, statecodelist;
    TextView state_dropdown;

    /**
     * Set only from the country dialog; the save handler sends it as the country, while the local
     * row stores the visible label.
     */
    @NonNull
    String country_code;
    @NonNull
    String country_label;
    /**
     * Region id chosen in the state dialog, cleared whenever a new country's regions arrive; sent
     * only when no state was typed.
     */
    @NonNull
    String state_code = "";
    @NonNull
    String state_label = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session supplies the email, customer id, hashkey and optional store id used by every
        // save.
        session = new SessionManagement_login(MageNative_AddAddress.this);
        hashMap = new HashMap<String, String>();
        ViewGroup viewGroup = findViewById(R.id.MageNative_frame_container);
        // The form is inflated into the frame container of the navigation layout, so the
        // findViewById calls below find its fields.
        MageNative_AddAddress.this.getLayoutInflater().inflate(R.layout.magenative_add_customer_address_page, viewGroup, true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);

        Url = getResources()
                .getString(R.string.base_url)
                + "mobiconnect/customer_account/saveCustomerAddress";

        getcountry = getResources().getString(R.string.base_url) + "mobiconnect/index/getcountry";
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(MageNative_AddAddress.this);
        // open() returns the adapter to use, which replaces the one just built.
        addDataBaseAdapter = addDataBaseAdapter.open();

        edt_mail = findViewById(R.id.MageNative_email);
        HashMap<String, String> mailuser = session.getUserDetails();
        Email = mailuser.get("Email");
        edt_mail.setText(Email);
        cst_id = session.getCustomerid();
        // Removing the key listener keeps the session email shown but not editable.
        edt_mail.setKeyListener(null);
        hashkey = mailuser.get("Password");
        edt_firstname = findViewById(R.id.MageNative_User_firstname);
        edt_lastname = findViewById(R.id.MageNative_User_LastName);
        edt_street = findViewById(R.id.MageNative_Street);
        edt_city = findViewById(R.id.MageNative_city);
        edt_state = findViewById(R.id.MageNative_state);
        state_dropdown = findViewById(R.id.MageNative_state_dropdown);
        edt_pincode = findViewById(R.id.MageNative_pincode);

        // The country request starts before the lists it fills are created further down; its
        // handler depends on the reply arriving after onCreate has finished.
        getcountries();

        edt_country = findViewById(R.id.MageNative_country);

        state_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrays are built on each tap, so they show the regions of the country most
                // recently loaded by getState.
                final CharSequence[] statecode = statecodelist.toArray(new CharSequence[statecodelist.size()]);
                final CharSequence[] statelabel = statelabellist.toArray(new CharSequence[statelabellist.size()]);

                final AlertDialog.Builder builder = new AlertDialog.Builder(MageNative_AddAddress.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your  STATE:</font>"));
                // No item is preselected (-1). Picking item i takes statecode[i] and
                // statelabel[i], which match because both lists were filled from the same region
                // entry.
                builder.setSingleChoiceItems(statelabel, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(@NonNull DialogInterface dialog,
                                                int item) {
                                state_code = (String) statecode[item];
                                state_label = (String) statelabel[item];
                                state_dropdown.setText(state_label);
                                dialog.dismiss();
                                // The save handler reads State again from the text field before
                                // using it, so clearing it here does not hide a typed value.
                                State = "";


                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });


        edt_country.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both arrays come from the country reply in the same order, so item 2 gives the
                // code and the label of the third country.
                final CharSequence[] countrycode = countrycodelist.toArray(new CharSequence[countrycodelist.size()]);
                final CharSequence[] countrylabel = countrylabellist.toArray(new CharSequence[countrylabellist.size()]);

                final AlertDialog.Builder builder = new AlertDialog.Builder(MageNative_AddAddress.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your  Country:</font>"));
                builder.setSingleChoiceItems(countrylabel, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(@NonNull DialogInterface dialog,
                                                int item) {
                                country_code = (String) countrycode[item];
                                country_label = (String) countrylabel[item];
                                edt_country.setText(country_label);
                                dialog.dismiss();
                                // A new country reloads its regions, which also clears any region
                                // picked for the previous one.
                                getState(country_code);

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();


            }
        });

        edt_mobile = findViewById(R.id.MageNative_Phone);
        edt_savedetail = findViewById(R.id.MageNative_saveAddress);
        txt_add_button = findViewById(R.id.MageNative_txt_add_button);

        // Both fonts are read from the app's assets; a missing file makes createFromAsset throw
        // and onCreate fail.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface medium = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");

        edt_firstname.setTypeface(font);
        edt_lastname.setTypeface(font);
        edt_street.setTypeface(font);
        edt_city.setTypeface(font);
        edt_state.setTypeface(font);
        edt_pincode.setTypeface(font);
        edt_country.setTypeface(font);
        edt_mobile.setTypeface(font);

        edt_savedetail.setTypeface(medium);
        txt_add_button.setTypeface(medium);

        countrylabellist = new ArrayList<>();
        statelabellist = new ArrayList<>();
        countrycodelist = new ArrayList<>();
        statecodelist = new ArrayList<>();

        edt_savedetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Each tap re-reads every field into the shared strings that addAddress later uses
                // for the local row.
                firstname = edt_firstname.getText().toString();

                lastname = edt_lastname.getText().toString();
                Street = edt_street.getText().toString();
                City = edt_city.getText().toString();
                State = edt_state.getText().toString();
                Pincode = edt_pincode.getText().toString();
                Country = edt_country.getText().toString();
                Mobile = edt_mobile.getText().toString();


                // Fields are checked in form order, and only the first empty one gets the Empty
                // error and focus; nothing is sent until all pass.
                if (firstname.length() == 0) {

                    edt_firstname.setError("Empty");
                    edt_firstname.requestFocus();
                } else if (lastname.length() == 0) {
                    edt_lastname.setError("Empty");
                    edt_lastname.requestFocus();
                } else if (Street.length() == 0) {
                    edt_street.setError("Empty");
                    edt_street.requestFocus();
                } else if (City.length() == 0) {
                    edt_city.setError("Empty");
                    edt_city.requestFocus();
                } else if (State.length() == 0
                        && state_dropdown.getText().toString().length() == 0) {
                    // The state passes if either the typed state or the picked region label is
                    // non-empty, because for a given country only one of the two views is shown.
                    edt_state.setError("Empty");
                    edt_state.requestFocus();
                } else if (Pincode.length() == 0) {
                    edt_pincode.setError("Empty");
                    edt_pincode.requestFocus();
                } else if (Country.length() == 0) {
                    edt_country.setError("Empty");
                    edt_country.requestFocus();
                } else if (Mobile.length() == 0) {
                    edt_mobile.setError("Empty");
                    edt_mobile.requestFocus();
                } else {
                    hashMap.put("email", Email);
                    hashMap.put("firstname", firstname);
                    hashMap.put("lastname", lastname);
                    hashMap.put("street", Street);
                    hashMap.put("city", City);
                    // A typed state wins over the picked region code. Example: with the text field
                    // empty and the region with id 12 picked, state is sent as 12; once getState
                    // shows the dropdown, the text field is hidden and cleared, so the region code
                    // is used.
                    if (State.length() > 0) {
                        hashMap.put("state", State);
                    } else {
                        hashMap.put("state", state_code);
                    }
                    hashMap.put("pincode", Pincode);
                    // The country sent is the code from the dialog, not the label read into
                    // Country above.
                    hashMap.put("country", country_code);
                    hashMap.put("mobile", Mobile);
                    hashMap.put("hashkey", hashkey);
                    hashMap.put("customer_id", cst_id);

                    if (session.getStoreId() != null) {
                        hashMap.put("store_id", session.getStoreId());
                    }
                    request();
                }

            }


        });
    }


    /**
     * Posts the shared map to the save URL; the reply string is kept in Output_string for
     * addAddress to parse.
     */
    private void request() {

        new MageNative_ClientRequestResponse(new AsyncResponse() {

            @Override
            public void processFinish(@NonNull Object output) {
                Output_string = output.toString();
                // Without the add-on flag the reply is not parsed; the dialog cannot be cancelled,
                // and its continue button sends the same map again.
                if(functionalityList.getExtensionAddon()) {
                    addAddress();
                }else{
                    final Dialog dialog = new Dialog(MageNative_AddAddress.this,R.style.PauseDialog);
                    // Colours the second child of the decor view's first child, which relies on
                    // the PauseDialog window layout having that shape; another layout would break
                    // these casts.
                    ViewGroup contents = (ViewGroup) dialog.getWindow().getDecorView();
                    ViewGroup group = (ViewGroup) contents.getChildAt(0);
                    View view= group.getChildAt(1);
                    view.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    dialog.setTitle(getResources().getString(R.string.oops));
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                    dialog.setContentView(inflater.inflate(R.layout.magenative_activity_no_module, null, false));
                    dialog.setCancelable(false);

                    TextView continue_button =dialog.findViewById(R.id.conti);
                    continue_button.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            request();

                        }
                    });
                    dialog.show();
                }

            }
        }, this, "POST", hashMap).execute(Url);
    }

    /**
     * Loads the regions of one country and switches between the region pick list and the state
     * text field by the reply's success flag. For code IN the request goes to the country endpoint
     * followed by /country_code/IN.
     */
    private void getState(final String country_code) {
        new MageNative_ClientRequestResponse(new AsyncResponse() {

            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                // Without the add-on flag the same dialog as for a save is shown; its continue
                // button sends the same request again.
                if(functionalityList.getExtensionAddon()) {
                    JSONObject result = new JSONObject(output.toString());
                    Boolean success = result.getBoolean("success");
                    // The region picked for a previous country is dropped; a country without
                    // regions shows the state text field again.
                    state_code = "";
                    state_dropdown.setText("");
                    if (success.equals(true)) {
                        state_dropdown.setVisibility(View.VISIBLE);
                        edt_state.setVisibility(View.GONE);
                        edt_state.setText("");
                        // drop states of a previously selected country
                        statecodelist.clear();
                        statelabellist.clear();
                        JSONArray statelist = result.getJSONArray("states");
                        // Region ids go to the code list and names to the label list at the same
                        // index.
                        for (int i = 0; i < statelist.length(); i++) {
                            JSONObject object = statelist.getJSONObject(i);
                            statecodelist.add(object.getString("region_id"));
                            statelabellist.add(object.getString("name"));
                        }
                    } else {
                        // Without regions the text field returns, and whatever was typed there for
                        // an earlier country without regions stays.
                        state_dropdown.setVisibility(View.GONE);
                        edt_state.setVisibility(View.VISIBLE);
                    }
                }else{
                    oops(new Runnable() {
                        @Override
                        public void run() {
                            getState(country_code);
                        }
                    });
                }
            }
        }, this).execute(getcountry + "/country_code/" + country_code);


    }

    /**
     * Parses the stored save reply. A header of false opens the unauthorised-request screen in a
     * new task that clears the current one.
     */
    private void addAddress() {

        try {

            jsonObj = new JSONObject(Output_string);

            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                Intent intent = new Intent(getApplicationContext(),
                        MageNative_UnAuthourizedRequestError.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                // Throws JSONException when data or customer is missing; the catch below then only
                // logs it, and the form stays open.
                response = jsonObj.getJSONObject(KEY_OBJECT)
                        .getJSONArray(KEY_CUSTOMER);

// loop through each option
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonobject = response.getJSONObject(i);

                    // Each element overwrites status, so the last one decides what happens after
                    // the loop; every error element shows its message as a long toast.
                    status = jsonobject.getString(KEY_STATUS);
                    if (status.equals("error")) {
                        message = jsonobject.getString(KEY_Message);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else if (status.equals("success")) {
                        address_id = jsonobject.getString(KEY_ADDRESS_ID);
                    }

                }

                if (status.equals("success")) {

                    // An existing local entry is deleted before the insert, and both branches
                    // store the same row.
                    if (addDataBaseAdapter.CheckEntry().equals("Exists")) {
                        addDataBaseAdapter.deleteEntry();

                        // The local row gets the region code when no state was typed, the same
                        // choice made for the save map, together with the country label rather
                        // than its code.
                        if(State.length()==0){
                            addDataBaseAdapter.insertEntry(address_id, firstname, lastname, Street, City,
                                    state_code, Pincode, Country, Mobile, Email);
                        }
                        else {
                            addDataBaseAdapter.insertEntry(address_id, firstname, lastname, Street, City,
                                    State, Pincode, Country, Mobile, Email);
                        }
                    } else {
                        if(State.length()==0){
                            addDataBaseAdapter.insertEntry(address_id, firstname, lastname, Street, City,
                                    state_code, Pincode, Country, Mobile, Email);
                        }
                        else {
                            addDataBaseAdapter.insertEntry(address_id, firstname, lastname, Street, City,
                                    State, Pincode, Country, Mobile, Email);
                        }
                    }

                    // CLEAR_TOP returns to an address book already in the back stack, dropping the
                    // activities above it, instead of stacking another one.
                    Intent intent = new Intent(MageNative_AddAddress.this, MageNative_Addressbook.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }



            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The home arrow set up in onCreate closes this screen; other items go to the navigation
        // activity.
        if (id == android.R.id.home) {

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends every country in the reply to the parallel code and label lists; an attempt without
     * the flag adds nothing, so its retry does not create duplicates.
     */
    private void getcountries() {

        try {
            new MageNative_ClientRequestResponse(new AsyncResponse() {

                @Override
                public void processFinish(@NonNull Object output) throws JSONException {
                    if(functionalityList.getExtensionAddon()) {
                        JSONObject result = new JSONObject(output.toString());
                        JSONArray countrylist = result.getJSONArray("country");
                        for (int i = 0; i < countrylist.length(); i++) {
                            JSONObject object = countrylist.getJSONObject(i);
                            countrycodelist.add(object.getString("value"));
                            countrylabellist.add(object.getString("label"));
                        }
                    }else{
                        // Without the add-on flag nothing is added to the lists; the same dialog
                        // as for a save is shown, and its continue button repeats the request.
                        oops(new Runnable() {
                            @Override
                            public void run() {
                                getcountries();
                            }
                        });
                    }
                }
            }, this).execute(getcountry);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // The options menu is invalidated so it is rebuilt each time the screen comes back.
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * The dialog shown when a country or region reply comes without the add-on flag, as for a
     * save; its continue button runs retry.
     */
    private void oops(final Runnable retry) {
        final Dialog dialog = new Dialog(MageNative_AddAddress.this,R.style.PauseDialog);
        // Uses the same decor-view colouring as request, with the same layout assumption.
        ViewGroup group = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0);
        group.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
        dialog.setTitle(getResources().getString(R.string.oops));
        dialog.setContentView(getLayoutInflater().inflate(R.layout.magenative_activity_no_module, null, false));
        dialog.setCancelable(false);
        // The dialog is dismissed before the retry, so a new one can appear if the repeated reply
        // again lacks the flag.
        dialog.findViewById(R.id.conti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                retry.run();
            }
        });
        dialog.show();
    }
}
