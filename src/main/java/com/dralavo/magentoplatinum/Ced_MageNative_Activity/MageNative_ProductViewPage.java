/*
 * Shows one product's details inside the navigation activity's content frame. onCreate inflates
 * the product layout, then starts an asynchronous request whose callback stores the raw response
 * in Jstring and calls applydata, which can only work once that string is set. applydata parses
 * the response's data object step by step: name, image gallery, normal and special price, stock,
 * two collapsible descriptions and the product type. Image and price lists are built by decoding
 * each inner value with Gson into a string list, and the gallery and description listeners later
 * read those fields when the user interacts.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_ProductViewPage extends MageNative_NavigationActivity {
    String product_id = "";
    @NonNull
    String URL = "http://203.0.113.151/test/trainee1/TASK/Prodcuctview.php";
    /**
     * Raw response text, filled by the request callback; applydata parses it, so it is empty until
     * the request finishes.
     */
    String Jstring = "";
    @NonNull
    List<String> groupList;
    @NonNull
    List<String> childList;
    @NonNull
    List<String> list1;
    /**
     * Image URLs collected from every product-image entry, in array order; the gallery adapter and
     * the selection listener both index into it, so their positions line up.
     */
    @NonNull
    List<String> list2;
    /**
     * Price strings in response order; index 0 is shown as the normal price and index 1, if
     * present, as the special price.
     */
    @NonNull
    Map<String, List<String>> Collection;
    /**
     * Response keys: every field is read from the object under data, and each of these values is
     * itself an array.
     */
    static final String KEY_ITEM = "data";
    static final String KEY_SUB_ITEM0 = "product-name";
    static final String KEY_SUB_ITEM1 = "product-image";
    static final String KEY_SUB_ITEM2 = "description";
    static final String KEY_SUB_ITEM3 = "price";
    static final String KEY_SUB_ITEM4 = "type";
    static final String KEY_SUB_ITEM5 = "review";
    static final String KEY_SUB_ITEM6 = "stock";

    @Nullable
    JSONObject jsonObject = null;


    @Nullable
    JSONArray productimages = null;
    @Nullable
    JSONArray productname = null;
    @Nullable
    JSONArray productprice = null;
    @Nullable
    JSONArray productstock = null;
    @Nullable
    JSONArray productreview = null;
    /**
     * Kept as a field because the description click listeners read index 0 (short text) and index
     * 1 (full text) long after applydata returns.
     */
    @Nullable
    JSONArray productdescription = null;
    @Nullable
    JSONArray producttype = null;
    String productType = "";


    Gallery productgallery;
    MageNative_ProductImageAdapter productImageAdapter;

    ExpandableListView expListView;

    int d = 0;
    /**
     * Visibility flags for the full and short description toggles; both start false, so the first
     * click on each heading shows its text and the next hides it.
     */
    boolean full = false;
    boolean small = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        @NonNull
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        // Attaching to the frame puts the product layout under the drawer's content area, which is
        // where the findViewById calls in applydata search.
        getLayoutInflater().inflate(R.layout.magenative_product_view_page, contentFrameLayout, true);
        product_id = getIntent().getStringExtra("PRODUCT_ID");
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();

        try {

            new MageNative_ClientRequestResponse(new AsyncResponse() {

                @Override
                public void processFinish(@NonNull Object result) {
                    // Set before applydata runs, since applydata parses only this field.
                    Jstring = result.toString();
                    applydata();

                }
            }, MageNative_ProductViewPage.this).execute(URL);
        } catch (Exception e) {

        }

    }

    public void applydata() {
        // Any exception ends the method at once, so the views for later steps keep their layout
        // defaults; for example a missing price array leaves stock and both descriptions unset.
        try {
            jsonObject = new JSONObject(Jstring);
            productname = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM0);
            final TextView name = (TextView) findViewById(R.id.MageNative_productname);
            name.setText(productname.getString(0));
            productimages = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM1);
            // Each image entry is an object, and each of its values holds a list of image URLs.
            for (int i = 0; i < productimages.length(); i++) {
                JSONObject entry = productimages.getJSONObject(i);


                JSONArray keys = entry.names();
                // toJSONArray(names) returns every value of the object, in the order of its
                // names.
                JSONArray values = entry.toJSONArray(keys);
                for (int j = 0; j < values.length(); j++) {
                    // getString also returns the text of a nested array, so a value may be either
                    // a real JSON array or a string holding array text; both decode the same way
                    // below.
                    String value = values.getString(j);


                    // Example: a value ["a.jpg","b.jpg"] appends a.jpg then b.jpg to list1, so two
                    // entries of two URLs each give four gallery positions.
                    String[] liststr = ((List<String>) new Gson().fromJson(value, new TypeToken<List<String>>() {
                    }.getType())).toArray(new String[0]);
                    for (int k = 0; k < liststr.length; k++) {
                        list1.add(liststr[k]);
                    }

                }


            }
            final String[] images = list1.toArray(new String[list1.size()]);
            productgallery = (Gallery) findViewById(R.id.MageNative_productgallery);

            productImageAdapter = new MageNative_ProductImageAdapter(MageNative_ProductViewPage.this, images);
            productgallery.setAdapter(productImageAdapter);

            productgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilt from list1 on each selection; the position matches because the
                    // adapter was given the same list in the same order.
                    final String[] images = list1.toArray(new String[list1.size()]);


                    ImageView productimage = (ImageView) findViewById(R.id.MageNative_productimage);

                    // The selected gallery item's URL is loaded into the main image as a bitmap
                    // resized to 250 by 250, with the placeholder shown while loading and on
                    // failure.
                    Glide.with(MageNative_ProductViewPage.this).load(images[position]).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).override(250, 250).into(productimage);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            productprice = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM3);

            // Same decoding as the images: each entry's values are decoded as string lists and
            // appended to list2.
            for (int i = 0; i < productprice.length(); i++) {
                JSONObject entry = productprice.getJSONObject(i);


                JSONArray keys = entry.names();
                JSONArray values = entry.toJSONArray(keys);
                for (int j = 0; j < values.length(); j++) {
                    String value = values.getString(j);


                    String[] liststr = ((List<String>) new Gson().fromJson(value, new TypeToken<List<String>>() {
                    }.getType())).toArray(new String[0]);
                    for (int k = 0; k < liststr.length; k++) {
                        list2.add(liststr[k]);
                    }

                }


            }
            final String[] prices = list2.toArray(new String[list2.size()]);

            TextView normalprice = (TextView) findViewById(R.id.MageNative_normalprice);
            // prices[0] throws when no price was decoded, which ends applydata before stock,
            // descriptions and type are set.
            normalprice.setText(prices[0]);
            // The else branch runs when there is no second entry or it parsed as JSON null.
            if (prices.length > 1 && prices[1] != null) {
                TextView specialpricetag = (TextView) findViewById(R.id.MageNative_specialpricetag);
                // Strike-through is added to the view's other paint flags.
                normalprice.setPaintFlags(normalprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                TextView specialprice = (TextView) findViewById(R.id.MageNative_specialprice);
                specialprice.setText(prices[1]);
                specialpricetag.setVisibility(View.VISIBLE);
            } else {
                TextView specialpricetag = (TextView) findViewById(R.id.MageNative_specialpricetag);
                specialpricetag.setVisibility(View.GONE);
            }
            productstock = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM6);

            TextView stock = (TextView) findViewById(R.id.MageNative_stock);
            stock.setText(productstock.getString(0));
            productdescription = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM2);
            final TextView smalldesctip = (TextView) findViewById(R.id.MageNative_smalldescription);
            final TextView smalldescriptionvalue = (TextView) findViewById(R.id.MageNative_smalldescriptionvalue);
            final TextView fulldesctip = (TextView) findViewById(R.id.MageNative_fulldescription);
            final TextView fulldescriptionvalue = (TextView) findViewById(R.id.MageNative_fulldescriptionvalue);
            smalldesctip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The text is set again on every click, while only the visibility
                        // alternates with the small flag.
                        smalldescriptionvalue.setText(productdescription.getString(0));


                        if (small) {
                            smalldescriptionvalue.setVisibility(View.GONE);
                            small = false;
                        } else {
                            smalldescriptionvalue.setVisibility(View.VISIBLE);
                            small = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


            fulldesctip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads index 1; when the description array has a single entry this
                        // throws, the stack trace is printed, and neither the visibility nor the
                        // full flag changes.
                        fulldescriptionvalue.setText(productdescription.getString(1));

                        if (full) {
                            fulldescriptionvalue.setVisibility(View.GONE);
                            full = false;

                        } else {
                            fulldescriptionvalue.setVisibility(View.VISIBLE);
                            full = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

            producttype = jsonObject.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM4);
            // This is the last step, so productType is only set when every earlier step succeeded.
            productType = producttype.getString(0);

        } catch (Exception e) {

        }
    }
}
