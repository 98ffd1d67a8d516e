/*
 * Shows the signed-in customer's saved addresses during checkout and sends the tapped one on to
 * one-step checkout. onCreate reads the session credentials, inflates the list layout into the
 * navigation drawer's frame and posts the credentials to the address endpoint. The reply arrives
 * in the AsyncResponse callback built in request, which stores the raw text in Jstring and calls
 * applydata. applydata parses the reply into one map per address in addressinfo, binds those maps
 * to the list and installs the row tap handler. The address database adapter is opened in onCreate
 * and closed in onDestroy, and the tap handler writes to it in between.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.MageNative_OneStepCheckout;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_CheckoutAddressListing extends MageNative_NavigationActivity {

	/**
	 * Address array from the last reply whose status was "success"; it stays null otherwise.
	 */
	@Nullable
	JSONArray userdetail = null;
	@Nullable
	JSONObject jsonObject = null;
	@NonNull
	String Url = "";
	protected ListView AddressList;

	/**
	 * KEY_ITEM names the reply's wrapping object and KEY_ADDRESS the array inside it; the other
	 * keys are read from each address and reused as map keys, so the adapter sees the server's
	 * field names.
	 */
	static final String KEY_ITEM = "data"; // parent node
	static final String KEY_STATUS = "status";
	static final String KEY_ID = "address_id";
	static final String KEY_FIRSTNAME = "firstname";
	static final String KEY_LASTNAME = "lastname";
	static final String KEY_ADDRESS = "address";
	static final String KEY_CITY = "city";
	static final String KEY_STATE = "region";
	static final String KEY_COUNTRY = "country";
	static final String KEY_STREET = "street";
	static final String KEY_PHONE = "phone";
	static final String KEY_PINCODE = "pincode";
	/**
	 * hashkey comes from the session's "Password" entry and is sent as the request's hashkey
	 * field; Email is stored with the chosen address.
	 */
	String hashkey, cst_id,Email;

	SessionManagement_login sessionManagement_login;
	/**
	 * One map per address, in reply order; applydata appends to it and this class never clears it.
	 */
	protected ArrayList<HashMap<String, String>> addressinfo;
	Button txt_addressbook_button;

	/**
	 * Raw reply text, set by the request callback just before applydata parses it.
	 */
	String Jstring = "";
	MageNative_CheckoutAddress checkoutAddress;
	MageNative_FunctionalityList functionalityList;
	MageNative_AddressDataBaseAdapter addDataBaseAdapter;
	SessionManagement_login session;
	protected TextView add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionManagement_login(this);
		HashMap<String, String> user = session.getUserDetails();
		hashkey = user.get("Password");
		cst_id = session.getCustomerid();
		addDataBaseAdapter = new MageNative_AddressDataBaseAdapter(this);
		// open() returns the adapter to use, and this reference is the one onDestroy closes.
		addDataBaseAdapter = addDataBaseAdapter.open();
		addressinfo = new ArrayList<HashMap<String, String>>();
		// The list layout is inflated into the drawer activity's container instead of calling
		// setContentView, so the findViewById calls below must come after this inflation.
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
		getLayoutInflater().inflate(
				R.layout.magenative_checkout_address_list, contentFrameLayout,
				true);
		AddressList = (ListView) findViewById(R.id.MageNative_Addresslist);
		txt_addressbook_button = (Button) findViewById(R.id.MageNative_txt_addressbook_button);
		functionalityList=new MageNative_FunctionalityList(getApplicationContext());
		sessionManagement_login=new SessionManagement_login(MageNative_CheckoutAddressListing.this);
		Url = getResources().getString(R.string.base_url)
				+ "mobiconnect/customer_account/getCustomerAddress";

		Typeface typeface = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
		txt_addressbook_button.setTypeface(typeface);

		Email=user.get("Email");
		HashMap<String, String> postdata = new HashMap<String, String>();
		postdata.put("hashkey", hashkey);
		postdata.put("customer_id", cst_id);
		// store_id is added only when the session has one; otherwise the server receives just
		// hashkey and customer_id.
		if(sessionManagement_login.getStoreId()!=null)
			postdata.put("store_id",sessionManagement_login.getStoreId());
		// The request runs asynchronously, so the list is still empty when onCreate returns and
		// fills only when the reply is applied.
		request(postdata);
		add = (TextView) findViewById(R.id.MageNative_addAddress);
		add.setTypeface(typeface);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addAddress = new Intent(MageNative_CheckoutAddressListing.this,
						MageNative_AddCheckoutAddress.class);
					startActivity(addAddress);
					overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
					// finish closes this listing, so going back from the add screen does not
					// return to it.
					finish();

			}
		});
	}

	/**
	 * Posts postdata to Url. On reply, if the extension addon is enabled the text is parsed;
	 * otherwise a non-cancelable dialog appears whose continue button calls request again with the
	 * same map, so the prompt repeats until the addon check passes. Any exception while building
	 * or starting the request is swallowed and nothing is shown.
	 */
	public void request(final  HashMap<String, String> postdata) {
		try {
			MageNative_ClientRequestResponse clientRequestResponse = new MageNative_ClientRequestResponse(
					new AsyncResponse() {
						@Override
						public void processFinish( @NonNull Object result) {

							if (functionalityList.getExtensionAddon()) {
								Jstring = result.toString();
								applydata();
							} else {
								final Dialog dialog = new Dialog(MageNative_CheckoutAddressListing.this, R.style.PauseDialog);
								((ViewGroup)((ViewGroup)dialog.getWindow().getDecorView()).getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
								dialog.setTitle(getResources().getString(R.string.oops));
								LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
								final View DialogView = factory.inflate(R.layout.magenative_activity_no_module, null, false);
								dialog.setContentView(DialogView);
								dialog.setCancelable(false);
								TextView contine=dialog.findViewById(R.id.conti);
								contine.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										request(postdata);
									}
								});
								dialog.show();
							}
						}
					}, MageNative_CheckoutAddressListing.this, "POST", postdata);
			clientRequestResponse.execute(Url);
		} catch (Exception e) {

		}
	}

	/**
	 * Parses Jstring and fills the list. Any missing key or malformed JSON throws JSONException,
	 * which is only logged, so the list then stays without an adapter.
	 */
	protected void applydata() {


		try {
			jsonObject = new JSONObject(Jstring);
			// A "header" value of "false" sends the user to the unauthorized error screen in a
			// fresh task and returns before anything is listed.
			if (jsonObject.has("header")) {
				if (jsonObject.getString("header").equals("false")) {
					Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
					return;
				}
			}
			// Only a "success" status leads to parsing; for example, a status of "no_address"
			// returns at once and leaves the list empty.
			if (jsonObject.getJSONObject(KEY_ITEM).getString("status")
					.equals("success")) {

				userdetail = jsonObject.getJSONObject(KEY_ITEM)
						.getJSONArray(KEY_ADDRESS);
			} else {
				// "no_address" or any other status: nothing to list
				return;
			}

			for (int i = 0; i < userdetail.length(); i++) {

				// This local shadows the field, so the field keeps the whole reply while the loop
				// reads one address.
				JSONObject jsonObject = userdetail.getJSONObject(i);
				// getString throws if an address lacks any of these keys. That ends the loop, and
				// maps added before it stay in addressinfo but are never bound.
				String KEY_ID_value = jsonObject.getString(KEY_ID);
				String KEY_FIRSTNAME_value = jsonObject.getString(KEY_FIRSTNAME);
				String KEY_LASTNAME_value = jsonObject.getString(KEY_LASTNAME);
				String KEY_CITY_value = jsonObject.getString(KEY_CITY);
				String KEY_STATE_value = jsonObject.getString(KEY_STATE);
				String KEY_PHONE_value = jsonObject.getString(KEY_PHONE);
				String KEY_COUNTRY_value = jsonObject.getString(KEY_COUNTRY);
				String KEY_STREET_value = jsonObject.getString(KEY_STREET);
				String KEY_PINCODE_vlaue = jsonObject.getString(KEY_PINCODE);

				HashMap<String, String> headlines = new HashMap<String, String>();
				headlines.put(KEY_ID, KEY_ID_value);
				headlines.put(KEY_FIRSTNAME, KEY_FIRSTNAME_value);
				headlines.put(KEY_LASTNAME, KEY_LASTNAME_value);
				headlines.put(KEY_CITY, KEY_CITY_value);
				headlines.put(KEY_STATE, KEY_STATE_value);
				headlines.put(KEY_PHONE, KEY_PHONE_value);
				headlines.put(KEY_COUNTRY, KEY_COUNTRY_value);
				headlines.put(KEY_STREET, KEY_STREET_value);
				headlines.put(KEY_PINCODE, KEY_PINCODE_vlaue);

				addressinfo.add(headlines);
			}

			checkoutAddress = new MageNative_CheckoutAddress(this, addressinfo);
			// A transparent divider of zero height removes the visible separation between rows.
			AddressList.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
			AddressList.setDividerHeight(0);
			AddressList.setAdapter(checkoutAddress);

			// The handler reads the tapped row's displayed text, not addressinfo, so the saved
			// values are exactly what the adapter put in those views.
			AddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
									ImageView imageView = view.findViewById(R.id.MageNative_selectcheckbox);
									// Marks the tapped row's checkbox image before leaving the
									// screen.
									imageView.setImageResource(R.drawable.checkbox);
									TextView txt_firstname = view.findViewById(R.id.MageNative_clients_firstname);
									TextView txt_lastname = view.findViewById(R.id.MageNative_clients_lastname);
									TextView txt_city = view.findViewById(R.id.MageNative_clients_city);
									TextView txt_state = view.findViewById(R.id.MageNative_clients_state);
									TextView txt_phone = view.findViewById(R.id.MageNative_clients_phone);
									TextView txt_country = view.findViewById(R.id.MageNative_clients_country);
									TextView txt_street = view.findViewById(R.id.MageNative_clients_street);
									TextView txt_pincode = view.findViewById(R.id.MageNative_clients_pincode);
									TextView txt_addressid = view.findViewById(R.id.MageNative_clients_id);

									String const_firstname = txt_firstname.getText().toString();
									String const_addressid = txt_addressid.getText().toString();
									String const_lastname = txt_lastname.getText().toString();
									String const_street = txt_street.getText().toString();
									String const_city = txt_city.getText().toString();
									String const_state = txt_state.getText().toString();
									String const_pincode = txt_pincode.getText().toString();
									String const_country = txt_country.getText().toString();
									String const_phone = txt_phone.getText().toString();
									// deleteEntry runs before the tapped address and the session
									// email are inserted.
									addDataBaseAdapter.deleteEntry();
									addDataBaseAdapter.insertEntry(
											const_addressid, const_firstname,
											const_lastname, const_street,
											const_city, const_state, const_pincode,
											const_country, const_phone,Email);
										// Static flag on the cart screen, set once an address has
										// been chosen.
										MageNative_CartListing.havingaddress=true;
										Intent oneStepcheckout = new Intent(
												MageNative_CheckoutAddressListing.this,
												MageNative_OneStepCheckout.class);
										oneStepcheckout.putExtra("role", "User");

									// CLEAR_TOP removes activities above an existing checkout
									// instance instead of stacking a new one on top.
									oneStepcheckout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(oneStepcheckout);
										overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Rebuilds the options menu each time the screen returns to the foreground.
		invalidateOptionsMenu();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter opened in onCreate; the tap handler must not use it after this.
		addDataBaseAdapter.close();
		super.onDestroy();
	}
}
