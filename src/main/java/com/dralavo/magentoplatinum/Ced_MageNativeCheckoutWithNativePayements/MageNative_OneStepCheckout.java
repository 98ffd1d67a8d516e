/*
 * Collects a billing and shipping address for checkout, posts it to the savebillingshiping
 * endpoint, and on a success reply opens MageNative_TwoStepCheckout with the customer's email.
 * onCreate asks for the country list, wires the country and state pickers, then branches on the
 * "role" intent extra. A guest fills the form; a logged-in user either continues with the address
 * stored in the local address database or fills the form. A user not yet logged in is first logged
 * in with the email and password extras, and the same choice is made inside the login reply.
 * Choosing a country calls getState, which fills the state picker or falls back to a free-text
 * field, and each server reply is checked against the functionality list and a "header" flag
 * before its "success" value is read.
 */
package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

import android.app.AlertDialog;
import android.content.Context;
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

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CartListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CheckoutAddressListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CheckoutProcessStepOne;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoModule;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_UnAuthourizedRequestError;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form layout is inflated into the navigation activity's frame container rather than set as
 * the content view. Most view references are locals captured by anonymous listeners; the fields
 * below hold what those listeners and the async callbacks share.
 */
public class MageNative_OneStepCheckout extends MageNative_NavigationActivity {
    /**
     * Set by checklogin from the first customer entry whose status is "success", and saved to the
     * login session in the same step.
     */
    String customer_id;
    /**
     * The free-text state field. Once getState gets a success reply it is hidden and emptied, and
     * state_dropdown is shown instead. Validation accepts text in either one.
     */
    EditText state;
    /**
     * Shows the label of the state chosen in the dialog, while the matching region id goes into
     * state_code.
     */
    TextView state_dropdown;
    private Tracker mTracker;
    /**
     * Request parameters for the logged-in and login paths. The map is created once in onCreate
     * and reused, so each click overwrites the same keys rather than starting from an empty map.
     * Any key set by an earlier click and not overwritten is sent again.
     */
    HashMap<String, String> billship;
    /**
     * Filled from the "email" intent extra only in the Guest branch. The guest success reply
     * passes it on to the next step.
     */
    String guestemail="";
    private boolean bill=false,ship=false;
    MageNative_AddressDataBaseAdapter addDataBaseAdapter;
    /**
     * country_code stays null until a country is picked in the dialog and is then sent as
     * country_id. getcountry is the base URL for both the country list and, with a suffix, the
     * state list. addressUrl receives every address POST.
     */
    @NonNull
    String country_code, country_label, getcountry="",addressUrl = "";
    /**
     * outputstring holds the raw login reply and must be assigned before checklogin runs, because
     * checklogin parses this field. EMAILUSER is the login email from the intent, and checklogin
     * stores it in the session.
     */
    String outputstring="",role,EMAILUSER,status,cart_summary,hash;
    @NonNull
    String LoginUrl="";
    /**
     * Assigned by checklogin: the parsed login reply, and its data.customer array.
     */
    @Nullable
    JSONObject jsonObj = null;
    @Nullable
    JSONArray response =null;
    /**
     * session is used to write the customer id and login session after login.
     * sessionManagement_login, a second instance on the same context, is used to read the login
     * state, hash key, customer id, store id and user details.
     */
    SessionManagement_login session;
    /**
     * Supplies the cart id sent with the guest address and with the login request.
     */
    MageNative_SessionManagement sessionManagement;
    SessionManagement_login sessionManagement_login;
    /**
     * state_code is sent as region_id and state_label is only shown. Both are reset to "" when a
     * new country is chosen, so a region id from an earlier country is not sent.
     */
    @NonNull String state_code= "", state_label="";

    /**
     * Parallel lists: index i of a code list matches index i of its label list. The pickers rely
     * on this, because the index of the tapped label is used to read the code. getcountries fills
     * the country pair and getState refills the state pair.
     */
    List<String>statecodelist,statelabellist,countrycodelist,countrylabellist;
    /**
     * Keys checklogin reads from the login reply, laid out as data.customer[i] with status,
     * customer_id, hash and cart_summary.
     */
    static final String KEY_STATUS = "status",
            KEY_MESSAGE = "message", KEY_OBJECT = "data",
            KEY_CUSTOMER = "customer", KEY_CUSTOMER_ID = "customer_id",
            KEY_HASH = "hash",KEY_CART_SUMMARY="cart_summary";
    /**
     * getExtensionAddon() is checked first in every reply handler. When it is false, each handler
     * opens MageNative_NoModule and clears the task instead of reading the reply.
     */
    MageNative_FunctionalityList functionalityList;
    /**
     * Result of checklogin, kept for the login reply handler that decides which address UI to
     * show.
     */
    boolean validloginuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the navigation activity's layout, which holds
        // MageNative_frame_container, exists before findViewById looks for the frame.
        super.onCreate(savedInstanceState);
        session=new SessionManagement_login(this);
        billship=new HashMap<String, String>();
        countrylabellist=new ArrayList<String>();
        statelabellist=new ArrayList<String>();
        countrycodelist=new ArrayList<String>();
        statecodelist=new ArrayList<String>();
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        // attachToRoot is true, so the form views become children of the frame and the
        // findViewById calls below can find them in this activity.
        getLayoutInflater().inflate(R.layout.magenative_firststep_checkout, contentFrameLayout, true);
        state_dropdown = (TextView) findViewById(R.id.MageNative_state_dropdown);
        sessionManagement = new MageNative_SessionManagement(
                MageNative_OneStepCheckout.this);
        addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(this);
        // open() returns the adapter to use afterwards. It must run before getEntries or
        // insertEntry are called in the branches below.
        addDataBaseAdapter = addDataBaseAdapter.open();
        functionalityList = new MageNative_FunctionalityList(
                MageNative_OneStepCheckout.this);
        // Login, country and address URLs are all built from the base_url string resource, so that
        // one resource switches every endpoint this screen calls.
        LoginUrl = getResources().getString(R.string.base_url) + "mobiconnect/customer_account/login";
        getcountry=getResources().getString(R.string.base_url)+"mobiconnect/index/getcountry";

