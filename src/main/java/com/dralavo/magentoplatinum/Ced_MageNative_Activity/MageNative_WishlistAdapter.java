/*
 * Shows each wishlist entry, held as a string map, in a reused row with name, id, prices, wishlist
 * item id and a Glide-loaded image, and puts a remove button on each row. Tapping remove opens a
 * confirm dialog; on Yes it posts the row's wishlist item id, the stored customer id and the hash
 * key to the removeItem endpoint. The response handler first checks the functionality list's
 * extension flag. If set, it reads the JSON status: on "true" it slides the row out and reopens
 * the wishlist screen a second later, and on "false" it shows a red snackbar. If not set, it opens
 * the no-module screen in a fresh task.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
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

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_WishlistAdapter extends BaseAdapter {
	/**
	 * Image override size in pixels, recomputed from the homepage density on every getView call
	 * rather than once per adapter.
	 */
	int width = 0;
	int height = 0;

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces it and every instance then inflates through the most
	 * recently passed activity's inflater.
	 */
	private static LayoutInflater inflater = null;
	MageNative_FunctionalityList functionalityList;

	public MageNative_WishlistAdapter(Activity a,
			ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read only in the remove response, to decide between handling the JSON result and opening
		// the no-module screen.
		functionalityList = new MageNative_FunctionalityList(activity);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the product map, so callers must index the data list to get
	 * the entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Nullable
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the view lookups below still run on every call because
		// nothing caches them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.magenative_wish_comp, null);
		}
		// The two checks cover every density value, for example 360 gives 150x150 and 480 gives
		// 300x300.
		if (MageNative_Homepage.density <= 360) {
			width = 150;
			height = 150;
		}
		if (MageNative_Homepage.density > 360) {
			width = 300;
			height = 300;
		}

		final TextView productname = (TextView) convertView
				.findViewById(R.id.MageNative_productName);
		final TextView productid = (TextView) convertView
				.findViewById(R.id.MageNative_productId);
		final TextView productprice = (TextView) convertView
				.findViewById(R.id.MageNative_productPrice);
		final TextView specialprice = (TextView) convertView
				.findViewById(R.id.MageNative_specialprice);
		final TextView item_id = (TextView) convertView
				.findViewById(R.id.MageNative_item_id);
		final ImageView productImage = (ImageView) convertView
				.findViewById(R.id.MageNative_productImage);

		final ImageView removefromwishlist=(ImageView) convertView
				.findViewById(R.id.MageNative_removefromwishlist);
		// The map must hold a non-null special_price, because equals is called on it directly; the
		// other keys may be missing and then set empty text.
		HashMap<String, String> product = data.get(position);
		productname.setText(product.get("product_name"));

		productid.setText(product.get("product_id"));

		productprice.setText(product.get("regular_price"));

		// The "no_special" marker hides the special price (INVISIBLE keeps its space) and clears
		// the strike-through bit, which a recycled row may still carry from a discounted item.
		if (product.get("special_price").equals("no_special")) {
			specialprice.setVisibility(View.INVISIBLE);
			productprice.setPaintFlags(productprice.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			specialprice.setVisibility(View.VISIBLE);
			specialprice.setText(product
					.get("special_price"));
			specialprice.setTextColor(activity.getResources().getColor(
					R.color.red));

			productprice.setText(product.get("regular_price"));

			// Regular price is struck through when a special price applies
			productprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		}

		// The removal request reads the item id back from this view at tap time, not from the map,
		// so it always matches the row's current binding.
		item_id.setText(product.get("wishlist_item_id"));
		// Width and height are equal, so their order in override does not matter; the placeholder
		// shows both while loading and when the load fails.
		Glide
				.with(activity)
				.load(product.get("product_image"))
				.asBitmap()
				.placeholder(R.drawable.placeholder)
				.error(R.drawable.placeholder).override(height, width)
				.into(productImage);
		// Kept final so the asynchronous response can animate and hide this exact row.
		final View rowView=convertView;

		// A new listener is set on every bind, so a recycled row removes the item it currently
		// shows.
		removefromwishlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.app_name);
					builder.setIcon(R.mipmap.ic_launcher);
					builder.setMessage("Are You Sure??");


					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e("info","NO");
						}
					});
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e("info","YES");
							SessionManagement_login sessionManagement_login = new SessionManagement_login(activity);
							HashMap < String, String > postparameters = new HashMap < String, String > ();
							// All three values are strings; the customer id and hash key come from
							// the stored login session.
							postparameters.put("item_id", item_id.getText().toString());
							postparameters.put("customer_id", sessionManagement_login.getCustomerid());
							postparameters.put("hashkey", sessionManagement_login.getHahkey());
							new MageNative_ClientRequestResponse(new AsyncResponse() {
								@Override
								public void processFinish(@NonNull Object response) {
									try {


										// Only when this flag is set is the response parsed as
										// JSON with "status" and "message" fields; a status other
										// than "true" or "false" does nothing.
										if (functionalityList.getExtensionAddon()){
											JSONObject result = new JSONObject(response.toString());
											String boolean_status = result.getString("status");
											if (boolean_status.equals("true")) {
												// The row is set GONE right after its slide starts,
												// and refreshlistview then reopens the wishlist
												// screen after 1000 ms, which reloads the list from
												// the server.
												rowView.startAnimation(outToLeftAnimation());
												rowView.setVisibility(View.GONE);
												refreshlistview();
												Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), result.getString("message"), Snackbar.LENGTH_LONG);
												snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
												snackbar.show();
											} else if (boolean_status.equals("false")) {
												Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), result.getString("message"), Snackbar.LENGTH_LONG);
												snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.red));
												snackbar.show();
											}
										}else {
											// CLEAR_TASK together with NEW_TASK finishes the
											// current task's activities before the no-module
											// screen starts.
											Intent intent = new Intent(activity, MageNative_NoModule.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											activity.startActivity(intent);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}, activity, "POST", postparameters).execute(activity.getResources().getString(R.string.base_url) + "mobiconnectwishlist/customer_wishlist/removeItem");

						}
					});

					builder.show();
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		return convertView;
	}

	@NonNull
	private Animation outToLeftAnimation() {
		// Moves the view from its own position to one full width to the left, with no vertical
		// movement.
		Animation outtoLeft = new TranslateAnimation(
			    Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.RELATIVE_TO_SELF, -1.0f,
			    Animation.RELATIVE_TO_SELF, 0.0f,
			    Animation.RELATIVE_TO_SELF, 0.0f
		);
		// Lasts 500 ms and speeds up as it goes, so the row leaves quickly at the end.
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}
	public void refreshlistview() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity, MageNative_WishListing.class);
				// CLEAR_TOP removes any activities above an existing wishlist screen in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
		}, 1000);
	}
}
