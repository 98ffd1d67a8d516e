/*
 * Runs the splash screen: it checks connectivity, works out which store features are on, loads the
 * cart count and the category tree, and then opens the next screen. The work is a chain of
 * asynchronous requests, each started from the previous one's callback: the server module list,
 * then a local add-on list decoded and matched against it, then the cart count, then the
 * categories, then a delayed navigation. Results are kept in instance fields such as Jstring and
 * the Ced_ module names, and in public static maps and lists that other classes can read once this
 * activity has filled them. A deep link or notification extras read in onCreate decide where
 * navigation finally goes.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dralavo.magentoplatinum.Ced_MageNative_Addons.MageNative_Addons;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ConnectionDetector;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_MainActivity extends Activity {
    /**
     * Delay in milliseconds before showNextScreen leaves the splash screen.
     */
    private static int SPLASH_TIME_OUT = 500;
    /**
     * Replaced by new empty maps in every onCreate, so values from an earlier launch do not carry
     * over into this one.
     */
    public static HashMap<String, ArrayList<String>> main_filters;
    public static HashMap<String, ArrayList<String>> seller_main_filters;
    public static HashMap<String, String> filter_LAbel;
    String URL;
    /**
     * Form fields POSTed to the cart-count URL; processdata fills it from the login or cart
     * session just before request runs.
     */
    HashMap<String, String> getcartcountdata;
    MageNative_SessionManagement sessionManagement;
    SessionManagement_login sessionManagement_login;
    public static boolean NoModule = true;
    /**
     * Cart item count from the last successful cart-count reply; it stays "no_count" until
     * applydata sees a success of "true".
     */
    public static String latestcartcount = "no_count";
    MageNative_FunctionalityList functionalityList;
    /**
     * Jstring is reused: intersectionwithparent first stores the decoded add-on JSON in it, then
     * request overwrites it with the cart-count reply that applydata parses.
     */
    String Jstring, getFunctionalityList = " ";
    MageNative_Addons addons;
    MageNative_Load_Language load_language;
    String caturl = "";
    boolean flag = false;
    String extensionurl = "";
    /**
     * Each Ced_ field stays empty until getenabledaddons finds that module key in the server's
     * list, and then holds the key itself; RequestAddons treats an empty field as the feature
     * being off.
     */
    String Ced_Mobiconnectcheckout = "";
    String Ced_Mobiconnectdeals = "";
    String Ced_MobiconnectCms = "";
    String Ced_Mobiconnectstore = "";
    String Ced_Mobiconnectreview = "";
    String Ced_MobiconnectSocialLogin = "";
    String Ced_Mobinotification = "";
    String Ced_MobiconnectWishlist = "";
    String Ced_Mobibrain = "";
    String validitycheck = "";
    /**
     * When true, onCreate skips the validity check and calls requestaddonsurl directly; when
     * false, the cached or fetched validity decides.
     */
    Boolean paid = true;
    /**
     * Navigation targets read in onCreate; showNextScreen uses the first non-empty one in the
     * order product_id, ID, link, and falls back to the homepage when all three are empty.
     */
    String product_id = "";
    String ID = "";
    String link = "";
    /**
     * Filled by getcategories: one map per top-level category holding its name, id and cat_layout,
     * while subcats maps a category name to its list of children. Both are public static so other
     * screens can read them after navigation.
     */
    public static ArrayList<HashMap<String, String>> maincats;
    public static HashMap<String, ArrayList<HashMap<String, String>>> subcats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = MageNative_MainActivity.this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // make the window fullscreen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.magenative_activity_main);

        final MageNative_ConnectionDetector conn = new MageNative_ConnectionDetector(MageNative_MainActivity.this);

        main_filters = new HashMap<>();
        filter_LAbel = new HashMap<>();
        seller_main_filters = new HashMap<>();
        // The static maps get new instances, while AnalyticsApplication's map is cleared in place,
        // so a fresh launch starts with no filters anywhere.
        AnalyticsApplication.main_filters.clear();
        maincats = new ArrayList<HashMap<String, String>>();
        subcats = new HashMap<>();
        // Base URL for the category request; Categoriesrequest appends a store_id segment to it
        // when a store is saved.
        caturl = getResources().getString(R.string.base_url) + "mobiconnect/category/getSecondLevelCategory";
        validitycheck = "https://licensing.example/refund/download/validitycheck/app_id/YOUR_APP_ID";
        addons = new MageNative_Addons();
        extensionurl = getResources().getString(R.string.base_url)+"mobiconnectadvcart/index/getmoduleList";
        functionalityList = new MageNative_FunctionalityList(MageNative_MainActivity.this);
        sessionManagement = new MageNative_SessionManagement(MageNative_MainActivity.this);
        sessionManagement_login = new SessionManagement_login(MageNative_MainActivity.this);
        load_language = new MageNative_Load_Language();
        // Applies a locale saved by an earlier run before any text is needed; on a first run
        // nothing is saved yet, and applydata sets it later from the server's locale_code.
        if(sessionManagement_login.getStoreLocale() != null)
        {
            load_language.setLanguagetoLoad(sessionManagement_login.getStoreLocale(),this);
        }
        getcartcountdata = new HashMap<>();

        // A deep link is matched by its last path segment. With app_name "Demo Store", pre is
        // "Demo_Store", and a data string ending in /123#Demo_Store gives the last segment
        // "123#Demo_Store" and product_id "123".
        if(getIntent().getDataString()!= null) {
            String uri = getIntent().getDataString();
            String segments[] = uri.split("/");
            String last_segment = segments[segments.length -1];
            String pre = getResources().getString(R.string.app_name).replace(" ", "_");
            String[] last_segment_parts = last_segment.split("#");
            // contains, not equals, so the app-name tag may sit anywhere in the last segment; the
            // id is always the text before the first '#', or the whole segment if it has no '#'.
            if (last_segment.contains(pre.trim()))
            {
                product_id = last_segment_parts[0];
            }
            else
            {
                // A link carrying another app name sends the task to the back, finishes and
                // returns early, so no request is ever started.
                Toast.makeText(getApplicationContext(), "This is not the specified app", Toast.LENGTH_LONG).show();
                moveTaskToBack(true);
                finish();
                return;
            }

        }
        // Notification extras are read only when fromnotification is present, and each one
        // overrides the deep-link value only when it is not null.
        if(getIntent().getStringExtra("fromnotification") != null) {
            if(getIntent().getStringExtra("product_id") != null) {
                product_id = getIntent().getStringExtra("product_id");
            }
            if(getIntent().getStringExtra("ID") != null) {
                ID = getIntent().getStringExtra("ID");
            }
            if(getIntent().getStringExtra("link") != null) {
                link = getIntent().getStringExtra("link");
            }
        }


        // URL is set here, before the chain starts, because request POSTs to it several callbacks
        // later.
        URL = getResources().getString(R.string.base_url) + "mobiconnect/checkout/getcartcount/";
        // Offline, the no-connection layout replaces the splash and no request starts; onResume,
        // which runs next, also opens the no-internet screen.
        if (conn.isConnectingToInternet()) {
            try {
                if(paid) {
                    requestaddonsurl();
                }else{
                    // The cached validity has the form date#flag, for example dd-MM-yyyy#true. It
                    // is reused only when its date equals today; any other date, or no cache at
                    // all, triggers a fresh validitycheckurl.
                    if(sessionManagement.getvalidity() != null){
                        String[] valid_check_data = sessionManagement.getvalidity().split("#");
                        if(valid_check_data[0].equals(getcurrentdate())){
                            if(valid_check_data[1].equals("true")){
                                requestaddonsurl();
                            }else {
                                // A cached false for today goes straight to the expiry screen,
                                // clearing the task so back cannot return to this splash.
                                Intent intent = new Intent(MageNative_MainActivity.this, MageNative_ExpireActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }
                        }else {
                            validitycheckurl();
                        }
                    }else{
                        validitycheckurl();
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown while starting the chain are logged only when the Enable_Log
                // string is "yes"; nothing further is scheduled, so the splash stays on screen.
                if (getResources().getString(R.string.Enable_Log).equals("yes")) {
                    Log.i("exception_main_1", e.getMessage());
                }
            }

        } else {
            setContentView(R.layout.magenative_nointernetconnection);
        }

    }

    /**
     * Returns today's date in the device time zone as dd-MM-yyyy. The validity cache compares
     * against this exact text, so changing the pattern would make every stored entry miss and
     * force a new check.
     */
    public String getcurrentdate(){
        String formattedDate = "";
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = formatter.format(currentDate.getTime());
        return formattedDate;
    }

    /**
     * Fetches the validity URL. A data.success of "true" caches today#true and continues with
     * requestaddonsurl; any other value caches today#false and opens the expiry screen.
     */
    private void validitycheckurl() {
        try {
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                    String res = output.toString();
                    try {
                        JSONObject object = new JSONObject(res);
                        JSONObject data = object.getJSONObject("data");
                        String success = data.getString("success");
                        if (success.equals("true")) {
                            sessionManagement.savevalidity(getcurrentdate()+"#true");
                            requestaddonsurl();
                        }else{
                            sessionManagement.savevalidity(getcurrentdate()+"#false");
                            Intent intent = new Intent(MageNative_MainActivity.this, MageNative_ExpireActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Intent intent = new Intent(MageNative_MainActivity.this, MageNative_MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                }

            }, MageNative_MainActivity.this).execute(validitycheck);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(MageNative_MainActivity.this, MageNative_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }

    /**
     * Called with the decoded local add-on JSON. A feature is on only when getenabledaddons found
     * its name in the server's module list and this local data.modules also has it; for example,
     * Ced_MobiconnectCms reported by the server but missing here gives CmsAddon(false). A missing
     * data or modules key throws before any flag is set, and the caller only prints it.
     */
    private void RequestAddons(String addons) throws JSONException {
        JSONObject object = new JSONObject(addons);
        JSONObject moduleObject = object.getJSONObject("data");

        JSONObject modules = moduleObject.getJSONObject("modules");

        if(Ced_Mobiconnectcheckout.isEmpty()){
            functionalityList.CheckoutAddon(false);
        }
        else {
            if (modules.has(Ced_Mobiconnectcheckout)){
                functionalityList.CheckoutAddon(true);
            }
            else {
                functionalityList.CheckoutAddon(false);
            }
        }
        if(Ced_Mobiconnectdeals.isEmpty()){
            functionalityList.DealsAddon(false);
        }
        else {
            if (modules.has(Ced_Mobiconnectdeals)){
                functionalityList.DealsAddon(true);
            }
            else {
                functionalityList.DealsAddon(false);
            }
        }
        if(Ced_MobiconnectCms.isEmpty()){
            functionalityList.CmsAddon(false);
        }
        else {
            if (modules.has(Ced_MobiconnectCms)){
                functionalityList.CmsAddon(true);
            }
            else {
                functionalityList.CmsAddon(false);
            }
        }
        if(Ced_Mobiconnectstore.isEmpty()){
            functionalityList.StoreAddon(false);
        }
        else {
            if (modules.has(Ced_Mobiconnectstore)){
                functionalityList.StoreAddon(true);
            }
            else {
                functionalityList.StoreAddon(false);
            }
        }
        // Ced_Mobibrain also writes ReviewAddon; because the Ced_Mobiconnectreview block below
        // runs later, its result is the value left in place.
        if(Ced_Mobibrain.isEmpty()){
            functionalityList.ReviewAddon(false);
        }
        else {
            if (modules.has(Ced_Mobibrain)){
                functionalityList.ReviewAddon(true);
            }
            else {
                functionalityList.ReviewAddon(false);
            }
        }
        if(Ced_Mobiconnectreview.isEmpty()){
            functionalityList.ReviewAddon(false);
        }
        else {
            if (modules.has(Ced_Mobiconnectreview)){
                functionalityList.ReviewAddon(true);
            }
            else {
                functionalityList.ReviewAddon(false);
            }
        }
        if(Ced_MobiconnectSocialLogin.isEmpty()){
            functionalityList.SocialloginAddon(false);
        }
        else {
            if (modules.has(Ced_MobiconnectSocialLogin)) {
                functionalityList.SocialloginAddon(true);
            } else {
                functionalityList.SocialloginAddon(false);
            }
        }
        if(Ced_Mobinotification.isEmpty()){
            functionalityList.NotificatioAddon(false);
        }
        else {
            if (modules.has(Ced_Mobinotification)){
                functionalityList.NotificatioAddon(true);
            }
            else {
                functionalityList.NotificatioAddon(false);
            }
        }
        if(Ced_MobiconnectWishlist.isEmpty()){
            functionalityList.WishlistAddon(false);
        }
        else {
            if (modules.has(Ced_MobiconnectWishlist)){
                functionalityList.WishlistAddon(true);
            }
            else {
                functionalityList.WishlistAddon(false);
            }
        }

        // The chain moves on to the cart count only after every flag has been written.
        processdata();

    }

    /**
     * Parses the cart-count reply held in Jstring. A header of "false" opens the unauthorised
     * screen and ends the chain; otherwise show continues to the categories whatever success says.
     */
    public void applydata() throws JSONException {
        if(functionalityList.getExtensionAddon()) {
            JSONObject object = new JSONObject(Jstring);
            if (object.has("header") && object.getString("header").equals("false")) {
                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                String s = object.getString("success");
                // On a first run with no saved store, the reply's default_store and the language
                // part of locale_code are saved and applied; for locale_code "en_US", splitting on
                // '_' keeps "en". Later runs keep the values already saved.
                if (sessionManagement_login.getStoreId() == null) {
                    String default_store = object.getString("default_store");
                    String locale = object.getString("locale_code");
                    String[] split = locale.split("_");
                    locale = split[0];
                    Log.i("Locale", "" + locale);
                    sessionManagement_login.saveStoreId(default_store);
                    sessionManagement_login.saveStorelocale(locale);
                    load_language.setLanguagetoLoad(locale, MageNative_MainActivity.this);
                }
                // Only a success of "true" updates latestcartcount; if items_count is then
                // missing, getString throws and request's catch still calls show.
                if (s.equals("true")) {
                    latestcartcount = object.getString("items_count");
                    show();

                } else {
                    show();
                }
            }
        }else {
            // With the extension add-on off, a toast is shown and this activity finishes before
            // MageNative_NoModule starts in a cleared task.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.url_not_found), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }

    /**
     * POSTs getcartcountdata to the cart-count URL. After a JSONException in applydata the chain
     * goes on to the categories, as after a failed count.
     */
    public void request() {
        try {
            // Only the key names of the form are logged, not their values, and only when
            // Enable_Log is "yes".
            if(getResources().getString(R.string.Enable_Log).equals("yes")) {
                Log.i("response:", "" + getcartcountdata.keySet());
            }
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) {
                    // The raw reply is stored in Jstring first because applydata reads it from
                    // there rather than taking a parameter.
                    Jstring = output.toString();
                    Log.i("Coutntresponse", Jstring);
                    try {
                        applydata();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        show();
                    }
                }
            }, MageNative_MainActivity.this, "POST", getcartcountdata, "noloader").execute(URL);
        } catch (Exception e) {
            // A failure to start the request is only printed, so no later step runs and the splash
            // stays.
            e.printStackTrace();
        }
    }


    /**
     * The startup chain is addons, then cart count, then categories, then showNextScreen navigation.
     */
    public void show() {

        Categoriesrequest();
    }

    /**
     * Posts the routing step on a Handler bound to the calling thread's Looper, delayed by
     * SPLASH_TIME_OUT. Every branch calls finish, so back does not return to the splash.
     */
    public void showNextScreen() {
        new Handler().postDelayed(new Runnable() {

			/*
             * Showing splash screen with a timer. This will be useful when you
			 * want to show case your app logo / company
			 */

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (product_id.isEmpty()) {
                    if (ID.isEmpty()) {
                        if (link.isEmpty()) {
                            // go to homepage
                            Intent i = new Intent(getApplicationContext(), MageNative_Homepage.class);
                            startActivity(i);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            finish();
                        } else {
                            // A notification link is handed to MageNative_Weblink as the "link"
                            // extra.
                            Intent intent = new Intent(getApplicationContext(), MageNative_Weblink.class);
                            intent.putExtra("link", link);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            finish();
                        }

                    } else {
                        // go to product listing
                        Intent intent = new Intent(getApplicationContext(), MageNative_ProductListing.class);
                        // A category ID from a notification opens MageNative_ProductListing,
                        // passed as the "ID" extra.
                        intent.putExtra("ID",ID);
                        startActivity(intent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        finish();
                    }

                } else {

                    // A product id from a deep link or notification takes priority over both ID
                    // and link.
                    Intent intent = new Intent(getApplicationContext(), Ced_New_Product_View_Page.class);
                    intent.putExtra("product_id",product_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Requests the category tree and hands the reply to getcategories. If the reply cannot be
     * processed, navigation still goes ahead with whatever lists were built so far.
     */
    public void Categoriesrequest() {
        try {
            MageNative_ClientRequestResponse request = new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) {

                    try {

                        getcategories(output.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Malformed categories leave the drawer's lists as read so far; navigation
                        // goes ahead, as for a non-success status.
                        showNextScreen();
                    }


                }
            }, MageNative_MainActivity.this,"noloader");
            // For a saved store 1, the request URL ends in getSecondLevelCategory/store_id/1; with
            // no saved store no segment is added.
            if(sessionManagement_login.getStoreId()!=null)
            {
                caturl=caturl+"/store_id/"+sessionManagement_login.getStoreId();
            }
            request.execute(caturl);
        } catch (Exception e) {
            e.printStackTrace();
            // If the request cannot be started, the activity restarts in a fresh task and the
            // whole chain runs again from onCreate.
            Intent intent = new Intent(getApplicationContext(), MageNative_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }

    /**
     * Builds maincats and subcats from the first element of data.categories, an object whose
     * values are the top-level categories; every value must carry main_category_name,
     * main_category_id, cat_layout and a sub_cats array, or getString throws.
     */
    public void getcategories(String response) throws JSONException {
        if (functionalityList.getExtensionAddon()) {
            JSONObject obj = new JSONObject(response);

            // A header of "false" opens the unauthorised screen and skips navigation entirely.
            if (obj.has("header") && obj.getString("header").equals("false")) {
                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                String status = obj.getString("status");
                // A non-success status leaves maincats and subcats empty, but navigation still
                // goes ahead through showNextScreen.
                if (status.equals("success")) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray main_categories = data.getJSONArray("categories");
                    JSONObject main_category_map = main_categories.getJSONObject(0);
                    JSONArray jsonArray_key_cats = main_category_map.names();
                    for (int j = 0; j < jsonArray_key_cats.length(); j++) {
                        JSONObject main_category_data = main_category_map.getJSONObject(String.valueOf(jsonArray_key_cats.get(j)));
                        final HashMap<String, String> maincat = new HashMap<>();

                        maincat.put("main_category_name", main_category_data.getString("main_category_name"));

                        maincat.put("main_category_id", main_category_data.getString("main_category_id"));
                        maincat.put("cat_layout", main_category_data.getString("cat_layout"));
                        maincats.add(maincat);

                        JSONArray children_cats = main_category_data.getJSONArray("sub_cats");
                        // A category with an empty sub_cats array gets no subcats entry, so a
                        // lookup by its name returns null rather than an empty list.
                        if (children_cats.length() > 0) {
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();

                            for (int l = 0; l < children_cats.length(); l++) {
                                HashMap<String, String> children_maps = new HashMap<>();
                                JSONObject children_category = children_cats.getJSONObject(l);

                                children_maps.put("sub_category_id", children_category.getString("sub_category_id"));

                                children_maps.put("sub_category_name", children_category.getString("sub_category_name"));
                                list.add(children_maps);
                            }
                            // Keyed by name, not id, so two top-level categories with the same
                            // name leave only the later child list.
                            subcats.put(main_category_data.getString("main_category_name"), list);
                        }

                    }

                }

                showNextScreen();
            }
        } else {
            // With the extension add-on off, this activity finishes and the unauthorised screen
            // opens in a cleared task.
            Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }

    @Override
    protected void onResume() {

        // Connectivity is checked on every resume, including the first one right after onCreate;
        // offline opens the no-internet screen in a cleared task.
        MageNative_ConnectionDetector cd = new MageNative_ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {

            // Call invalidateOptionsMenu()
            invalidateOptionsMenu();

            // super.onResume is called on both paths, as Android requires of every onResume
            // override.
            super.onResume();

        } else {
            Intent i = new Intent(getApplicationContext(), MageNative_NoInternetconnection.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            super.onResume();

        }

    }

    /**
     * Chooses the identity sent with the cart-count request: a logged-in customer sends hashkey
     * and customer_id, a guest with a saved cart sends cart_id, and store_id is added in both
     * cases when one is saved. Anyone else sends an empty form; request runs in all three cases.
     */
    public void processdata() {
        if (sessionManagement_login.isLoggedIn()) {
            getcartcountdata.put("hashkey", sessionManagement_login.getHahkey());
            getcartcountdata.put("customer_id", sessionManagement_login.getCustomerid());
            if(sessionManagement_login.getStoreId() != null) {
                getcartcountdata.put("store_id", sessionManagement_login.getStoreId());
            }
            request();
        } else if (sessionManagement.getCartId() != null) {
            getcartcountdata.put("cart_id", sessionManagement.getCartId());
            if(sessionManagement_login.getStoreId() != null) {
                getcartcountdata.put("store_id", sessionManagement_login.getStoreId());
            }
            request();
        } else {
            request();
        }
    }

    /*
     * Reading file on this function **/
    public String LoadData(String inFile) {
        // Reads a whole asset into a String in the platform default charset, with the buffer sized
        // by available(). On any failure it opens the unauthorised screen and returns an empty
        // string.
        String tContents = "";
        try {
            InputStream stream = getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            e.printStackTrace();
        }
        return tContents;

    }

    /**
     * Decodes in two rounds: the Base64 input becomes UTF-8 text, that text is split on the header
     * string resource, and only the part before the first match is Base64-decoded again and
     * returned as UTF-8. split treats the resource as a regular expression; with no match, the
     * whole text is decoded.
     */
    public String getData(String response) {
        String s = "";
        byte[] data = Base64.decode(response, Base64.DEFAULT);

        try {
            String text = new String(data, "UTF-8");
            String[] seperator = text.split(getResources().getString(R.string.header));
            byte[] data1 = Base64.decode(seperator[0], Base64.DEFAULT);
            s = new String(data1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Starts the chain by fetching the server's module list from extensionurl. The callback's
     * processFinish may throw JSONException from getenabledaddons, which AsyncResponse declares.
     */
    public void requestaddonsurl() {

        try {
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    getenabledaddons(output.toString());


                }
            }, MageNative_MainActivity.this, "noloader").execute(extensionurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which known Ced_ modules the server reports by copying each key it finds into the
     * field of the same name, then moves on to the local list. A header of "false" opens the
     * unauthorised screen and a no_modules key opens MageNative_NoModule; either way the chain
     * stops.
     */
    public void getenabledaddons(String response) throws JSONException {
        if (functionalityList.getExtensionAddon()) {
            JSONObject object1 = new JSONObject(response);
            if (object1.has("header") && object1.getString("header").equals("false")) {
                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {

                JSONObject object = new JSONObject(response);
                JSONObject moduleObject = object.getJSONObject("data");
                JSONObject modules = moduleObject.getJSONObject("modules");

                if (modules.has("no_modules")) {
                    Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                } else {


                    // Keys not found leave their field empty, which RequestAddons reads as off;
                    // the eight names checked here are the only ones recorded, and other reported
                    // modules are ignored.
                    if (modules.has("Ced_Mobiconnectcheckout")) {
                        Log.i("hello", "Ced_Mobiconnectcheckout");
                        Ced_Mobiconnectcheckout = "Ced_Mobiconnectcheckout";
                    }


                    if (modules.has("Ced_Mobiconnectdeals")) {
                        Log.i("hello", "Ced_Mobiconnectdeals");
                        Ced_Mobiconnectdeals = "Ced_Mobiconnectdeals";
                    }

                    if (modules.has("Ced_MobiconnectCms")) {
                        Log.i("hello", "Ced_MobiconnectCms");
                        Ced_MobiconnectCms = "Ced_MobiconnectCms";
                    }

                    if (modules.has("Ced_Mobiconnectstore")) {
                        Log.i("hello", "Ced_Mobiconnectstore");
                        Ced_Mobiconnectstore = "Ced_Mobiconnectstore";
                    }


                    if (modules.has("Ced_Mobiconnectreview")) {
                        Log.i("hello", "Ced_Mobiconnectreview");
                        Ced_Mobiconnectreview = "Ced_Mobiconnectreview";
                    }
                    if (modules.has("Ced_MobiconnectSocialLogin")) {
                        Log.i("hello", "Ced_MobiconnectSocialLogin");
                        Ced_MobiconnectSocialLogin = "Ced_MobiconnectSocialLogin";
                    }


                    if (modules.has("Ced_Mobinotification")) {
                        Log.i("hello", "Ced_Mobinotification");
                        Ced_Mobinotification = "Ced_Mobinotification";
                    }

                    if (modules.has("Ced_MobiconnectWishlist")) {
                        Log.i("hello", "Ced_MobiconnectWishlist");
                        Ced_MobiconnectWishlist = "Ced_MobiconnectWishlist";
                    }


                    intersectionwithparent();
                }
            }
        }else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.url_not_found), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }


    /**
     * Takes the add-on list held by MageNative_Addons, decodes it with getData into Jstring and
     * passes it to RequestAddons. An empty list opens the unauthorised screen; a decode or parse
     * error is only printed, so the splash stays with no further request.
     */
    public void intersectionwithparent() {

        String myJson = addons.getaddons();

        if (myJson.isEmpty()) {
            Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        } else {

            try {
                Jstring = getData(myJson);
                Log.i("Jstring", Jstring);
                RequestAddons(Jstring);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
