/*
 * Loads one category's children from the store's category endpoint and shows them in a list,
 * topped either by a horizontal product strip or by a slowly zooming category banner. onCreate
 * builds the URL from the launching "ID" extra and an optional store id. request fetches it
 * asynchronously and, when the add-on check passes, stores the raw text in the static Jstring and
 * calls applydata; otherwise it shows a blocking dialog that retries the same URL. applydata
 * parses Jstring, builds the header, fills the row data and adapter, and wires row taps to either
 * a deeper subcategory screen or a product listing.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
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
import org.json.JSONObject;

/**
 * Extends the navigation activity, so the layout is inflated into that parent's frame container
 * instead of being set with setContentView.
 */
public class MageNative_SubCategoryListingBasic extends MageNative_NavigationActivity {
    private ListView subcategoryListView;
    MageNative_LazyAdapter lazyAdapter;
    /**
     * One map per child category, keyed by KEY_ID, KEY_NAME, KEY_Has_child, "category_image" and
     * "product_count", handed as-is to MageNative_LazyAdapter.
     */
    ArrayList<HashMap<String, String>> SubCategoryData;
    //	type of Item
    static final String KEY_ITEM = "data";
    /**
     * Holds data.subcategory from the response; null until applydata parses it.
     */
    @Nullable
    JSONArray subcategory = null;
    /**
     * Set only when havingproduct is "IN" and stays null otherwise, which is why the product loop
     * further down is guarded by the same check.
     */
    @Nullable
    JSONArray product = null;


    //	Item details elements
    static final String KEY_NAME = "category_name";
    static final String KEY_ID = "category_id";
    /**
     * Key read from each product entry, not from category entries.
     */
    static final String KEY_Image = "product_image";
    //	sub ID
    static final String KEY_SUB_ITEM1 = "subcategory";
    static final String KEY_SUB_ITEM2 = "product";
    static final String KEY_Has_child = "has_child";
    /**
     * Static, so it is shared by every instance of this activity; applydata reads the response
     * from here rather than from a parameter, so it must be assigned before applydata is called.
     */
    static String Jstring = "";
    /**
     * Product ids in response order; the whole list is passed to the product viewer together with
     * the tapped index.
     */
    ArrayList<String> proids;
    /**
     * Category id taken from the launching intent; reused by the view-all link so it opens the
     * listing for this category itself.
     */
    @Nullable
    String ID;
    @Nullable
    JSONObject jsonObj = null;

    /**
     * products, productsnames and productsprice are parallel lists: index i in each describes the
     * same product, and they are turned into arrays in that order for MageNative_Picadapter.
     */
    @NonNull
    List<String> products = new ArrayList<>();
    @NonNull
    List<String> productsnames = new ArrayList<>();
    @NonNull
    List<String> productsprice = new ArrayList<>();
    /**
     * Sized to the product count and filled with each product's image URL at the same index.
     */
    String[] productData;

    TextView viewall;
    /**
     * First element of data.havingproduct; "IN" selects the product-strip header, any other value
     * selects the banner header.
     */
    String havingproduct = "";
    ImageView productview, linebelowviewall;
    SessionManagement_login sessionManagement_login;
    MageNative_FunctionalityList functionalityList;

    MageNative_Picadapter PicAdapter;

