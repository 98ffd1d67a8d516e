/*
 * Lets the user choose a web store. It fetches the store list from the getstore endpoint, then
 * `getdata` fills parallel name and id lists and shows a single-choice dialog with the saved store
 * preselected. Picking a store saves its id, calls setStore with that id in the path and, on a
 * "true" success, saves and applies the locale's language part. It then restarts the app at the
 * main activity. If the store list cannot be read, a message is shown and the activity closes. The
 * activity inflates no layout of its own; the dialog is its only content.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_StoreView extends Activity
{
	SessionManagement_login sessionManagement_login;
	@NonNull
	String getUrl = "";
	@NonNull
    String setUrl = "";
	String result;
	JSONObject jsonObj;
	JSONArray stores;
	String store_id;
	String name;
	/**
	 * Kept in step with `storeid`: index i in each list refers to the same store.
	 */
	ArrayList<String> storename;
	ArrayList<String> storeid;
	MageNative_Load_Language load_language;
	/**
	 * -1 means no row is preselected; `indexOf` also yields -1 when the saved id is not in the
	 * list.
	 */
	int Selected = -1;
	static final String KEY_OBJECT = "store_data";
	static final String KEY_STORE_ID = "store_id";
	static final String KEY_WEBSITE_ID = "website_id";
	static final String KEY_NAME = "name"; // store name
	static final String KEY_CODE = "code";
	static final String KEY_IS_ACTIVE = "is_active";
	static final String KEY_GROUP_ID = "group_id";
	static final String KEY_SORT_ORDER = "sort_order";
	static final String KEY_STATUS = "status";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionManagement_login = new SessionManagement_login(MageNative_StoreView.this);
		getUrl = getResources().getString(R.string.base_url) +
				"mobiconnectstore/index/getstore";
        setUrl = getResources().getString(R.string.base_url) +
                "mobiconnectstore/index/setStore/store_id/";
		storename = new ArrayList<String>();
		storeid = new ArrayList<String>();
		load_language = new MageNative_Load_Language();
		request();
	}

	public void request() {
		AsyncResponse asyncResponse = new AsyncResponse() {
			@Override
			public void processFinish(@NonNull Object output) throws JSONException {
				result = output.toString();
				// Parsing and showing the dialog happen only after the response has been stored in
				// `result`.
				getdata();
			}
		};
		new MageNative_ClientRequestResponse(asyncResponse,this).execute(getUrl);
	}

	private void getdata() {
		try
		{
			jsonObj = new JSONObject(result);
			stores = jsonObj.getJSONArray(KEY_OBJECT);
			// Each store appends to both lists in the same order, keeping their indexes aligned.
			for (int i = 0; i < stores.length(); i++) {
				JSONObject store = stores.getJSONObject(i);
				store_id = store.getString(KEY_STORE_ID);
				name = store.getString(KEY_NAME);
				storename.add(name);
				storeid.add(store_id);
				
			}
			final CharSequence storeName[] = storename.toArray(new CharSequence[storename.size()]);
			final CharSequence storeIds[] = storeid.toArray(new CharSequence[storeid.size()]);
            if(sessionManagement_login.getStoreId()!=null)
            {
                // Preselects the saved store by finding its id's position, which is also its
                // name's position.
                Selected = storeid.indexOf(sessionManagement_login.getStoreId());
            }
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Html.fromHtml("<font color='#000000'>Select Your WebStore :</font>"));
			builder.setSingleChoiceItems(storeName, Selected, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int item) {
					dialog.dismiss();
					// The id is saved before the server answers, so it stays saved even when the
					// response is not a success.
					sessionManagement_login.saveStoreId( String.valueOf(storeIds[item]));
					AsyncResponse asyncResponse = new AsyncResponse() {
						@Override
						public void processFinish(@NonNull Object output) throws JSONException {
							JSONObject object = new JSONObject(output.toString());
							if(object.getString("success").equals("true"))
							{
								// Keeps the text before the first underscore, e.g. "en_US" gives
								// "en"; a code with no underscore is kept whole.
								String[] localeString = object.getString("locale_code").split("_");
								String locale  = localeString[0];
								sessionManagement_login.saveStorelocale(locale);
								load_language.setLanguagetoLoad(locale,MageNative_StoreView.this);
								Intent intent = new Intent(MageNative_StoreView.this, MageNative_MainActivity.class);
								// Clears the existing task so every screen is rebuilt in the newly
								// applied language.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								overridePendingTransition(R.anim.magenative_slide_in,
										R.anim.magenative_slide_out);
							}
						}
					};
					new MageNative_ClientRequestResponse(asyncResponse,MageNative_StoreView.this)
							.execute(setUrl + String.valueOf(storeIds[item]));
				}
			});
			builder.create().show();
		}catch (JSONException e) {
			e.printStackTrace();
			// No store list to pick from: say so and go back to the previous screen instead of an
			// empty one.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes this activity on back in addition to the default back handling.
		finish();
	}

	@Override
	protected void onResume() {
		// Rebuilds the options menu each time the activity resumes.
		invalidateOptionsMenu();
		super.onResume();
	}
}
