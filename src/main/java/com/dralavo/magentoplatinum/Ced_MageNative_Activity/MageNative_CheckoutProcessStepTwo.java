/*
 * Runs the second checkout step: the shopper gives or confirms a billing and shipping address, the
 * app posts it to the backend and, on success, opens step three. The country list is fetched once
 * at start; picking a country fetches its states, which either fill a dropdown or leave a typed
 * state field in use. The role extra and the login state choose one of three flows: a guest form,
 * a logged-in user who reuses a stored address or fills the form, or a user who is first logged in
 * with credentials from the intent. Pickers, form handlers and reply callbacks share the code
 * lists, the chosen codes and the billship map.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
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

/**
 * Inflates its form into the frame container of the MageNative_NavigationActivity layout instead
 * of calling setContentView itself. onCreate wires the pickers and buttons, the private helpers
 * below feed the pickers and read the login reply, and expand and collapse are static view
 * animations.
 */
public class MageNative_CheckoutProcessStepTwo extends MageNative_NavigationActivity {

    /**
     * Used only by checklogin, to store the customer id and open the login session after the
     * inline login. Reads of the hash key, customer id and store id go through
     * sessionManagement_login, a second instance of the same class.
     */
    SessionManagement_login session;
    /**
     * Form fields for the address POST in both user flows. The one map lives as long as the
     * activity and is refilled on each click, so a key put by an earlier click, such as
     * address_id, stays in it unless it is overwritten. The guest flow declares its own local map
     * instead.
     */
    HashMap<String, String> billship;
    /**
     * Country codes and labels are filled in parallel by getcountries, so index i in one list
     * matches index i in the other; the country dialog relies on that to map the tapped row back
     * to its code.
     */
    List<String> countrycodelist;
    List<String> countrylabellist;
    /**
     * State region ids and names for the country last picked, refilled in parallel by getState.
     * Both are cleared before refilling, so a later country never shows the states of an earlier
     * one.
     */
    List<String> statecodelist;
    List<String> statelabellist;
    /**
     * Code of the country picked in the dialog; it is sent as country_id, while the visible
     * country TextView holds the label. It has no value until a country is chosen, and the form's
     * country check looks only at the label text.
     */
    @NonNull
    String country_code;
    @NonNull
    String country_label;
    private boolean bill = false;
    private boolean ship = false;
    @NonNull
    String getcountry = "";
    /**
     * Local address store, opened in onCreate. getEntries supplies the stored address shown on the
     * default card, and insertEntry records an address the backend accepted.
     */
    MageNative_AddressDataBaseAdapter addDataBaseAdapter;
    /**
     * Endpoint for saving the address, used by all four submit handlers; built from base_url in
     * onCreate.
     */
    @NonNull
    String addressUrl = "";
    /**
     * Read throughout onCreate for the store id, hash key, customer id, user details and whether a
     * login session exists.
     */
    SessionManagement_login sessionManagement_login;
    /**
     * EMAILUSER comes from the USEREMAIL extra in the not-logged-in flow and is both the login
     * email and the email sent with the address there. role holds the role extra that selects the
     * flow.
     */
    String EMAILUSER, role;
    /**
     * Set only when role is Guest, from the email extra, and sent as email with each guest
     * address.
     */
    String guestemail = "";
    TextView state_dropdown;
    String hash;
    /**
     * Raw login reply, kept as a field because checklogin takes no argument and parses this
     * string; it has to be set before checklogin runs.
     */
    String outputstring = "";
    /**
     * Login endpoint, used only in the flow where the user has no session yet.
     */
    @NonNull
    String LoginUrl = "";
    String status;
    String customer_id;
    String cart_summary;
    @Nullable
    JSONObject jsonObj = null;
    /**
     * Customer array taken from the data object of the login reply; checklogin loops over it.
     */
    @Nullable
    JSONArray response = null;
    /**
     * Result of checklogin for the inline login: true leads on to the stored card or the form,
     * false sends the user back to step one.
     */
    boolean validloginuser;
    /**
     * Region id of the state picked from the dropdown, sent as region_id. It stays empty when the
     * chosen country has no state list or no state has been picked, and it is reset whenever a new
     * country is chosen.
     */
    @NonNull
    String state_code = "";
    @NonNull
    String state_label = "";
    /**
     * getExtensionAddon gates every reply handler in this activity: when it returns false the
     * handler does not parse the reply and opens MageNative_NoModule in a fresh task instead.
     */
    MageNative_FunctionalityList functionalityList;
    /**
     * Supplies the cart id sent with the guest address and with the inline login.
     */
    MageNative_SessionManagement sessionManagement;

