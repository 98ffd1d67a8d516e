/*
 * Shows the store's top-level categories as a list, with either a banner carousel or an animated
 * image attached to it. onCreate inflates the layout into the shared navigation container and
 * builds the category URL, adding the store id when the session has one, then calls request. The
 * network callback stores the raw response in the static Jstring. If the extension add-on check
 * passes, applydata parses Jstring into CategoryData and BannerData, attaches a header or footer
 * view, and wires the adapter and click handler; otherwise a dialog offers to retry. Tapping a row
 * opens a subcategory or product listing for that category id.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//Category listing activity
public class MageNative_CategoryListing extends MageNative_NavigationActivity {
    /**
     * Built from CategoryData inside applydata, only after the response has been parsed.
     */
    MageNative_LazyAdapter lazyAdapter;
    String URL;
    /**
     * Each CategoryData map holds one category under KEY_ID, KEY_NAME, KEY_Has_child, KEY_Image
     * and "product_count". Each BannerData map holds one banner under KEY_LINK_ID, KEY_TITLE,
     * KEY_LINK_TO, KEY_TYPE and KEY_BANNER_IMAGE. Both are filled only by applydata.
     */
    ArrayList<HashMap<String, String>> CategoryData, BannerData;
    /**
     * The image inside the fallback header that carries the zoom animation; it is a field so the
     * anonymous animation listeners can restart it.
     */
    private ImageView view;
    /**
     * These constants are used both as the JSON field names read from the response and as the keys
     * of the row maps built from it.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_ITEM = "data";
    static final String KEY_SUB_ITEM = "categories";
    static final String KEY_BANNER = "banner";
    static final String KEY_Has_child = "has_child";
    static final String KEY_Image = "category_image";
    static final String KEY_ID = "category_id";
    static final String KEY_NAME = "category_name";
    static final String KEY_BANNER_IMAGE = "banner_image";
    static final String KEY_TITLE = "title";
    static final String KEY_LINK_ID = "product_id";
    static final String KEY_LINK_TO = "link_to";
    /**
     * Static, so it is shared by every instance of this activity; request writes the latest
     * response text here and applydata parses it.
     */
    static String Jstring = "";
    MageNative_FunctionalityList functionalityList;
    /**
     * Stay null until applydata parses a response.
     */
    @Nullable
    JSONArray category = null,
            banner = null;
    @Nullable
    JSONObject jsonObj = null;
    private ListView categoryListView;
    MageNative_CategoryBannerAdapter categoryBannerAdapter;
    RelativeLayout relativeLayout;
    EditText shippingmethod;
    private static final long ANIM_VIEWPAGER_DELAY = 10000;
    private Animation mAnimation,mAnimation2;
    private AnimationDrawable frameAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //To maintain common theme acroos all interface we wrap all view into common interface
        //Inflactig view in baseview i.e. in container of native homepage
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);

        getLayoutInflater().inflate(R.layout.magenative_category_listing, contentFrameLayout, true);
        CategoryData = new ArrayList<HashMap<String, String>>();
        BannerData = new ArrayList<HashMap<String, String>>();
        categoryListView = (ListView) findViewById(R.id.MageNative_categorylist);
        CategoryData = new ArrayList<HashMap<String, String>>();
        BannerData = new ArrayList<HashMap<String, String>>();
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());

        SessionManagement_login session_data = new SessionManagement_login(getApplicationContext());

        // With a session store id of "1", the URL becomes base_url +
        // "mobiconnect/category/getmaincategories/store_id/1"; without a store id, the path ends
        // at the trailing slash.
        URL = getResources().getString(R.string.base_url) + "mobiconnect/category/getmaincategories/";
        if (session_data.getStoreId() != null){
            URL += "store_id/"+session_data.getStoreId();
        }

        //request for category data
        request();
    }

    /**
     * Starts the asynchronous category request, and processFinish later receives the response.
     * When getExtensionAddon is false, the dialog's continue button dismisses the dialog and calls
     * request again. This repeats the fetch and the check for as long as the user keeps retrying.
     */
    public void request() {
        try {
            //Calling Category Request
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    Jstring = output.toString();

                    if (functionalityList.getExtensionAddon()) {
                        applydata();
                    } else {
                        final Dialog listDialog = new Dialog(MageNative_CategoryListing.this, R.style.PauseDialog);
                        // Recolors the second child of the decor view's first child with the theme
                        // color, so it depends on that dialog view hierarchy being present.
                        ViewGroup decorView = (ViewGroup)(listDialog.getWindow().getDecorView());
                        ViewGroup decorChild = (ViewGroup)(decorView.getChildAt(0));
                        decorChild.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
                        listDialog.setTitle(getResources().getString(R.string.oops));
                        LayoutInflater mInflater = (LayoutInflater) MageNative_CategoryListing.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View alertView = mInflater.inflate(R.layout.magenative_activity_no_module, null, false);
                        listDialog.setContentView(alertView);
                        // Not cancelable, so the continue button, which retries, is the only way
                        // out of the dialog.
                        listDialog.setCancelable(false);
                        TextView continuebtn = (TextView) listDialog.findViewById(R.id.conti);
                        continuebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listDialog.dismiss();
                                request();
                            }
                        });
                        listDialog.show();
                    }
                }
            }, MageNative_CategoryListing.this).execute(URL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses Jstring and either redirects on an authorization failure or builds the list. Any JSON
     * or lookup error is printed, and the work stops at that step. Categories appended before the
     * failure stay in CategoryData, but the adapter is not set.
     */
    public void applydata() {
        try {
            jsonObj = new JSONObject(Jstring);
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                    //incase of authorization fail
                    Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                    // CLEAR_TASK together with NEW_TASK clears the current task, so back does not
                    // return to this screen after an authorization failure.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                    //To fetch category data
                    category = jsonObj.getJSONObject("data").getJSONArray(KEY_SUB_ITEM);
                    // Every category object must have category_id, category_name, category_image,
                    // product_count and has_child; a missing key makes getString throw and ends
                    // the whole parse.
                    for (int i = 0; i < category.length(); i++) {
                        JSONObject c = category.getJSONObject(i);
                        final String categoryId = c.getString(KEY_ID);
                        String categoryName = c.getString(KEY_NAME);
                        String image_path = c.getString(KEY_Image);
                        String product_count = c.getString("product_count");
                        String has_child = c.getString(KEY_Has_child);
                        final HashMap<String, String> cat = new HashMap<String, String>();
                        cat.put(KEY_ID, categoryId);
                        cat.put(KEY_NAME, categoryName);
                        cat.put(KEY_Has_child, has_child);
                        cat.put(KEY_Image, image_path);
                        cat.put("product_count", product_count);
                        // Appends to the list that onCreate created empty.
                        CategoryData.add(cat);
                    }
                        //To fetch banner data and its status
                        if(String.valueOf(jsonObj.getJSONObject("data").getString("bannerstatus")).equals("ENABLED")) {
                            String show = String.valueOf(jsonObj.getJSONObject("data").getString("show"));
                            // Inside this loop, the local map named banner hides this field.
                            banner = jsonObj.getJSONObject("data").getJSONArray(KEY_BANNER);
                            for (int i = 0; i < banner.length(); i++) {
                                JSONObject c = banner.getJSONObject(i);
                                String linkProductId = c.getString(KEY_LINK_ID);
                                String title_path = c.getString(KEY_TITLE);
                                String link_to = c.getString(KEY_LINK_TO);
                                String type = c.getString(KEY_TYPE);
                                String banner_path = c.getString(KEY_BANNER_IMAGE);
                                final HashMap<String, String> banner = new HashMap<String, String>();
                                banner.put(KEY_LINK_ID, linkProductId);
                                banner.put(KEY_TITLE, title_path);
                                banner.put(KEY_LINK_TO, link_to);
                                banner.put(KEY_TYPE, type);
                                banner.put(KEY_BANNER_IMAGE, banner_path);
                                BannerData.add(banner);

                            }
                            categoryBannerAdapter = new MageNative_CategoryBannerAdapter(MageNative_CategoryListing.this, BannerData);
                            View bannerView = View.inflate(MageNative_CategoryListing.this, R.layout.magenative_cat_banner, null);
                            ViewPager bannerList = (ViewPager) bannerView.findViewById(R.id.MageNative_category_bannerList);
                            PageIndicator pageIndicator = (PageIndicator) bannerView.findViewById(R.id.MageNative_category_bannerindicator);
                            bannerList.setAdapter(categoryBannerAdapter);
                            pageIndicator.setViewPager(bannerList);
                            // show decides where the carousel goes. A value other than "TOP" or
                            // "BOTTOM" builds the carousel but never attaches it to the list.
                            if (show.equals("TOP")) {
                                // Passing false for isSelectable keeps the banner from acting as a
                                // clickable list row. It is added before setAdapter further down.
                                categoryListView.addHeaderView(bannerView, null, false);
                            }
                            if (show.equals("BOTTOM")) {
                                categoryListView.addFooterView(bannerView, null, false);
                            }
                        }
                        else{
                            View viewban = View.inflate(MageNative_CategoryListing.this, R.layout.magenative_catban, null);
                            viewban.setClickable(false);
                            viewban.setOnClickListener(null);
                            view = (ImageView) viewban.findViewById(R.id.MageNative_imageView);
                            viewban.findViewById(R.id.MageNative_overlay);
                            // Each zoom pass on the image lasts 10000 ms.
                            Animation animation = AnimationUtils.loadAnimation(MageNative_CategoryListing.this,                              R.anim.magenative_zoomin);
                            animation.setDuration(10000);
                            view.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                // When the first pass ends, a freshly loaded animation2 starts.
                                // Its own listener restarts it on every end, so the zoom keeps
                                // looping in 10-second cycles.
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation animation2 = AnimationUtils.loadAnimation(MageNative_CategoryListing.this,                              R.anim.magenative_zoomin);
                                    animation2.setDuration(10000);
                                    view.startAnimation(animation2);
                                    animation2.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Restarts the same animation2 object rather than
                                            // loading a new one each cycle.
                                            view.startAnimation(animation2);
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
                            // Always a header, never a footer, for the fallback image.
                            categoryListView.addHeaderView(viewban, null, false);
                        }

                    //creting adapter and passing it to list
                    lazyAdapter = new MageNative_LazyAdapter(MageNative_CategoryListing.this, CategoryData);
                    // A transparent divider with zero height removes the separators between
                    // category rows.
                    categoryListView.setDivider(new ColorDrawable(MageNative_CategoryListing.this.getResources().getColor(R.color.transparent)));
                    categoryListView.setDividerHeight(0);
                    categoryListView.setAdapter(lazyAdapter);
                    categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                            // The has_child flag and the id are read from TextViews in the tapped
                            // row's own view, not looked up by position. A banner header therefore
                            // does not shift which category opens.
                            TextView Has_child = (TextView) view.findViewById(R.id.MageNative_category_has_child);
                            TextView category_id = (TextView) view.findViewById(R.id.MageNative_category_id);
                            String hasChild = Has_child.getText().toString();
                            // "yes" in any letter case opens subcategories. Any other value,
                            // including empty, opens the product listing. Both screens receive the
                            // id under the "ID" extra.
                            if(hasChild.equalsIgnoreCase("yes")){
                                Intent intent = new Intent(MageNative_CategoryListing.this, MageNative_SubCategoryListingBasic.class);
                                intent.putExtra("ID", category_id.getText().toString());
                                startActivity(intent);
                                MageNative_CategoryListing.this.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            } else{
                                Intent intent = new Intent(MageNative_CategoryListing.this, MageNative_ProductListing.class);
                                intent.putExtra("ID", category_id.getText().toString());
                                startActivity(intent);
                                MageNative_CategoryListing.this.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }
                    });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //for resuming the activity
    @Override
    protected void onResume()
    {
        // Invalidating the options menu makes it rebuild when the user returns, so it reflects
        // changes made on other screens.
        invalidateOptionsMenu();
        super.onResume();
    }

    //back hit by user
    @Override
    public void onBackPressed() {
        // Invalidates the menu again before the default back handling finishes or leaves this
        // screen.
        invalidateOptionsMenu();
        super.onBackPressed();
    }

}