        addressUrl=getResources().getString(R.string.base_url)+"mobiconnect/checkout/savebillingshiping";
        final Button saveAddressButton=(Button)findViewById(R.id.MageNative_saveAddress);
        // Each button gets its own drawable from getDraw. A StateListDrawable tracks the pressed
        // state of the view it is attached to, so one instance should not be shared between
        // buttons.
        saveAddressButton.setBackgroundDrawable(getDraw());
        final Button continueDefaultButton=(Button)findViewById(R.id.MageNative_Continuewithdefault);
        continueDefaultButton.setBackgroundDrawable(getDraw());
        final EditText User_firstname=(EditText)findViewById(R.id.MageNative_User_firstname);

        final TextView FirstName=(TextView)findViewById(R.id.MageNative_FirstName);
        final CardView defaultAddressCard=(CardView)findViewById(R.id.MageNative_view_3);
        final CardView billingFormCard=(CardView)findViewById(R.id.MageNative_view_2);
        final EditText User_LastName=(EditText)findViewById(R.id.MageNative_User_LastName);
        final TextView LastName=(TextView)findViewById(R.id.MageNative_LastName);
        final EditText address=(EditText)findViewById(R.id.MageNative_address);
        final TextView defaultDBaddress=(TextView)findViewById(R.id.MageNative_defaultDBaddress);
        final EditText city=(EditText)findViewById(R.id.MageNative_city);
        final TextView defaultCityView=(TextView)findViewById(R.id.MageNative_DBCity);
        state=(EditText)findViewById(R.id.MageNative_state);
        final TextView defaultStateView=(TextView)findViewById(R.id.MageNative_DBState);
        final EditText pincode=(EditText)findViewById(R.id.MageNative_pincode);
        final TextView defaultPincodeView=(TextView)findViewById(R.id.MageNative_DBPincode);
        TextView country=(TextView)findViewById(R.id.MageNative_country);
        final TextView defaultCountryView=(TextView)findViewById(R.id.MageNative_DBCountry);
        final EditText Phone=(EditText)findViewById(R.id.MageNative_Phone);
        final TextView defaultPhoneView=(TextView)findViewById(R.id.MageNative_DBPhoneNumber);
        // Only "Guest" and "User" are handled below. With any other value, neither button gets a
        // click listener.
        role=getIntent().getStringExtra("role");
        // One shake animation is shared by every field that fails validation in all three form
        // paths.
        final Animation shake = AnimationUtils.loadAnimation(MageNative_OneStepCheckout.this, R.anim.magenative_shake);
        sessionManagement_login=new SessionManagement_login(this);
         // The country request is asynchronous, so the country lists stay empty until its reply
         // arrives. Both pickers read the lists when they are tapped, not when they are wired.
         getcountries();
        state_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots the lists at tap time. If no state reply has arrived yet, the dialog
                // opens with no items.
                final CharSequence[] statecodesequence = statecodelist.toArray(new CharSequence[statecodelist.size()]);
                final CharSequence[] statelabelsequence = statelabellist.toArray(new CharSequence[statelabellist.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(MageNative_OneStepCheckout.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your  STATE:</font>"));
                // A checked item of -1 means no row is preselected. Each tap picks, stores and
                // closes at once, so the dialog has no confirm button.
                builder.setSingleChoiceItems(statelabelsequence,-1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // which indexes both arrays. For example, tapping the third label takes
                        // the third code, which relies on the two lists staying the same length
                        // and order.
                        state_code = (String) statecodesequence[which];
                        state_label = (String) statelabelsequence[which];
                        state_dropdown.setText(state_label);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same snapshot approach as the state picker, over the country lists filled by
                // getcountries.
                final CharSequence[] countrycodesequence = countrycodelist.toArray(new CharSequence[countrycodelist.size()]);
                final CharSequence[] countrylabelsequence = countrylabellist.toArray(new CharSequence[countrylabellist.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(MageNative_OneStepCheckout.this);
                builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your  Country:</font>"));
                builder.setSingleChoiceItems(countrylabelsequence,-1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // country_code is what the POST sends as country_id. The label only fills
                        // the TextView, whose text the validation checks.
                        country_code = (String) countrycodesequence[which];
                        country_label = (String) countrylabelsequence[which];
                        country.setText(country_label);
                        // Choosing a country drops the state picked for the previous one and
                        // starts a fresh state lookup.
                        state_code = "";
                        state_label = "";
                        state_dropdown.setText("");
                        // Starts the state lookup for the new code. Its reply decides whether the
                        // dropdown or the free-text state field is shown.
                        getState(country_code);
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Guest path: the form is always shown and the address is posted with role "Guest" and the
        // cart id, without login credentials.
        if(role.equals("Guest")) {
            guestemail = getIntent().getStringExtra("email");
            // The country TextView is copied to a final local so the click listener below can
            // capture it.
            final TextView countryView=country;
            saveAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are checked in screen order, and only the first empty one is flagged,
                    // focused and shaken. For example, with last name and city both empty, only
                    // last name gets the error on this click.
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
                        state.setError(getResources().getString(R.string.empty));
                    } else if (pincode.getText().toString().isEmpty()) {
                        pincode.requestFocus();
                        pincode.startAnimation(shake);
                        pincode.setError(getResources().getString(R.string.empty));
                    } else if (countryView.getText().toString().isEmpty()) {
                        countryView.requestFocus();
                        countryView.startAnimation(shake);
                        countryView.setError(getResources().getString(R.string.empty));
                    } else if (Phone.getText().toString().isEmpty()) {
                        Phone.requestFocus();
                        Phone.startAnimation(shake);
                        Phone.setError(getResources().getString(R.string.empty));
                    } else {
                        String firstName=User_firstname.getText().toString();
                        String lastName=User_LastName.getText().toString();
                        String addressStreet=address.getText().toString();
                        String addressCity=city.getText().toString();
                        // Read from the free-text field, which getState empties when a state list
                        // is loaded, so with the dropdown in use "region" is empty and region_id
                        // carries the state.
                        String addressRegion=state.getText().toString();
                        String addresspost=pincode.getText().toString();
                        String addresstelephone=Phone.getText().toString();
                        String addresscountry_id=country_code;
                        String email=guestemail;
                        // A JSONException here is printed and the object is still sent with
                        // whatever keys were added before the failing put.
                        JSONObject billaddress = new JSONObject();
                        try {
                            billaddress.put("firstname", firstName);
                            billaddress.put("lastname", lastName);
                            JSONObject subbilladdress = new JSONObject();
                            // The street is sent as an object keyed "0" rather than as a JSON
                            // array, giving {"0":"<street>"} under "street".
                            subbilladdress.put("0", addressStreet);
                            billaddress.put("street", subbilladdress);
                            billaddress.put("city", addressCity);
                            billaddress.put("region_id", state_code);
                            billaddress.put("region", addressRegion);
                            billaddress.put("postcode", addresspost);
                            billaddress.put("country_id", addresscountry_id);
                            billaddress.put("telephone", addresstelephone);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Guest parameters are email, cart_id, role and the billing address as a
                        // JSON string, plus store_id only when the login session holds one.
                        final HashMap<String, String> guestbillingaddress = new HashMap<String, String>();
                        try {
                            guestbillingaddress.put("email", email);
                            guestbillingaddress.put("cart_id",sessionManagement.getCartId());
                            guestbillingaddress.put("role", "Guest");
                            guestbillingaddress.put("billingaddress",billaddress.toString());
                            if(sessionManagement_login.getStoreId()!=null)
                                guestbillingaddress.put("store_id",sessionManagement_login.getStoreId());
                            // Reply handler for the guest POST. On success true it moves to the
                            // two-step screen with the guest email. On success false it does
                            // nothing, so the user stays on the form.
                            AsyncResponse asyncResponse=new AsyncResponse() {
                                @Override
                                public void processFinish(@NonNull Object output) throws JSONException {
                                    final String res = output.toString();
                                    if (functionalityList.getExtensionAddon()) {
                                        JSONObject jsonobject = new JSONObject(res);
                                        // A "header" value of "false" sends the user to the
                                        // unauthorized-request screen and clears the task, and
                                        // success is not read.
                                        if (jsonobject.has("header") && jsonobject.getString("header").equals("false")) {
                                            Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                        } else if (jsonobject.getString("success").equals("true")) {
                                            Intent twostepcheckout = new Intent(MageNative_OneStepCheckout.this, MageNative_TwoStepCheckout.class);
                                            twostepcheckout.putExtra("email", guestemail);
                                            startActivity(twostepcheckout);
                                            overridePendingTransition(R.anim.magenative_slide_in,
                                                    R.anim.magenative_slide_out);
                                        } else if (jsonobject.getString("success").equals("false")) {

                                        }
                                    }else {
                                        Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                    }
                                }
                            };
                            // The four-argument constructor carries the method and parameter map,
                            // and execute takes the URL. The reply comes back through
                            // processFinish.
                            MageNative_ClientRequestResponse clientPost=new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this,"POST",guestbillingaddress);
                            clientPost.execute(addressUrl);
                        }catch (Exception e){

                        }
                    }
                }
            });
        }
        // Registered-user path. The screen first checks the stored login state, then whether a
        // saved address is flagged, to choose between the default-address card and the blank form.
        if(role.equals("User")) {
            if(sessionManagement_login.isLoggedIn()){
                // havingaddress is a static flag on the cart listing and is read once here, when
                // the screen is created. A later change to it does not switch the layout until
                // onCreate runs again.
                if (MageNative_CartListing.havingaddress) {
                    // INVISIBLE, not GONE, so the hidden form card and save button still take up
                    // their layout space.
                    billingFormCard.setVisibility(View.INVISIBLE);
                    saveAddressButton.setVisibility(View.INVISIBLE);
                    defaultAddressCard.setVisibility(View.VISIBLE);
                    continueDefaultButton.setVisibility(View.VISIBLE);
                    // Opens the address listing to choose a different address. This screen's
                    // fields are set only in onCreate, so they are not refreshed here when that
                    // screen returns.
                    ImageView changeadd = (ImageView) findViewById(R.id.MageNative_changeadd);
                    changeadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MageNative_OneStepCheckout.this, MageNative_CheckoutAddressListing.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    });
                    // getEntries returns the stored address as strings. Index 0 is the address id
                    // sent as address_id, and indices 1 to 8 are first name, last name, street,
                    // city, state, postcode, country label and phone, in the order insertEntry
                    // stores them.
                    final String entries[] = addDataBaseAdapter.getEntries();
                    FirstName.setText(entries[1]);
                    LastName.setText(entries[2]);
                    defaultDBaddress.setText(entries[3]);
                    defaultCityView.setText(entries[4]);
                    defaultStateView.setText(entries[5]);
                    defaultPincodeView.setText(entries[6]);
                    defaultCountryView.setText(entries[7]);
                    defaultPhoneView.setText(entries[8]);
                    continueDefaultButton.setBackgroundDrawable(getDraw());
                    continueDefaultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The email comes from the login session's user details here, not from
                            // an intent extra.
                            String EMAILID = (String)sessionManagement_login.getUserDetails().get("Email");
                            final Intent twostepcheckout = new Intent(MageNative_OneStepCheckout.this, MageNative_TwoStepCheckout.class);
                            // Selects the saved address by its id. This path puts no
                            // "billingaddress" key, so the server gets only the id, email, hash
                            // key, customer id and optional store_id.
                            billship.put("address_id", entries[0]);
                            billship.put("email", EMAILID);
                            billship.put("hashkey", sessionManagement_login.getHahkey());
                            billship.put("customer_id",sessionManagement_login.getCustomerid());
                            if(sessionManagement_login.getStoreId()!=null)
                                billship.put("store_id",sessionManagement_login.getStoreId());
                            try {
                                AsyncResponse asyncResponse=new AsyncResponse() {
                                    @Override
                                    public void processFinish(@NonNull Object output) throws JSONException {
                                        final String res = output.toString();
                                        if (functionalityList.getExtensionAddon()) {
                                            JSONObject jsonobject = new JSONObject(res);
                                            if (jsonobject.has("header") && jsonobject.getString("header").equals("false")) {
                                                Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                            } else if (jsonobject.getString("success").equals("true")) {
                                                twostepcheckout.putExtra("email", EMAILID);
                                                startActivity(twostepcheckout);
                                                overridePendingTransition(R.anim.magenative_slide_in,
                                                        R.anim.magenative_slide_out);
                                            } else if (jsonobject.getString("success").equals("false")) {

                                            }
                                        }else {
                                            Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                        }
                                    }
                                };
                                MageNative_ClientRequestResponse clientPost=new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this,"POST",billship);
                                clientPost.execute(addressUrl);
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    // No saved address: the choose-address card is shown beside the blank form, so
                    // the user can either pick an existing address or type a new one.
                    CardView chooseaddcard=(CardView)findViewById(R.id.MageNative_chooseaddcard);
                    chooseaddcard.setVisibility(View.VISIBLE);
                    ImageView chooseadd=(ImageView)findViewById(R.id.MageNative_chooseadd);
                    TextView chooseaddtext=(TextView)findViewById(R.id.MageNative_chooseaddtext);
                    MageNative_FontSetting mageNative_fontSetting=new MageNative_FontSetting();
                    // Applies the Roboto-Medium font file to the choose-address caption through
                    // the font helper.
                    mageNative_fontSetting.setFontforTextviews(chooseaddtext,"Roboto-Medium.ttf",getApplicationContext());
                    chooseadd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MageNative_OneStepCheckout.this, MageNative_CheckoutAddressListing.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    });
                    final TextView countryView=country;
                    // Same validation order as the guest form, but the reply stores the new
                    // address locally before moving on.
                    saveAddressButton.setOnClickListener(new View.OnClickListener() {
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
                                state.setError(getResources().getString(R.string.empty));
                            } else if (pincode.getText().toString().isEmpty()) {
                                pincode.requestFocus();
                                pincode.startAnimation(shake);
                                pincode.setError(getResources().getString(R.string.empty));
                            } else if (countryView.getText().toString().isEmpty()) {
                                countryView.requestFocus();
                                countryView.startAnimation(shake);
                                countryView.setError(getResources().getString(R.string.empty));
                            } else if (Phone.getText().toString().isEmpty()) {
                                Phone.requestFocus();
                                Phone.startAnimation(shake);
                                Phone.setError(getResources().getString(R.string.empty));
                            } else {
                                // The logged-in form takes its email from the session, read when
                                // the click passes validation.
                                String EMAILID = (String)sessionManagement_login.getUserDetails().get("Email");
                                String firstName=User_firstname.getText().toString();
                                String lastName=User_LastName.getText().toString();
                                String addressStreet=address.getText().toString();
                                String addressCity=city.getText().toString();
                                String addressRegion=state.getText().toString();
                                String addresspost=pincode.getText().toString();
                                String addresstelephone=Phone.getText().toString();
                                String addresscountry_id=country_code;
                                JSONObject billaddress = new JSONObject();
                                try {
                                    billaddress.put("firstname", firstName);
                                    billaddress.put("lastname", lastName);
                                    JSONObject subbilladdress = new JSONObject();
                                    subbilladdress.put("0", addressStreet);
                                    billaddress.put("street", subbilladdress);
                                    billaddress.put("city", addressCity);
                                    billaddress.put("region_id", state_code);
                                    billaddress.put("region", addressRegion);
                                    billaddress.put("postcode", addresspost);
                                    billaddress.put("country_id", addresscountry_id);
                                    billaddress.put("telephone", addresstelephone);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Unlike the guest map, this one carries the hash key and customer
                                // id from the session, and a "ROLE" key with the raw role extra,
                                // instead of a cart id.
                                billship.put("billingaddress", billaddress.toString());
                                billship.put("email", EMAILID);
                                billship.put("ROLE", role);
                                billship.put("hashkey", sessionManagement_login.getHahkey());
                                billship.put("customer_id",sessionManagement_login.getCustomerid());
                                if(sessionManagement_login.getStoreId()!=null)
                                    billship.put("store_id",sessionManagement_login.getStoreId());
                                try {
                                    AsyncResponse asyncResponse=new AsyncResponse() {
                                        @Override
                                        public void processFinish(@NonNull Object output) throws JSONException {
                                            final String res = output.toString();
                                            if (functionalityList.getExtensionAddon()) {
                                                JSONObject jsonobject = new JSONObject(res);
                                                if (jsonobject.has("header") && jsonobject.getString("header").equals("false")) {
                                                    Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                } else if (jsonobject.getString("success").equals("true")) {
                                                    // The server's new address id is saved with the form
                                                    // values. Those values are read again when the reply
                                                    // arrives, so edits made while the request was
                                                    // pending are what get stored.
                                                    final String Insertaddress_id = jsonobject.getString("address_id");
                                                    addDataBaseAdapter.insertEntry(Insertaddress_id, User_firstname.getText().toString(),
                                                            User_LastName.getText().toString(), address.getText().toString(), city.getText().toString(),
                                                            state.getText().toString(), pincode.getText().toString(), countryView.getText().toString(),
                                                            Phone.getText().toString(), EMAILID);
                                                    final Intent twostepcheckout = new Intent(MageNative_OneStepCheckout.this, MageNative_TwoStepCheckout.class);
                                                    twostepcheckout.putExtra("email", EMAILID);
                                                    startActivity(twostepcheckout);
                                                    overridePendingTransition(R.anim.magenative_slide_in,
                                                            R.anim.magenative_slide_out);
                                                } else if (jsonobject.getString("success").equals("false")) {

                                                }
                                            }else {
                                                Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                            }
                                        }
                                    };
                                    MageNative_ClientRequestResponse clientPost=new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this,"POST",billship);
                                    clientPost.execute(addressUrl);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }
            }else {
                // Logged-in role without a stored session: logs in with the email and password
                // from the intent first. All the address UI is set up only after the login reply
                // passes checklogin.
                final Intent getintent = getIntent();
                EMAILUSER = getintent.getStringExtra("USEREMAIL");
                final HashMap<String, String>post_param_login = new HashMap<>();
                // The login request carries email and password, plus cart_id only when one is
                // known.
                post_param_login.put("email",  getintent.getStringExtra("USEREMAIL"));
                post_param_login.put("password", getintent.getStringExtra("USERPASSWORD"));
                if (sessionManagement.getCartId()!= null) {
                    post_param_login.put("cart_id", sessionManagement.getCartId());
                }
                // Final copies of the locals, so the nested listeners inside the login reply can
                // capture them.
                final CardView formCard=billingFormCard;
                final Button saveAddress=saveAddressButton;
                final CardView defaultCard=defaultAddressCard;
                final Button Continuewithdefault=continueDefaultButton;
                final TextView firstNameView=FirstName;
                final TextView DBCity=defaultCityView;
                final TextView DBState=defaultStateView;
                final TextView DBPincode=defaultPincodeView;
                final TextView DBCountry=defaultCountryView;
                final TextView DBPhoneNumber=defaultPhoneView;
                final EditText firstNameEdit=User_firstname;
                final Animation shakeAnimation=shake;
                final TextView countryView=country;
                try {
                    AsyncResponse asyncRespone= new AsyncResponse() {
                        @Override
                        public void processFinish(@NonNull Object output) {
                            // outputstring must be assigned before checklogin, because checklogin
                            // parses this field rather than taking a parameter.
                            outputstring = output.toString();
                            if (functionalityList.getExtensionAddon()) {
                                // On a success reply, checklogin has already saved the customer
                                // id, hash key and cart count, so the session reads below see the
                                // values it just stored.
                                validloginuser = checklogin();
                                if (validloginuser) {
                                    // The same havingaddress test as the stored-session path, made
                                    // once the login succeeds.
                                    if (MageNative_CartListing.havingaddress) {
                                        formCard.setVisibility(View.INVISIBLE);
                                        saveAddress.setVisibility(View.INVISIBLE);
                                        defaultCard.setVisibility(View.VISIBLE);
                                        Continuewithdefault.setVisibility(View.VISIBLE);
                                        ImageView changeadd = (ImageView) findViewById(R.id.MageNative_changeadd);
                                        changeadd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Unlike the matching listener in the stored-session
                                                // path, this one starts the listing without the
                                                // slide transition.
                                                Intent intent = new Intent(MageNative_OneStepCheckout.this, MageNative_CheckoutAddressListing.class);
                                                startActivity(intent);

                                            }
                                        });
                                        // Same array layout as the stored-session path: index 0 is
                                        // the id, and indices 1 to 8 are the shown fields.
                                        final String entries[] = addDataBaseAdapter.getEntries();
                                        firstNameView.setText(entries[1]);
                                        LastName.setText(entries[2]);
                                        defaultDBaddress.setText(entries[3]);
                                        DBCity.setText(entries[4]);
                                        DBState.setText(entries[5]);
                                        DBPincode.setText(entries[6]);
                                        DBCountry.setText(entries[7]);
                                        DBPhoneNumber.setText(entries[8]);
                                        Continuewithdefault.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The request email comes from the session that
                                                // checklogin just filled. The next screen instead
                                                // gets EMAILUSER, the email from the intent.
                                                String EMAILID = (String)sessionManagement_login.getUserDetails().get("Email");
                                                billship.put("address_id", entries[0]);
                                                billship.put("email", EMAILID);
                                                billship.put("hashkey", sessionManagement_login.getHahkey());
                                                billship.put("customer_id",sessionManagement_login.getCustomerid());
                                                if(sessionManagement_login.getStoreId()!=null)
                                                    billship.put("store_id",sessionManagement_login.getStoreId());
                                                try {
                                                    AsyncResponse asyncResponse=new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(@NonNull Object output) throws JSONException {
                                                            final String res = output.toString();
                                                            if (functionalityList.getExtensionAddon()) {
                                                                JSONObject jsonobject = new JSONObject(res);
                                                                if (jsonobject.has("header") && jsonobject.getString("header").equals("false")) {
                                                                    Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                } else if (jsonobject.getString("success").equals("true")) {
                                                                    final Intent twostepcheckout = new Intent(MageNative_OneStepCheckout.this, MageNative_TwoStepCheckout.class);
                                                                    // Passes the intent email, which checklogin also
                                                                    // gave to createLoginSession.
                                                                    twostepcheckout.putExtra("email", EMAILUSER);
                                                                    startActivity(twostepcheckout);
                                                                    overridePendingTransition(R.anim.magenative_slide_in,
                                                                            R.anim.magenative_slide_out);
                                                                } else if (jsonobject.getString("success").equals("false")) {

                                                                }
                                                            }else {
                                                                Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(intent);
                                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                            }
                                                        }
                                                    };
                                                    MageNative_ClientRequestResponse clientPost=new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this,"POST",billship);
                                                    clientPost.execute(addressUrl);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    } else {
                                        // No saved address after login: the same choose-address
                                        // card and blank form as the stored-session path.
                                        CardView chooseaddcard = (CardView) findViewById(R.id.MageNative_chooseaddcard);
                                        chooseaddcard.setVisibility(View.VISIBLE);
                                        ImageView chooseadd = (ImageView) findViewById(R.id.MageNative_chooseadd);
                                        TextView chooseaddtext = (TextView) findViewById(R.id.MageNative_chooseaddtext);
                                        MageNative_FontSetting mageNative_fontSetting = new MageNative_FontSetting();
                                        mageNative_fontSetting.setFontforTextviews(chooseaddtext, "Roboto-Medium.ttf", getApplicationContext());
                                        chooseadd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(MageNative_OneStepCheckout.this, MageNative_CheckoutAddressListing.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                            }
                                        });
                                        // Same validation order as the other forms. Here a state
                                        // failure also focuses and shakes the state field.
                                        saveAddress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (firstNameEdit.getText().toString().isEmpty()) {
                                                    firstNameEdit.requestFocus();
                                                    firstNameEdit.startAnimation(shakeAnimation);
                                                    firstNameEdit.setError(getResources().getString(R.string.empty));
                                                } else if (User_LastName.getText().toString().isEmpty()) {
                                                    User_LastName.requestFocus();
                                                    User_LastName.startAnimation(shakeAnimation);
                                                    User_LastName.setError(getResources().getString(R.string.empty));
                                                } else if (address.getText().toString().isEmpty()) {
                                                    address.requestFocus();
                                                    address.startAnimation(shakeAnimation);
                                                    address.setError(getResources().getString(R.string.empty));
                                                } else if (city.getText().toString().isEmpty()) {
                                                    city.requestFocus();
                                                    city.startAnimation(shakeAnimation);
                                                    city.setError(getResources().getString(R.string.empty));
                                                } else if (state.getText().toString().isEmpty() && state_dropdown.getText().toString().isEmpty()) {
                                                    state.requestFocus();
                                                    state.startAnimation(shakeAnimation);
                                                    state.setError(getResources().getString(R.string.empty));
                                                } else if (pincode.getText().toString().isEmpty()) {
                                                    pincode.requestFocus();
                                                    pincode.startAnimation(shakeAnimation);
                                                    pincode.setError(getResources().getString(R.string.empty));
                                                } else if (countryView.getText().toString().isEmpty()) {
                                                    countryView.requestFocus();
                                                    countryView.startAnimation(shakeAnimation);
                                                    countryView.setError(getResources().getString(R.string.empty));
                                                } else if (Phone.getText().toString().isEmpty()) {
                                                    Phone.requestFocus();
                                                    Phone.startAnimation(shakeAnimation);
                                                    Phone.setError(getResources().getString(R.string.empty));
                                                } else {
                                                    // The address goes out as the same JSON object
                                                    // the other paths send under "billingaddress".
                                                    try {
                                                        billship.put("billingaddress", new JSONObject().put("firstname", firstNameEdit.getText().toString())
                                                                .put("lastname", User_LastName.getText().toString()).put("street", new JSONObject().put("0", address.getText().toString()))
                                                                .put("city", city.getText().toString()).put("region_id", state_code).put("region", state.getText().toString())
                                                                .put("postcode", pincode.getText().toString()).put("country_id", country_code).put("telephone", Phone.getText().toString()).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // This path sends the intent email and adds no
                                                    // "ROLE" key of its own, though one may remain in
                                                    // the shared map from an earlier click.
                                                    billship.put("email", EMAILUSER);
                                                    billship.put("hashkey", sessionManagement_login.getHahkey());
                                                    billship.put("customer_id",sessionManagement_login.getCustomerid());
                                                    if(sessionManagement_login.getStoreId()!=null)
                                                        billship.put("store_id",sessionManagement_login.getStoreId());
                                                    try {
                                                        AsyncResponse asyncResponse=new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(@NonNull Object output) throws JSONException {
                                                                final String res = output.toString();
                                                                if (functionalityList.getExtensionAddon()) {
                                                                    JSONObject jsonobject = new JSONObject(res);
                                                                    if (jsonobject.has("header") && jsonobject.getString("header").equals("false")) {
                                                                        Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        startActivity(intent);
                                                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                    } else if (jsonobject.getString("success").equals("true")) {
                                                                        // As in the stored-session form, the new address id
                                                                        // and the current field values are saved locally
                                                                        // before moving on, here with the intent email.
                                                                        final String Insertaddress_id = jsonobject.getString("address_id");
                                                                        addDataBaseAdapter.insertEntry(Insertaddress_id, firstNameEdit.getText().toString(),
                                                                                User_LastName.getText().toString(), address.getText().toString(), city.getText().toString(),
                                                                                state.getText().toString(), pincode.getText().toString(), countryView.getText().toString(),
                                                                                Phone.getText().toString(), EMAILUSER);
                                                                        final Intent twostepcheckout = new Intent(MageNative_OneStepCheckout.this, MageNative_TwoStepCheckout.class);
                                                                        twostepcheckout.putExtra("email", EMAILUSER);
                                                                        startActivity(twostepcheckout);
                                                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                    } else if (jsonobject.getString("success").equals("false")) {

                                                                    }
                                                                }else {
                                                                    Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                                }
                                                            }
                                                        };
                                                        MageNative_ClientRequestResponse clientPost=new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this,"POST",billship);
                                                        clientPost.execute(addressUrl);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // Reached when checklogin returns false. This covers a failed
                                    // login, an unparsable reply and a header "false" reply. It
                                    // goes back to the role choice, with CLEAR_TOP.
                                    Intent intent = new Intent(MageNative_OneStepCheckout.this, MageNative_CheckoutProcessStepOne.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                }
                            }else
                            {
                                Context context = getApplicationContext();
                                Intent intent = new Intent(context, MageNative_NoModule.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }
                    };
                    // The login POST goes to LoginUrl with the email, password and optional cart
                    // id map. The whole address flow for this role waits on its reply.
                    MageNative_ClientRequestResponse asyncRequestObject = new MageNative_ClientRequestResponse(asyncRespone, MageNative_OneStepCheckout.this,
                            "POST", post_param_login);
                    asyncRequestObject.execute(LoginUrl);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        }
    }
    /**
     * Loads the regions of one country into the state picker. If the reply has success true, the
     * free-text state field is hidden and emptied, so "region" is later sent empty and only
     * region_id (state_code) carries the choice. If success is false, the dropdown is hidden and
     * the free-text state field shown again.
     */
    private void getState(String countryCode) {
        // The reply must contain "success". With extensions off, the user is sent to the no-module
        // screen, as with the other requests.
        AsyncResponse asyncResponse=new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException{
                final String result = output.toString();
                if (functionalityList.getExtensionAddon()) {

                    JSONObject stateObject = new JSONObject(result);
                    // org.json's getBoolean accepts a JSON boolean or the strings "true"/"false"
                    // in any case. Any other value, or a missing key, throws JSONException.
                    Boolean status = Boolean.valueOf(stateObject.getBoolean("success"));
                    if(status.equals(true))
                    {
                        state_dropdown.setVisibility(View.VISIBLE);
                        state.setVisibility(View.GONE);
                        state.setText("");
                        // drop the states of a previously chosen country
                        statecodelist.clear();
                        statelabellist.clear();
                        // Each state entry supplies "region_id" as the code and "name" as the
                        // label, added at the same index in both lists.
                        JSONArray statearray = stateObject.getJSONArray("states");
                        for (int a = 0; a < statearray.length(); a++) {
                            JSONObject collectionarray = statearray.getJSONObject(a);
                            statecodelist.add(collectionarray.getString("region_id"));
                            statelabellist.add(collectionarray.getString("name"));
                        }
                    } else {
                        // On a non-success reply the state lists are left as they were, while
                        // state_code was already reset when the country was picked, so nothing
                        // stale is sent as region_id.
                        state_dropdown.setVisibility(View.GONE);
                        state.setVisibility(View.VISIBLE);
                    }
                }else
                {
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, MageNative_NoModule.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            }
        };
        // The code is appended as a path segment. For example, a code of XY gives getcountry +
        // "/country_code/XY".
        String URL=getcountry+"/country_code/"+countryCode;
        // The two-argument constructor has no method or parameter map, unlike the address and
        // login calls.
        MageNative_ClientRequestResponse asyncRequestObject=new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this);
        asyncRequestObject.execute(URL);
    }

    /**
     * Requests the country list once, from onCreate. Each entry adds its "value" as the code and
     * its "label" as the display text.
     */
    private void getcountries() {
        try {
            AsyncResponse asyncResponse= new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) throws JSONException {
                    final String result = output.toString();
                    if (functionalityList.getExtensionAddon()) {

                        JSONObject jsonResult = new JSONObject(result);
                        // A "header" value of "false" leaves the country lists empty and moves to
                        // the unauthorized screen.
                        if (jsonResult.has("header") && jsonResult.getString("header").equals("false")) {
                            Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        } else {
                            JSONArray countriesArray = jsonResult.getJSONArray("country");
                            // Entries are appended without clearing first. The lists start empty
                            // and this runs once per onCreate, so each list ends with one item per
                            // country in the reply.
                            for (int a = 0; a < countriesArray.length(); a++) {
                                JSONObject collectionarray = countriesArray.getJSONObject(a);
                                countrycodelist.add(collectionarray.getString("value"));
                                countrylabellist.add(collectionarray.getString("label"));
                            }
                        }
                    }else
                    {
                        Context context = getApplicationContext();
                        Intent intent = new Intent(context, MageNative_NoModule.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                }
            };
            MageNative_ClientRequestResponse asyncRequestObject = new MageNative_ClientRequestResponse(asyncResponse,MageNative_OneStepCheckout.this);
            asyncRequestObject.execute(getcountry);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    /**
     * Animates a view from almost zero height to its measured height and leaves it at
     * WRAP_CONTENT. Callable on any view; it touches no state of this activity.
     */
    public static void expand(@NonNull final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measures the full height before shrinking the view, so the target is known. For example,
        // targetHeight 300 px on a density-2 screen gives a duration of 300 / 2 = 150 ms.
        final int targetHeight = view.getMeasuredHeight();

        // The view starts 1 pixel tall and is made visible, so the animation grows it from nearly
        // nothing instead of flashing it at full height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a=new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Scales height by progress. With targetHeight 300 at progress 0.5, the height is
                // 150. At the end it switches to WRAP_CONTENT, so later content changes can still
                // resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that the animation changes the view's bounds
                // and not only how it is drawn.
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(a);
    }

    /**
     * Shrinks a view from its current measured height to nothing and then hides it with GONE. It
     * assumes the view has already been measured; with a measured height of 0 the duration is 0.
     */
    public static void collapse(@NonNull final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // At the final frame the view goes GONE instead of being set to height 0. Its
                    // layout params keep the last height computed before that frame.
                    view.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with progress. For example, from 300 px at progress
                    // 0.25 it is 300 - 75 = 225.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        // Duration is the height in dp taken as milliseconds, the same rule as expand, so a 300 px
        // view at density 2 collapses in 150 ms.
        view.startAnimation(animation);
    }
    /**
     * Parses outputstring as the login reply and reports whether a customer entry succeeded. It
     * has side effects: on success it saves the customer id and login session and sets the main
     * activity's cart count. On a header "false" reply it also starts the unauthorized screen.
     */
    private boolean checklogin() {
        boolean result = false;
        try {
            // Parse failure or a missing key anywhere below lands in the catch and returns false,
            // so the caller goes back to the role choice.
            jsonObj = new JSONObject(outputstring);
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
            else if (jsonObj != null) {
                // Expects data.customer as an array. Only the first entry whose status is
                // "success" is used, and the loop stops there.
                response = jsonObj.getJSONObject(KEY_OBJECT)
                        .getJSONArray(KEY_CUSTOMER);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject c = response.getJSONObject(i);
                    status = c.getString(KEY_STATUS);
                    if (status.equals("success")) {
                        customer_id = c.getString(KEY_CUSTOMER_ID);
                        // The saves run in order, so if "hash" is missing after the customer id
                        // has been saved, that id stays stored even though the method returns
                        // false.
                        session.saveCustomerId(customer_id);
                        hash = c.getString(KEY_HASH);
                        session.createLoginSession(hash, EMAILUSER);
                        cart_summary = c.getString(KEY_CART_SUMMARY);
                        // The cart summary string becomes MageNative_MainActivity.latestcartcount
                        // as soon as login succeeds.
                        MageNative_MainActivity.latestcartcount = cart_summary;
                        result = true;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The options menu is invalidated on every return to this screen, so it is rebuilt with
     * current values when the user comes back from the address listing or another screen.
     */
    @Override
    protected void onResume() {
        // Refresh menu icon
        invalidateOptionsMenu();
        super.onResume();
    }
    /**
     * Builds a new two-state button background on each call: one drawable while pressed, another
     * for every other state.
     */
    @NonNull
    public Drawable getDraw()
    {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed entry must come
        // before the empty set.
        states.addState(new int[] {android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.butoonbackdrawable2));
        // An empty state set matches every state, so this entry acts as the default and has to be
        // added last.
        states.addState(new int[] {},
                getResources().getDrawable(R.drawable.buttonbackdrawable));
        return states;
    }
}
