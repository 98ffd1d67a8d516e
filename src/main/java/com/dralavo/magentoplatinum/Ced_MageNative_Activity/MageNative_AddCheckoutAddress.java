/*
 * Shows a form where a logged-in customer adds a checkout address, then sends it to the store
 * server and keeps a local copy. onCreate starts the country lookup and wires three listeners:
 * country pick, state pick and save. Picking a country calls getState, which either fills the
 * state list for a dropdown or shows a free-text state field. Save checks the fields, fills the
 * shared hashMap and calls request(). request() stores the reply in Output_string, and
 * addAddress() parses it, saves the address to SQLite and opens the address listing.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_AddCheckoutAddress  extends MageNative_NavigationActivity {
	TextView edt_country;
	EditText edt_firstname, edt_lastname, edt_street, edt_city, edt_state, edt_pincode, edt_mobile;
	Button edt_savedetail;
	/**
	 * hashkey is read from the session's "Password" entry and sent, with cst_id, in every save
	 * request.
	 */
	String hashkey, cst_id;
	Button txt_add_button;
	/**
	 * Parallel lists: for countries and for states, the code and label at one index describe the
	 * same entry, because each pair is added in the same loop iteration.
	 */
	List<String> countrycodelist,statecodelist,countrylabellist,statelabellist ;
	static final String KEY_ADDRESS_ID = "address_id";
	@Nullable
	JSONObject jsonObj = null;
	@Nullable
	JSONArray response = null;
	static final String KEY_STATUS = "status";
	static final String KEY_Message = "message";
	static final String KEY_CUSTOMER = "customer";
	static final String KEY_OBJECT = "data";
	String status,message,address_id;
	String Email,firstname,lastname,Mobile,Street,City,State,Pincode,Country,Output_string;
	/**
	 * Request parameters for the save call. The same map is reused, so each save overwrites the
	 * same keys.
	 */
	HashMap<String, String> hashMap;
	MageNative_AddressDataBaseAdapter addDataBaseAdapter;
	MageNative_FontSetting fontSetting;
	@NonNull
	String Url = "";
	@NonNull
	String country_code;
	@NonNull
	String country_label;
	@NonNull
	String getcountry = "";
	SessionManagement_login session;
	TextView state_dropdown;
	@NonNull
	String state_code = "";
	@NonNull
	String state_label = "";
	EditText edt_mail;
	MageNative_FunctionalityList functionalityList;
	TextInputLayout input_layout_phoneno,input_layout_pincode,input_layout_state,
			input_layout_country,input_layout_city,input_layout_street,input_layout_lastname,input_layout_firstname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionManagement_login(MageNative_AddCheckoutAddress.this);
		// Save endpoint. getcountry below is the country list endpoint, and getState reuses it
		// with a "/country_code/<code>" suffix.
		Url = getResources().getString(R.string.base_url)+"mobiconnect/customer_account/saveCustomerAddress";
		hashMap = new HashMap<>();

		getcountry = getResources().getString(R.string.base_url)+"mobiconnect/index/getcountry";


		ViewGroup viewGroup = findViewById(R.id.MageNative_frame_container);
		getLayoutInflater().inflate(R.layout.magenative_add_customer_address_page, viewGroup, true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
		fontSetting = new MageNative_FontSetting();
		addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(MageNative_AddCheckoutAddress.this);

		// open() returns the adapter to use, so the result is assigned back before any CheckEntry,
		// deleteEntry or insertEntry call.
		addDataBaseAdapter = addDataBaseAdapter.open();
		functionalityList = new MageNative_FunctionalityList(getApplicationContext());

		edt_mail = findViewById(R.id.MageNative_email);


		HashMap<String, String> user = session.getUserDetails();

		Email = user.get("Email");
		edt_mail.setText(Email);
		cst_id = session.getCustomerid();
		// Removing the key listener keeps the session email visible but not editable, so the email
		// sent always comes from the session.
		edt_mail.setKeyListener(null);
		hashkey = user.get("Password");

		edt_firstname = findViewById(R.id.MageNative_User_firstname);
		edt_lastname = findViewById(R.id.MageNative_User_LastName);
		edt_street = findViewById(R.id.MageNative_Street);
		edt_city = findViewById(R.id.MageNative_city);
		edt_state = findViewById(R.id.MageNative_state);
		state_dropdown = findViewById(R.id.MageNative_state_dropdown);
		edt_pincode = findViewById(R.id.MageNative_pincode);
		edt_country = findViewById(R.id.MageNative_country);
		edt_mobile = findViewById(R.id.MageNative_Phone);


		edt_savedetail = findViewById(R.id.MageNative_saveAddress);
		txt_add_button = findViewById(R.id.MageNative_txt_add_button);

		fontSetting.setfontforEditText(edt_firstname, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforEditText(edt_lastname, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforEditText(edt_street, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforEditText(edt_city, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforEditText(edt_state, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforEditText(edt_pincode, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setFontforTextviews(edt_country, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforEditText(edt_mobile, "Roboto-Regular.ttf", getApplicationContext());
		fontSetting.setfontforButtons(edt_savedetail, "Roboto-Medium.ttf", getApplicationContext());
		fontSetting.setfontforButtons(txt_add_button, "Roboto-Medium.ttf", getApplicationContext());

		countrylabellist = new ArrayList<String>();
		statelabellist = new ArrayList<String>();
		countrycodelist = new ArrayList<String>();
		statecodelist = new ArrayList<String>();


		// The lookup fills the country lists only when its reply arrives. If the country dialog is
		// opened before then, it lists no items.
		getcountries();

		state_dropdown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Arrays are rebuilt on every click, so the dialog reflects whatever getState last
				// loaded.
				final CharSequence[] codes = statecodelist.toArray(new CharSequence[statecodelist
							.size()]);
				final CharSequence[] labels = statelabellist
							.toArray(new CharSequence[statelabellist.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(
							MageNative_AddCheckoutAddress.this);
				builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your  STATE:</font>"));


				// -1 means no item is preselected, even when a state was chosen before.
				builder.setSingleChoiceItems(labels, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(@NonNull DialogInterface dialog, int item) {
									// codes and labels share an index because both lists are
									// filled in the same loop. Any change to how they are filled
									// must keep them the same length and order.
									state_code = (String) codes[item];
									state_label = (String) labels[item];
									state_dropdown
											.setText(state_label);

									dialog.dismiss();
								}
							});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});

		
		edt_country.setOnClickListener(new OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				
				final CharSequence[] codes = countrycodelist.toArray(new CharSequence[countrycodelist
							.size()]);
				final CharSequence[] labels = countrylabellist
							.toArray(new CharSequence[countrylabellist.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(
							MageNative_AddCheckoutAddress.this);
				builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your  Country:</font>"));


				builder.setSingleChoiceItems(labels, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(@NonNull DialogInterface dialog, int item) {
									country_code = (String) codes[item];
									country_label = (String) labels[item];
									edt_country
											.setText(country_label);

									dialog.dismiss();
                                    // Each country pick drops the state picked for the previous
                                    // one and triggers a fresh state lookup. If success is false,
                                    // the typed state field is shown again.
                                    state_code = "";
                                    state_label = "";
                                    state_dropdown.setText("");
                                    getState(country_code);

								}
							});
				AlertDialog alert = builder.create();
				alert.show();
			}

		});

		// Validate the form and send the address to the server

		edt_savedetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				firstname = edt_firstname.getText().toString();
				lastname = edt_lastname.getText().toString();
				Street = edt_street.getText().toString();
				City = edt_city.getText().toString();
				State = edt_state.getText().toString();
				Pincode = edt_pincode.getText().toString();
				Country = edt_country.getText().toString();
				Mobile = edt_mobile.getText().toString();
				// The checks stop at the first empty field, so only that field shows an error on
				// each tap.
				if(firstname.length()==0){
					edt_firstname.setError(getResources().getString(R.string.empty));
				}else if(lastname.length()==0){
					edt_lastname.setError(getResources().getString(R.string.empty));
				}else if(Street.length()==0){
					edt_street.setError(getResources().getString(R.string.empty));
				}else if(City.length()==0){
					edt_city.setError(getResources().getString(R.string.empty));
				}
				else if (State.length() == 0 && state_dropdown.getText().toString().length()==0 ){
					edt_state.setError("Empty");
					state_dropdown.setError("Empty");
				}

				else if (Pincode.length()==0) {
					edt_pincode.setError(getResources().getString(R.string.empty));
				}else if(Country.length()==0){
					edt_country.setError(getResources().getString(R.string.empty));
				}else if(Mobile.length()==0){
					edt_mobile.setError(getResources().getString(R.string.empty));
				}else {

					hashMap.put("email", Email);
					hashMap.put("firstname", firstname);
					hashMap.put("lastname", lastname);
					hashMap.put("street", Street);
					hashMap.put("city", City);
					// Typed text takes priority, otherwise the picked region id is sent. With
					// typed "" and the dropdown picked (state_code "12"), "state" becomes "12".
					// getState clears the typed field when it shows the dropdown, so the two
					// rarely both hold values.
					hashMap.put("state", State.length() > 0 ? State : state_code);
					hashMap.put("pincode", Pincode);
					hashMap.put("country", country_code);
					hashMap.put("mobile", Mobile);
					hashMap.put("hashkey", hashkey);
					hashMap.put("customer_id", cst_id);
					// This local session shadows the field of the same name. store_id is added
					// only when the session has one.
					SessionManagement_login session = new SessionManagement_login(getApplicationContext());
					if (session.getStoreId() != null) {
						hashMap.put("store_id", session.getStoreId());
					}
					request();
				}

			}
		});

	}

	//Server request to add address
	public void request()
	{
		// The reply is kept in Output_string before addAddress reads it. When getExtensionAddon()
		// is false, a non-cancelable dialog opens instead, and its continue action sends the same
		// hashMap again.
		new MageNative_ClientRequestResponse(new AsyncResponse() {
			@Override
			public void processFinish(@NonNull Object output) {
				Output_string = output.toString();
				if(functionalityList.getExtensionAddon()){
					addAddress();
				}else {
					final Dialog listDialog = new Dialog(MageNative_AddCheckoutAddress.this, R.style.PauseDialog);
					((ViewGroup) ((ViewGroup) listDialog.getWindow().getDecorView()).getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
					listDialog.setTitle(getResources().getString(R.string.oops));
					LayoutInflater inflater = (LayoutInflater) getSystemService
							(Context.LAYOUT_INFLATER_SERVICE);
					View v = inflater.inflate(R.layout.magenative_activity_no_module, null, false);
					listDialog.setContentView(v);
					listDialog.setCancelable(false);
					TextView view = (TextView) listDialog.findViewById(R.id.conti);
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							listDialog.dismiss();
							request();
						}
					});
					listDialog.show();
				}
			}
		},MageNative_AddCheckoutAddress.this,"POST",hashMap).execute(Url);
	}
	/**
	 * Looks up states for the picked country. On success it shows the dropdown, hides and clears
	 * the typed field, and replaces both state lists. Otherwise it shows the typed field. When the
	 * extension flag is off, it opens the no-module screen in a cleared task.
	 */
	private void getState(final String country_code) {
		new MageNative_ClientRequestResponse(new AsyncResponse() {
			@Override
			public void processFinish(@NonNull Object output) throws JSONException {
				if(functionalityList.getExtensionAddon()){
					JSONObject jsonObj = new JSONObject(output.toString());
					// getBoolean throws JSONException if "success" is missing; processFinish
					// declares that exception rather than catching it.
					Boolean success = jsonObj.getBoolean("success");
					if (success.equals(true)) {
						state_dropdown.setVisibility(View.VISIBLE);
						edt_state.setVisibility(View.GONE);
						edt_state.setText("");
						// Clearing both lists first stops the previous country's states from
						// mixing in and keeps the code and label indexes aligned.
						statecodelist.clear();
						statelabellist.clear();
						JSONArray jsonArray = jsonObj.getJSONArray("states");
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject temp = jsonArray.getJSONObject(j);

							// region_id is what save sends as the state when the typed field is
							// empty, and name is what the dropdown shows.
							statecodelist.add(temp.getString("region_id"));
							statelabellist.add(temp.getString("name"));

						}
					} else {
						state_dropdown.setVisibility(View.GONE);
						edt_state.setVisibility(View.VISIBLE);
					}
				}else {
					Intent intent = new Intent(getApplicationContext(),MageNative_NoModule.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
				}

			}
		},MageNative_AddCheckoutAddress.this).execute(getcountry+"/country_code/"+country_code);
	}
	/**
	 * Parses the stored save reply. A "header" value of "false" sends the user to the
	 * unauthorized-request screen. Otherwise it reads data.customer as an array of status objects.
	 */
	private void addAddress() {
		try {
			jsonObj = new JSONObject(Output_string);
			if(jsonObj.has("header") && jsonObj.getString("header").equals("false")){
				Intent intent = new Intent(getApplicationContext(),MageNative_UnAuthourizedRequestError.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
			}else {
				JSONObject jsonObject = jsonObj
						.getJSONObject(KEY_OBJECT);
				response = jsonObject
						.getJSONArray(KEY_CUSTOMER);

				// status is reassigned on each element, so the check after the loop uses the last
				// element. For example, [{status:"error", message:"x"}] ends in a toast showing
				// "x".
				for (int i = 0; i < response.length(); i++) {
					JSONObject c = response.getJSONObject(i);

					// Storing each json item in variable
					status = c.getString(KEY_STATUS);
					if (status.equals("error")) {

						message = c.getString(KEY_Message);
					} else if (status.equals("success")) {
						address_id = c.getString(KEY_ADDRESS_ID);
					}

				}
				if (status.equals("success")) {
					// SQLITE DATA BASE
					// STORES OBTAINED DETAILS
					String entry = addDataBaseAdapter.CheckEntry();
					// Both branches delete and then insert, so the stored result is the same
					// whichever value CheckEntry returns.
					if (entry.equals("Exists")) {
						addDataBaseAdapter.deleteEntry();
						// The local copy stores the typed State text and the country label from
						// the field, not the codes sent to the server.
						addDataBaseAdapter.insertEntry(address_id, firstname, lastname, Street, City, State, Pincode, Country, Mobile, Email);
					} else {
						addDataBaseAdapter.deleteEntry();
						addDataBaseAdapter.insertEntry(address_id, firstname, lastname, Street, City, State, Pincode, Country, Mobile, Email);
					}

					// TO SHIFT TO ADRESS AFTER API RESPONSE
					Intent intent = new Intent(MageNative_AddCheckoutAddress.this, MageNative_CheckoutAddressListing.class);
					// The form is finished after the listing opens, so Back from the listing does
					// not return to it.
					startActivity(intent);
					overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
					finish();
				} else if (status.equals("error")) {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			// Parse failures are only printed, and the user sees no message.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// The toolbar home arrow closes the form, the same as Back.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume() {

		// Marks the options menu for rebuilding, so it is recreated after the activity returns to
		// the foreground.
		invalidateOptionsMenu();
		super.onResume();
	}

	/**
	 * Adds each country's value and label to the parallel lists without clearing them first, so a
	 * second call would duplicate entries. It is only called from onCreate.
	 */
	private void getcountries() {
		try {
			new MageNative_ClientRequestResponse(new AsyncResponse() {

				@Override
				public void processFinish(@NonNull Object output) throws JSONException {

					JSONObject reply = new JSONObject(output.toString());
					JSONArray jsonArray = reply.getJSONArray("country");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						countrycodelist.add(json.getString("value"));

						countrylabellist.add(json.getString("label"));

					}
				}
			}, MageNative_AddCheckoutAddress.this).execute(getcountry);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
