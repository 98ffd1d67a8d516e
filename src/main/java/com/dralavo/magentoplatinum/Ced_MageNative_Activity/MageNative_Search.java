/*
 * Runs a product search screen inside the navigation layout around one autocomplete text field.
 * Once three or more characters are typed, the keyword and any saved store id are POSTed to the
 * autocomplete endpoint. The server's product names are merged into `suggestions`, and
 * `addautocomplete` shows them in a dropdown. The `request` flag keeps one request in flight at a
 * time, and `autocomplete` stops all further requests once the server reports the feature
 * disabled. Pressing the keyboard's search action or picking a suggestion opens
 * `MageNative_Searchview` with the chosen text as the "ID" extra.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class MageNative_Search extends MageNative_NavigationActivity
{
	AutoCompleteTextView search;
	String Jstring;
	/**
	 * Set false when the response's data.enabled is not "true"; after that `onTextChanged` never
	 * sends again, so nothing sets it back to true while this activity lives.
	 */
	boolean autocomplete = true;
	/**
	 * False while a request is outstanding; set true again when its response arrives, or by the
	 * keystroke that only clears held suggestions.
	 */
	boolean request = true;
	static final String KEY_ITEM = "data"; // parent node
	static final String KEY_NAME = "suggestion";
	static final String KEY_PRODUCT_NAME = "product_name";
	static final String KEY_STATUS = "status";
	@Nullable
	JSONArray suggestion = null;
	@Nullable
	JSONObject jsonObject = null;
	/**
	 * Distinct product names gathered from responses; cleared when the field empties or by a
	 * keystroke made while suggestions are held.
	 */
	ArrayList<String> suggestions;
	/**
	 * Reused for every request, so "keyword" is overwritten, but a "store_id" put earlier stays
	 * even if the session later has none.
	 */
	HashMap<String, String> searchdata;
	@NonNull
	String url = "";
	String product_name;
	MageNative_FunctionalityList cedFunctionalityList;
	SessionManagement_login cedSessionManagement_login;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
		getLayoutInflater().inflate(R.layout.magenative_searchpage, contentFrameLayout, true);
		searchdata = new HashMap<String, String>();
		suggestions = new ArrayList<String>();
		search = (AutoCompleteTextView) findViewById(R.id.editText1);
		cedFunctionalityList = new MageNative_FunctionalityList(getApplicationContext());
		cedSessionManagement_login = new SessionManagement_login(getApplicationContext());
		url = getResources().getString(R.string.base_url)
				+ "mobiconnectadvcart/category/autocompleteSearch";
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Intent intent = new Intent(getApplicationContext(),
							MageNative_Searchview.class);
					intent.putExtra("ID", search.getText().toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.magenative_slide_in,
							R.anim.magenative_slide_out);
					return true;
				}
				return false;
			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
				// Three characters is the threshold: "ab" sends nothing, "abc" can start a request
				// if both flags are true.
				if (s.length() >= 3 && autocomplete && request) {
					request = false;
					// A request is sent only while no suggestions are held. Otherwise this
					// keystroke clears the held list, sends nothing and lets the next one ask.
					if (suggestions.size() == 0) {
						searchdata.put("keyword", s.toString());
						if (cedSessionManagement_login.getStoreId() != null) {
							searchdata.put("store_id", cedSessionManagement_login.getStoreId());
						}
						AsyncResponse asyncResponse = new AsyncResponse() {
							@Override
							public void processFinish(@NonNull Object output) throws JSONException {
								Jstring = output.toString();
								// Reset before parsing, so a malformed or ignored response still
								// lets the next keystroke send a request.
								request = true;
								// When this check is false, the response is dropped without
								// touching the suggestions.
								if (cedFunctionalityList.getExtensionAddon()) {
									try
									{
										jsonObject = new JSONObject(Jstring);
										if (jsonObject.getJSONObject("data")
												.getString("enabled").equals("true"))
										{
											autocomplete = true;
											if (jsonObject.getJSONObject("data").getString(KEY_STATUS)
													.equals("success")) {
												suggestion = jsonObject.getJSONObject("data").getJSONArray(KEY_NAME);
												for (int i = 0; i < suggestion.length(); i++) {
													JSONObject c = suggestion.getJSONObject(i);
													product_name = c
															.getString(KEY_PRODUCT_NAME);

													// Skips names already held, so a repeated product
													// appears once in the dropdown.
													if (suggestions.size() > 0)
													{
														if (!suggestions.contains(product_name)) {
															suggestions.add(product_name);
														}
													} else
													{
														suggestions.add(product_name);
													}
												}
												// Passes the text from the keystroke that started
												// the request, which `addautocomplete` writes back
												// into the field.
												addautocomplete(s);
											} else {
												jsonObject.getJSONObject("data")
														.getString(KEY_STATUS).equals("empty");
											}
										}
										else
										{
											autocomplete = false;
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Intent intent = new Intent(getApplicationContext(),
												MageNative_MainActivity.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										overridePendingTransition(R.anim.magenative_slide_in,
												R.anim.magenative_slide_out);
									}
								}
							}
						};
						// Sends `searchdata` as a POST; the response reaches `processFinish`
						// above.
						MageNative_ClientRequestResponse service = new MageNative_ClientRequestResponse(asyncResponse,MageNative_Search.this,"POST",searchdata,"NOLoader");
						service.execute(url);
					}
					else {
						suggestions.clear();
						request = true;
					}
				}
			}

			@Override
			public void afterTextChanged(@NonNull Editable s) {
				// Emptying the field drops held suggestions, so the next three-character input
				// fetches a fresh list.
				if (s.length() == 0) {
					suggestions.clear();
				}
			}
		});

	}



	/**
	 * *get auto complete suggestions
	 */
	public void addautocomplete(CharSequence s) {
		// Does nothing when no suggestions are held; otherwise it builds the adapter from an array
		// snapshot, so later changes to `suggestions` leave the shown dropdown unchanged.
		ArrayAdapter adapter;
		if (suggestions.size() > 0) {
			String[] textarray = suggestions
					.toArray(new String[suggestions.size()]);
			adapter = new ArrayAdapter(getApplicationContext(),
					R.layout.magenative_textview, textarray);
			search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
							MageNative_Searchview.class);
					// The clicked row's text, not the typed text, becomes the search term.
					intent.putExtra("ID", (adapter.getItem(position))
							.toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.magenative_slide_in,
							R.anim.magenative_slide_out);
				}

			});
			// A threshold of 1 lets the dropdown filter on any non-empty text, not only on three
			// characters.
			search.setThreshold(1);
			search.setAdapter(adapter);
			// This `setText` fires the text watcher again; with suggestions held and three or more
			// characters, that pass clears the list and re-enables requests.
			search.setText(s);
			search.showDropDown();
			// Moves the cursor back to the end, since `setText` repositions it.
			search.setSelection(search.getText().length());
		}
	}
}
