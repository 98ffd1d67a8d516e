/*
 * Builds the store home screen inside the navigation drawer's frame. It requests banner,
 * best-selling, most-viewed, new-arrival and featured-product data, plus deal groups when the
 * deals add-on is on, from store-specific endpoints, and fills a banner pager, four horizontal
 * product rails and a stack of deal cards. Each request callback keeps its raw reply in a string
 * field and calls one parser for that section. The parser shows or hides its views by the reply's
 * "status" value, binds an adapter and, through strip, links the rail's label to a full list
 * screen. While resumed, the activity also handles local registration and push broadcasts. It
 * moves to an error screen when the banner reply is unauthorized, the extension is off, or the
 * device is offline.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ConnectionDetector;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.Session_PushNotification;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the navigation activity. Its own layout is inflated into the parent's frame
 * container in onCreate, so every findViewById for home-page views must run after that inflate.
 */
public class MageNative_Homepage extends MageNative_NavigationActivity {
    /**
     * Screen size in density-independent units plus the raw dpi. They are static, so each onCreate
     * overwrites them and all instances share the last values measured.
     */
    public static float width, density;
    static float height, density_px;

    private static final long ANIM_VIEWPAGER_DELAY = 6000;
    private static final String TAG = "FirebaseMessageService";

    /**
     * JSON keys read from the banner reply and reused as map keys for the banner adapter rows.
     * KEY_ITEM names the object that wraps each section's status and product array.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_STATUS = "status";
    static final String KEY_ITEM = "data"; // parent node
    static final String KEY_PRODUCT_ID = "product_id";
    static final String KEY_Featured_Products = "featured_products";
    static final String KEY_PRODUCT_NAME = "product_name";
    static final String KEY_PRODUCT_PRICE = "product_price";
    static final String KEY_PRODUCT_IMAGE = "product_image";
    static final String KEY_NEW_ARRIVAL = "new_arrival";
    static final String KEY_MOST_VIEWED = "most_view";
    static final String KEY_BEST_SELLING = "best_selling";
    static final String KEY_BANNER_ID = "id";
    static final String KEY_BANNER_IMAGE = "banner_image";
    static final String KEY_TITLE = "title";
    static final String KEY_LINK_TO = "link_to";
    static final String KEY_BANNER = "banner";
    static final String KEY_DEAL_TYPE = "deal_type";
    static final String KEY_OFFER_TEXT = "offer_text";
    static final String KEY_DEAL_IMAGE_NAME = "deal_image_name";
    static final String KEY_RELATIVE_LINK = "relative_link";

     /*Product Id. */
    @Nullable
    String product_id;
    /*Product Price. */
    @Nullable
    String product_price;
    /*Product Name. */
    @Nullable
    String product_name;

    /**
     * Product ids of each rail. strip clears and refills the list every time its rail is parsed,
     * and the label's click sends it as the "Ids" extra.
     */
    ArrayList<String> featured_ids;
    ArrayList<String> bestselling_ids;
    ArrayList<String> mostview_ids;
    ArrayList<String> newarrival_ids;
    /**
     * Horizontal rails, one per product section. Each gets a new adapter every time its reply is
     * parsed.
     */
    RecyclerView newarrival_gal;
    RecyclerView bestselling_gal;
    RecyclerView mostview_gal;
    RecyclerView featuredproduct_gal;
    @Nullable
    String product_image = null;
    CirclePageIndicator mIndicator;
    /**
     * Product arrays as last parsed from each section reply. Each array goes both to the rail
     * adapter and to strip.
     */
    JSONArray newarrivalprod;
    JSONArray bestsellingprod;
    JSONArray mostviewprod;
    JSONArray featuredprod;

    JSONArray banner, content;
    ViewPager pager;
    Typeface headingFont;
    /**
     * The up_ labels are declared but not looked up here. The down_ labels become the tap targets
     * that strip wires to each strip screen.
     */
    TextView up_featured,up_newarrived,up_bestseller,up_mostview;
    TextView down_featured,down_newarrived,down_bestseller,down_mostview;
    TextView featured,newarrived,bestseller,mostview,timer,deals_group_title;
    /**
     * Bannerdata holds one map per banner, with six string keys, and is fed to the banner pager
     * adapter.
     */
    ArrayList<HashMap<String, String>> Bannerdata, NewArrivalData, BestSellingData, MostViewData, FeatureProductData;
    HashMap<String, ArrayList> deals_collection ;
    MageNative_CategoryBannerAdapter bannerPageAdapter;
    MageNative_MostViewAdapter mostViewAdapter;
    /**
     * Raw reply text of each request. Each callback sets its field just before calling its parser,
     * and the parsers read these fields instead of taking arguments.
     */
    String Jstring, Jnewarrivestring = "", Jbestselling = "", Jmostview = "", dealString ="",Jfeatured = "";
    /**
     * Endpoint URLs, built in onCreate from the base_url resource and extended with the store id
     * when the session holds one.
     */
    String Mostviewed_url = "", Banner_url = "", new_arriaval_url = "",BestSelling_url = "",FeaturedProduct_url = "" ,group_status,deal_url = "";
    String store_id;
    String title;
    /**
     * Created with the saved state in onCreate.
     */
    LocalActivityManager mLocalActivityManager;
    /**
     * Cards framing each rail and its heading. They are hidden or shown together with the rail.
     */
    CardView card_mostviewed_text,card_mostview_gal,card_bestseller_text,card_bestseller_gal,card_newarrival_text,card_newarrival_gal,card_featured_text,card_featured_gal;