    RelativeLayout subcat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout is attached into the navigation activity's frame container, which
        // keeps it inside that parent layout.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_sub_category_listing, contentFrameLayout, true);
        subcategoryListView = (ListView) findViewById(R.id.MageNative_subcategorylist);
        viewall = (TextView) findViewById(R.id.MageNative_viewall);
        subcat = (RelativeLayout) findViewById(R.id.MageNative_subcat);
        linebelowviewall = (ImageView) findViewById(R.id.MageNative_linebelowviewall);
        SubCategoryData = new ArrayList<HashMap<String, String>>();
        proids = new ArrayList<String>();
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());

        // Expects extras carrying "ID"; getExtras returns null when the intent has none, and the
        // next line would then throw.
        Bundle bundle = getIntent().getExtras();
        ID = bundle.getString("ID");

        sessionManagement_login = new SessionManagement_login(this);
        // Example: with id 12 and a stored store id of 3, the URL ends in
        // "getmaincategories?id=12&store_id=3"; without a store id the store parameter is omitted.
        String Url = getResources().getString(R.string.base_url) + "mobiconnect/category/getmaincategories?id=" + bundle.getString("ID");
        if (sessionManagement_login.getStoreId() != null) {
            Url += "&store_id=" + sessionManagement_login.getStoreId();
        }
        this.request(Url);
    }

    public void request(final String URL) {
        try {
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    // When the add-on check fails, nothing is parsed; the dialog's button
                    // dismisses it and calls request again with the same URL, so each tap makes a
                    // new network call.
                    if (functionalityList.getExtensionAddon()) {
                        Jstring = output.toString();
                        applydata();
                    } else {
                        final Dialog listDialog = new Dialog(MageNative_SubCategoryListingBasic.this, R.style.PauseDialog);
                        // Colours the second child of the dialog's first decor child with the
                        // theme colour, which relies on the view hierarchy that the PauseDialog
                        // style produces.
                        ViewGroup decorView = (ViewGroup) listDialog.getWindow().getDecorView();
                        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
                        decorChild.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
                        listDialog.setTitle(getResources().getString(R.string.oops));
                        LayoutInflater li = (LayoutInflater) MageNative_SubCategoryListingBasic.this
                                .getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View content = li.inflate(R.layout.magenative_activity_no_module, null, false);
                        listDialog.setContentView(content);
                        // Not cancelable, so the "conti" button is the only way out, and leaving
                        // this way always triggers a retry.
                        listDialog.setCancelable(false);
                        TextView cancel = (TextView) listDialog.findViewById(R.id.conti);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listDialog.dismiss();
                                request(URL);
                            }
                        });
                        listDialog.show();
                    }


                }
            }, this).execute(URL);
        } catch (Exception e) {

        }
    }

    /**
     * Any parse or lookup failure lands in the catch at the end and is only printed, so whatever
     * headers or lists were built before the failure stay as they are and the adapter may never be
     * set.
     */
    public void applydata() {
        try {
            jsonObj = new JSONObject(Jstring);
            // A "header" value of "false" means the server rejected the request; CLEAR_TASK with
            // NEW_TASK makes the error screen the root of a fresh task, discarding this activity
            // and its back stack.
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                // Both data.subcategory and data.havingproduct must be present; if either is
                // missing, getJSONArray throws and the rest of the screen is skipped.
                subcategory = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM1);
                JSONArray check = jsonObj.getJSONObject(KEY_ITEM).getJSONArray("havingproduct");
                havingproduct = check.getString(0);

                if (havingproduct.equals("IN")) {
                    viewall.setVisibility(View.VISIBLE);
                    linebelowviewall.setVisibility(View.VISIBLE);
                    product = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM2);
                } else {

                    viewall.setVisibility(View.GONE);
                    linebelowviewall.setVisibility(View.GONE);
                    // The banner header is built only in the non-"IN" branch; the "IN" branch adds
                    // the gallery header further down instead.
                    View header = View.inflate(this, R.layout.magenative_sub_cat_banner, null);
                    header.setClickable(false);
                    header.setOnClickListener(null);
                    // This local ImageView shadows the RelativeLayout field of the same name, so
                    // later uses in this branch, including the background colour at the end, act
                    // on the banner image.
                    final ImageView subcat = (ImageView) header.findViewById(R.id.MageNative_imageView);
                    TextView cat = (TextView) header.findViewById(R.id.MageNative_cat);
                    String hasCatimage = jsonObj.getJSONObject(KEY_ITEM).getString("has_category_image");
                    String catname = jsonObj.getJSONObject(KEY_ITEM).getString("category_name");

                    // The comparison is exact and case-sensitive; any value other than "Yes" shows
                    // the bundled static banner, while the name is set in both cases.
                    if (hasCatimage.equals("Yes")) {
                        String image = jsonObj.getJSONObject(KEY_ITEM).getString("category_banner_image");
                        Glide.with(getApplicationContext())
                                .load(image)
                                .asBitmap()
                                .placeholder(R.drawable.banner_placeholder)
                                .error(R.drawable.banner_placeholder)
                                .into(subcat);
                        cat.setText(catname);
                    } else {
                        subcat.setImageDrawable(getResources().getDrawable(R.drawable.subcategorystaticbanner));
                        cat.setText(catname);
                    }

                    // The first zoom runs for 10 seconds; when it ends, a second animation is
                    // loaded whose listener restarts that same animation on each end, so the zoom
                    // repeats for as long as it keeps running.
                    final Animation zoomAnimation = AnimationUtils.loadAnimation(MageNative_SubCategoryListingBasic.this, R.anim.magenative_zoomin);

                    zoomAnimation.setDuration(10000);
                    subcat.startAnimation(zoomAnimation);
                    // The listener is attached right after startAnimation, still in time to
                    // receive the first end event 10 seconds later.
                    zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            final Animation zoomAnimation = AnimationUtils.loadAnimation(MageNative_SubCategoryListingBasic.this, R.anim.magenative_zoomin);

                            zoomAnimation.setDuration(10000);
                            subcat.startAnimation(zoomAnimation);
                            zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    subcat.startAnimation(zoomAnimation);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Added before setAdapter below; passing false for isSelectable keeps the
                    // header from being treated as a selectable row.
                    subcategoryListView.addHeaderView(header, null, false);
                    subcat.setBackgroundColor(getResources().getColor(R.color.subcat));

                }

                // Each child category must carry all five keys, since getString throws on a
                // missing key and aborts the whole loop.
                for (int i = 0; i < subcategory.length(); i++) {
                    JSONObject c = subcategory.getJSONObject(i);

                    // Storing each json item in variable
                    String id = c.getString(KEY_ID);
                    String name = c.getString(KEY_NAME);
                    String has_child = c.getString(KEY_Has_child);
                    String image = c.getString("category_image");
                    String product_count = c.getString("product_count");
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();

                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, id);
                    map.put(KEY_NAME, name);
                    map.put(KEY_Has_child, has_child);
                    map.put("category_image", image);
                    map.put("product_count", product_count);
                    SubCategoryData.add(map);
                }

                if (havingproduct.equals("IN")) {
                    // Reached only when product was assigned in the "IN" branch above; each
                    // product adds one entry to proids and to the three parallel lists at the same
                    // index.
                    productData = new String[product.length()];
                    for (int i = 0; i < product.length(); i++) {
                        JSONObject c = product.getJSONObject(i);
                        String imagelist = c.getString(KEY_Image);
                        String name = c.getString("product_name");
                        productData[i] = imagelist;
                        proids.add(c.getString("product_id"));
                        products.add(imagelist);
                        productsnames.add(name);
                        productsprice.add(c.getString("product_price"));
                    }
                    MageNative_FontSetting fontSetting = new MageNative_FontSetting();
                    fontSetting.setFontforTextviews(viewall, "Roboto-Medium.ttf", this);
                    viewall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MageNative_SubCategoryListingBasic.this, MageNative_ProductListing.class);
                            // Passes this screen's own category id, not a child's, so "view all"
                            // lists the products of the current category.
                            intent.putExtra("ID", ID);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    });
                    View header = View.inflate(this, R.layout.magenative_gallery_activity, null);
                    header.setFocusable(true);
                    final Gallery gallery = (Gallery) header.findViewById(R.id.MageNative_gallery);
                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent(MageNative_SubCategoryListingBasic.this, MageNative_ProductViewFagment.class);
                            // The viewer receives the full id list plus the tapped index; with
                            // five products and a tap on the third, CURRENT is 2.
                            i.putStringArrayListExtra("IDS", proids);
                            i.putExtra("CURRENT", position);
                            startActivity(i);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    });
                    // The arrays keep list order, so image, name and price at the same index still
                    // describe one product inside the adapter.
                    String ImagesArr[] = products.toArray(new String[products.size()]);
                    String productnames[] = productsnames.toArray(new String[productsnames.size()]);
                    String pprice[] = productsprice.toArray(new String[productsprice.size()]);
                    PicAdapter = new MageNative_Picadapter(this, ImagesArr, productnames, pprice);
                    gallery.setAdapter(PicAdapter);
                    gallery.setAdapter(PicAdapter);
                    // With two or more images the strip starts on index 1; with one or none it
                    // starts on index 0.
                    if (ImagesArr.length > 1) {
                        gallery.setSelection(1);
                    } else {
                        gallery.setSelection(0);
                    }
                    // Added before setAdapter, like the banner header.
                    subcategoryListView.addHeaderView(header, null, false);
                }

                lazyAdapter = new MageNative_LazyAdapter(this, SubCategoryData);
                // A transparent divider of height zero removes the visible gap between rows.
                subcategoryListView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
                subcategoryListView.setDividerHeight(0);
                subcategoryListView.setAdapter(lazyAdapter);

                //	Calling required data at onClick on ListItem
                subcategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
                        // getting values from selected ListItem
                        TextView has_child = (TextView) view.findViewById(R.id.MageNative_category_has_child);
                        TextView categoryId = (TextView) view.findViewById(R.id.MageNative_category_id);
                        String has = has_child.getText().toString();
                        // A "yes" flag, in any letter case, opens the next subcategory level with
                        // that row's id; any other value opens the product listing for it.
                        if (has.equalsIgnoreCase("yes")) {
                            Intent intent = new Intent(MageNative_SubCategoryListingBasic.this, MageNative_SubCategoryListingBasic2.class);
                            intent.putExtra("ID", categoryId.getText().toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        } else {
                            Intent intent = new Intent(MageNative_SubCategoryListingBasic.this, MageNative_ProductListing.class);
                            intent.putExtra("ID", categoryId.getText().toString());
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                        }

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onResume() {
        // Forces the options menu to be rebuilt so it reflects state changed while another screen
        // was in front.
        invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the menu before the default back handling finishes this activity.
        invalidateOptionsMenu();
        super.onBackPressed();
    }
}
