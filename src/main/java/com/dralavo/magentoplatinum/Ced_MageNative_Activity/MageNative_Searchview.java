/*
 * Lists the products a search returns for the query in the "ID" extra and lets the user page,
 * filter and sort them. onCreate builds POST parameters from the extras and the login session,
 * then request() fetches page 1 and feeds the JSON to applydata, filterdatalabel, filterdata and
 * sortdata, after which changeView picks one of three layouts over the shared ProductData and IDS
 * lists. Reaching the end of a view fetches the next page into the same lists. The filter panel
 * and sort dialog record choices in AnalyticsApplication.main_filters and the static order and
 * dir, then relaunch this activity with them as extras; onPause and onBackPressed wipe that state
 * unless clearfilternavigation was set false first.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_Searchview extends MageNative_NavigationActivity {
    /**
     * JSON keys read from the server's reply: the product, filter and sort arrays sit under
     * "data", and each product object carries the name, price, id, image and review fields named
     * here.
     */
    static final String KEY_ITEM = "data"; // parent node
    static final String KEY_SUB_ITEM = "products";
    static final String KEY_SUB_ITEM2 = "filter";
    static final String KEY_NAME = "product_name";
    static final String KEY_Price = "regular_price";
    static final String KEY_Price_special = "special_price";
    static final String KEY_ID = "product_id";
    static final String KEY_Image = "product_image";
    static final String KEY_Review = "review";
    static final String KEY_SUB_ITEM3 = "sort";



    /**
     * Static, so these values outlive one instance and are seen by the relaunched one; the clear
     * and continue handlers reset them to empty strings.
     */
    @NonNull
    static
    String filter_name = "", filter_id = "", filter_parent = "", filter_parent_id = "";
    /**
     * The sort label and direction last chosen in the dialog, handed to MageNative_SortAdapter so
     * it can mark the current choice. Static so the relaunched instance still has them; clearing,
     * back and onPause reset them to "".
     */
    @NonNull
    static
    String selectedorder = " ", selecteddir = " ";
    @Nullable
    String ID = "";
    /**
     * Sort order code and direction sent as extras on a relaunch. Static, so onCreate of the new
     * instance can show order in sorttoshow. Emptied on back press and in onPause unless
     * clearfilternavigation is false.
     */
    static String order = "";
    static String dir = "";
    static HashMap<String, String> productsids;
    public static JSONObject object;
    private Tracker mTracker;
    private ContextMenu menu;
    /**
     * Base URL plus listingPath(); CurrrentUrl starts equal to it and every page request appends
     * "/page/N".
     */
    String URL;
    ViewStub listview, filter, filterlist, gridview, bigGrid, sortby, imagebutton;
    private MageNative_ListViewAdapter listViewAdapter;
    private MageNative_GridViewAdapter gridViewAdapter;
    private MageNative_BigGridViewAdapter biggridViewAdapter;
    MageNative_SortAdapter sortAdapter;
    @Nullable
    JSONArray products = null;
    @Nullable
    JSONArray filters = null;
    @Nullable
    JSONArray filter_label = null;
    @Nullable
    JSONArray sorts = null;
    /**
     * Raw text of the latest server reply. Each parser re-reads it, so it must be set before
     * applydata, filterdata, sortdata or filterdatalabel run, and each later page overwrites it.
     */
    String Jstring = "";
    /**
     * Product ids in the same order as ProductData rows; a row tap sends this list with the tapped
     * position, so the two lists must grow in step.
     */
    ArrayList<String> IDS;
    @Nullable
    JSONObject jsonObj = null;
    /**
     * Last page number fetched. The scroll pager raises it before each request, and one counter is
     * shared by the list and both grids.
     */
    int current = 1;
    MageNative_FunctionalityList functionalityList;
    private GridView grid, biggrid;
    private ImageView button;
    private ListView list;
    private LinearLayout mLinearListView;
    /**
     * changeView reads these two flags to choose the next layout: list_visibile true leads to the
     * grid, list_visibile false with flag_visibile true leads to the big grid, and both false lead
     * back to the list. The starting pair sends the first call to the grid.
     */
    private boolean list_visibile = true, flag_visibile = false;
    RelativeLayout mLinearSecondArrow;
    View mLinearView;
    /**
     * One paging flag per view (list, grid, big grid). The pager clears a view's flag when it asks
     * for a page and the matching applydata2, applydata3 or applydata4 sets it again after adding
     * rows, so at most one page request per view is pending.
     */
    boolean load = true;
    boolean load1 = true;
    boolean load2 = true;
    /**
     * Position passed to setSelection whenever changeView shows a layout, so each switch scrolls
     * that view to its second row, index 1.
     */
    private int visible = 1;
    /**
     * Which layout changeView last showed; listfilters hides that one when the filter panel opens.
     */
    private boolean lv = true;
    private boolean gv = false;
    private boolean bv = false;
    private boolean fv = false;

    /**
     * Scratch buffer that filterdata fills with each "id#value" option while splitting it.
     */
    @NonNull
    char[] chars = new char[10];
    Dialog listDialog;
    String CurrrentUrl;
    /**
     * Options of one attribute while filterdata reads it, mapping option id to label.
     */
    HashMap<String, String> keyvalfilter;
    /**
     * ProductData holds one map per product row and backs all three adapters; keyvalsort2 holds
     * the sort options as single-entry maps of code to option.
     */
    ArrayList<HashMap<String, String>> ProductData, keyvalsort2;
    /**
     * filterlabelcode maps attribute code to label and filtercodelabel maps label back to code,
     * because the tag buttons show labels while main_filters is keyed by code.
     */
    HashMap<String, String> filterlabelcode, filtercodelabel;
    /**
     * Attribute code to its option map (id to label); the filter panel builds its tags and
     * checkboxes from it.
     */
    HashMap<String, HashMap<String, String>> keyvalfilter2;
    /**
     * POST parameters for every page request: query, optional store_id, customer_id and hashkey,
     * plus the multi_filter, order and dir taken from the extras. The pager reuses this same map.
     */
    HashMap<String, String> dataforproductlist;
    HashMap<String, String> subfilters;
    LinearLayout filtervalues, filtertags;
    /**
     * firstselected is true until listfilters has built the value panel for the first tag.
     * clearfilternavigation decides in onPause whether filter and sort state is wiped; the apply,
     * sort and back paths set it false.
     */
    boolean checked = false, firstselected = true, clearfilternavigation = true;
    TextView filterselection, sortselection, seletedfilters, sorttoshow;
    ImageView filterselection2;
    SessionManagement_login sessionManagement_login;
    /**
     * filterid and filterval collect the two halves of an option while filterdata splits it;
     * order2 collects the sort code in the dialog.
     */
    String filterid = "", order2 = "", filterval = "";
    boolean isFirstViewClick = false, isSecondViewClick = false;
    /**
     * tagstoshow separates the first tag-button tap, which clears filtervalues only if it has
     * children, from later taps, which clear it every time.
     */
    boolean tagstoshow = true, filtertoshow = true;
    LinearLayout applyandclear,belowheader;
    ScrollView filterscroll;
    /**
     * Builds the screen and the request. The listing layout is inflated into the navigation frame,
     * the POST map is filled from the extras and session, the view stubs are inflated, handlers
     * for filter, sort and layout switch are attached, then request() starts the first fetch and
     * the scroll and click listeners are set on all three views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listing layout goes inside the drawer activity's frame container, so every view
        // looked up below belongs to it and those lookups must follow this inflate.
        ViewGroup view = findViewById(R.id.MageNative_frame_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
        getLayoutInflater().inflate(R.layout.magenative_product_listing, view, true);
        productsids = new HashMap<>();
        URL = getResources().getString(R.string.base_url) + listingPath();
        listview = (ViewStub) findViewById(R.id.MageNative_list);
        gridview = (ViewStub) findViewById(R.id.MageNative_grid);
        bigGrid = (ViewStub) findViewById(R.id.MageNative_biggrid);
        dataforproductlist = new HashMap<String, String>();
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        this.sessionManagement_login = new SessionManagement_login(getApplicationContext());
        // Launching without extras makes getExtras() null and this line throws; every launch in
        // this class puts "ID", the search text.
        ID = extras.getString("ID");
        Log.i("respo", "id : " + ID);

        // The search text goes to the server as "query"; applydata also compares product names
        // against it.
        dataforproductlist.put("query", ID);

        if (sessionManagement_login.getStoreId() != null)
            this.dataforproductlist.put("store_id", this.sessionManagement_login.getStoreId());

        // Signed-in users send their customer id and hash key with every page request, since the
        // pager reuses this map.
        if (this.sessionManagement_login.isLoggedIn()) {
            dataforproductlist.put("customer_id", this.sessionManagement_login.getCustomerid());
            dataforproductlist.put("hashkey", this.sessionManagement_login.getHahkey());
        }


        CurrrentUrl = URL;
        filterlabelcode = new HashMap<String, String>();
        filtercodelabel = new HashMap<String, String>();
        // A relaunch from the apply button arrives with "MULTIURL" set; its "multifilter" JSON
        // becomes multi_filter, and order and dir come along only when a sort was active.
        if (extras.getString("MULTIURL") != null) {
            dataforproductlist.put("multi_filter", extras.getString("multifilter"));
            if (extras.getString("order") != null) {
                dataforproductlist.put("order", extras.getString("order"));
                dataforproductlist.put("dir", extras.getString("dir"));
            }
        }

        // A relaunch from the sort dialog arrives with "SORTURL"; order and dir are put as they
        // arrive, and multi_filter only when filters were active.
        if (extras.getString("SORTURL") != null) {
            dataforproductlist.put("order", extras.getString("order"));
            dataforproductlist.put("dir", extras.getString("dir"));
            if (extras.getString("multifilter") != null) {
                dataforproductlist.put("multi_filter", extras.getString("multifilter"));
            }
        }
        this.IDS = new ArrayList<String>();
        this.subfilters = new HashMap<>();
        this.keyvalfilter2 = new HashMap<>();
        this.ProductData = new ArrayList<HashMap<String, String>>();
        this.keyvalsort2 = new ArrayList<>();
        this.filter = (ViewStub) findViewById(R.id.MageNative_filter);
        this.filterlist = (ViewStub) findViewById(R.id.MageNative_filterlist);
        this.sortby = (ViewStub) findViewById(R.id.MageNative_sort);
        // A ViewStub creates its layout only on inflate(), so the findViewById calls for the list,
        // grids and filter views below find them only after these calls. setVisibility on a stub
        // after inflation is forwarded to the view it created, which request() and changeView rely
        // on.
        listview.inflate();
        sortby.inflate();
        filter.inflate();
        filterlist.inflate();

        gridview.inflate();
        bigGrid.inflate();
        belowheader=(LinearLayout)findViewById(R.id.MageNative_belowheader);
        mLinearListView = (LinearLayout) findViewById(R.id.MageNative_linear_ListView);

        filtertags = findViewById(R.id.MageNative_filtertags);
        filtervalues = findViewById(R.id.MageNative_filtervalues);
        filterselection = findViewById(R.id.MageNative_filterproduct);
        filterselection2 = findViewById(R.id.MageNative_filterproductimage);
        filterscroll=findViewById(R.id.MageNative_filterscroll);
        TextView clear_filters = findViewById(R.id.MageNative_clearfilter);
        TextView apply_filters = findViewById(R.id.MageNative_applyfilter);
        seletedfilters = findViewById(R.id.MageNative_filterstoshow);
        sorttoshow = findViewById(R.id.MageNative_sorttoshow);
        applyandclear=findViewById(R.id.MageNative_applyandclear);
        // Shows the attribute codes already chosen. One code is shown as is; with several, each is
        // put in front of the text so far with a comma, so codes "color" then "size" give
        // "size,color,".
        try {

            if (AnalyticsApplication.main_filters.size() > 0) {
                String filters = "";
                Iterator<Map.Entry<String, ArrayList<String>>> it = AnalyticsApplication.main_filters.entrySet().iterator();
                if (AnalyticsApplication.main_filters.size() == 1) {
                    while (it.hasNext()) {
                        filters = filters + it.next().getKey();


                    }
                    seletedfilters.setText(filters);
                } else {
                    while (it.hasNext()) {
                        filters = it.next().getKey() + "," + filters;

                    }
                    seletedfilters.setText(filters);

                }
            }

        } catch (Exception ae) {


            ae.printStackTrace();

        }

        // order is static, so a sort chosen before a relaunch is shown here.
        if (!this.order.isEmpty()) {
            sorttoshow.setText(order);
        }
        // Each view gets its own drawable from getDraw(); one Drawable shared by several views
        // would share its state and bounds.
        apply_filters.setBackgroundDrawable(getDraw());
        // Clearing wipes every chosen filter and the sort marks, then relaunches this activity
        // with only the search text. FLAG_ACTIVITY_CLEAR_TOP finishes this instance and creates a
        // fresh one whose request carries no multi_filter. clearfilternavigation stays true, so
        // this instance's onPause also empties order and dir.
        clear_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_name = "";
                filter_id = "";
                filter_parent = "";
                filter_parent_id = "";
                AnalyticsApplication.main_filters.clear();
                selecteddir = "";
                selectedorder = "";

                Intent i = new Intent(MageNative_Searchview.this, MageNative_Searchview.this.getClass());
                i.putExtra("ID", ID);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                        R.anim.magenative_slide_out);
            }
        });
        clear_filters.setBackgroundDrawable(getDraw());
        // Turns main_filters into JSON of code to {id: label}. Example: {"color": ["12#Red",
        // "15#Blue"]} becomes {"color":{"12":"Red","15":"Blue"}}. The new instance sends that as
        // multi_filter, with order and dir when a sort is set. clearfilternavigation is set false
        // so this instance's onPause keeps the filters and sort for the new one.
        apply_filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearfilternavigation = false;

                Iterator<Map.Entry<String, ArrayList<String>>> it = AnalyticsApplication.main_filters.entrySet().iterator();
                JSONObject filterJson = new JSONObject();
                while (it.hasNext()) {
                    String key = it.next().getKey();
                    Iterator<String> values = AnalyticsApplication.main_filters.get(key).iterator();
                    JSONObject child = new JSONObject();
                    while (values.hasNext()) {
                        String value = values.next();
                        // Entries are stored as "id#label"; splitting on '#' gives the id as
                        // parts[0], used as the JSON key, and the label as parts[1].
                        String[] parts = value.split("#");


                        try {
                            child.put(parts[0], parts[1]);

                        } catch (JSONException e) {
                            // A failed put sends the user to the main activity in a new task,
                            // clearing the current one.
                            Intent i = new Intent(MageNative_Searchview.this, MageNative_MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                                    R.anim.magenative_slide_out);
                            e.printStackTrace();
                        }

                    }
                    try {
                        filterJson.put(key, child);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                Intent i = new Intent(MageNative_Searchview.this, MageNative_Searchview.this.getClass());
                // Both branches send the filter JSON and ID; the sort extras are added only when
                // order holds a code.
                if (order.isEmpty()) {

                    i.putExtra("multifilter", filterJson.toString());
                    i.putExtra("ID", ID);
                } else {
                    i.putExtra("multifilter", filterJson.toString());
                    i.putExtra("ID", ID);
                    i.putExtra("order", order);
                    i.putExtra("dir", dir);
                }

                // "MULTIURL" tells onCreate to read "multifilter" into the request.
                i.putExtra("MULTIURL", "FILTER");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                        R.anim.magenative_slide_out);

            }
        });

        this.list = (ListView) findViewById(R.id.MageNative_list);
        this.grid = (GridView) findViewById(R.id.MageNative_grid);
        this.biggrid = (GridView) findViewById(R.id.MageNative_biggrid);
        this.button = (ImageView) findViewById(R.id.MageNative_changeview);
        sortselection = findViewById(R.id.MageNative_sortproduct);
        sortselection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdialog();
            }
        });
        filterselection.setBackgroundDrawable(getDraw());
        filterselection2.setBackgroundDrawable(getDraw());
        sortselection.setBackgroundDrawable(getDraw());
        // The filter tags are built only once: when filtertags already has children, the panel is
        // just shown again with its earlier checkboxes.
        filterselection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filtertags.getChildCount() == 0) listfilters(); else filterlist.setVisibility(View.VISIBLE);
            }
        });
        filterselection2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filtertags.getChildCount() == 0) listfilters(); else filterlist.setVisibility(View.VISIBLE);
            }
        });
        // Each tap spins the icon and then switches layout. The icon set before the switch names
        // the layout a further tap would show: from the list it shows big, from the grid it shows
        // list, from the big grid it shows grid.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switch the layout once the flip animation has finished
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (list_visibile) {
                            button.setImageResource(R.drawable.big);
                            changeView();
                        } else if (flag_visibile) {

                            button.setImageResource(R.drawable.list);
                            changeView();
                        } else {

                            button.setImageResource(R.drawable.grid);
                            changeView();
                        }
                    }
                }, 550);

                // The animation starts from 0 degrees on every tap, so each tap plays the same
                // half turn.
                ObjectAnimator anim = ObjectAnimator.ofFloat(button, "rotationY", 0.0f, 180f);
                anim.setDuration(500);
                anim.setRepeatCount(0);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }
        });


        /***
         * Load items to list and grid view
         ***/
        request();

        // When the last item shows, the next page is asked for once; NO_PRODUCTS ends the paging.
        AbsListView.OnScrollListener pager = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            @Override
            public void onScroll(final AbsListView v, int first, int visibleCount, int total) {
                // Worked example: with 20 rows, first 15 and 5 visible, 15 + 5 is not below 20, so
                // the next page is requested; with first 14 it is not. A total of 0 skips a view
                // that has no rows yet.
                if (total == 0 || first + visibleCount < total || !(v == list ? load : v == grid ? load1 : load2)) return;
                // The view's flag is cleared before the request, so the many onScroll calls while
                // it is pending return early; applydata2, applydata3 or applydata4 sets it again
                // after adding rows.
                if (v == list) load = false; else if (v == grid) load1 = false; else load2 = false;
                // One counter serves all three views, so a page fetched in one layout is not
                // fetched again after switching, and the next request in any view asks for the
                // following page, e.g. "/page/2" after the first scroll.
                current++;
                new MageNative_ClientRequestResponse(new AsyncResponse() {
                    @Override
                    public void processFinish(@NonNull Object output) {
                        // This early return leaves Jstring holding the previous page's text and
                        // the view's flag false.
                        if (output.toString().equals("NO_PRODUCTS")) return;
                        Jstring = output.toString();
                        // The reply is parsed by the method for the view that asked, though all
                        // three append to the same ProductData and IDS.
                        if (v == list) applydata2(); else if (v == grid) applydata3(); else applydata4();
                    }
                }, MageNative_Searchview.this, "POST", dataforproductlist, "NOLoader").execute(CurrrentUrl + "/page/" + current);
            }
        };
        list.setOnScrollListener(pager);
        grid.setOnScrollListener(pager);
        biggrid.setOnScrollListener(pager);


        /*****
         * Click event of listview and grid view
         ******/
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position,
                                    long id) {
                // The product screen gets the whole IDS list and the tapped position, so IDS must
                // hold ids in the same order as ProductData rows. The grid and big-grid handlers
                // below do the same.
                Intent intent = new Intent(MageNative_Searchview.this, MageNative_ProductViewFagment.class);
                intent.putStringArrayListExtra("IDS", IDS);
                intent.putExtra("CURRENT", position);
                MageNative_Searchview.this.startActivity(intent);
                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                        R.anim.magenative_slide_out);
            }

        });


        /**
         * grid view item click event
         */
        this.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position,
                                    long id) {


                Intent intent = new Intent(MageNative_Searchview.this, MageNative_ProductViewFagment.class);
                intent.putStringArrayListExtra("IDS", IDS);
                intent.putExtra("CURRENT", position);
                MageNative_Searchview.this.startActivity(intent);
                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                        R.anim.magenative_slide_out);
            }

        });
        /*
         * Big Grid View Item Click
         **/
        this.biggrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position,
                                    long id) {
                Intent intent = new Intent(MageNative_Searchview.this, MageNative_ProductViewFagment.class);
                intent.putStringArrayListExtra("IDS", IDS);
                intent.putExtra("CURRENT", position);
                MageNative_Searchview.this.startActivity(intent);
                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                        R.anim.magenative_slide_out);
            }

        });


    }


    /** The path the products come from; MageNative_ProductListing names its category's instead. */
    String listingPath() {
        return "mobiconnect/category/productSearch";
    }

    /**
     * Send request to the server
     **/
    private void request() {
        // Fetches page 1 with dataforproductlist and shows the result. The reply is stored in
        // Jstring and the views are made visible before the content checks, so an empty or refused
        // reply still reveals them. Errors thrown while building or starting the request are
        // printed and dropped.
        try {
            Log.i("respo", "dataforproductlist  : " + dataforproductlist);
            (new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) throws JSONException {
                    Jstring = output.toString();
                    listview.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.VISIBLE);
                    bigGrid.setVisibility(View.VISIBLE);
                    filterlist.setVisibility(View.VISIBLE);
                    belowheader.setVisibility(View.VISIBLE);
                    Log.i("respo", "extension addon  : " + functionalityList.getExtensionAddon());
                    // Without the extension add-on, a dialog offers to try again; its button runs
                    // request() again with the same parameters.
                    if (functionalityList.getExtensionAddon()) {

                        // No results: the empty-state layout is inflated into the frame container.
                        // Its continue button resets sort and filter state, then relaunches the
                        // search without filters if any were chosen, or finishes when none were.
                        if (Jstring.equals("NO_PRODUCTS")) {
                            ViewGroup view = findViewById(R.id.MageNative_frame_container);

                            getLayoutInflater().inflate(R.layout.magenative_no_product_listing, view, true);
                            TextView cont = findViewById(R.id.conti);

                            cont.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both branches clear the same fields; they differ only in
                                    // relaunching versus finishing.
                                    if (AnalyticsApplication.main_filters.size() > 0) {
                                        filter_name = "";
                                        filter_id = "";
                                        filter_parent = "";
                                        filter_parent_id = "";
                                        order = "";
                                        dir = "";
                                        selecteddir = "";
                                        selectedorder = "";
                                        AnalyticsApplication.main_filters.clear();
                                        Intent i = new Intent(MageNative_Searchview.this, MageNative_Searchview.this.getClass());
                                        i.putExtra("ID", ID);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                                                R.anim.magenative_slide_out);
                                    } else {
                                        filter_name = "";
                                        filter_id = "";
                                        filter_parent = "";
                                        filter_parent_id = "";
                                        order = "";
                                        dir = "";
                                        selecteddir = "";
                                        selectedorder = "";
                                        AnalyticsApplication.main_filters.clear();
                                        finish();
                                    }
                                }
                            });
                        } else {
                            JSONObject object = new JSONObject(Jstring);
                            // A "header" of "false" sends the user to the unauthorized-request
                            // screen in a new task.
                            if (object.has("header") && object.getString("header").equals("false")) {
                                Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                            } else {
                                // changeView comes last because its adapter wraps the ProductData
                                // that applydata just filled. filterdatalabel has its own try so a
                                // missing "filter_label" still lets filters and sort load.
                                applydata();
                                try { filterdatalabel(); } catch (JSONException e) { e.printStackTrace(); }
                                filterdata();
                                sortdata();
                                changeView();
                            }
                        }
                    } else {
                        // The dialog's title area is found by position in the window's view tree
                        // and tinted with the theme color, so this depends on that tree having the
                        // expected children.
                        final Dialog listDialog = new Dialog(MageNative_Searchview.this, R.style.PauseDialog);
                        ((ViewGroup) ((ViewGroup) listDialog.getWindow().getDecorView())
                                .getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.AppTheme));
                        listDialog.setTitle(getResources().getString(R.string.oops));
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.magenative_activity_no_module, null, false);
                        listDialog.setContentView(view);
                        listDialog.setCancelable(true);
                        TextView cont = (TextView) listDialog.findViewById(R.id.conti);

                        cont.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                listDialog.dismiss();
                                request();
                            }
                        });
                        listDialog.show();
                    }

                }


            }, MageNative_Searchview.this, "POST", dataforproductlist)).execute(CurrrentUrl + "/page/1");


        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Reads data.sort, an array of objects whose values are JSON string arrays, and appends one
     * single-entry map per option to keyvalsort2. Example: an entry {"price": ["a", "b"]} adds
     * {price=a} and then {price=b}. A parse failure is printed and the options read before it
     * stay.
     */
    private void sortdata() {
        try {
            jsonObj = new JSONObject(Jstring);


            sorts = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM3);
            for (int i = 0; i < sorts.length(); i++) {
                JSONObject c = sorts.getJSONObject(i);
                JSONArray keys = c.names();
                // toJSONArray(keys) returns the values in the order of keys, so index i2 pairs
                // each code with its own value.
                JSONArray values = c.toJSONArray(keys);

                for (int i2 = 0; i2 < values.length(); i2++) {
                    String code = keys.getString(i2);
                    String value = values.getString(i2);
                    // values.getString gives the array's JSON text, which Gson turns back into a
                    // list of strings.
                    Gson gson = new Gson();
                    List<String> list = gson
                            .fromJson(value, new TypeToken<List<String>>() {
                            }.getType());

                    String[] options = list.toArray(new String[list
                            .size()]);

                    for (int j = 0; j < options.length; j++) {

                        HashMap<String, String> keyvalsort = new HashMap<>();
                        keyvalsort.put(code, options[j]);
                        this.keyvalsort2.add(keyvalsort);
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Opens the filter panel: hides the current layout, then adds one tag per attribute in
     * keyvalfilter2, in that HashMap's iteration order. Each tag is a vertical LinearLayout with
     * the label button at index 0, a 2-pixel line at 1 and a hidden TextView holding the code at
     * 2. Only the first tag gets its value checkboxes built here; the others build theirs when
     * tapped.
     */
    private void listfilters() {


        if (lv) {
            listview.setVisibility(View.GONE);
            filterlist.setVisibility(View.VISIBLE);
        }
        if (gv) {
            gridview.setVisibility(View.GONE);
            filterlist.setVisibility(View.VISIBLE);
        }
        if (bv) {
            biggrid.setVisibility(View.GONE);
            filterlist.setVisibility(View.VISIBLE);


        }
        Iterator it = keyvalfilter2.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            final String key = String.valueOf(pair.getKey());

            LinearLayout tag = new LinearLayout(MageNative_Searchview.this);
            tag.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(MageNative_Searchview.this);
            final Button btn = new Button(this);
            final TextView tv = new TextView(this);
            tv.setVisibility(View.GONE);

            // Colors mark three states: seletedcolor fill means the attribute has choices in
            // main_filters, white fill marks the tag whose values are shown, and gray fill marks
            // the rest. The first tag starts white unless it already has choices.
            if (firstselected) {

                if (AnalyticsApplication.main_filters.containsKey(key)) {
                    btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                    btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn.setBackgroundColor(getResources().getColor(R.color.white));
                    btn.setTextColor(getResources().getColor(R.color.seletedcolor));

                }

                LinearLayout lnr = new LinearLayout(MageNative_Searchview.this);
                lnr.requestFocus();
                lnr.setOrientation(LinearLayout.VERTICAL);

                // Each value row is a horizontal LinearLayout with the CheckBox at index 0 and a
                // hidden TextView holding the option id at index 1; the listeners read the id back
                // through that index.
                for (Map.Entry<String, String> enter : this.keyvalfilter2.get(key).entrySet()) {
                    final String k = String.valueOf(enter.getKey());

                    final String v = String.valueOf(enter.getValue());
                    LinearLayout a = new LinearLayout(MageNative_Searchview.this);
                    a.setOrientation(LinearLayout.HORIZONTAL);
                    final CheckBox filtervalue = new CheckBox(MageNative_Searchview.this);
                    filtervalue.setButtonDrawable(Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android"));
                    filtervalue.setText(v);
                    // The checked state is set before the listener is attached, so restoring
                    // earlier choices does not fire it and adds nothing to main_filters.
                    if (containskeyalready(v, key, k)) {
                        filtervalue.setChecked(true);
                    } else {
                        filtervalue.setChecked(false);
                    }
                    final TextView id = new TextView(MageNative_Searchview.this);
                    id.setText(k);
                    id.setVisibility(View.GONE);


                    a.addView(filtervalue, 0);
                    a.addView(id, 1);
                    lnr.addView(a);

                    filtervalue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            // Ticking marks the tag selected and stores "id#label" under the
                            // attribute code, found by mapping the button's label through
                            // filtercodelabel. Example: ticking "Red" with id 12 under label
                            // "Color" for code "color" adds "12#Red" to main_filters["color"],
                            // creating the list when absent; an entry already present is not added
                            // again.
                            if (isChecked) {
                                btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                                btn.setTextColor(getResources().getColor(R.color.white));
                                if (AnalyticsApplication.main_filters.size() <= 0) {
                                    ArrayList<String> selected = new ArrayList<String>();
                                    String filterlc = ((TextView) ((LinearLayout) filtervalue.getParent()).getChildAt(1)).getText().toString();
                                    selected.add(filterlc + "#" + filtervalue.getText().toString());
                                    AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                } else {

                                    if (AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(btn.getText().toString()))) {
                                        TextView child = (TextView) ((LinearLayout) filtervalue.getParent()).getChildAt(1);
                                        ArrayList<String> selected = AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString()));
                                        if (!selected.contains(child.getText().toString() + "#" + filtervalue.getText().toString())) {
                                            String filterlc = ((TextView) ((LinearLayout) filtervalue.getParent()).getChildAt(1)).getText().toString();
                                            selected.add(filterlc + "#" + filtervalue.getText().toString());
                                            AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                        }
                                    } else {
                                        ArrayList<String> selected = new ArrayList<String>();
                                        String filterlc = ((TextView) ((LinearLayout) filtervalue.getParent()).getChildAt(1)).getText().toString();
                                        selected.add(filterlc + "#" + filtervalue.getText().toString());
                                        AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                    }
                                }
                            } else {
                                // On untick, every row in this panel is scanned and the tag stays
                                // selected while any box is still ticked. The entry is then
                                // removed, and an attribute left with an empty list is removed
                                // from main_filters, so a code stays as a key only while it has a
                                // choice.
                                boolean checked = false;
                                LinearLayout parent = (LinearLayout) ((LinearLayout) filtervalue.getParent()).getParent();
                                int childcount = parent.getChildCount();
                                for (int i = 0; i <= childcount - 1; i++) {

                                    CheckBox checkliner = (CheckBox) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);
                                    if (checkliner.isChecked())
                                        checked = true;


                                }
                                if (checked) {
                                    btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                                    btn.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    btn.setBackgroundColor(getResources().getColor(R.color.white));
                                    btn.setTextColor(getResources().getColor(R.color.seletedcolor));

                                }
                                if (AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(btn.getText().toString()))) {

                                    ArrayList<String> list = AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString()));
                                    list.remove(((TextView) ((LinearLayout) filtervalue.getParent()).getChildAt(1)).getText().toString() + "#" + filtervalue.getText().toString());
                                    AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), list);
                                    if (AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString())).size() <= 0) {
                                        AnalyticsApplication.main_filters.remove(filtercodelabel.get(btn.getText().toString()));
                                    }

                                }
                            }

                        }
                    });
                }

                // The first tag's panel goes into filtervalues; firstselected then turns false so
                // the later tags get buttons only.
                filtervalues.addView(lnr);

                firstselected = false;
            } else {

                if (AnalyticsApplication.main_filters.containsKey(key)) {
                    btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                    btn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn.setBackgroundColor(getResources().getColor(R.color.darker_gray));
                    btn.setTextColor(getResources().getColor(R.color.black));

                }
            }


            // The hidden TextView keeps the attribute code while the button shows its label from
            // filterlabelcode; a code absent from that map leaves the button with no text.
            tv.setText(key);
            btn.setText(filterlabelcode.get(key));

            /*********************Line**********************/
            LinearLayout line = new LinearLayout(this);
            line.setBackgroundColor(getResources().getColor(R.color.border));
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            /*********************Line**********************/
            tag.addView(btn, 0);
            tag.addView(line, 1);
            tag.addView(tv, 2);
            filtertags.addView(tag);
            filtertags.setWeightSum(keyvalfilter2.size());
            // Tapping a tag scrolls the panel to the top, repaints the other tags, and replaces
            // filtervalues with this attribute's checkboxes. Tags that already have choices keep
            // the selected fill; among the rest, the tapped one turns white and the others gray.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterscroll.scrollTo(0,0);
                    String filtercode = filtercodelabel.get(btn.getText().toString());
                    // The button's parent is the tag and its parent is filtertags, so the loop
                    // visits every tag button at index 0.
                    LinearLayout parent = (LinearLayout) ((LinearLayout) btn.getParent()).getParent();
                    int countp = parent.getChildCount();
                    for (int i = 0; i <= countp - 1; i++) {


                        Button child = (Button) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);


                        if (!AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(child.getText().toString()))) {
                            if (filtercode.equals(filtercodelabel.get(child.getText().toString()))) {
                                child.setBackgroundColor(getResources().getColor(R.color.white));
                                child.setTextColor(getResources().getColor(R.color.seletedcolor));
                            } else {
                                child.setTextColor(getResources().getColor(R.color.black));
                                child.setBackgroundColor(getResources().getColor(R.color.darker_gray));
                            }
                        }
                    }

                    // On the first tap filtervalues still holds the first tag's panel from
                    // listfilters, so it is cleared only if it has children; every later tap takes
                    // the else branch and clears it outright. Both branches lay the rows out the
                    // same way.
                    if (tagstoshow) {


                        if (filtervalues.getChildCount() > 0) {
                            filtervalues.removeAllViewsInLayout();
                        }


                        LinearLayout lnr = new LinearLayout(MageNative_Searchview.this);
                        lnr.requestFocus();
                        lnr.setOrientation(LinearLayout.VERTICAL);

                        // Rows come from keyvalfilter2 under the code of the tapped label; each
                        // keeps the checkbox at index 0 and the hidden id at index 1, which the
                        // listeners rely on.
                        for (Map.Entry<String, String> enter : keyvalfilter2.get(filtercodelabel.get(btn.getText().toString())).entrySet()) {
                            final String k = String.valueOf(enter.getKey());

                            final String v = String.valueOf(enter.getValue());


                            final CheckBox checkbox = new CheckBox(MageNative_Searchview.this);
                            checkbox.setButtonDrawable(Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android"));
                            checkbox.setText(v);
                            // State is restored from main_filters before the listener is set, so
                            // rebuilding the panel leaves the stored choices as they were.
                            if (containskeyalready(v, filtercodelabel.get(btn.getText().toString()), k)) {
                                checkbox.setChecked(true);
                            } else {
                                checkbox.setChecked(false);
                            }
                            final TextView id = new TextView(MageNative_Searchview.this);
                            id.setText(k);
                            id.setVisibility(View.GONE);

                            LinearLayout a = new LinearLayout(MageNative_Searchview.this);
                            a.setOrientation(LinearLayout.HORIZONTAL);


                            a.addView(checkbox, 0);
                            a.addView(id, 1);
                            lnr.addView(a);

                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    // Same bookkeeping as the first tag's rows: ticking adds
                                    // "id#label" under the attribute code, unticking removes it
                                    // and drops the code when its list empties, and the tag's
                                    // colors follow whether any box in the panel is ticked.
                                    if (b) {
                                        btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                                        btn.setTextColor(getResources().getColor(R.color.white));
                                        if (AnalyticsApplication.main_filters.size() <= 0) {
                                            ArrayList<String> selected = new ArrayList<String>();
                                            String filterlc = ((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString();
                                            selected.add(filterlc + "#" + checkbox.getText().toString());
                                            AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                        } else {

                                            if (AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(btn.getText().toString()))) {
                                                TextView child = (TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1);
                                                ArrayList<String> selected = AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString()));
                                                if (!selected.contains(child.getText().toString() + "#" + checkbox.getText().toString())) {
                                                    String filterlc = ((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString();
                                                    selected.add(filterlc + "#" + checkbox.getText().toString());
                                                    AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                                }
                                            } else {
                                                ArrayList<String> selected = new ArrayList<String>();
                                                String filterlc = ((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString();
                                                selected.add(filterlc + "#" + checkbox.getText().toString());
                                                AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                            }
                                        }
                                    } else {
                                        boolean checked = false;
                                        LinearLayout parent = (LinearLayout) (((LinearLayout) checkbox.getParent()).getParent());
                                        int childcount = parent.getChildCount();
                                        for (int i = 0; i <= childcount - 1; i++) {

                                            CheckBox checkliner = (CheckBox) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);
                                            if (checkliner.isChecked())
                                                checked = true;


                                        }
                                        if (checked) {
                                            btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                                            btn.setTextColor(getResources().getColor(R.color.white));
                                        } else {
                                            btn.setBackgroundColor(getResources().getColor(R.color.white));
                                            btn.setTextColor(getResources().getColor(R.color.seletedcolor));

                                        }
                                        if (AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(btn.getText().toString()))) {

                                            ArrayList<String> list = AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString()));

                                            list.remove(((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString() + "#" + checkbox.getText().toString());
                                            AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), list);
                                            if (AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString())).size() <= 0) {
                                                AnalyticsApplication.main_filters.remove(filtercodelabel.get(btn.getText().toString()));
                                            }

                                        }
                                    }
                                }
                            });
                        }

                        filtervalues.addView(lnr);
                        tagstoshow = false;


                    } else {
                        // The previous attribute's rows are cleared before this attribute's are
                        // added, so filtervalues holds one attribute at a time.
                        filtervalues.removeAllViewsInLayout();

                        LinearLayout lnr = new LinearLayout(MageNative_Searchview.this);
                        lnr.setOrientation(LinearLayout.VERTICAL);
                        for (Map.Entry<String, String> enter : keyvalfilter2.get(filtercodelabel.get(btn.getText().toString())).entrySet()) {
                            final String k = String.valueOf(enter.getKey());

                            final String v = String.valueOf(enter.getValue());


                            final CheckBox checkbox = new CheckBox(MageNative_Searchview.this);
                            checkbox.setButtonDrawable(Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android"));
                            checkbox.setText(v);
                            if (containskeyalready(v, filtercodelabel.get(btn.getText().toString()), k)) {
                                checkbox.setChecked(true);
                            } else {
                                checkbox.setChecked(false);
                            }
                            final TextView id = new TextView(MageNative_Searchview.this);
                            id.setText(k);
                            id.setVisibility(View.GONE);

                            LinearLayout a = new LinearLayout(MageNative_Searchview.this);
                            a.setOrientation(LinearLayout.HORIZONTAL);


                            a.addView(checkbox, 0);
                            a.addView(id, 1);
                            a.requestFocus();
                            lnr.addView(a);

                            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                                        btn.setTextColor(getResources().getColor(R.color.white));
                                        if (AnalyticsApplication.main_filters.size() <= 0) {
                                            ArrayList<String> selected = new ArrayList<String>();
                                            String filterlc = ((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString();
                                            selected.add(filterlc + "#" + checkbox.getText().toString());
                                            AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                        } else {

                                            if (AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(btn.getText().toString()))) {

                                                ArrayList<String> selected = AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString()));

                                                String filterlc = ((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString();
                                                selected.add(filterlc + "#" + checkbox.getText().toString());
                                                AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                            } else {
                                                ArrayList<String> selected = new ArrayList<String>();
                                                String filterlc = ((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString();
                                                selected.add(filterlc + "#" + checkbox.getText().toString());
                                                AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), selected);

                                            }
                                        }
                                    } else {
                                        boolean checked = false;
                                        LinearLayout parent = (LinearLayout) (((LinearLayout) checkbox.getParent()).getParent());
                                        int childcount = parent.getChildCount();
                                        for (int i = 0; i <= childcount - 1; i++) {

                                            CheckBox checkliner = (CheckBox) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);
                                            if (checkliner.isChecked())
                                                checked = true;


                                        }
                                        if (checked) {
                                            btn.setBackgroundColor(getResources().getColor(R.color.seletedcolor));
                                            btn.setTextColor(getResources().getColor(R.color.white));
                                        } else {
                                            btn.setBackgroundColor(getResources().getColor(R.color.white));
                                            btn.setTextColor(getResources().getColor(R.color.seletedcolor));

                                        }
                                        if (AnalyticsApplication.main_filters.containsKey(filtercodelabel.get(btn.getText().toString()))) {

                                            ArrayList<String> list = AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString()));

                                            list.remove(((TextView) ((LinearLayout) checkbox.getParent()).getChildAt(1)).getText().toString() + "#" + checkbox.getText().toString());
                                            AnalyticsApplication.main_filters.put(filtercodelabel.get(btn.getText().toString()), list);
                                            if (AnalyticsApplication.main_filters.get(filtercodelabel.get(btn.getText().toString())).size() <= 0) {
                                                AnalyticsApplication.main_filters.remove(filtercodelabel.get(btn.getText().toString()));
                                            }

                                        }
                                    }
                                }
                            });
                        }
                        filtervalues.addView(lnr);
                    }
                }
            });

        }
    }


    /**
     * Parses the first page into ProductData and IDS and sets the list adapter. Each product needs
     * id, name, image, type, prices and stock_status. A missing field throws, the catch prints it,
     * and rows already added stay while the adapter is not set.
     */
    public void applydata() {
        try {
            jsonObj = new JSONObject(Jstring);
            products = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(
                    KEY_SUB_ITEM);
            for (int i = 0; i < products.length(); i++) {

                JSONObject c = products.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();

                String id = c.getString(KEY_ID);
                String name = c.getString(KEY_NAME);
                String image = c.getString(KEY_Image);
                // type decides which extra price fields are copied: "grouped" adds starting_from,
                // "bundle" adds price_view, from_price and to_price, and other types carry only
                // the common fields.
                String product_type = c.getString("type");
                map.put("type", product_type);
                if (product_type.equals("grouped"))
                    map.put("starting_from",c.getString("starting_from"));
                if(product_type.equals("bundle"))
                {
                    String price_view = c.getString("price_view");
                    String from_price = c.getString("from_price");
                    String to_price = c.getString("to_price");

                    map.put("price_view",price_view);
                    map.put("from_price",from_price);
                    map.put("to_price",to_price);
                }

                // A product without a review gets "" so the row map holds the key either way.
                if (c.has(KEY_Review)) {
                    map.put(KEY_Review, c.getString(KEY_Review));
                } else {
                    map.put(KEY_Review, "");

                }

                String price = c.getString(KEY_Price);

                String special_price = c.getString(KEY_Price_special);
                // The adapters receive "no_special_price" when the server sends "no_special", and
                // the special price otherwise.
                if (special_price.equals("no_special")) {
                    map.put(KEY_Price_special, "no_special_price");

                } else {
                    map.put(KEY_Price_special, special_price);
                }
                // adding each child node to HashMap key => value
                map.put(KEY_ID, id);

                map.put(KEY_NAME, name);
                map.put(KEY_Image, image);
                map.put("stock_status", c.getString("stock_status"));
                map.put(KEY_Price, price);
                // Inwishlist is read only when the wishlist add-on is on, so rows lack that key
                // otherwise.
                if (functionalityList.getWishlistAddon()) {
                    map.put("Inwishlist", c.getString("Inwishlist"));
                }
                // an exact name match goes to the top of the list
                if (name.equals(ID)) {
                    // equals is exact and case-sensitive. With several matches, the last one
                    // parsed ends up first. IDS follows the same order, so a tap opens the row's own product.
                    ProductData.add(0, map);
                    IDS.add(0, id);
                } else {
                    ProductData.add(map);
                    IDS.add(id);
                }

            }
            // A transparent divider of zero height makes the rows touch.
            listViewAdapter = new MageNative_ListViewAdapter(MageNative_Searchview.this, ProductData);
            // Setting the adapter to the listView
            list.setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            list.setDividerHeight(0);
            list.setAdapter(listViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads data.filter, an array of objects mapping attribute code to a JSON string array of
     * "id#label" options, into keyvalfilter2 as code to {id: label}. Example: {"color":
     * ["12#Red"]} gives keyvalfilter2["color"] = {12=Red}. On any failure the trace is printed and
     * main_filters is replaced with a new empty map, dropping every chosen filter.
     */
    public void filterdata() {
        try {
            jsonObj = new JSONObject(Jstring);
            filters = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(
                    KEY_SUB_ITEM2);
            for (int i = 0; i < filters.length(); i++) {
                JSONObject c = filters.getJSONObject(i);
                JSONArray keys = c.names();
                JSONArray values = c.toJSONArray(keys);

                for (int i2 = 0; i2 < values.length(); i2++) {
                    String code = keys.getString(i2);
                    String value = values.getString(i2);
                    Gson gson = new Gson();
                    List<String> list = gson
                            .fromJson(value, new TypeToken<List<String>>() {
                            }.getType());

                    String[] options = list.toArray(new String[list
                            .size()]);
                    // A fresh map per attribute, so codes do not share options; a code is added to
                    // keyvalfilter2 only once one of its options contains '#'.
                    keyvalfilter = new HashMap<>();
                    for (int j = 0; j < options.length; j++) {

                        // entries are "id#value"
                        chars = options[j].toCharArray();
                        for (int j2 = 0; j2 < chars.length; j2++) {
                            if (chars[j2] == '#') {
                                for (int r = 0; r < j2; r++) {
                                    filterid = filterid + chars[r];
                                }
                                for (int r2 = j2 + 1; r2 < chars.length; r2++) {
                                    filterval = filterval + chars[r2];
                                }

                                keyvalfilter.put(filterid, filterval);
                                keyvalfilter2.put(code, keyvalfilter);

                            }

                        }
                        // Cleared after each option because both fields are appended to one
                        // character at a time.
                        filterid = "";
                        filterval = "";


                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The shared map is replaced, not cleared, so code still holding the old map object no
            // longer sees main_filters.
            AnalyticsApplication.main_filters=new HashMap<>();
        }
    }

    /**
     * Steps the three layouts in a cycle, list to grid to big grid to list, and sets a fresh
     * adapter on the one it shows. request() calls it once, so the grid is the first layout the
     * user sees. It also hides the filter panel and sets lv, gv or bv for listfilters.
     */
    private void changeView() {
        fv = false;
        filterlist.setVisibility(View.GONE);
        if (list_visibile) {
            listview.setVisibility(View.GONE);
            bigGrid.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);
            grid.setSelection(visible);
            gv = true;
            lv = false;
            bv = false;
            list_visibile = false;
            flag_visibile = true;
            setAdapters(0);

        } else {
            if (flag_visibile) {
                gridview.setVisibility(View.GONE);
                biggrid.setVisibility(View.VISIBLE);
                biggrid.setSelection(visible);
                bv = true;
                gv = false;
                lv = false;
                flag_visibile = false;
                setAdapters(1);
            } else {
                biggrid.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                list.setSelection(visible);
                lv = true;
                gv = false;
                bv = false;
                flag_visibile = true;
                list_visibile = true;
                setAdapters(2);

            }
        }
    }


    /**
     * Case 0 is the grid, 1 the big grid and 2 the list; each builds a new adapter over the shared
     * ProductData, so rows loaded in one layout show in the others. Other values do nothing.
     */
    private void setAdapters(int i) {
        switch (i) {
            case 0:
                gridViewAdapter = new MageNative_GridViewAdapter(MageNative_Searchview.this, ProductData);
                grid.setAdapter(gridViewAdapter);

                break;
            case 1:
                biggridViewAdapter = new MageNative_BigGridViewAdapter(MageNative_Searchview.this, ProductData);
                biggrid.setAdapter(biggridViewAdapter);
                break;
            case 2:
                listViewAdapter = new MageNative_ListViewAdapter(MageNative_Searchview.this, ProductData);
                list.setAdapter(listViewAdapter);
                break;
        }
    }

    /**
     * Appends a later page to ProductData and IDS, then resets the list adapter and puts the list
     * back near where it was. load is set true only at the end, so a parse failure leaves list
     * paging off.
     */
    public void applydata2() {
        try {
            jsonObj = new JSONObject(Jstring);
            products = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(
                    KEY_SUB_ITEM);
            for (int i = 0; i < products.length(); i++) {

                JSONObject c = products.getJSONObject(i);
                // add each child node to HashMap key => value
                HashMap<String, String> map = new HashMap<>();


                String id = c.getString(KEY_ID);
                String name = c.getString(KEY_NAME);
                String image = c.getString(KEY_Image);
                String product_type = c.getString("type");
                map.put("type", product_type);
                if (product_type.equals("grouped"))
                    map.put("starting_from",c.getString("starting_from"));
                if(product_type.equals("bundle"))
                {
                    String price_view = c.getString("price_view");
                    String from_price = c.getString("from_price");
                    String to_price = c.getString("to_price");

                    map.put("price_view",price_view);
                    map.put("from_price",from_price);
                    map.put("to_price",to_price);
                }

                if (c.has(KEY_Review)) {
                    map.put(KEY_Review, c.getString(KEY_Review));
                } else {
                    map.put(KEY_Review, "");

                }

                String price = c.getString(KEY_Price);

                String special_price = c.getString(KEY_Price_special);
                this.IDS.add(id);
                if (special_price.equals("no_special")) {
                    map.put(KEY_Price_special, "no_special_price");

                } else {
                    map.put(KEY_Price_special, special_price);
                }
                map.put(KEY_ID, id);

                map.put(KEY_NAME, name);
                map.put(KEY_Image, image);
                map.put("stock_status", c.getString("stock_status"));
                map.put(KEY_Price, price);
                if (functionalityList.getWishlistAddon()) {
                    map.put("Inwishlist", c.getString("Inwishlist"));
                }
                ProductData.add(map);

            }
            listViewAdapter = new MageNative_ListViewAdapter(MageNative_Searchview.this, ProductData);
            // Setting the adapter to the listView
            int index = list.getFirstVisiblePosition();
            list.setDividerHeight(0);
            list.setAdapter(listViewAdapter);
            // Example: with row 10 first visible before the reset, row 11 is placed flush at the
            // top edge, offset 0.
            list.setSelectionFromTop(index + 1, 0);

            listViewAdapter.notifyDataSetChanged();
            this.load = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as applydata2 for the grid; after the new adapter, setSelection(index + 1) places the
     * grid back, e.g. first visible 8 gives selection 9, and load1 is set true only on success.
     */
    public void applydata3() {
        try {
            jsonObj = new JSONObject(Jstring);
            products = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(
                    KEY_SUB_ITEM);
            for (int i = 0; i < products.length(); i++) {

                JSONObject c = products.getJSONObject(i);
                // add each child node to HashMap key => value
                HashMap<String, String> map = new HashMap<>();


                String id = c.getString(KEY_ID);
                this.IDS.add(id);

                String name = c.getString(KEY_NAME);
                String image = c.getString(KEY_Image);
                String product_type = c.getString("type");
                map.put("type", product_type);
                if (product_type.equals("grouped"))
                    map.put("starting_from",c.getString("starting_from"));
                if(product_type.equals("bundle"))
                {
                    String price_view = c.getString("price_view");
                    String from_price = c.getString("from_price");
                    String to_price = c.getString("to_price");

                    map.put("price_view",price_view);
                    map.put("from_price",from_price);
                    map.put("to_price",to_price);
                }

                if (c.has(KEY_Review)) {
                    map.put(KEY_Review, c.getString(KEY_Review));
                } else {
                    map.put(KEY_Review, "");

                }

                String price = c.getString(KEY_Price);

                String special_price = c.getString(KEY_Price_special);
                if (special_price.equals("no_special")) {
                    map.put(KEY_Price_special, "no_special_price");

                } else {
                    map.put(KEY_Price_special, special_price);
                }
                // adding each child node to HashMap key => value
                map.put(KEY_ID, id);

                map.put(KEY_NAME, name);
                map.put(KEY_Image, image);
                map.put("stock_status", c.getString("stock_status"));
                map.put(KEY_Price, price);
                if (functionalityList.getWishlistAddon()) {
                    map.put("Inwishlist", c.getString("Inwishlist"));
                }
                ProductData.add(map);

            }
            gridViewAdapter = new MageNative_GridViewAdapter(MageNative_Searchview.this, ProductData);
            int index = grid.getFirstVisiblePosition();

            grid.setAdapter(gridViewAdapter);
            grid.setSelection(index + 1);
            gridViewAdapter.notifyDataSetChanged();
            this.load1 = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same for the big grid. A missing product field ends the method through the inner catch: rows
     * from earlier products of this page stay in ProductData, the adapter is not reset and load2
     * stays false, so the big grid asks for no further pages.
     */
    public void applydata4() {
        try {
            jsonObj = new JSONObject(Jstring);
            products = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(
                    KEY_SUB_ITEM);
            for (int i = 0; i < products.length(); i++) {

                JSONObject c = products.getJSONObject(i);
                // add each child node to HashMap key => value
                HashMap<String, String> map = new HashMap<>();


                String id = c.getString(KEY_ID);
                this.IDS.add(id);

                String name = c.getString(KEY_NAME);
                try {
                    String image = c.getString(KEY_Image);
                    String product_type = c.getString("type");
                    map.put("type", product_type);
                    if (product_type.equals("grouped"))
                        map.put("starting_from",c.getString("starting_from"));
                    if(product_type.equals("bundle"))
                    {
                        String price_view = c.getString("price_view");
                        String from_price = c.getString("from_price");
                        String to_price = c.getString("to_price");

                        map.put("price_view",price_view);
                        map.put("from_price",from_price);
                        map.put("to_price",to_price);
                    }

                    if (c.has(KEY_Review)) {
                        map.put(KEY_Review, c.getString(KEY_Review));
                    } else {
                        map.put(KEY_Review, "");

                    }

                    String price = c.getString(KEY_Price);

                    String special_price = c.getString(KEY_Price_special);
                    if (special_price.equals("no_special")) {
                        map.put(KEY_Price_special, "no_special_price");

                    } else {
                        map.put(KEY_Price_special, special_price);
                    }
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, id);

                    map.put(KEY_NAME, name);
                    map.put(KEY_Image, image);
                    map.put("stock_status", c.getString("stock_status"));
                    map.put(KEY_Price, price);
                }
                catch(Exception ex)
                {
                    return;
                }
                if (functionalityList.getWishlistAddon()) {
                    // Inwishlist is read outside the inner try, so a missing one reaches the outer
                    // catch, which drops it without a trace.
                    map.put("Inwishlist", c.getString("Inwishlist"));
                }
                ProductData.add(map);

            }
            biggridViewAdapter = new MageNative_BigGridViewAdapter(MageNative_Searchview.this, ProductData);
            int index = biggrid.getFirstVisiblePosition();
            biggrid.setAdapter(biggridViewAdapter);
            biggrid.setSelection(index + 1);
            biggridViewAdapter.notifyDataSetChanged();
            this.load2 = true;

        } catch (Exception e) {
        }
    }

    /**
     * Dailog creation for Sort content
     **/
    private void showdialog() {

        // Builds the sort dialog over keyvalsort2. Picking an option records the label and
        // direction, takes the order code from the label, and relaunches this activity with
        // "SORTURL", order, dir, ID and, when filters are chosen, the same multifilter JSON the
        // apply button builds.
        listDialog = new Dialog(this, R.style.PauseDialog);

        //get dialog's background view and set background color
        ((ViewGroup) ((ViewGroup) listDialog.getWindow().getDecorView())
                .getChildAt(0)).getChildAt(1).setBackgroundColor(getResources().getColor(R.color.BLACK_444));

        // The title text is HTML, centered in a fixed gray.
        listDialog.setTitle(Html.fromHtml("<center>" + "<font color='#444444'>"
                + "Sort Items by" + " :</font></center>"));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.magenative_sortitemlist, null, false);

        listDialog.setContentView(view);
        listDialog.setCancelable(true);
        ListView sortList = (ListView) listDialog.findViewById(R.id.MageNative_sortlistview);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
                listDialog.dismiss();
                listDialog.cancel();
                JSONObject filterJson = new JSONObject();
                TextView direction = (TextView) view.findViewById(R.id.MageNative_sortDirection);
                TextView code = (TextView) view.findViewById(R.id.MageNative_SortLabel);
                // Kept in static fields so MageNative_SortAdapter can mark this choice when the
                // dialog opens in the relaunched instance.
                selectedorder = code.getText().toString();
                selecteddir = direction.getText().toString();
                // the order code is the part of the label before ':'
                char[] f = code.getText().toString().toCharArray();
                // Example: for a label "price:Low", the loop finds ':' at index 5 and copies
                // indexes 0 to 4, so order2 becomes "price".
                for (int i = 0; i < f.length; i++) {
                    if (f[i] == ':') {
                        for (int j = 0; j < i; j++) {
                            order2 = order2 + f[j];
                        }

                    }
                }
                order = order2;
                dir = direction.getText().toString();

                Intent i = new Intent(MageNative_Searchview.this, MageNative_Searchview.this.getClass());

                // Without filters only order, dir and ID go along; with filters the loop below
                // adds multifilter as well.
                if (AnalyticsApplication.main_filters.size() <= 0) {
                    i.putExtra("order", order);
                    i.putExtra("dir", dir);
                    i.putExtra("ID", ID);
                } else {

                    Iterator<Map.Entry<String, ArrayList<String>>> it = AnalyticsApplication.main_filters.entrySet().iterator();

                    // Each pass puts the filterJson built so far, so after the last pass "multifilter"
                    // holds every attribute. The "id#label" conversion is the same as on the apply
                    // button.
                    while (it.hasNext()) {
                        final String key = it.next().getKey();
                        Iterator<String> values = AnalyticsApplication.main_filters.get(key).iterator();
                        final JSONObject child = new JSONObject();
                        while (values.hasNext()) {
                            String value = values.next();
                            String[] parts = value.split("#");

                            try {
                                child.put(parts[0], parts[1]);
                            } catch (JSONException e) {
                                Intent restart = new Intent(MageNative_Searchview.this, MageNative_MainActivity.class);
                                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(restart);
                                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                                e.printStackTrace();
                            }

                        }
                        try {
                            filterJson.put(key, child);
                        } catch (JSONException e) {
                        }
                        i.putExtra("order", order);
                        i.putExtra("dir", dir);
                        i.putExtra("ID", ID);
                        i.putExtra("multifilter", filterJson.toString());
                    }
                }
                // "SORTURL" makes onCreate take order and dir from the extras; ID is put again so
                // the search text travels on both paths.
                i.putExtra("SORTURL", "SORT");
                i.putExtra("ID", ID);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Set false so this instance's onPause keeps main_filters and the sort fields for
                // the new instance.
                clearfilternavigation = false;
                startActivity(i);
                MageNative_Searchview.this.overridePendingTransition(R.anim.magenative_slide_in,
                        R.anim.magenative_slide_out);
            }


        });
        // The adapter gets the options and the current choice, which it uses to mark the selected
        // row.
        sortAdapter = new MageNative_SortAdapter(this, keyvalsort2, selectedorder, selecteddir);
        sortList.setAdapter(sortAdapter);
        listDialog.show();
    }

    /**
     * Leaving by back drops all filter and sort choices, so the next search starts with none;
     * setting clearfilternavigation false only skips the same clearing in onPause.
     */
    @Override
    public void onBackPressed() {
        AnalyticsApplication.main_filters.clear();
        this.order = "";
        this.dir = "";
        this.selecteddir = "";
        this.selectedorder = "";
        clearfilternavigation = false;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Rebuilds the options menu each time the screen comes back to the front.
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * True when attribute code holds the entry key + "#" + label. This is the same "id#label" form
     * the checkbox listeners store.
     */
    public boolean containskeyalready(String label, String code, String key) {
        // An attribute with no key in main_filters, or an empty map, gives false.
        if (AnalyticsApplication.main_filters.size() > 0 && AnalyticsApplication.main_filters.containsKey(code)) {
            if (AnalyticsApplication.main_filters.get(code).contains(key + "#" + label)) {
                return true;
            } else
                return false;
        }
        return false;
    }

    /**
     * A StateListDrawable with only the pressed state: the background shows while the view is
     * pressed, and since no drawable matches otherwise, the view has no background when idle.
     */
    @NonNull
    public Drawable getDraw() {
        StateListDrawable s = new StateListDrawable();
        s.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.buttonback));
        return s;

    }

    /**
     * Fills both direction maps from the att_code and att_label of each data.filter_label entry.
     * If two codes share a label, filtercodelabel keeps the later code. A missing array or field
     * throws to the caller, which request() catches.
     */
    public void filterdatalabel() throws JSONException {
        jsonObj = new JSONObject(Jstring);
        filter_label = jsonObj.getJSONObject(KEY_ITEM).getJSONArray("filter_label");

        for (int j = 0; j < filter_label.length(); j++) {


            JSONObject f = filter_label.getJSONObject(j);
            filterlabelcode.put(f.getString("att_code"), f.getString("att_label"));
            filtercodelabel.put(f.getString("att_label"), f.getString("att_code"));
        }
    }


    /**
     * Runs whenever another screen covers this one, including the product page opened by a row
     * tap. While clearfilternavigation is true, filters and sort are wiped here, so only the apply
     * and sort relaunches, which set it false, carry them to the next instance.
     */
    @Override
    protected void onPause() {

        if (clearfilternavigation) {
            AnalyticsApplication.main_filters.clear();
            this.order = "";
            this.dir = "";
            this.selecteddir = "";
            this.selectedorder = "";
            super.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Up button finishes the screen; onPause then clears filters and sort as long as
     * clearfilternavigation is true.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