    // JSON node keys
    static final String KEY_STATUS = "status";
    static final String KEY_MESSAGE = "message";
    static final String KEY_CUSTOMER = "customer";
    static final String KEY_CUSTOMER_ID = "customer_id";
    static final String KEY_HASH = "hash";
    static final String KEY_CART_SUMMARY = "cart_summary";
    /**
     * checklogin walks data, then the customer array, then reads status, customer_id, hash and
     * cart_summary of each entry using these keys.
     */
    static final String KEY_OBJECT = "data";
    /**
     * Typed state field, used when the chosen country has no state list. getState empties and
     * hides it once a state list arrives, and every form submit sends its text as region.
     */
    EditText state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManagement_login(this);
        billship = new HashMap<String, String>();
        // The four lists are created before getcountries runs near the end of setup, because that
        // reply appends to the country lists and each later getState reply clears and refills the
        // state lists.
        countrylabellist = new ArrayList<String>();
        statelabellist = new ArrayList<String>();
        countrycodelist = new ArrayList<String>();
        statecodelist = new ArrayList<String>();
        // The checkout layout is inflated with attachToRoot true, so it is added to the container
        // and the findViewById calls that follow can find its views.
        ViewGroup content = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_checkoutprocesssteptwo,
                content, true);
        state_dropdown = (TextView) findViewById(R.id.MageNative_state_dropdown);

        sessionManagement = new MageNative_SessionManagement(
                MageNative_CheckoutProcessStepTwo.this);

        addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(this);
        // open() returns the adapter to use, so its result replaces the reference; the later
        // getEntries and insertEntry calls go through it.
        addDataBaseAdapter = addDataBaseAdapter.open();
        functionalityList = new MageNative_FunctionalityList(this);

        // All three endpoints share base_url. getcountry is also the prefix of the state lookup,
        // which appends /country_code/ and a code to it.
        LoginUrl = this.getResources().getString(R.string.base_url)
                + "mobiconnect/customer_account/login";
        getcountry = this.getResources().getString(R.string.base_url)
                + "mobiconnect/index/getcountry";
        // setting shipping or billing address
        addressUrl = this.getResources().getString(R.string.base_url)
                + "mobiconnect/checkout/savebillingshiping";

        final Button saveaddress = (Button) findViewById(R.id.MageNative_saveAddress);
        // Each button gets its own selector, since getDraw builds a new StateListDrawable on every
        // call.
        saveaddress.setBackgroundDrawable(getDraw());

        final Button continuewithdefault = (Button) findViewById(R.id.MageNative_Continuewithdefault);
        continuewithdefault.setBackgroundDrawable(getDraw());

        final EditText User_firstname = (EditText) findViewById(R.id.MageNative_User_firstname);
        final TextView FirstName = (TextView) findViewById(R.id.MageNative_FirstName);
        // cardviewdefault shows a stored address and cardviewuser holds the entry form; the user
        // branches below switch between them.
        final CardView cardviewdefault = (CardView) findViewById(R.id.MageNative_view_3);

        final CardView cardviewuser = (CardView) findViewById(R.id.MageNative_view_2);
        final EditText User_LastName = (EditText) findViewById(R.id.MageNative_User_LastName);
        final TextView LastName = (TextView) findViewById(R.id.MageNative_LastName);
        final EditText address = (EditText) findViewById(R.id.MageNative_address);
        final TextView DBaddress = (TextView) findViewById(R.id.MageNative_defaultDBaddress);
        final EditText city = (EditText) findViewById(R.id.MageNative_city);
        final TextView DBCity = (TextView) findViewById(R.id.MageNative_DBCity);
        // state and state_dropdown are fields rather than locals because getState changes their
        // visibility and text from its reply callback.
        state = (EditText) findViewById(R.id.MageNative_state);

        final TextView DBState = (TextView) findViewById(R.id.MageNative_DBState);
        final EditText pincode = (EditText) findViewById(R.id.MageNative_pincode);
        final TextView DBPincode = (TextView) findViewById(R.id.MageNative_DBPincode);
        final TextView country = (TextView) findViewById(R.id.MageNative_country);
        final TextView DBCountry = (TextView) findViewById(R.id.MageNative_DBCountry);
        final EditText Phone = (EditText) findViewById(R.id.MageNative_Phone);
        final TextView DBPhoneNumber = (TextView) findViewById(R.id.MageNative_DBPhoneNumber);
        // Opens the address list so the user can pick a different stored address; it gets a
        // listener only when a stored address is shown.
        final ImageView changeadd = (ImageView) findViewById(R.id.MageNative_changeadd);
        // Expected to be Guest or User. The branches below call equals on it, so the extra has to
        // be present, and any other value leaves the save and continue buttons with no click
        // listener.
        role = getIntent().getStringExtra("role");
        // One shake animation instance is shared by every field the validation rejects.
        Animation shake = AnimationUtils.loadAnimation(this,
                R.anim.magenative_shake);
        // Session class instance
        sessionManagement_login = new SessionManagement_login(
                MageNative_CheckoutProcessStepTwo.this);
        // Starts the country fetch; until its reply has filled the lists, the country dialog opens
        // with no rows.
        getcountries();

        // Popup for state selection
        state_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrays are rebuilt from the lists on each tap, so the dialog shows whatever
                // the latest getState reply stored.
                CharSequence[] statecodes = statecodelist
                        .toArray(new CharSequence[statecodelist.size()]);
                final CharSequence[] statelabells = statelabellist
                        .toArray(new CharSequence[statelabellist.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MageNative_CheckoutProcessStepTwo.this);
                builder.setTitle(Html
                        .fromHtml("<font color='#000000'>Select Your  STATE:</font>"));
                // Passing -1 as the checked item opens the dialog with no row preselected.
                builder.setSingleChoiceItems(statelabells, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog,
                                                int which) {
                                // which indexes both arrays; because getState filled the lists in
                                // parallel, the label shown and the code saved stay paired. For
                                // example, tapping the third row sets state_code to statecodes[2]
                                // and the dropdown text to statelabells[2].
                                state_code = statecodes[which].toString();
                                state_label = statelabells[which].toString();
                                state_dropdown.setText(state_label);
                                // Dismissing the dialog
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        // Popup for country selection
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] codes = countrycodelist
                        .toArray(new CharSequence[countrycodelist.size()]);
                final CharSequence[] labells = countrylabellist
                        .toArray(new CharSequence[countrylabellist.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MageNative_CheckoutProcessStepTwo.this);
                builder.setTitle(Html
                        .fromHtml("<font color='#000000'>Select Your  Country:</font>"));
                builder.setSingleChoiceItems(labells, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog,
                                                int which) {
                                // The code goes to country_code for the payload and the label to
                                // the visible field, which is what the form's country check
                                // inspects.
                                country_code = codes[which].toString();
                                country_label = labells[which].toString();
                                country.setText(country_label);
                                // Choosing a country drops the state picked for the previous one
                                // and reloads its states. When the reply succeeds, the typed state
                                // field is cleared and hidden in favour of the dropdown.
                                state_code = "";
                                state_label = "";
                                state_dropdown.setText("");
                                getState(country_code);
                                // Dismissing the dialog
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        // Guest flow: only the address form is used and no stored address card is shown.
        if (role.equals("Guest")) {

            // The email extra is read once here and sent with every guest submit.
            guestemail = getIntent().getStringExtra("email");

            saveaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Validation stops at the first empty field in form order: first name, last
                    // name, address, city, state, pincode, country, phone. That field gets focus,
                    // the shake and an error message, and nothing is sent until all of them pass.
                    if (User_firstname.getText().toString().isEmpty()) {
                        User_firstname.requestFocus();
                        User_firstname.startAnimation(shake);
                        User_firstname.setError(getResources().getString(
                                R.string.empty));

                    } else if (User_LastName.getText().toString().isEmpty()) {
                        User_LastName.requestFocus();
                        User_LastName.startAnimation(shake);
                        User_LastName.setError(getResources().getString(
                                R.string.empty));

                    } else if (address.getText().toString().isEmpty()) {
                        address.requestFocus();
                        address.startAnimation(shake);
                        address.setError(getResources()
                                .getString(R.string.empty));
                    } else if (city.getText().toString().isEmpty()) {
                        city.requestFocus();
                        city.startAnimation(shake);
                        city.setError(getResources().getString(R.string.empty));
                    } else if (state.getText().toString().isEmpty()
                            && state_dropdown.getText().toString().isEmpty()) {
                        state.setError(getResources().getString(R.string.empty));
                    } else if (pincode.getText().toString().isEmpty()) {
                        pincode.requestFocus();
                        pincode.startAnimation(shake);
                        pincode.setError(getResources().getString(
                                R.string.empty));
                    } else if (country.getText().toString().isEmpty()) {
                        country.requestFocus();
                        country.startAnimation(shake);
                        country.setError(getResources().getString(
                                R.string.empty));
                    } else if (Phone.getText().toString().isEmpty()) {
                        Phone.requestFocus();
                        Phone.startAnimation(shake);
                        Phone.setError(getResources().getString(R.string.empty));
                    } else {

                        String firstname = User_firstname.getText().toString();
                        String lastname = User_LastName.getText().toString();
                        String street = address.getText().toString();
                        String mycity = city.getText().toString();
                        // region always takes the typed text. When the dropdown is in use getState
                        // has emptied that field, so region goes out empty and region_id carries
                        // the chosen state.
                        String region = state.getText().toString();
                        String postcode = pincode.getText().toString();
                        String telephone = Phone.getText().toString();
                        String countryid = country_code;
                        String email = guestemail;
                        JSONObject billingaddress = new JSONObject();
                        try {
                            billingaddress.put("firstname", firstname);
                            billingaddress.put("lastname", lastname);
                            // street is a nested object keyed by position, so a street of 12 Park
                            // Road becomes {"0":"12 Park Road"} inside the address object.
                            JSONObject object = new JSONObject();
                            object.put("0", street);
                            billingaddress.put("street", object);
                            billingaddress.put("city", mycity);
                            // region_id is state_code, an empty string when no state was chosen
                            // from the dropdown.
                            billingaddress.put("region_id", state_code);
                            billingaddress.put("region", region);
                            billingaddress.put("postcode", postcode);
                            billingaddress.put("country_id", countryid);
                            billingaddress.put("telephone", telephone);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A new local map per click, shadowing the billship field, so nothing from
                        // an earlier guest submit is carried over.
                        HashMap<String, String> billship = new HashMap<String, String>();
                        try {
                            billship.put("email", email);
                            // The cart being checked out comes from the session store and is sent
                            // as cart_id.
                            billship.put("cart_id", sessionManagement.getCartId());
                            billship.put("role", "Guest");
                            // The whole address travels as one JSON string in the billingaddress
                            // form field.
                            billship.put("billingaddress", billingaddress.toString());
                            // store_id is added only when a store id was saved; otherwise the key
                            // is absent rather than null.
                            if (sessionManagement_login.getStoreId() != null) {
                                billship.put("store_id", sessionManagement_login.getStoreId());
                            }
                            // POSTs the map to addressUrl; the reply is handled in processFinish
                            // below.
                            new MageNative_ClientRequestResponse(
                                    new AsyncResponse() {
                                        @Override
                                        public void processFinish(@NonNull Object output)
                                                throws JSONException {
                                            String billshipinput = output.toString();
                                            if (functionalityList.getExtensionAddon()) {
                                                JSONObject objects = new JSONObject(billshipinput);
                                                // A header of false sends the user to the
                                                // unauthorised-request screen. has is checked first,
                                                // so a reply without a header key goes on to the
                                                // success test.
                                                if (objects.has("header") && objects.getString("header").equals("false")) {
                                                    Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                    // CLEAR_TASK together with NEW_TASK starts the
                                                    // target as the only activity of a fresh task, so
                                                    // Back does not return to checkout.
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                } else {
                                                    // Only a success value of true advances to step
                                                    // three. The reply has to carry a success key, or
                                                    // getString throws JSONException out of
                                                    // processFinish.
                                                    if (objects.getString("success").equals("true")) {
                                                        Intent checkoutprocessstepthree = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutProcessStepThree.class);
                                                        startActivity(checkoutprocessstepthree);
                                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                    } else if (objects.getString("success").equals("false")) {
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
                                    }, MageNative_CheckoutProcessStepTwo.this,
                                    "POST", billship
                            ).execute(addressUrl);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        // User flow: it splits on whether a login session already exists.
        if (role.equals("User")) {
            if (sessionManagement_login.isLoggedIn()) {
                // The static havingaddress flag of MageNative_CartListing decides between showing
                // a stored address with a continue button and showing the empty form.
                if (MageNative_CartListing.havingaddress == true) {
                    // INVISIBLE hides the form and its save button but keeps their space in the
                    // layout, unlike GONE.
                    cardviewuser.setVisibility(View.INVISIBLE);
                    saveaddress.setVisibility(View.INVISIBLE);
                    cardviewdefault.setVisibility(View.VISIBLE);
                    continuewithdefault.setVisibility(View.VISIBLE);
                    changeadd.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent CheckoutAddressListing = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutAddressListing.class);
                            startActivity(CheckoutAddressListing);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    });
                    // getEntries is read by position: index 0 is the address id sent on continue,
                    // and indexes 1 to 8 fill first name, last name, street, city, state, pincode,
                    // country and phone on the card.
                    String[] output = addDataBaseAdapter.getEntries();
                    FirstName.setText(output[1]);
                    LastName.setText(output[2]);
                    DBaddress.setText(output[3]);
                    DBCity.setText(output[4]);
                    DBState.setText(output[5]);
                    DBPincode.setText(output[6]);
                    DBCountry.setText(output[7]);
                    DBPhoneNumber.setText(output[8]);

                    continuewithdefault.setBackgroundDrawable(getDraw());

                    // Copied to a final local so the click listener can capture it.
                    final String finaladdress = output[0];
                    continuewithdefault
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    HashMap<String, String> user = sessionManagement_login.getUserDetails();
                                    String email = user.get("Email");
                                    // The step three intent is built before the request and
                                    // started inside the reply callback once success is true.
                                    Intent checkoutprocessstepthree = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutProcessStepThree.class);
                                    // These puts go into the activity-level billship map. The
                                    // address is named only by address_id; no billingaddress
                                    // object is put on this path.
                                    billship.put("address_id", finaladdress);
                                    billship.put("email", email);
                                    // hashkey and customer_id come from the saved login session
                                    // and go with every user-flow submit.
                                    billship.put("hashkey", sessionManagement_login.getHahkey());
                                    billship.put("customer_id", sessionManagement_login.getCustomerid());
                                    if (sessionManagement_login.getStoreId() != null) {
                                        billship.put("store_id", sessionManagement_login.getStoreId());
                                    }
                                    try {
                                        new MageNative_ClientRequestResponse(
                                                new AsyncResponse() {
                                                    @Override
                                                    public void processFinish(@NonNull Object output)
                                                            throws JSONException {
                                                        String billshipinput = output.toString();
                                                        if (functionalityList.getExtensionAddon()) {
                                                            JSONObject objects = new JSONObject(billshipinput);

                                                            if (objects.has("header") && objects.getString("header").equals("false")) {
                                                                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(i);
                                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                            } else {
                                                                if (objects.getString("success").equals("true")) {

                                                                    startActivity(checkoutprocessstepthree);
                                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                                                } else if (objects.getString("success").equals("false")) {

                                                                }
                                                            }
                                                        } else {
                                                            Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(i);
                                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                                        }
                                                    }
                                                }, MageNative_CheckoutProcessStepTwo.this,
                                                "POST", billship
                                        ).execute(addressUrl);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                } else {
                    // No stored address: the form stays in use, and a card that opens the address
                    // list is shown as well.
                    CardView cardchoose = (CardView) findViewById(R.id.MageNative_chooseaddcard);
                    cardchoose.setVisibility(View.VISIBLE);

                    ImageView chooseadd = (ImageView) findViewById(R.id.MageNative_chooseadd);
                    TextView chooseaddtext = (TextView) findViewById(R.id.MageNative_chooseaddtext);
                    MageNative_FontSetting fontsetting = new MageNative_FontSetting();
                    // Applies a font, named by its file, to the prompt text of the choose card.
                    fontsetting.setFontforTextviews(chooseaddtext, "Roboto-Medium.ttf", getApplicationContext());
                    chooseadd.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent CheckoutAddressListing = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutAddressListing.class);
                            startActivity(CheckoutAddressListing);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    });

                    // Same first-empty-field validation as the guest form, before the address is
                    // sent.
                    saveaddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (User_firstname.getText().toString().isEmpty()) {
                                User_firstname.requestFocus();
                                User_firstname.startAnimation(shake);
                                User_firstname.setError(getResources().getString(R.string.empty));
                            } else if (User_LastName.getText().toString()
                                    .isEmpty()) {
                                User_LastName.requestFocus();
                                User_LastName.startAnimation(shake);
                                User_LastName.setError(getResources().getString(R.string.empty));

                            } else if (address.getText().toString().isEmpty()) {
                                address.requestFocus();
                                address.startAnimation(shake);
                                address.setError(getResources().getString(R.string.empty));

                            } else if (city.getText().toString().isEmpty()) {
                                city.requestFocus();
                                city.startAnimation(shake);
                                city.setError(getResources().getString(
                                        R.string.empty));

                            } else if (state.getText().toString().isEmpty()
                                    && state_dropdown.getText().toString().isEmpty()) {
                                state.setError(getResources().getString(
                                        R.string.empty));

                            } else if (pincode.getText().toString().isEmpty()) {
                                pincode.requestFocus();
                                pincode.startAnimation(shake);
                                pincode.setError(getResources().getString(
                                        R.string.empty));

                            } else if (country.getText().toString().isEmpty()) {
                                country.requestFocus();
                                country.startAnimation(shake);
                                country.setError(getResources().getString(
                                        R.string.empty));

                            } else if (Phone.getText().toString().isEmpty()) {
                                Phone.requestFocus();
                                Phone.startAnimation(shake);
                                Phone.setError(getResources().getString(
                                        R.string.empty));

                            } else {
                                // The email comes from the saved user details under the Email key,
                                // not from the intent.
                                HashMap<String, String> user = sessionManagement_login
                                        .getUserDetails();
                                String email = user.get("Email");
                                String firstname = User_firstname.getText().toString();
                                String lastname = User_LastName.getText().toString();
                                String street = address.getText().toString();
                                String mycity = city.getText().toString();
                                String region = state.getText().toString();
                                String postcode = pincode.getText().toString();
                                String telephone = Phone.getText().toString();
                                String countryid = country_code;

                                JSONObject billingaddress = new JSONObject();

                                try {
                                    billingaddress.put("firstname", firstname);
                                    billingaddress.put("lastname", lastname);
                                    JSONObject object = new JSONObject();
                                    object.put("0", street);
                                    billingaddress.put("street", object);
                                    billingaddress.put("city", mycity);
                                    billingaddress.put("region_id", state_code);
                                    billingaddress.put("region", region);
                                    billingaddress.put("postcode", postcode);
                                    billingaddress.put("country_id", countryid);
                                    billingaddress.put("telephone", telephone);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Unlike the guest flow, these puts go into the shared billship
                                // field map.
                                billship.put("billingaddress", billingaddress.toString());
                                billship.put("email", email);
                                // The role is sent under the key ROLE in capitals, where the guest
                                // flow uses role; the value is the role extra.
                                billship.put("ROLE", role);
                                billship.put("hashkey", sessionManagement_login.getHahkey());
                                billship.put("customer_id",  sessionManagement_login.getCustomerid());
                                if (sessionManagement_login.getStoreId() != null) {
                                    billship.put("store_id", sessionManagement_login.getStoreId());
                                }

                                try {
                                    new MageNative_ClientRequestResponse(
                                            new AsyncResponse() {
                                                @Override
                                                public void processFinish(@NonNull Object output)
                                                        throws JSONException {
                                                    String billshipinput = output.toString();
                                                    if (functionalityList.getExtensionAddon()) {
                                                        JSONObject objects = new JSONObject(billshipinput);
                                                        if (objects.has("header") && objects.getString("header").equals("false")) {
                                                            Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(i);
                                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                        } else {

                                                            if (objects.getString("success").equals("true")) {
                                                                // A successful reply has to carry address_id; it
                                                                // becomes the key of the local copy stored next.
                                                                String addressId = objects.getString("address_id");
                                                                // The local entry records the field texts as they
                                                                // are when the reply arrives, with the country label
                                                                // rather than its code and the typed state text,
                                                                // plus the session email.
                                                                addDataBaseAdapter.insertEntry(
                                                                        addressId,
                                                                        User_firstname.getText().toString(),
                                                                        User_LastName.getText().toString(),
                                                                        address.getText().toString(),
                                                                        city.getText().toString(),
                                                                        state.getText().toString(),
                                                                        pincode.getText().toString(),
                                                                        country.getText().toString(),
                                                                        Phone.getText().toString(),
                                                                        email);
                                                                Intent checkoutprocessstepthree = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutProcessStepThree.class);
                                                                startActivity(checkoutprocessstepthree);
                                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                            } else if (objects.getString("success").equals("false")) {

                                                            }
                                                        }
                                                    } else {
                                                        Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                                    }
                                                }
                                            }, MageNative_CheckoutProcessStepTwo.this,
                                            "POST", billship
                                    ).execute(addressUrl);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            } else {
                // User without a session: logs in inline with the credentials handed over in the
                // intent, then continues as a logged-in user would.
                Intent intent = getIntent();
                EMAILUSER = intent.getStringExtra("USEREMAIL");
                HashMap<String, String> newuser = new HashMap<>();
                // The email and password extras become the login form fields; EMAILUSER keeps the
                // same email for the login session and for the address submit.
                newuser.put("email", intent.getStringExtra("USEREMAIL"));
                newuser.put("password", intent.getStringExtra("USERPASSWORD"));
                // cart_id is added only when the session holds a cart id.
                if (sessionManagement.getCartId() != null) {
                    newuser.put("cart_id", sessionManagement.getCartId());
                }
                try {
                    AsyncResponse asyncResponse = new AsyncResponse() {
                        @Override
                        public void processFinish(@NonNull Object output) {
                            // The reply goes into outputstring before checklogin runs, because
                            // checklogin reads it from there.
                            outputstring = output.toString();
                            if (functionalityList.getExtensionAddon()) {
                                // checklogin also saves the customer id, opens the login session
                                // and updates the cart count, so the hash key and customer id read
                                // below come from this login.
                                validloginuser = checklogin();

                                if (validloginuser) {

                                    // After login, the same havingaddress switch as in the
                                    // logged-in branch picks the stored card or the form.
                                    if (MageNative_CartListing.havingaddress == true) {

                                        cardviewuser.setVisibility(View.INVISIBLE);
                                        saveaddress.setVisibility(View.INVISIBLE);
                                        cardviewdefault.setVisibility(View.VISIBLE);
                                        continuewithdefault.setVisibility(View.VISIBLE);
                                        changeadd.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent CheckoutAddressListing = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutAddressListing.class);
                                                startActivity(CheckoutAddressListing);
                                            }
                                        });
                                        // final so the continue listener can capture the entries;
                                        // index 0 is sent as address_id.
                                        final String[] entries = addDataBaseAdapter.getEntries();
                                        FirstName.setText(entries[1]);
                                        LastName.setText(entries[2]);
                                        DBaddress.setText(entries[3]);
                                        DBCity.setText(entries[4]);
                                        DBState.setText(entries[5]);
                                        DBPincode.setText(entries[6]);
                                        DBCountry.setText(entries[7]);
                                        DBPhoneNumber.setText(entries[8]);
                                        continuewithdefault.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                HashMap<String, String> user = sessionManagement_login.getUserDetails();
                                                String email = user.get("Email");
                                                // The field map is filled the same way as in the
                                                // logged-in continue handler.
                                                billship.put("address_id", entries[0]);
                                                billship.put("email", email);
                                                billship.put("hashkey", sessionManagement_login.getHahkey());
                                                billship.put("customer_id", sessionManagement_login.getCustomerid());
                                                if (sessionManagement_login.getStoreId() != null) {
                                                    billship.put("store_id", sessionManagement_login.getStoreId());
                                                }
                                                try {
                                                    new MageNative_ClientRequestResponse(
                                                            new AsyncResponse() {
                                                                @Override
                                                                public void processFinish(@NonNull Object output)
                                                                        throws JSONException {
                                                                    String billshipinput = output.toString();
                                                                    if (functionalityList.getExtensionAddon()) {
                                                                        JSONObject objects = new JSONObject(billshipinput);
                                                                        if (objects.has("header") && objects.getString("header").equals("false")) {
                                                                            Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            startActivity(i);
                                                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                        } else {
                                                                            if (objects.getString("success").equals("true")) {
                                                                                Intent checkoutprocessstepthree = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutProcessStepThree.class);
                                                                                startActivity(checkoutprocessstepthree);
                                                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                            } else if (objects.getString("success").equals("false")) {

                                                                            }
                                                                        }
                                                                    } else {
                                                                        Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        startActivity(i);
                                                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                    }
                                                                }
                                                            }, MageNative_CheckoutProcessStepTwo.this,
                                                            "POST", billship
                                                    ).execute(addressUrl);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });

                                    } else {
                                        CardView cardchoose = (CardView) findViewById(R.id.MageNative_chooseaddcard);
                                        cardchoose.setVisibility(View.VISIBLE);

                                        ImageView chooseadd = (ImageView) findViewById(R.id.MageNative_chooseadd);
                                        TextView chooseaddtext = (TextView) findViewById(R.id.MageNative_chooseaddtext);
                                        MageNative_FontSetting fontsetting = new MageNative_FontSetting();
                                        fontsetting.setFontforTextviews(chooseaddtext, "Roboto-Medium.ttf", getApplicationContext());
                                        chooseadd.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent CheckoutAddressListing = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutAddressListing.class);
                                                startActivity(CheckoutAddressListing);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                            }
                                        });

                                        // Save handler for the inline-login flow; its state check
                                        // also focuses and shakes the typed state field, unlike
                                        // the other two forms.
                                        saveaddress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (User_firstname.getText().toString().isEmpty()) {
                                                    User_firstname.requestFocus();
                                                    User_firstname.startAnimation(shake);
                                                    User_firstname.setError(getResources().getString(R.string.empty));
                                                } else if (User_LastName.getText().toString().isEmpty()) {
                                                    User_LastName.requestFocus();
                                                    User_LastName.startAnimation(shake);
                                                    User_LastName.setError(getResources().getString(R.string.empty));

                                                } else if (address.getText().toString().isEmpty()) {
                                                    address.requestFocus();
                                                    address.startAnimation(shake);
                                                    address.setError(getResources().getString(R.string.empty));

                                                } else if (city.getText().toString().isEmpty()) {
                                                    city.requestFocus();
                                                    city.startAnimation(shake);
                                                    city.setError(getResources().getString(R.string.empty));

                                                } else if (state.getText().toString().isEmpty() && state_dropdown.getText().toString().isEmpty()) {
                                                    state.requestFocus();
                                                    state.startAnimation(shake);
                                                    state.setError(getResources().getString(R.string.empty));

                                                } else if (pincode.getText().toString().isEmpty()) {
                                                    pincode.requestFocus();
                                                    pincode.startAnimation(shake);
                                                    pincode.setError(getResources().getString(R.string.empty));

                                                } else if (country.getText().toString().isEmpty()) {
                                                    country.requestFocus();
                                                    country.startAnimation(shake);
                                                    country.setError(getResources().getString(R.string.empty));

                                                } else if (Phone.getText().toString().isEmpty()) {
                                                    Phone.requestFocus();
                                                    Phone.startAnimation(shake);
                                                    Phone.setError(getResources().getString(R.string.empty));

                                                } else {
                                                    // The address goes out as the same JSON object
                                                    // the other paths send under "billingaddress",
                                                    // with the login email kept from the intent.
                                                    try {
                                                        billship.put("billingaddress", new JSONObject().put("firstname", User_firstname.getText().toString())
                                                                .put("lastname", User_LastName.getText().toString()).put("street", new JSONObject().put("0", address.getText().toString()))
                                                                .put("city", city.getText().toString()).put("region_id", state_code).put("region", state.getText().toString())
                                                                .put("postcode", pincode.getText().toString()).put("country_id", country_code).put("telephone", Phone.getText().toString()).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The email here is EMAILUSER from the intent rather
                                                    // than the session's Email entry.
                                                    billship.put("email", EMAILUSER);
                                                    billship.put("hashkey", sessionManagement_login.getHahkey());
                                                    billship.put("customer_id", sessionManagement_login.getCustomerid());
                                                    if (sessionManagement_login.getStoreId() != null) {
                                                        billship.put("store_id", sessionManagement_login.getStoreId());
                                                    }
                                                    try {
                                                        new MageNative_ClientRequestResponse(
                                                                new AsyncResponse() {
                                                                    @Override
                                                                    public void processFinish(@NonNull Object output)
                                                                            throws JSONException {
                                                                        String billshipinput = output.toString();
                                                                        if (functionalityList.getExtensionAddon()) {
                                                                            JSONObject objects = new JSONObject(billshipinput);
                                                                            if (objects.has("header") && objects.getString("header").equals("false")) {
                                                                                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                startActivity(i);
                                                                                overridePendingTransition(R.anim.magenative_slide_in,
                                                                                        R.anim.magenative_slide_out);
                                                                            } else {
                                                                                if (objects.getString("success").equals("true")) {
                                                                                    // address_id from a successful reply keys the local
                                                                                    // copy, which is stored with EMAILUSER as its email.
                                                                                    String addressId = objects.getString("address_id");
                                                                                    addDataBaseAdapter.insertEntry(
                                                                                            addressId,
                                                                                            User_firstname.getText().toString(),
                                                                                            User_LastName.getText().toString(),
                                                                                            address.getText().toString(),
                                                                                            city.getText().toString(),
                                                                                            state.getText().toString(),
                                                                                            pincode.getText().toString(),
                                                                                            country.getText().toString(),
                                                                                            Phone.getText().toString(),
                                                                                            EMAILUSER);
                                                                                    Intent checkoutprocessstepthree = new Intent(MageNative_CheckoutProcessStepTwo.this, MageNative_CheckoutProcessStepThree.class);
                                                                                    startActivity(checkoutprocessstepthree);
                                                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                                } else if (objects.getString("success").equals("false")) {}

                                                                            }
                                                                        } else {
                                                                            Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            startActivity(i);
                                                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                        }
                                                                    }
                                                                }, MageNative_CheckoutProcessStepTwo.this,
                                                                "POST", billship
                                                        ).execute(addressUrl);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        });
                                    }

                                } else {
                                    // Login did not succeed: back to step one. CLEAR_TOP removes
                                    // any activities above step one when it is already on the
                                    // stack.
                                    Intent i = new Intent(MageNative_CheckoutProcessStepTwo.this,
                                            MageNative_CheckoutProcessStepOne.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                }
                            } else {
                                Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }
                    };
                    // The login request pairs the callback above with the newuser form and POSTs
                    // it to LoginUrl.
                    MageNative_ClientRequestResponse asyncRequestObject = new MageNative_ClientRequestResponse(
                            asyncResponse,
                            MageNative_CheckoutProcessStepTwo.this,
                            "POST", newuser);

                    asyncRequestObject.execute(LoginUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the states of one country and switches the state input to match: a success value of
     * true shows the dropdown filled from the reply, false shows the typed field. It is called
     * from the country dialog after the old state choice is cleared.
     */
    private void getState(String country_code) {

        // The URL is the getcountry endpoint with /country_code/ and the code appended; for the
        // code IN it ends in getcountry/country_code/IN.
        new MageNative_ClientRequestResponse(
                new AsyncResponse() {
                    @Override
                    public void processFinish(@NonNull Object output)
                            throws JSONException {
                        if (functionalityList.getExtensionAddon()) {
                            JSONObject jsonobject = new JSONObject(output.toString());
                            // getBoolean needs a success key; a missing one throws JSONException
                            // from processFinish before any view changes.
                            Boolean success = Boolean.valueOf(jsonobject.getBoolean("success"));
                            if (success.equals(true)) {

                                // Shows the dropdown, then hides and empties the typed field, so a
                                // state typed for an earlier country is not sent as region.
                                state_dropdown.setVisibility(View.VISIBLE);
                                state.setVisibility(View.GONE);
                                state.setText("");

                                // drop the states of a previously selected country
                                statecodelist.clear();
                                statelabellist.clear();
                                // Each entry has to have region_id and name; they go into the code
                                // and label lists at the same index.
                                JSONArray statelist = jsonobject.getJSONArray("states");
                                for (int i = 0; i < statelist.length(); i++) {
                                    JSONObject c = statelist
                                            .getJSONObject(i);
                                    statecodelist.add(c.getString("region_id"));
                                    statelabellist.add(c.getString("name"));
                                }

                            } else {
                                // no states for this country: the typed state field again
                                state_dropdown.setVisibility(View.GONE);
                                // The state lists keep their old contents here, but the dropdown
                                // is hidden, so they are not offered.
                                state.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    }
                }, this).execute(getcountry + "/country_code/" + country_code);
    }

    /**
     * Fetches the country list from getcountry and appends each entry to the country lists. It
     * appends without clearing, relying on being called once, while the lists are still empty.
     */
    private void getcountries() {
        try {
            new MageNative_ClientRequestResponse(
                    new AsyncResponse() {
                        @Override
                        public void processFinish(@NonNull Object output)
                                throws JSONException {
                            if (functionalityList.getExtensionAddon()) {
                                JSONObject jsonobject = new JSONObject(output.toString());
                                // A header of false leads to the unauthorised-request screen and
                                // leaves the country lists empty.
                                if (jsonobject.has("header") && jsonobject.getString("header").equals("false")) {
                                    Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                } else {
                                    // Each entry's value is the code and its label the display
                                    // text, appended in reply order so the two lists stay aligned.
                                    JSONArray countrylist = jsonobject.getJSONArray("country");
                                    for (int i = 0; i < countrylist.length(); i++) {
                                        JSONObject c = countrylist.getJSONObject(i);
                                        countrycodelist.add(c.getString("value"));
                                        countrylabellist.add(c.getString("label"));
                                    }
                                }

                            } else {
                                Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }
                    }, this).execute(getcountry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Animation for expanding the layouts
    public static void expand(@NonNull final View v) {
        // Measures the view's natural height first; the view is then shown 1 pixel high and grown
        // to that height frame by frame.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Setting the height to 1 before making the view VISIBLE lets it appear small instead of
        // at full height on the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // Height grows in step with interpolatedTime, and on the last frame it becomes
                // WRAP_CONTENT so the view can resize with later content. With targetHeight 300, a
                // frame at 0.5 sets 150.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation system that this animation changes the view's
                // bounds, not just how it is drawn.
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        // The duration set above is targetHeight divided by density, in milliseconds, so about one
        // dp per millisecond: 300 px at density 2.0 takes 150 ms. A view measured at 0 height gets
        // a duration of 0.
        v.startAnimation(a);
    }

    // Animation for collapsing the layouts
    public static void collapse(@NonNull final View v) {
        // Shrinks the view from its current measured height to nothing and then hides it; this
        // relies on the view having been measured already.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // On the last frame the view is hidden with GONE instead of being set to 0 height;
                // its layout height stays at the last value set.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height falls in step with interpolatedTime: with initialHeight 200, a frame
                    // at 0.25 sets 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same speed rule as expand: 200 px at density 2.0 gives 100 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Reads the stored login reply and reports whether it holds a successful customer entry. It
     * returns true at the first entry whose status is success, after saving the customer id,
     * opening the login session with that entry's hash and EMAILUSER, and storing the cart
     * summary. A header of false, a malformed reply, a missing key or no success entry all give
     * false.
     */
    private boolean checklogin() {
        try {
            // jsonObj and response are fields, so the parsed reply stays on the activity after the
            // method returns.
            jsonObj = new JSONObject(outputstring);
            // A header of false opens the unauthorised-request screen and then falls through to
            // return false.
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                if (jsonObj != null) {
                    JSONObject data = jsonObj.getJSONObject(KEY_OBJECT);
                    // The entries sit in an array under data, shaped like
                    // {"data":{"customer":[{"status":...,"customer_id":...,"hash":...,"cart_summary":...}]}}.
                    response = data.getJSONArray(KEY_CUSTOMER);
                    // looping through all customer entries
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject c = response.getJSONObject(i);
                        // Storing each json item values in variable
                        status = c.getString(KEY_STATUS);
                        // Entries with any other status are skipped, and the loop goes on looking
                        // for a later success entry.
                        if (status.equals("success")) {
                            customer_id = c
                                    .getString(KEY_CUSTOMER_ID);
                            session.saveCustomerId(customer_id);
                            hash = c.getString(KEY_HASH);
                            // The session is opened with the hash from the reply and the email
                            // from the intent; no email is read from the reply.
                            session.createLoginSession(hash, EMAILUSER);

                            cart_summary = c.getString(KEY_CART_SUMMARY);
                            // cart_summary is copied as a string into the static latestcartcount
                            // of MageNative_MainActivity.
                            MageNative_MainActivity.latestcartcount = cart_summary;
                            return true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onResume() {
        // invalidateOptionsMenu makes the system rebuild the options menu, so coming back to this
        // screen shows the menu items as they are now.
        invalidateOptionsMenu();
        super.onResume();

    }

    @NonNull
    public Drawable getDraw() {
        // Builds a button background that uses butoonbackdrawable2 while pressed and
        // buttonbackdrawable otherwise.
        StateListDrawable logindrawableselector = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state set
        // that matches. The empty set added next matches any state, so adding it first would hide
        // the pressed look.
        logindrawableselector.addState(
                new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(
                        R.drawable.butoonbackdrawable2));
        logindrawableselector.addState(new int[]{},
                getResources().getDrawable(
                        R.drawable.buttonbackdrawable));
        return logindrawableselector;
    }

} // class