    @NonNull
    List<String> banners = new ArrayList<String>();
    private Tracker mTracker;
    /**
     * Login session, used here only for the store id.
     */
    SessionManagement_login session;
    Session_PushNotification session_pushNotification;
    /**
     * Add-on flags. The extension flag gates the banner parsing, and the deals flag gates the deal
     * request.
     */
    MageNative_FunctionalityList functionalityList;
    /**
     * Scratch object reused by every section parser and by applydata. Each one reassigns it before
     * reading, so no value carries over from one parser to another.
     */
    @Nullable
    JSONObject jsonObj = null;
    @Nullable
    JSONObject dealjsonObj = null;
    /**
     * Frame around the banner pager, hidden together with the pager when banners are absent.
     */
    RelativeLayout relativeLayout;
    MageNative_DealViewAdapter dealViewAdapter;
    /**
     * MageNative_catsection is the container that dealdata clears and fills with deal cards.
     */
    LinearLayout deals_layout,MageNative_catsection;
    Gallery deals_gal;
    /**
     * Last status value read. It is overwritten by whichever parser ran most recently.
     */
    @Nullable String status = null;
    CountDownTimer countDownTimer;
    int counter_deal = 1;
    /**
     * Receives the local "registrationComplete" and "pushNotification" broadcasts. It is
     * registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each endpoint is base_url followed by a fixed path. The store suffix is appended further
        // down, only when a store id exists.
        Mostviewed_url = getResources().getString(R.string.base_url) + "mobiconnect/index/gethomepageMostView";
        Banner_url = getResources().getString(R.string.base_url) + "mobiconnect/index/gethomepageBanner";
        new_arriaval_url = getResources().getString(R.string.base_url) + "mobiconnect/index/gethomepageNewArrival";
        BestSelling_url = getResources().getString(R.string.base_url) + "mobiconnect/index/gethomepageBestSelling";
        FeaturedProduct_url = getResources().getString(R.string.base_url) + "mobiconnect/index/gethomepageFeaturedProduct";
        deal_url = getResources().getString(R.string.base_url) + "mobiconnectdeals/mobideals/getdealgroup";

        session = new SessionManagement_login(getApplicationContext());
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        session_pushNotification = new Session_PushNotification(getApplicationContext());
        // The second argument, false, turns off single-activity mode.
        mLocalActivityManager = new LocalActivityManager(this, false);
        mLocalActivityManager.dispatchCreate(savedInstanceState); // state will be
        // bundle your
        // activity
        // gave you
        headingFont = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), "fonts/Roboto-Medium.ttf");
        // Handles both broadcast actions. It is registered only with the two action filters in
        // onResume, so every intent that reaches it carries one of those actions.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // setVisibility on Notification.Builder needs API 21.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide
                    // notifications
                    FirebaseMessaging.getInstance().subscribeToTopic(
                            "global");
                    // After subscribing to the "global" topic, the stored registration id is only
                    // logged. Nothing else uses it here.
                    displayFirebaseRegId();
                    Log.e(TAG, "displayFirebaseRegId: ");
                } else if (intent.getAction().equals("pushNotification")) {
                    Log.e(TAG, "PUSH_NOTIFICATION: ");
                    // new pushgcm notification is received
                    String message = intent.getStringExtra("message");
                    // A push shows both a toast and a system notification carrying the same
                    // message text.
                    Toast.makeText(getApplicationContext(),
                            "Push notification: " + message, Toast.LENGTH_LONG)
                            .show();

                    Notification.Builder notificationBuilder = new Notification.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH);
                    Log.d(TAG, "message: " + message);
                    Log.e(TAG, "onReceive:PUSH_NOTIFICATION ");
                    notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Every push is posted under id 0, so a newer push replaces an earlier one
                    // still in the shade instead of stacking.
                    notificationManager.notify(0, notificationBuilder.build());

                }
            }
        };

        // Example: store id "2" turns the banner URL into base_url +
        // "mobiconnect/index/gethomepageBanner/store_id/2". With a null store id the URLs stay
        // without the suffix.
        store_id = session.getStoreId();
        Log.i("session", "" + store_id);
        if (store_id != null) {
            Mostviewed_url += "/store_id/" + store_id;
            Banner_url += "/store_id/" + store_id;
            new_arriaval_url += "/store_id/" + store_id;
            BestSelling_url += "/store_id/" + store_id;
            FeaturedProduct_url += "/store_id/" + store_id;
            deal_url += "/store_id/" + store_id;
        }
        // The lists are created before any request starts, so a callback that adds to them never
        // meets null.
        NewArrivalData = new ArrayList<HashMap<String, String>>();
        BestSellingData = new ArrayList<HashMap<String, String>>();
        MostViewData = new ArrayList<HashMap<String, String>>();
        Bannerdata = new ArrayList<HashMap<String, String>>();
        FeatureProductData = new ArrayList<HashMap<String, String>>();

        // The home layout is attached straight into the drawer's frame container. The view lookups
        // below depend on it being there.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_home_page_new,
                contentFrameLayout, true);

         MageNative_catsection = (LinearLayout) findViewById(R.id.MageNative_catsection);

        session.getStoreId();

        featured_ids = new ArrayList<String>();
        bestselling_ids = new ArrayList<String>();
        mostview_ids = new ArrayList<String>();
        newarrival_ids = new ArrayList<String>();

        card_featured_gal = (CardView) findViewById(R.id.card_featured_gal);
        card_featured_text = (CardView) findViewById(R.id.card_featured_text);

        card_mostview_gal = (CardView) findViewById(R.id.card_mostview_gal);
        card_mostviewed_text = (CardView) findViewById(R.id.card_mostviewed_text);

        card_bestseller_gal = (CardView) findViewById(R.id.card_bestseller_gal);
        card_bestseller_text = (CardView) findViewById(R.id.card_bestseller_text);

        card_newarrival_gal = (CardView) findViewById(R.id.card_newarrival_gal);
        card_newarrival_text = (CardView) findViewById(R.id.card_newarrival_text);

        relativeLayout = (RelativeLayout) findViewById(R.id.relative_banner);

        pager = (ViewPager) findViewById(R.id.BannerList);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        newarrival_gal = (RecyclerView) findViewById(R.id.newarrival_gal);
        // Each rail uses a horizontal, non-reversed linear layout manager.
        newarrival_gal.setLayoutManager(new LinearLayoutManager(MageNative_Homepage.this, OrientationHelper.HORIZONTAL, false));

        mostview_gal = (RecyclerView) findViewById(R.id.mostview_gal);
        mostview_gal.setLayoutManager(new LinearLayoutManager(MageNative_Homepage.this, OrientationHelper.HORIZONTAL, false));

        bestselling_gal = (RecyclerView) findViewById(R.id.bestselling_gal);
        bestselling_gal.setLayoutManager(new LinearLayoutManager(MageNative_Homepage.this, OrientationHelper.HORIZONTAL, false));

        featuredproduct_gal = (RecyclerView) findViewById(R.id.featuredproduct_gal);
        featuredproduct_gal.setLayoutManager(new LinearLayoutManager(MageNative_Homepage.this, OrientationHelper.HORIZONTAL, false));

        down_bestseller=(TextView)findViewById(R.id.down_bestseller);
        down_mostview=(TextView)findViewById(R.id.down_mostview);
        down_featured=(TextView)findViewById(R.id.down_featured);
        down_newarrived=(TextView)findViewById(R.id.down_newarrived);

        bestseller=(TextView)findViewById(R.id.bestseller);
        newarrived=(TextView)findViewById(R.id.newarrived);
        mostview=(TextView)findViewById(R.id.mostview);
        featured=(TextView)findViewById(R.id.featured);

        bestseller.setTypeface(headingFont);
        featured.setTypeface(headingFont);
        newarrived.setTypeface(headingFont);
        mostview.setTypeface(headingFont);

        // Example: a 1080 × 1920 px screen at density 3.0 gives width 360 and height 640. The
        // density field receives densityDpi, here 480.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        density_px = getResources().getDisplayMetrics().density;
        density = getResources().getDisplayMetrics().densityDpi;

        height = outMetrics.heightPixels / density_px;
        width = outMetrics.widthPixels / density_px;

        try {
            // Banner request. Its callback checks the extension flag first. When the flag is off,
            // it clears the task and opens the no-module screen instead of parsing.
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    // The reply object is turned to text so applydata can parse it from Jstring.
                    Jstring = output.toString();
                    if(functionalityList.getExtensionAddon()){
                        applydata();
                    }
                    else {
                        Intent myIntent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                        // CLEAR_TASK together with NEW_TASK makes the no-module screen the only
                        // activity left in the task.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }

                }
            }, MageNative_Homepage.this)
                    .execute(Banner_url);


            // The four rail requests are independent of the banner request. Each parser only
            // touches its own section's views, apart from the shared jsonObj and status fields.
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    Jbestselling = output.toString();
                    bestSelling();
                }
            }, MageNative_Homepage.this)
                    .execute(BestSelling_url);

            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    Jmostview = output.toString();
                    mostviewed();
                }
            }, MageNative_Homepage.this)
                    .execute(Mostviewed_url);
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    Jnewarrivestring = output.toString();
                    newArrived();
                }
            }, MageNative_Homepage.this)
                    .execute(new_arriaval_url);

            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) {
                    Jfeatured = output.toString();
                    Featuredproduct();
                }
            }, MageNative_Homepage.this)
                    .execute(FeaturedProduct_url);
            // The deal request is sent only with the deals add-on on. Otherwise dealdata never
            // runs and the deals container keeps its inflated content.
            if(functionalityList.getDealsAddon()){
                new MageNative_ClientRequestResponse(new AsyncResponse() {
                    @Override
                    public void processFinish(@NonNull Object output) throws JSONException {
                        // The reply text is stored before dealdata runs, since dealdata reads it
                        // from the field.
                        dealString = output.toString();

                        dealdata();
                    }
                }, MageNative_Homepage.this)
                        .execute(deal_url);
            }

        } catch(Exception e){
            // Any exception while starting the requests is only printed. Sections whose request
            // never started stay as inflated.
            e.printStackTrace();
        }

    } // OnCreate() method closed;

    /**
     * Parses the best-selling reply. Status "no_product" or "disabled" hides the heading, both
     * cards and the rail. Any other status reads the "best_selling" array under "data", shows the
     * section, binds an adapter and links the down label to the strip screen. A malformed reply or
     * a missing key throws JSONException, which is printed and ends the method.
     */
    private void bestSelling() {
        try {
            jsonObj = new JSONObject(Jbestselling);
            // A missing "data" object or "status" key throws here, before any view changes.
            status=jsonObj.getJSONObject(KEY_ITEM).getString(KEY_STATUS);
            if(status.equals("no_product")){
                bestseller.setVisibility(View.GONE);
                card_bestseller_gal.setVisibility(View.GONE);
                card_bestseller_text.setVisibility(View.GONE);
                bestselling_gal.setVisibility(View.GONE);
            }
            else if(status.equals("disabled")){
                bestseller.setVisibility(View.GONE);
                card_bestseller_gal.setVisibility(View.GONE);
                card_bestseller_text.setVisibility(View.GONE);
                bestselling_gal.setVisibility(View.GONE);
            }else {
                jsonObj = new JSONObject(Jbestselling);
                // An empty array still shows the section, with an empty rail and a label that
                // opens the strip screen with no products.
                bestsellingprod = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_BEST_SELLING);
                bestseller.setVisibility(View.VISIBLE);
                card_bestseller_gal.setVisibility(View.VISIBLE);
                card_bestseller_text.setVisibility(View.VISIBLE);
                bestselling_gal.setVisibility(View.VISIBLE);
                MageNative_HomepageNew_Adapter adapter = new MageNative_HomepageNew_Adapter(MageNative_Homepage.this, bestsellingprod);
                bestselling_gal.setAdapter(adapter);
                // Best sellers open MageNative_NewArrivals_Recycler, the plural name. New arrivals
                // open MageNative_NewArrival_Recycler instead.
                strip(down_bestseller, MageNative_NewArrivals_Recycler.class, bestsellingprod, bestselling_ids);
                Log.i("REpo", "bestselling_gal JSONArray : " + bestsellingprod);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as bestSelling, reading the "most_view" array. Its label opens the most-viewed
     * strip screen.
     */
    private void mostviewed() {
        try {
            jsonObj = new JSONObject(Jmostview);
            status=jsonObj.getJSONObject(KEY_ITEM).getString(KEY_STATUS);
            if(status.equals("no_product")){
                mostview.setVisibility(View.GONE);
                card_mostview_gal.setVisibility(View.GONE);
                card_mostviewed_text.setVisibility(View.GONE);
                mostview_gal.setVisibility(View.GONE);
            }
            else if(status.equals("disabled")){
                mostview.setVisibility(View.GONE);
                card_mostview_gal.setVisibility(View.GONE);
                card_mostviewed_text.setVisibility(View.GONE);
                mostview_gal.setVisibility(View.GONE);
            }else {
                jsonObj = new JSONObject(Jmostview);
                mostviewprod = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_MOST_VIEWED);
                mostview.setVisibility(View.VISIBLE);
                card_mostview_gal.setVisibility(View.VISIBLE);
                card_mostviewed_text.setVisibility(View.VISIBLE);
                mostview_gal.setVisibility(View.VISIBLE);
                MageNative_HomepageNew_Adapter adapter = new MageNative_HomepageNew_Adapter(MageNative_Homepage.this, mostviewprod);
                mostview_gal.setAdapter(adapter);
                // Must follow setAdapter only in order. strip throws if any product lacks one of
                // its four keys, and then the label keeps whatever listener it had.
                strip(down_mostview, MageNative_MostViewed_Recycler.class, mostviewprod, mostview_ids);
                Log.i("REpo", "mostviewprod JSONArray : " + mostviewprod);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Same status check as bestSelling, for the "new_arrival" array. Its label opens the
     * new-arrival strip screen.
     */
    private void newArrived() {
        try {
            jsonObj = new JSONObject(Jnewarrivestring);
            status=jsonObj.getJSONObject(KEY_ITEM).getString(KEY_STATUS);
            if(status.equals("no_product")){
                newarrived.setVisibility(View.GONE);
                card_newarrival_gal.setVisibility(View.GONE);
                card_newarrival_text.setVisibility(View.GONE);
            }
            else if(status.equals("disabled")){
                newarrived.setVisibility(View.GONE);
                card_newarrival_gal.setVisibility(View.GONE);
                card_newarrival_text.setVisibility(View.GONE);
            }else {
                newarrived.setVisibility(View.VISIBLE);
                card_newarrival_gal.setVisibility(View.VISIBLE);
                card_newarrival_text.setVisibility(View.VISIBLE);
                newarrival_gal.setVisibility(View.VISIBLE);
                jsonObj = new JSONObject(Jnewarrivestring);
                newarrivalprod = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_NEW_ARRIVAL);
                MageNative_HomepageNew_Adapter adapter = new MageNative_HomepageNew_Adapter(MageNative_Homepage.this, newarrivalprod);
                newarrival_gal.setAdapter(adapter);
                strip(down_newarrived, MageNative_NewArrival_Recycler.class, newarrivalprod, newarrival_ids);
                Log.i("REpo", "newarrivalprod JSONArray : " + newarrivalprod);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as bestSelling, reading the "featured_products" array. Its label opens the
     * featured strip screen.
     */
    private void Featuredproduct() {
        try {
            jsonObj = new JSONObject(Jfeatured);
            status=jsonObj.getJSONObject(KEY_ITEM).getString(KEY_STATUS);
            if(status.equals("no_product")){
                featured.setVisibility(View.GONE);
                card_featured_gal.setVisibility(View.GONE);
                card_featured_text.setVisibility(View.GONE);
                featuredproduct_gal.setVisibility(View.GONE);
            }
            else if(status.equals("disabled")){
                featured.setVisibility(View.GONE);
                card_featured_gal.setVisibility(View.GONE);
                card_featured_text.setVisibility(View.GONE);
                featuredproduct_gal.setVisibility(View.GONE);
            }else {
                jsonObj = new JSONObject(Jfeatured);
                featuredprod = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_Featured_Products);
                featured.setVisibility(View.VISIBLE);
                card_featured_gal.setVisibility(View.VISIBLE);
                card_featured_text.setVisibility(View.VISIBLE);
                featuredproduct_gal.setVisibility(View.VISIBLE);
                MageNative_HomepageNew_Adapter adapter = new MageNative_HomepageNew_Adapter(MageNative_Homepage.this, featuredprod);
                featuredproduct_gal.setAdapter(adapter);
                strip(down_featured, MageNative_Featured_Recycler.class, featuredprod, featured_ids);
                Log.i("REpo", "featuredprod JSONArray : " + featuredprod);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Joins a rail's down_ label to the stand-alone strip screen of the same products: the ids go
     * into the rail's list (extra "Ids") and the rows into the parallel arrays the strip reads.
     */
    private void strip(TextView label, final Class<?> screen, JSONArray products, final ArrayList<String> ids) throws JSONException {
        // Four arrays of equal length hold product fields by index, so name[i], image[i], id[i]
        // and price[i] describe one product. Example: products with ids 11 and 12 give id =
        // {"11","12"} and ids holding "11" then "12".
        final String[] name = new String[products.length()], image = new String[products.length()];
        final String[] id = new String[products.length()], price = new String[products.length()];
        // Clearing first stops a second parse of the same section from appending every id again.
        ids.clear();
        for (int i = 0; i < products.length(); i++) {
            // Each product must carry all four keys as values readable by getString. A missing key
            // throws out of strip before the listener is replaced.
            name[i] = products.getJSONObject(i).getString("product_name");
            image[i] = products.getJSONObject(i).getString("product_image");
            id[i] = products.getJSONObject(i).getString("product_id");
            price[i] = products.getJSONObject(i).getString("product_price");
            ids.add(id[i]);
        }
        // The listener captures the arrays built in this call and the ids list object itself. The
        // list contents are read at tap time.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip screen receives the ids twice, as the "Ids" list and as the
                // "product_id" array. Name, image and price arrays travel under the same JSON key
                // names.
                Intent intent = new Intent(MageNative_Homepage.this, screen);
                intent.putStringArrayListExtra("Ids", ids);
                intent.putExtra("product_name", name);
                intent.putExtra("product_image", image);
                intent.putExtra("product_id", id);
                intent.putExtra("product_price", price);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });
    }

    /**
     * Builds the deals section from the deal reply. A reply of exactly "[]" hides the container.
     * Otherwise the container is cleared and one card per group in "data"/"deal_products" is
     * appended in order. Groups whose "is_static" is "1" become a single image card, and the other
     * groups alternate between a list layout and a grid layout. A JSONException stops the loop
     * where it happened, leaving the groups already added.
     */
    private void dealdata() {

        try {
            // trim means "[]" padded with whitespace also counts as no deals. Any other text is
            // parsed as an object.
            if (!dealString.trim().equals("[]")) {
                // Old cards are removed so a repeated call does not stack duplicate groups.
                if (MageNative_catsection.getChildCount() > 0) {
                    MageNative_catsection.removeAllViews();
                }
                dealjsonObj = new JSONObject(dealString);
                JSONArray DealArray = dealjsonObj.getJSONObject(KEY_ITEM).getJSONArray("deal_products");
                // Alternation flag for non-static groups. False means the next one uses the list
                // layout, and true means the grid layout. Static groups do not flip it, so the
                // sequence non-static, static, non-static, non-static gives list, static, grid,
                // list.
                boolean type = false;
                for (int i = 0; i < DealArray.length(); i++) {
                    if(i<DealArray.length()) {
                        JSONObject jobject = DealArray.getJSONObject(i);
                        // Static group: one image, a title, and the "deal_link" text that the tap
                        // handler reads back.
                        if (jobject.getString("is_static").equals("1")) { // new GroupStatic Layout
                            final View deal_layout_first = View.inflate(MageNative_Homepage.this, R.layout.magenative_static_deal_layout, null);

                            final TextView dealtext = (TextView) deal_layout_first.findViewById(R.id.dealtext);
                            TextView timertext = (TextView) deal_layout_first.findViewById(R.id.timertext);
                            TextView deal_link = (TextView) deal_layout_first.findViewById(R.id.deal_link);
                            final ImageView timerimage = (ImageView) deal_layout_first.findViewById(R.id.timerimage);
                            final ImageView static_deal = (ImageView) deal_layout_first.findViewById(R.id.staticdeal);

                            dealtext.setText(jobject.getString("title"));
                            deal_link.setText(jobject.getString("deal_link"));

                            // A reply that arrives after the activity is destroyed skips the image
                            // load, since Glide cannot start a request for a destroyed activity.
                            if (!isDestroyed()) {
                                Glide.with(MageNative_Homepage.this).load(jobject.getString("group_image_name")).asBitmap().placeholder(R.drawable.banner_placeholder).error(R.drawable.banner_placeholder).into(static_deal);
                            }
                            // The timer shows only when "timer_status" is "1". Otherwise the timer
                            // views become INVISIBLE and keep their space in the layout.
                            if (jobject.getString("timer_status").equals("1")) {
                                timerimage.setVisibility(View.VISIBLE);
                                timertext.setVisibility(View.VISIBLE);
                                // "deal_duration" is taken as the milliseconds left. The timer
                                // ticks every second into this card's own timer text.
                                new CounterClass(jobject.getLong("deal_duration"), 1000, timertext).start();
                            } else {
                                timerimage.setVisibility(View.INVISIBLE);
                                timertext.setVisibility(View.INVISIBLE);
                            }
                            static_deal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tap reads the link back from the view tree. The image's
                                    // parent must be a CardView whose parent is a RelativeLayout
                                    // holding the link TextView as child 0. Reordering that layout
                                    // breaks these casts.
                                    RelativeLayout relativeLayout = (RelativeLayout) ((CardView) static_deal.getParent()).getParent();
                                    TextView weblink = (TextView) relativeLayout.getChildAt(0);
                                    {
                                        Intent intent_link = new Intent(MageNative_Homepage.this, MageNative_Weblink.class);
                                        intent_link.putExtra("link", weblink.getText().toString());
                                        startActivity(intent_link);
                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                    }
                                }
                            });
                            MageNative_catsection.addView(deal_layout_first);
                        } else {
                            // A non-static group must have a "content" array; a missing one throws
                            // and ends the build. Each entry becomes one deal tile.
                            JSONArray contentArray = jobject.getJSONArray("content");

                            if (!type) {
                                type = true;


                                // List layout: every content entry inflates one
                                // magenative_deal_layout_second row and appends it to deal_linear.
                                final View deal_layout_second = View.inflate(MageNative_Homepage.this, R.layout.magenative_deal_layout_fisrt_copy, null);
                                TextView dealtext = (TextView) deal_layout_second.findViewById(R.id.dealtext);
                                TextView timertext = (TextView) deal_layout_second.findViewById(R.id.timertext);

                                ImageView timerimage = (ImageView) deal_layout_second.findViewById(R.id.timerimage);

                                LinearLayout deal_linear = (LinearLayout) deal_layout_second.findViewById(R.id.deal_linear);


                                dealtext.setText(jobject.getString("title"));

                                if (jobject.getString("timer_status").equals("1")) {
                                    timerimage.setVisibility(View.VISIBLE);
                                    timertext.setVisibility(View.VISIBLE);
                                    new CounterClass(jobject.getLong("deal_duration"), 1000, timertext).start();
                                } else {
                                    timerimage.setVisibility(View.INVISIBLE);
                                    timertext.setVisibility(View.INVISIBLE);
                                }

                                for (int k = 0; k < contentArray.length(); k++) {
                                    JSONObject cObject = contentArray.getJSONObject(k);
                                     final View deal_layout_second_sub = View.inflate(MageNative_Homepage.this, R.layout.magenative_deal_layout_second, null);
                                     final  ImageView imageView = (ImageView) deal_layout_second_sub.findViewById(R.id.staticdeal);
                                     final TextView offertext = (TextView) deal_layout_second_sub.findViewById(R.id.dealoffertext);
                                     final TextView dealtype = (TextView) deal_layout_second_sub.findViewById(R.id.dealtype);
                                     final TextView weblink = (TextView) deal_layout_second_sub.findViewById(R.id.dealid);
                                    // The deal type is stored as text in the tile so the tap
                                    // handler can read it back. Type "1" takes product_link, "2"
                                    // takes category_link, and "3" takes static_link. Any other
                                    // type leaves the link text as inflated.
                                    dealtype.setText(cObject.getString("deal_type"));
                                    if (cObject.getString("deal_type").equals("1")) {
                                        weblink.setText(cObject.getString("product_link"));

                                    }
                                    if (cObject.getString("deal_type").equals("2")) {
                                        weblink.setText(cObject.getString("category_link"));

                                    }
                                    if (cObject.getString("deal_type").equals("3")) {
                                        weblink.setText(cObject.getString("static_link"));

                                    }
                                    if (!isDestroyed()) {
                                        Glide.with(MageNative_Homepage.this).load(cObject.getString("deal_image_name")).asBitmap().placeholder(R.drawable.banner_placeholder).error(R.drawable.banner_placeholder).into(imageView);
                                    }
                                    // "offer_text" must be present. A missing key throws and ends
                                    // the whole deals build after the tiles already added.
                                    offertext.setText(cObject.getString("offer_text"));
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Here the card's parent is a RelativeLayout whose
                                            // child 0 holds the type text and child 1 holds the
                                            // link text.
                                            RelativeLayout relativeLayout = (RelativeLayout) ((CardView) imageView.getParent()).getParent();
                                            TextView dealtype = (TextView) relativeLayout.getChildAt(0);
                                            TextView weblink = (TextView) relativeLayout.getChildAt(1);
                                            // Type "1" opens the product page with the link as
                                            // "product_id". Type "2" opens the listing with it as
                                            // "ID", and type "3" opens the web view with it as
                                            // "link". Any other type starts nothing on tap.
                                            if (dealtype.getText().toString().equals("1")) {
                                                Intent intent = new Intent(MageNative_Homepage.this, Ced_New_Product_View_Page.class);
                                                intent.putExtra("product_id", weblink.getText().toString());
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                            }
                                            if (dealtype.getText().toString().equals("2")) {
                                                Intent intent = new Intent(MageNative_Homepage.this, MageNative_ProductListing.class);
                                                intent.putExtra("ID", weblink.getText().toString());
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                            }
                                            if (dealtype.getText().toString().equals("3")) {
                                                Intent intent_link = new Intent(MageNative_Homepage.this, MageNative_Weblink.class);
                                                intent_link.putExtra("link", weblink.getText().toString());
                                                startActivity(intent_link);
                                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                            }
                                        }
                                    });
                                    deal_linear.addView(deal_layout_second_sub);

                                }
                                MageNative_catsection.addView(deal_layout_second);


                            } else {
                                // Grid-layout group. It resets the flag so the next non-static
                                // group uses the list layout again.
                                type = false;

                                final View deal_layout_first = View.inflate(MageNative_Homepage.this, R.layout.magenative_deal_layout_first, null);
                                final TextView dealtext = (TextView) deal_layout_first.findViewById(R.id.dealtext);
                                TextView timertext = (TextView) deal_layout_first.findViewById(R.id.timertext);
                                ImageView timerimage_linear = (ImageView) deal_layout_first.findViewById(R.id.timerimage);
                                LinearLayout gal_layout = (LinearLayout) deal_layout_first.findViewById(R.id.deal_linear);
                                dealtext.setText(jobject.getString("title"));
                                if (jobject.getString("timer_status").equals("1")) {
                                    timerimage_linear.setVisibility(View.VISIBLE);
                                    timertext.setVisibility(View.VISIBLE);
                                    new CounterClass(jobject.getLong("deal_duration"), 1000, timertext).start();
                                } else {
                                    timerimage_linear.setVisibility(View.INVISIBLE);
                                    timertext.setVisibility(View.INVISIBLE);
                                }
                                // Tiles alternate left and right. Entries 0, 2 and 4 use
                                // magenative_sub_deal_first, and entries 1 and 3 use
                                // magenative_sub_deal_second, all appended to the same deal_linear
                                // in order.
                                boolean indicator = true;
                                for (int k = 0; k < contentArray.length(); k++) {
                                    JSONObject cObject = contentArray.getJSONObject(k);

                                    if (indicator) {
                                        indicator = false;
                                        final View deal_layout_second_left_sub = View.inflate(MageNative_Homepage.this, R.layout.magenative_sub_deal_first, null);
                                        final ImageView imageView = (ImageView) deal_layout_second_left_sub.findViewById(R.id.staticdeal);
                                        final TextView offertext = (TextView) deal_layout_second_left_sub.findViewById(R.id.dealoffertext);
                                        final TextView dealtype = (TextView) deal_layout_second_left_sub.findViewById(R.id.dealtype);
                                        final TextView weblink = (TextView) deal_layout_second_left_sub.findViewById(R.id.dealid);
                                        dealtype.setText(cObject.getString("deal_type"));
                                        if (cObject.getString("deal_type").equals("1")) {
                                            weblink.setText(cObject.getString("product_link"));

                                        }
                                        if (cObject.getString("deal_type").equals("2")) {
                                            weblink.setText(cObject.getString("category_link"));

                                        }
                                        if (cObject.getString("deal_type").equals("3")) {
                                            weblink.setText(cObject.getString("static_link"));

                                        }
                                        if (!isDestroyed()) {
                                            Glide.with(MageNative_Homepage.this).load(cObject.getString("deal_image_name")).asBitmap().placeholder(R.drawable.banner_placeholder).error(R.drawable.banner_placeholder).into(imageView);
                                        }
                                        offertext.setText(cObject.getString("offer_text"));
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // In grid tiles the card's parent is a LinearLayout,
                                                // not a RelativeLayout, with the type text at index
                                                // 0 and the link at index 1.
                                                LinearLayout linearLayout = (LinearLayout) ((CardView) imageView.getParent()).getParent();
                                                TextView dealtype = (TextView) linearLayout.getChildAt(0);
                                                TextView weblink = (TextView) linearLayout.getChildAt(1);
                                                if (dealtype.getText().toString().equals("1")) {
                                                    Intent intent = new Intent(MageNative_Homepage.this, Ced_New_Product_View_Page.class);
                                                    intent.putExtra("product_id", weblink.getText().toString());
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                                }
                                                if (dealtype.getText().toString().equals("2")) {
                                                    Intent intent = new Intent(MageNative_Homepage.this, MageNative_ProductListing.class);
                                                    intent.putExtra("ID", weblink.getText().toString());
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                }
                                                if (dealtype.getText().toString().equals("3")) {
                                                    Intent intent_link = new Intent(MageNative_Homepage.this, MageNative_Weblink.class);
                                                    intent_link.putExtra("link", weblink.getText().toString());
                                                    startActivity(intent_link);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                }
                                            }
                                        });
                                        gal_layout.addView(deal_layout_second_left_sub);

                                    } else {
                                        // Flips back so the next entry becomes a left tile.
                                        indicator = true;
                                        final View deal_layout_second_right_sub = View.inflate(MageNative_Homepage.this, R.layout.magenative_sub_deal_second, null);
                                        final ImageView imageView = (ImageView) deal_layout_second_right_sub.findViewById(R.id.staticdeal);
                                        final TextView offertext = (TextView) deal_layout_second_right_sub.findViewById(R.id.dealoffertext);
                                        final TextView dealtype = (TextView) deal_layout_second_right_sub.findViewById(R.id.dealtype);
                                        final TextView weblink = (TextView) deal_layout_second_right_sub.findViewById(R.id.dealid);
                                        dealtype.setText(cObject.getString("deal_type"));
                                        if (cObject.getString("deal_type").equals("1")) {
                                            weblink.setText(cObject.getString("product_link"));

                                        }
                                        if (cObject.getString("deal_type").equals("2")) {
                                            weblink.setText(cObject.getString("category_link"));

                                        }
                                        if (cObject.getString("deal_type").equals("3")) {
                                            weblink.setText(cObject.getString("static_link"));

                                        }
                                        if (!isDestroyed()) {
                                            Glide.with(MageNative_Homepage.this).load(cObject.getString("deal_image_name")).asBitmap().placeholder(R.drawable.banner_placeholder).error(R.drawable.banner_placeholder).into(imageView);
                                        }
                                        offertext.setText(cObject.getString("offer_text"));
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same lookup and dispatch as the left tile, against
                                                // the right tile's layout.
                                                LinearLayout linearLayout = (LinearLayout) ((CardView) imageView.getParent()).getParent();
                                                TextView dealtype = (TextView) linearLayout.getChildAt(0);
                                                TextView weblink = (TextView) linearLayout.getChildAt(1);
                                                if (dealtype.getText().toString().equals("1")) {
                                                    Intent intent = new Intent(MageNative_Homepage.this, Ced_New_Product_View_Page.class);
                                                    intent.putExtra("product_id", weblink.getText().toString());
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                                                }
                                                if (dealtype.getText().toString().equals("2")) {
                                                    Intent intent = new Intent(MageNative_Homepage.this, MageNative_ProductListing.class);
                                                    intent.putExtra("ID", weblink.getText().toString());
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                }
                                                if (dealtype.getText().toString().equals("3")) {
                                                    Intent intent_link = new Intent(MageNative_Homepage.this, MageNative_Weblink.class);
                                                    intent_link.putExtra("link", weblink.getText().toString());
                                                    startActivity(intent_link);
                                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                                }
                                            }
                                        });
                                        gal_layout.addView(deal_layout_second_right_sub);

                                    }
                                }

                                MageNative_catsection.addView(deal_layout_first);
                            }
                        }
                    }
                }
            }
            else{
                // GONE, so the empty deals section takes no space on the page.
                MageNative_catsection.setVisibility(View.GONE);
            }
        } catch (
        JSONException e)

        {
            e.printStackTrace();
        }
    }
    /**
     * Parses the banner reply. A top-level "header" equal to "false" opens the
     * unauthorized-request screen. Otherwise, with the extension on, status "no_product" or
     * "disabled" hides the pager and its frame. Any other status turns each banner into a six-key
     * map and binds the pager adapter and indicator. Every exception type is caught and printed.
     */
    public void applydata() {
        try {
            jsonObj = new JSONObject(Jstring);
            // has() guards the lookup, so a reply without "header" goes on to banner parsing.
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false"))
            {
                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
            else {
                // The extension flag is checked here as well as in the banner callback, so
                // applydata keeps the no-module redirect when called directly.
                if(functionalityList.getExtensionAddon()) {
                    status = jsonObj.getJSONObject(KEY_ITEM).getString(KEY_STATUS);
                    if (status.equals("no_product")) {
                        pager.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.GONE);
                    } else if (status.equals("disabled")) {
                        pager.setVisibility(View.GONE);
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        banner = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_BANNER);
                        // Each banner must carry all six keys. One missing key throws and ends the
                        // loop before the adapter is set, so no banners are shown.
                        for (int i = 0; i < banner.length(); i++) {
                            JSONObject c = banner.getJSONObject(i);
                            String banner_image = c.getString(KEY_BANNER_IMAGE);
                            String id = c.getString(KEY_BANNER_ID);
                            String product_id = c.getString(KEY_PRODUCT_ID);
                            String title = c.getString(KEY_TITLE);
                            String link_to = c.getString(KEY_LINK_TO);
                            String type = c.getString(KEY_TYPE);
                            HashMap<String, String> map = new HashMap<String, String>();

                            // The image URL is kept in banners as well as in the row map.
                            banners.add(banner_image);
                            map.put(KEY_BANNER_IMAGE, banner_image);
                            map.put(KEY_BANNER_ID, id);
                            map.put(KEY_PRODUCT_ID, product_id);
                            map.put(KEY_TITLE, title);
                            map.put(KEY_LINK_TO, link_to);
                            map.put(KEY_TYPE, type);
                            Bannerdata.add(map);
                        }
                        bannerPageAdapter = new MageNative_CategoryBannerAdapter(MageNative_Homepage.this, Bannerdata);
                        pager.setAdapter(bannerPageAdapter);
                        mIndicator.setViewPager(pager);
                    }
                }
                else {
                    Intent myIntent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    } // set data method closed

    // on Resume method
    @Override
    protected void onResume() {
        // Connectivity is checked on every resume. When offline, the task is cleared and the
        // no-internet screen opens. super.onResume runs in both branches.
        MageNative_ConnectionDetector cd = new MageNative_ConnectionDetector(
                getApplicationContext());
        if (cd.isConnectingToInternet()) {
            invalidateOptionsMenu();
            super.onResume();
            Log.i("REpo", "onResume Home page : if");
        } else {
            Log.i("REpo", "onResume Home page : else");
            Intent i = new Intent(getApplicationContext(),
                    MageNative_NoInternetconnection.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.magenative_slide_in,
                    R.anim.magenative_slide_out);
            super.onResume();
        }
        invalidateOptionsMenu();
        // The same receiver is registered once per action filter. The single unregister call in
        // onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        // After this, broadcasts are not handled while the screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // The options menu is refreshed before the default back handling.
        invalidateOptionsMenu();
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    private void displayFirebaseRegId() {
        // A missing or empty id only changes which line is logged.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // regId is null when the key was never stored in the private "ah_firebase" preferences.
        String regId = pref.getString("regId", null);

        if (!TextUtils.isEmpty(regId)) {
            Log.e(TAG, " if Firebase reg id: " + regId);
        } else {
            Log.e(TAG, "Firebase Reg Id is not received yet!" + regId);
        }
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public class CounterClass extends CountDownTimer {
        TextView counter;

        public CounterClass(long millisInFuture, long countDownInterval,TextView counter){
            super(millisInFuture, countDownInterval);
            this.counter=counter;
        }

        @Override
        public void onFinish() {
           // The last tick need not land exactly on zero, so the end value is written here.
           counter.setText("00:00:00");
        }


        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onTick(long millisUntilFinished) {
            // A destroyed screen's timer stops, so it no longer holds the activity and its views.
            if (isDestroyed()) {
                cancel();
                return;
            }
            // Example: 3,725,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725 − 3720 =
            // 5, shown as "01:02:05". Hours are not wrapped at 24, and 100 hours shows as "100".
            String text = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            counter.setText(text);
        }
    }
}
