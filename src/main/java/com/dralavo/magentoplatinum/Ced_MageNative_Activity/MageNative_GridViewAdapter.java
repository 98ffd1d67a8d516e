/*
 * Binds a list of product records, each a map of string fields, to grid cells and handles the
 * wishlist heart in each cell. getView reuses or inflates a cell, sets its fonts, then picks the
 * price label and price layout from "type", "price_view" and "special_price", and fills the stock
 * notice, image, rating and heart. Tapping an empty heart while logged in posts the product to the
 * add-to-wishlist endpoint. A success reply writes "IN" back into that product's map, so later
 * binds and taps see the product as wishlisted. The adapter holds the caller's list itself, so the
 * caller sees these writes too.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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

public class MageNative_GridViewAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Each map must hold the keys read in getView as strings ("type", "stock_status",
     * "special_price", "review", "Inwishlist" and the price fields), because their values are
     * compared with equals or parsed without a null check; "price_view" is needed only for
     * bundles.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    int width = 0, height = 0;
    /**
     * Read at tap time, not at bind time, for the login state, customer ID, hash key and optional
     * store ID sent with a wishlist request.
     */
    SessionManagement_login sessionManagement_login;
    /**
     * Gates two things: whether hearts are shown at all, and whether a wishlist reply is handled
     * in place or sends the user to the no-module screen.
     */
    MageNative_FunctionalityList functionalityList;
    MageNative_FontSetting fontSetting;
    //Constructor

    public MageNative_GridViewAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {

        this.activity = activity;
        this.data = data;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sessionManagement_login = new SessionManagement_login(activity);
        functionalityList = new MageNative_FunctionalityList(activity);
        fontSetting=new MageNative_FontSetting();

    }

    @Override
    public int getCount() {
        // One cell per map, so an empty list gives an empty grid.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product map; callers that need the record must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // The grid hands back a scrolled-off cell as convertView, so every field below must be set
        // on every call or it keeps the previous product's state.
        View vi = convertView;

        if (vi == null) {
            vi = inflater.inflate(R.layout.magenative_component_grid, null); // Instantiate the view
        }
        TextView productTitle = vi.findViewById(R.id.MageNative_productName);
        TextView productNo = vi.findViewById(R.id.MageNative_productId);
        TextView productPrice = vi.findViewById(R.id.MageNative_productPrice);
        TextView productFromPrice = vi.findViewById(R.id.MageNative_price);
        TextView productPriceSpecial = vi.findViewById(R.id.MageNative_productSpecialPrice);
        TextView productPriceSpecialtagprice = vi.findViewById(R.id.MageNative_specialpricetagprice);
        RatingBar productRate = vi.findViewById(R.id.MageNative_productReview);
        final ImageView productWish = vi.findViewById(R.id.MageNative_wish);
        ImageView productImage = vi.findViewById(R.id.MageNative_productImage);
        RelativeLayout stocksection = vi.findViewById(R.id.MageNative_stocksection);
        // set font
        fontSetting.setFontforTextviews(productTitle,"Roboto-Medium.ttf",activity);
        fontSetting.setFontforTextviews(productFromPrice,"Roboto-Medium.ttf",activity);
        fontSetting.setFontforTextviews(productPriceSpecialtagprice,"Roboto-Medium.ttf",activity);
        fontSetting.setFontforTextviews(productPriceSpecial,"Roboto-Regular.ttf",activity);
        fontSetting.setFontforTextviews(productPrice,"Roboto-Regular.ttf",activity);

        HashMap<String, String> product = new HashMap<>();
        // This is the caller's own map, not a copy, so the empty map built on the line above is
        // simply discarded.
        product = data.get(position);

        // Setting all values in the grid item

        if (product.get("type").equals("grouped")) {
            productFromPrice.setText(activity.getResources().getString(R.string.startingfrom));
        } else if (product.get("type").equals("bundle")) {

            if (product.get("price_view").equals("0")) {
                productFromPrice.setText(activity.getResources().getString(R.string.from));
            } else if (product.get("price_view").equals("1")) {
                productFromPrice.setText(activity.getResources().getString(R.string.aslowas));
            }


        } else {
            productFromPrice.setText(activity.getResources().getString(R.string.price));

        }

        // Only the exact string "false" shows the out-of-stock section; any other value, including
        // "true", hides it with GONE.
        if (product.get("stock_status").equals("false")) {
            stocksection.setVisibility(View.VISIBLE);
        } else {
            stocksection.setVisibility(View.GONE);

        }


        // "no_special_price" marks a product without a special price; any other value is treated
        // as the price to show. A strike-through left on a recycled cell is cleared first.
        productPrice.setPaintFlags(productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        if (product.get("special_price").equals("no_special_price")) {

            if (product.get("type").equals("grouped")) {
                productPrice.setText(product.get("starting_from"));
                // INVISIBLE rather than GONE keeps the space of the hidden views, so cells with
                // and without a second price keep the same layout.
                productPriceSpecial.setVisibility(View.INVISIBLE);
                productPriceSpecialtagprice.setVisibility(View.INVISIBLE);
            } else if (product.get("type").equals("bundle")) {
                // price_view "0" shows a range: from_price in the main field, the "to" string in
                // the tag view and to_price in the special field, for example 10 "to" 50.
                if (product.get("price_view").equals("0")) {
                    productPrice.setText(product.get("from_price"));
                    productPriceSpecial.setVisibility(View.VISIBLE);
                    productPriceSpecialtagprice.setVisibility(View.VISIBLE);

                    productPriceSpecial.setText(product.get("to_price"));
                    productPriceSpecialtagprice.setText(activity.getResources().getString(R.string.to));
                    productPrice.setPaintFlags(productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                } else if (product.get("price_view").equals("1")) {
                    productPrice.setText(product.get("from_price"));
                    productPriceSpecial.setVisibility(View.INVISIBLE);
                    productPriceSpecialtagprice.setVisibility(View.INVISIBLE);


                }


            } else {
                productPrice.setText(product.get("regular_price"));
                productPriceSpecial.setVisibility(View.INVISIBLE);
                productPriceSpecialtagprice.setVisibility(View.INVISIBLE);
                productPrice.setPaintFlags(productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }


        } else {
            // For grouped and bundle products the special price is ignored, and these branches
            // repeat the no-special-price branches. Only other types show a struck-through regular
            // price next to the special price.
            if (product.get("type").equals("grouped")) {
                productPrice.setText(product.get("starting_from"));
                productPriceSpecial.setVisibility(View.INVISIBLE);
                productPriceSpecialtagprice.setVisibility(View.INVISIBLE);
            } else if (product.get("type").equals("bundle")) {
                if (product.get("price_view").equals("0")) {
                    productPrice.setText(product.get("from_price"));
                    productPriceSpecial.setVisibility(View.VISIBLE);
                    productPriceSpecialtagprice.setVisibility(View.VISIBLE);

                    productPriceSpecial.setText(product.get("to_price"));
                    productPriceSpecialtagprice.setText(activity.getResources().getString(R.string.to));
                    productPrice.setPaintFlags(productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                } else if (product.get("price_view").equals("1")) {
                    productPrice.setText(product.get("from_price"));
                    productPriceSpecial.setVisibility(View.INVISIBLE);
                    productPriceSpecialtagprice.setVisibility(View.INVISIBLE);


                }


            } else {
                productPriceSpecial.setVisibility(View.VISIBLE);
                productPriceSpecialtagprice.setVisibility(View.VISIBLE);
                productPriceSpecial.setText(product.get("special_price"));
                // Only this branch sets the special price colour; the other branches hide that
                // view instead.
                productPriceSpecial.setTextColor(activity.getResources().getColor(R.color.red));
                productPrice.setText(product.get("regular_price"));
                // This adds strike-through and keeps the other paint flags, as the other branches
                // clear just the strike-through bit and keep the rest.
                productPrice.setPaintFlags(productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        productTitle.setText(product.get("product_name"));
        // The click listener reads the ID from this view at click time, so a recycled cell posts
        // the product it currently shows.
        productNo.setText(product.get("product_id"));

        // Loads the product_image value as a bitmap into the cell, showing the placeholder
        // drawable while loading and also if the load fails.
        Glide.with(activity).
                load(product.get("product_image"))
                .asBitmap()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(productImage);


        // An empty review removes the stars from the layout, "0" hides them but keeps their space,
        // and any other value must parse as a float. For example, "3.5" shows three and a half of
        // five stars.
        if (product.get("review").isEmpty()) {


            productRate.setVisibility(View.GONE);
        } else if (product.get("review").equals("0")) {
            productRate.setVisibility(View.INVISIBLE);
        } else {
            productRate.setVisibility(View.VISIBLE);
            productRate.setMax(5);
            productRate.setRating(Float.parseFloat(product.get("review")));
            // The first filter tints every layer of the progress drawable. Layer 2, the progress
            // layer of the standard rating drawable, is then retinted so filled stars stand out;
            // the cast assumes the bar uses a layered drawable.
            productRate.getProgressDrawable().setColorFilter(Color.parseColor("#EBEBEB"), PorterDuff.Mode.SRC_ATOP);
            LayerDrawable stars = (LayerDrawable) productRate.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD700"), PorterDuff.Mode.SRC_IN);
        }

        // When the wishlist add-on is off, the heart is removed and no request can start from this
        // cell, though the listener below is still attached.
        if (functionalityList.getWishlistAddon()) {
            productWish.setVisibility(View.VISIBLE);
            // A filled heart marks a product already in the wishlist; any other value shows the
            // empty heart.
            if (product.get("Inwishlist").equals("IN")) {
                productWish.setImageResource(R.drawable.wishred);
                productWish.setClickable(false);
            } else {
                productWish.setImageResource(R.drawable.emptywish);
                productWish.setClickable(true);
            }
        } else {
            productWish.setVisibility(View.GONE);
        }


        // Plays on every bind, so recycled cells also slide in while the user scrolls.
        vi.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom));

        productWish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wishlist state is read from the list at tap time, so a product marked IN by
                // an earlier reply after this cell was bound does not send a second request.
                if (data.get(position).get("Inwishlist").equals("IN")) return;
                try {


                    // A logged-out user gets a snackbar asking them to log in, and no request is
                    // sent.
                    if (sessionManagement_login.isLoggedIn()) {

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("prodID", productNo.getText().toString());
                        params.put("customer_id", sessionManagement_login.getCustomerid());
                        params.put("hashkey", sessionManagement_login.getHahkey());
                        // store_id is sent only when the session holds one; otherwise the request
                        // goes without it.
                        if(sessionManagement_login.getStoreId()!=null)
                            params.put("store_id", sessionManagement_login.getStoreId());

                        // The callback parses the reply as JSON with a "status" and a "message"
                        // field; a JSONException from that parse is thrown out of processFinish,
                        // not handled here.
                        MageNative_ClientRequestResponse asyncTask = new MageNative_ClientRequestResponse(new AsyncResponse() {
                            @Override
                            public void processFinish(@NonNull Object response) throws JSONException {

                                // With the extension add-on off, any reply is ignored and the
                                // no-module screen opens instead.
                                if (functionalityList.getExtensionAddon()) {
                                    JSONObject json = new JSONObject(response.toString());

                                    String success = json.getString("status");


                                    // "true" and "false" both show the server's message in a green
                                    // snackbar, but only "true" updates the heart and the data;
                                    // any other status does nothing.
                                    if (success.equals("true")) {

                                        // A cell reused for another product meanwhile keeps its own heart.
                                        if (productNo.getText().toString().equals(params.get("prodID"))) {
                                            productWish.setImageResource(R.drawable.wishred);
                                            productWish.setClickable(false);
                                        }
                                        // position was captured when the listener was bound, so
                                        // this marks the tapped product's map even if the cell now
                                        // shows another product. The next bind of that product
                                        // then shows the filled heart.
                                        data.get(position).put("Inwishlist", "IN");

                                        // Snackbar
                                        {
                                            Snackbar snackbar = Snackbar
                                                    .make(activity.findViewById(android.R.id.content), json.getString("message"), Snackbar.LENGTH_LONG);

                                            View view = snackbar.getView();
                                            view.setBackgroundColor(activity.getResources().getColor(R.color.green));

                                            snackbar.show();
                                        }
                                    }


                                    else if (success.equals("false")) {

                                        // Snackbar
                                        {
                                            Snackbar snackbar = Snackbar
                                                    .make(activity.findViewById(android.R.id.content), json.getString("message"), Snackbar.LENGTH_LONG);

                                            View view = snackbar.getView();
                                            view.setBackgroundColor(activity.getResources().getColor(R.color.green));

                                            snackbar.show();
                                        }
                                    }

                                } else {

                                    Intent i = new Intent(activity, MageNative_NoModule.class);
                                    // CLEAR_TASK together with NEW_TASK clears the whole back
                                    // stack, so the no-module screen becomes the only activity and
                                    // Back cannot return to the grid.
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(i);
                                    activity.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                }


                            }
                        }, activity, "POST", params);

                        // The endpoint is the base_url string resource with the wishlist path
                        // appended, so the resource must end with a slash for the two to join.
                        asyncTask.execute(activity.getResources().getString(R.string.base_url) + "mobiconnectwishlist/customer_wishlist/addToWishlist");


                    }


                    else {

                        Snackbar snackbar = Snackbar
                                .make(activity.findViewById(android.R.id.content), activity.getResources().getString(R.string.loginfirsttoaddwish), Snackbar.LENGTH_LONG);

                        View view = snackbar.getView();
                        view.setBackgroundColor(activity.getResources().getColor(R.color.green));

                        snackbar.show();
                    }

                }
                catch (Exception e){

                }

            }
        });

        // Returns the reused or newly inflated cell with every field rebound for this position.
        return vi;
    }


}
