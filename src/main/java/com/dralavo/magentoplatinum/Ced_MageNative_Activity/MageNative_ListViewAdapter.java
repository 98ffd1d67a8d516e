/*
 * Binds a list of product rows, each a map of string fields, to list item views showing name,
 * image, price text, a stock section, a star rating and a wishlist heart. getView reuses recycled
 * views through a ViewHolder kept in the view's tag, then sets every widget again from the row's
 * map so state from the previous row does not linger. The type and price_view fields pick the
 * price label and which price widgets appear, and special_price decides whether the regular price
 * is struck through. Tapping an empty heart posts the product id with the logged-in customer's
 * session values to the wishlist endpoint, and a true status writes Inwishlist=IN back into the
 * shared row map, so later binds and taps see it.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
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

public class MageNative_ListViewAdapter extends BaseAdapter {

    @Nullable
    private LayoutInflater inflater = null;
    int width = 0, height = 0;
    SessionManagement_login sessionManagement_login;
    MageNative_FunctionalityList functionalityList;
    /**
     * Jstring is overwritten by every wishlist reply from any row, so it only ever holds the
     * latest response text.
     */
    String Jstring, item_id;
    private Activity activity;
    /**
     * The caller's own list, not a copy: the adapter reads rows by position and writes Inwishlist
     * back into these maps after a successful add.
     */
    private ArrayList<HashMap<String, String>> data;

    /**
     * The session and feature-flag helpers are built once here and shared by every row and click
     * handler.
     */
    public MageNative_ListViewAdapter(Activity a, ArrayList<HashMap<String, String>> list_data) {
        this.activity = a;
        this.data = list_data;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sessionManagement_login = new SessionManagement_login(activity);
        functionalityList = new MageNative_FunctionalityList(activity);
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * Returns the boxed position, not the row map, so callers that need the row must index their
     * own list.
     */
    public Object getItem(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = null;
        // Only a freshly inflated view gets a new holder; a recycled view already carries one in
        // its tag, read back below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.magenative_comp_list, null);
            holder = new ViewHolder();

            holder.productname = (TextView) vi
                    .findViewById(R.id.MageNative_productName);
            holder.productid = (TextView) vi
                    .findViewById(R.id.MageNative_productId);
            holder.productprice = (TextView) vi
                    .findViewById(R.id.MageNative_productPrice);
            holder.productSpecialPrice = (TextView) vi
                    .findViewById(R.id.MageNative_productSpecialPrice);
            holder.specialpricetagprice = (TextView) vi
                    .findViewById(R.id.MageNative_specialpricetagprice);
            holder.productimage = (ImageView) vi
                    .findViewById(R.id.MageNative_productImage);

            holder.productpriceTag = (TextView) vi
                    .findViewById(R.id.MageNative_price);

            holder.productreview = (RatingBar) vi
                    .findViewById(R.id.MageNative_productReview);
            holder.wishlist = (ImageView) vi.findViewById(R.id.MageNative_wish);
            holder.MageNative_stocksection = (RelativeLayout) vi.findViewById(R.id.MageNative_stocksection);

            // Keeping the holder as the tag lets later recycles skip all the findViewById lookups.
            vi.setTag(holder);


        }

        HashMap<String, String> results = new HashMap<String, String>();
        // Each row must carry type, stock_status, special_price and review, bundles also
        // price_view, and with the wishlist add-on Inwishlist; a missing key returns null and the
        // equals calls below throw NullPointerException.
        results = data.get(position);


        // Read from the tag in both the fresh and the recycled case, so the holder is set from
        // here on.
        holder = (ViewHolder) vi.getTag();


        final ViewHolder finalHolder = holder;
        // Label before the price: grouped rows get the starting-from text, bundles use price_view
        // (0 gives from, 1 gives as-low-as), and every other type gets the plain price label.
        if (results.get("type").equals("grouped")) {
            finalHolder.productpriceTag.setText(activity.getResources().getString(R.string.startingfrom));
        } else if (results.get("type").equals("bundle")) {
            if (results.get("price_view").equals("0")) {
                finalHolder.productpriceTag.setText(activity.getResources().getString(R.string.from));
            } else if (results.get("price_view").equals("1")) {
                finalHolder.productpriceTag.setText(activity.getResources().getString(R.string.aslowas));
            }

        } else {
            finalHolder.productpriceTag.setText(activity.getResources().getString(R.string.price));
        }

        // The exact string "false" shows the stock section; any other value hides it with GONE, so
        // it takes no space.
        if (results.get("stock_status").equals("false")) {
            finalHolder.MageNative_stocksection.setVisibility(View.VISIBLE);
        } else {
            finalHolder.MageNative_stocksection.setVisibility(View.GONE);
        }

        // Fonts are applied on every bind, so a recycled view always ends up with the same faces;
        // the id and the special-price tag keep their layout font.
        MageNative_FontSetting mageNativeFonts = new MageNative_FontSetting();
        String font1 = "Roboto-Medium.ttf";
        String font2 = "Roboto-Regular.ttf";
        mageNativeFonts.setFontforTextviews(finalHolder.productname, font1, activity);
        mageNativeFonts.setFontforTextviews(finalHolder.productprice, font2, activity);
        mageNativeFonts.setFontforTextviews(finalHolder.productpriceTag, font1, activity);
        mageNativeFonts.setFontforTextviews(finalHolder.productSpecialPrice, font2, activity);

        finalHolder.productname.setText(results.get("product_name"));
        // The id is written into a view because the click handler later reads it from there and
        // sends it as prodID.
        finalHolder.productid.setText(results.get("product_id"));
        // With the wishlist add-on on, IN shows a red, non-clickable heart and any other value an
        // empty, clickable one; with it off the heart is GONE.
        if (functionalityList.getWishlistAddon()) {
            finalHolder.wishlist.setVisibility(View.VISIBLE);
            if (results.get("Inwishlist").equals("IN")) {

                finalHolder.wishlist.setImageResource(R.drawable.wishred);
                finalHolder.wishlist.setClickable(false);

            } else {

                finalHolder.wishlist.setImageResource(R.drawable.emptywish);
                finalHolder.wishlist.setClickable(true);
            }
        } else {
            finalHolder.wishlist.setVisibility(View.GONE);
        }


        // Glide shows the placeholder while loading and on failure, and binding into the same
        // ImageView replaces any request left over from the recycled row.
        Glide.with(activity).load(results.get("product_image")).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(finalHolder.productimage);


        String specialPrice = results.get("special_price");
        // Logging happens only when the Enable_Log string resource is exactly "yes".
        if (activity.getResources().getString(R.string.Enable_Log).equals("yes")) {
            Log.i("special-Price-products", specialPrice + "");
        }
        // "no_special_price" is the marker for no discount. Grouped and bundle rows render the
        // same in both branches, so a special price only changes simple rows. A strike-through
        // left on a recycled view by an earlier discounted row is cleared first.
        finalHolder.productprice.setPaintFlags(finalHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        if (specialPrice.equals("no_special_price")) {
            if (results.get("type").equals("grouped")) {
                finalHolder.productprice.setText(results.get("starting_from"));
                finalHolder.productSpecialPrice.setVisibility(View.INVISIBLE);
                finalHolder.specialpricetagprice.setVisibility(View.INVISIBLE);
            } else if (results.get("type").equals("bundle")) {

                if (results.get("price_view").equals("0")) {
                    finalHolder.productprice.setText(results.get("from_price"));
                    // A bundle with price_view 0 shows a range: from_price in the price view, the
                    // "to" text, then to_price, so from 10 and to 25 reads roughly "10 to 25".
                    finalHolder.productSpecialPrice.setVisibility(View.VISIBLE);
                    finalHolder.specialpricetagprice.setVisibility(View.VISIBLE);
                    finalHolder.specialpricetagprice.setText(activity.getResources().getString(R.string.to));
                    finalHolder.productSpecialPrice.setText(results.get("to_price"));
                    finalHolder.productprice.setPaintFlags(finalHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else if (results.get("price_view").equals("1")) {
                    finalHolder.productprice.setText(results.get("from_price"));
                    // A bundle with price_view 1 shows only from_price and hides the range widgets
                    // with INVISIBLE, so the row keeps its height.
                    finalHolder.productSpecialPrice.setVisibility(View.INVISIBLE);
                    finalHolder.specialpricetagprice.setVisibility(View.INVISIBLE);

                }
            } else {
                // A simple row without a discount shows only regular_price and removes both
                // special widgets with GONE.
                finalHolder.productprice.setText(results.get("regular_price"));
                finalHolder.productSpecialPrice.setVisibility(View.GONE);
                finalHolder.specialpricetagprice.setVisibility(View.GONE);
                finalHolder.productprice.setPaintFlags(finalHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }


        } else {


            if (results.get("type").equals("grouped")) {
                finalHolder.productprice.setText(results.get("starting_from"));
                finalHolder.productSpecialPrice.setVisibility(View.INVISIBLE);
                finalHolder.specialpricetagprice.setVisibility(View.INVISIBLE);
            } else if (results.get("type").equals("bundle")) {
                if (results.get("price_view").equals("0")) {
                    finalHolder.productprice.setText(results.get("from_price"));
                    finalHolder.productSpecialPrice.setVisibility(View.VISIBLE);
                    finalHolder.specialpricetagprice.setVisibility(View.VISIBLE);
                    finalHolder.specialpricetagprice.setText(activity.getResources().getString(R.string.to));
                    finalHolder.productSpecialPrice.setText(results.get("to_price"));
                    finalHolder.productprice.setPaintFlags(finalHolder.productprice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else if (results.get("price_view").equals("1")) {
                    finalHolder.productprice.setText(results.get("from_price"));
                    finalHolder.productSpecialPrice.setVisibility(View.INVISIBLE);
                    finalHolder.specialpricetagprice.setVisibility(View.INVISIBLE);

                }
            } else {
                // A discounted simple row shows special_price in red beside the struck-through
                // regular_price, so regular 50 and special 40 show "50" crossed out next to a red
                // "40".
                finalHolder.productSpecialPrice.setVisibility(View.VISIBLE);
                finalHolder.specialpricetagprice.setVisibility(View.VISIBLE);
                finalHolder.productSpecialPrice.setText(results.get("special_price"));
                finalHolder.productSpecialPrice.setTextColor(activity.getResources().getColor(R.color.red));
                finalHolder.productprice.setText(results.get("regular_price"));
                finalHolder.productprice.setPaintFlags(finalHolder.productprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // An empty review hides the bar with GONE, "0" keeps its space with INVISIBLE, and any
        // other value is parsed as a float out of 5, so "3.5" fills three and a half stars; text
        // that is not a number throws NumberFormatException.
        if (results.get("review").isEmpty()) {

            finalHolder.productreview.setVisibility(View.GONE);

        } else if (results.get("review").equals("0")) {

            finalHolder.productreview.setVisibility(View.INVISIBLE);

        } else {
            finalHolder.productreview.setVisibility(View.VISIBLE);
            finalHolder.productreview.setMax(5);
            finalHolder.productreview.setRating(Float.parseFloat(results.get("review")));
            // The whole progress drawable is tinted light grey first, then layer 2, the
            // filled-star layer of the RatingBar's LayerDrawable, is tinted gold, which leaves
            // empty stars grey.
            finalHolder.productreview.getProgressDrawable().setColorFilter(Color.parseColor("#EBEBEB"), PorterDuff.Mode.SRC_ATOP);
            LayerDrawable stars = (LayerDrawable) finalHolder.productreview.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD700"),
                    PorterDuff.Mode.SRC_IN);
        }

        // Each bind replaces the listener, so a recycled view always acts on its current position.
        finalHolder.wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the view clickable again, so this check on the live row
                // map is what blocks a second add for a row already marked IN.
                if (data.get(position).get("Inwishlist").equals("IN")) return;
                try {
                    if (sessionManagement_login.isLoggedIn()) {
                        HashMap<String, String> params = new HashMap<String, String>();

                        // The id comes from the holder's text view, which at click time holds the
                        // product currently bound to this view.
                        params.put("prodID", finalHolder.productid.getText().toString());
                        params.put("customer_id", sessionManagement_login.getCustomerid());
                        params.put("hashkey", sessionManagement_login.getHahkey());
                        // store_id is sent only when the session has one stored.
                        if (sessionManagement_login.getStoreId() != null) {
                            params.put("store_id", sessionManagement_login.getStoreId());
                        }

                        AsyncResponse asyncResponse = new AsyncResponse() {
                            @SuppressLint({"ResourceAsColor", "NewApi"})
                            @Override
                            public void processFinish(@NonNull Object output) throws JSONException {
                                Jstring = output.toString();

                                // When the extension add-on is off, the reply is not parsed; the
                                // task is cleared and the no-module screen opens instead.
                                if (functionalityList.getExtensionAddon()) {
                                    JSONObject object = new JSONObject(Jstring);


                                    String status = object.getString("status");
                                    if (status.equals("true")) {
                                        // A view recycled for another product meanwhile keeps its own heart.
                                        if (finalHolder.productid.getText().toString().equals(params.get("prodID"))) {
                                            finalHolder.wishlist.setImageResource(R.drawable.wishred);
                                            finalHolder.wishlist.setClickable(false);
                                        }
                                        // Written through the captured position, so the row shows
                                        // a red heart on its next bind even if this view now shows
                                        // another product.
                                        data.get(position).put("Inwishlist", "IN");

                                        Snackbar snackbar = Snackbar
                                                .make(activity.findViewById(android.R.id.content), object.getString("message"), Snackbar.LENGTH_LONG);


                                        snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
                                        snackbar.show();
                                    } else if (status.equals("false")) {
                                        Snackbar snackbar = Snackbar
                                                .make(activity.findViewById(android.R.id.content), object.getString("message"), Snackbar.LENGTH_LONG);

                                        snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
                                        snackbar.show();
                                    }
                                } else {

                                    Intent intent = new Intent(activity, MageNative_NoModule.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                }
                            }
                        };
                        // POSTs the params map; the reply reaches processFinish above.
                        MageNative_ClientRequestResponse asynchttpTask = new MageNative_ClientRequestResponse(asyncResponse, activity, "POST", params);
                        asynchttpTask.execute(activity.getResources().getString(R.string.base_url) + "mobiconnectwishlist/customer_wishlist/addToWishlist");
                    } else {

                        // With no logged-in session no request is sent; only a login prompt is
                        // shown.
                        Snackbar snackbar = Snackbar
                                .make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.loginfirsttoaddwish), Snackbar.LENGTH_LONG);


                        snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
                        snackbar.show();


                    }
                } catch (Exception e) {

                }
            }
        });


        return vi;
    }

    /**
     * The id is just the position, so ids are not stable when rows are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Caches the child views of one inflated row so binds avoid repeated lookups.
     */
    static class ViewHolder {


        TextView productname;
        TextView productid;
        TextView productprice;
        TextView productSpecialPrice;
        ImageView productimage;

        RatingBar productreview;
        ImageView wishlist;
        TextView productpriceTag;
        TextView specialpricetagprice;
        RelativeLayout MageNative_stocksection;


    }
}
