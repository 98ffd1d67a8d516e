/*
 * Builds one of three category home screens inside a fragment. The "cat_layout" argument picks the
 * screen; the category's banners, deals and subcategories are fetched from the server and bound
 * into fixed views and horizontal lists. onCreate builds category_url from the base URL resource
 * and the stored store id. onCreateView inflates the chosen layout, looks up its views and wires
 * tap handlers, then either calls request() or parses the response already cached in Jstring with
 * layout1(), layout2() or layout3(). Each tappable banner or tile keeps its link type and target
 * id in TextViews that the parsers fill and the handlers read back when tapped, opening a product
 * page, a product listing or a web view. onResume sends the user to a no-connection screen
 * whenever the device reports no internet.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoInternetconnection;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.deal_adapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_Models.Categorty_model;
import com.dralavo.magentoplatinum.Ced_MageNative_Models.Deal_Layout_two_model;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ConnectionDetector;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares fields for the views of all three layouts, but onCreateView assigns only those found in
 * the layout it inflates. Fields that belong to the other two layouts stay null for the life of
 * the instance, so each parser must touch only its own layout's fields. A single instance never
 * mixes layouts, because the layout value comes from the arguments and is read again on each
 * onCreateView.
 */
public class MageNative_home_Fragment extends Fragment {

    /**
     * Banner and deal images. For layout value 2: b1-b3 are the top banners, d1-d4 the deal tiles,
     * d5-d7 the deal rows and rb1-rb3 the random banners. For layout value 1: l1b1-l1b7 are the
     * banners. Each image pairs with a link-type TextView and a target TextView declared below
     * that share its number.
     */
    ImageView b1, b2, b3, d1, d2, d3, d4, d5, d6, d7, l1b1, l1b2, l1b3, l1b4, l1b5, l1b6, l1b7, rb1, rb2, rb3;
    /**
     * Twelve subcategory tiles for layout value 1. layout1() fills them in array order, with index
     * 0 going to l1cat1. Tiles beyond the array's length are not touched and keep the visibility
     * defined in the layout resource.
     */
    ImageView l1cat1, l1cat2, l1cat3, l1cat4, l1cat5, l1cat6, l1cat7, l1cat8, l1cat9, l1cat10, l1cat11, l1cat12;
    /**
     * Single random banner of layout value 1, loaded from random_banner[0] together with its link
     * data in l1rtype and l1rid.
     */
    ImageView l1rb1;
    /**
     * Twelve subcategory tiles for layout value 3, filled by layout3() with the same index-to-tile
     * mapping that layout1() uses for the l1cat tiles.
     */
    ImageView cat1, cat2, cat3, cat4, cat5, cat6, cat7, cat8, cat9, cat10, cat11, cat12;
    /**
     * Two banners per section for layout value 3. l3b1/l3b2 show section1's banner1/banner2,
     * l3b3/l3b4 section2's, and l3b5/l3b6 section3's.
     */
    ImageView l3b1, l3b2, l3b3, l3b4, l3b5, l3b6;

    /**
     * id1-id3 hold the targets of banners b1-b3. dealtypeN/dealidN hold the link type and target
     * of deal tile dN. The tap handlers read these texts back, so these TextViews act as per-view
     * storage for link data set by layout2().
     */
    TextView id1, id2, id3, dealtype1, dealid1, dealtype2, dealid2, dealtype3, dealid3, dealtype4, dealid4;
    /**
     * Deal-row data for d5-d7. dealproducttext, dealproducttext1 and dealproducttext2 show each
     * row's title; ptypeN/pidN hold its link type and target.
     */
    TextView dealproducttext, ptype1, pid1, dealproducttext1, ptype2, pid2, dealproducttext2, ptype3, pid3;
    /**
     * Link types for b1-b3 (type1-type3) and for the seven layout-1 banners (l1type1-l1type7). The
     * handlers act only on the exact texts "product", "category" and "website"; any other text,
     * including an empty one, makes a tap do nothing.
     */
    TextView type1, type2, type3, l1type1, l1type2, l1type3, l1type4, l1type5, l1type6, l1type7;
    /**
     * Link data for the random banners: rtype1-3/rid1-3 for layout value 2, and l1rtype/l1rid for
     * the single banner of layout value 1.
     */
    TextView rid1, rid2, rid3, rtype1, rtype2, rtype3, l1rtype, l1rid;
    /**
     * catid1-catid12 hold the subcategory ids of layout value 3's tiles, passed as the listing's
     * "ID" extra on tap. subcatstittle is the heading layout3() makes visible once any subcategory
     * exists.
     */
    TextView subcatstittle, catid1, catid2, catid3, catid4, catid5, catid6, catid7, catid8, catid9, catid10, catid11, catid12;
    /**
     * Subcategory ids for layout value 1's tiles, paired by number with l1cat1-l1cat12 and read
     * when a tile is tapped.
     */
    TextView l1catid1, l1catid2, l1catid3, l1catid4, l1catid5, l1catid6, l1catid7, l1catid8, l1catid9, l1catid10, l1catid11, l1catid12;
    /**
     * Targets for the layout-1 banners l1b1-l1b7, paired by number with l1type1-l1type7. Depending
     * on the type, the target is sent as a product id, a category id or a link.
     */
    TextView l1id1, l1id2, l1id3, l1id4, l1id5, l1id6, l1id7;


    /**
     * Deal-list headings: layout1dealtittle for layout value 1, layout2dealtittle1 for value 2,
     * and one per section for value 3. Each is set from deal_products[0].title only when that
     * group's content array has rows.
     */
    TextView layout1dealtittle, layout2dealtittle1, layout3dealtittle1, layout3dealtittle2, layout3dealtittle3;
    /**
     * Link type and target for the six layout-3 banners, paired by number with l3b1-l3b6 and read
     * by their tap handlers.
     */
    TextView l3type1, l3id1, l3type2, l3id2, l3type3, l3id3, l3type4, l3id4, l3type5, l3id5, l3type6, l3id6;

    /**
     * Clickable containers around the banners of layouts 2 and 1. When the response's success flag
     * is not "true", layout2() hides b1section-b3section.
     */
    LinearLayout b1section, b2section, b3section, l1b1section, l1b2section, l1b3section, l1b4section, l1b5section, l1b6section, l1b7section, l1rbsection;
    /**
     * Clickable containers for the four deal tiles d1-d4 of layout value 2; the tap handler sits
     * on the container rather than the image.
     */
    RelativeLayout dealsection1, dealsection2, dealsection3, dealsection4;
    LinearLayout l3section1, l3section2, l3section3;
    /**
     * Clickable containers for the three random banners rb1-rb3 of layout value 2.
     */
    LinearLayout randombanner1section, randombanner2section, randombanner3section;

    /**
     * Horizontal lists. recyclerView and MageNative_recycler_view1 hold layout value 2's deals and
     * subcategories, section1-section3 hold layout value 3's per-section deals, and layout1deal
     * holds layout value 1's deals. Each list receives its adapter from exactly one
     * populatRecyclerView method.
     */
    private RecyclerView recyclerView, MageNative_recycler_view1, section1, section2, section3, layout1deal;
    /**
     * Checked in request()'s callback: a response is stored and rendered only when
     * getExtensionAddon() returns true, otherwise it is dropped.
     */
    MageNative_FunctionalityList mageNative_functionalityList;

    /**
     * Category id copied from the "cat_id" argument in onCreateView and sent as the "id" POST
     * parameter.
     */
    @Nullable
    String cat_id = "";
    /**
     * Layout choice copied from the "cat_layout" argument as text. It is parsed to an int in
     * onCreateView and again in request()'s callback, so both must see the same numeric string.
     */
    @Nullable
    String layout = "";
    /**
     * Endpoint assembled in onCreate and used by request(); it already carries the store segment
     * when a store id exists.
     */
    @NonNull
    public String category_url = "";
    /**
     * Session wrapper created in onCreate; only its store id is read here, to extend category_url.
     */
    SessionManagement_login sessionManagement_login;
    /**
     * Raw response text cached after a successful request. It is empty until request() stores one.
     * It lives on the fragment, not on the view, so a later onCreateView on the same instance
     * parses it directly and sends no new request.
     */
    String Jstring = "";

    public static final String[] TITLES = new String[]{"Hood", "Full Sleeve Shirt", "Shirt", "Jean Jacket", "Jacket"};
    public static final String[] IMAGES = new String[]{
            "https://www.google.co.in/search?q=product+images&tbm=isch&imgil=UrNY3rx9T574jM%253A%253BIskoFYz58wd0IM%253Bhttps%25253A%25252F%25252Fwww.apple.com%25252Fau%25252Fpr%25252Fproducts%25252Fiphone%25252Fiphone.html&source=iu&pf=m&fir=UrNY3rx9T574jM%253A%252CIskoFYz58wd0IM%252C_&usg=__9B9O3rTcxdy4GWqvdO0GiSws0VM%3D&biw=1366&bih=608&ved=0ahUKEwjz65HHndDRAhVCvY8KHV_CANkQyjcINA&ei=U8CBWLP2B8L6vgTfhIPIDQ#imgrc=UrNY3rx9T574jM%3A",
            "https://www.google.co.in/search?q=product+images&tbm=isch&imgil=UrNY3rx9T574jM%253A%253BIskoFYz58wd0IM%253Bhttps%25253A%25252F%25252Fwww.apple.com%25252Fau%25252Fpr%25252Fproducts%25252Fiphone%25252Fiphone.html&source=iu&pf=m&fir=UrNY3rx9T574jM%253A%252CIskoFYz58wd0IM%252C_&usg=__9B9O3rTcxdy4GWqvdO0GiSws0VM%3D&biw=1366&bih=608&ved=0ahUKEwjz65HHndDRAhVCvY8KHV_CANkQyjcINA&ei=U8CBWLP2B8L6vgTfhIPIDQ#imgrc=8veV5X9WpSK8ZM%3A",
            "https://www.google.co.in/search?q=product+images&tbm=isch&imgil=UrNY3rx9T574jM%253A%253BIskoFYz58wd0IM%253Bhttps%25253A%25252F%25252Fwww.apple.com%25252Fau%25252Fpr%25252Fproducts%25252Fiphone%25252Fiphone.html&source=iu&pf=m&fir=UrNY3rx9T574jM%253A%252CIskoFYz58wd0IM%252C_&usg=__9B9O3rTcxdy4GWqvdO0GiSws0VM%3D&biw=1366&bih=608&ved=0ahUKEwjz65HHndDRAhVCvY8KHV_CANkQyjcINA&ei=U8CBWLP2B8L6vgTfhIPIDQ#imgrc=JiHmeupH3Mb32M%3A",
            "https://www.google.co.in/search?q=product+images&tbm=isch&imgil=UrNY3rx9T574jM%253A%253BIskoFYz58wd0IM%253Bhttps%25253A%25252F%25252Fwww.apple.com%25252Fau%25252Fpr%25252Fproducts%25252Fiphone%25252Fiphone.html&source=iu&pf=m&fir=UrNY3rx9T574jM%253A%252CIskoFYz58wd0IM%252C_&usg=__9B9O3rTcxdy4GWqvdO0GiSws0VM%3D&biw=1366&bih=608&ved=0ahUKEwjz65HHndDRAhVCvY8KHV_CANkQyjcINA&ei=U8CBWLP2B8L6vgTfhIPIDQ#imgrc=kXZ2o5BnzvG4QM%3A",
            "https://www.google.co.in/search?q=product+images&tbm=isch&imgil=UrNY3rx9T574jM%253A%253BIskoFYz58wd0IM%253Bhttps%25253A%25252F%25252Fwww.apple.com%25252Fau%25252Fpr%25252Fproducts%25252Fiphone%25252Fiphone.html&source=iu&pf=m&fir=UrNY3rx9T574jM%253A%252CIskoFYz58wd0IM%252C_&usg=__9B9O3rTcxdy4GWqvdO0GiSws0VM%3D&biw=1366&bih=608&ved=0ahUKEwjz65HHndDRAhVCvY8KHV_CANkQyjcINA&ei=U8CBWLP2B8L6vgTfhIPIDQ#imgrc=nsUax4JjJmMhAM%3A"
    };
    /**
     * Runs before onCreateView, so category_url and the extension checker exist before any
     * request. The URL is the base_url string resource followed by
     * "ced_homecategory/index/categoryInfo". "/store_id/<id>" is appended only when the session
     * returns a non-null store id: with store id "3" the URL ends in "categoryInfo/store_id/3",
     * and with null it ends in "categoryInfo".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment requires the super call; skipping it fails with SuperNotCalledException.
        super.onCreate(savedInstanceState);

        /*---------- Session for storeid fetching-----------------*/
        sessionManagement_login = new SessionManagement_login(getActivity());
        // Reads the string through the host activity's resources; the fragment is attached during
        // onCreate, so getActivity() returns it here.
        category_url = getActivity().getResources().getString(R.string.base_url) + "ced_homecategory/index/categoryInfo";

        // The store id is fetched twice, once to test it and once to append it. A null id leaves
        // the URL without any store segment.
        if (sessionManagement_login.getStoreId()!= null)
            category_url += "/store_id/" + sessionManagement_login.getStoreId();

        /*
        * check extension is installed or not
        * */
        mageNative_functionalityList = new MageNative_FunctionalityList(getActivity());
    }

    /**
     * Requires arguments holding "cat_id" and a numeric "cat_layout"; a missing or non-numeric
     * layout makes parseInt throw NumberFormatException. Values 1, 2 and 3 each inflate their own
     * layout and bind its views. Any other value leaves view null, which is returned, so the
     * fragment shows nothing. Each branch ends by either calling request() or, when Jstring is
     * filled, rendering at once.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cat_id = getArguments().getString("cat_id");
        layout = getArguments().getString("cat_layout");
        // Stays null if the switch below matches none of its cases.
        View view = null;

        // Uses "Cat_id:" plus the id as the log tag and "Layout:" plus the layout value as the
        // message, so both values appear in one line.
        Log.i("Cat_id:" + cat_id, "Layout:" + layout);

        switch (Integer.parseInt(layout)) {
            // Layout value 2 inflates homepage_layout_1 and is filled by layout2(); value 1 below
            // inflates homepage_layout_2. With a null parent, the root's layout params from the
            // XML are not resolved against the container.
            case 2:
                view = inflater.inflate(R.layout.homepage_layout_1, null);
                // Heading of this layout's deal carousel, set by layout2() from
                // deal_products[0].title when that group has content.
                layout2dealtittle1 = (TextView) view.findViewById(R.id.layout2dealtittle1);
                b1section = view.findViewById(R.id.b1section);
                b1 = (ImageView) view.findViewById(R.id.b1);
                type1 = (TextView) view.findViewById(R.id.type1);
                id1 = (TextView) view.findViewById(R.id.id1);
                // Tap on the first top banner, using type1 and id1, which layout2() fills from
                // banners[0].link_to and product_id. "product" opens the product page with
                // "product_id", "category" opens the listing with "ID", and "website" opens the
                // web view with "link". For example, type1 "category" with id1 "42" starts
                // MageNative_ProductListing with ID "42".
                b1section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three checks are separate ifs on exact, case-sensitive text. The
                        // values exclude each other, so at most one activity starts per tap.
                        if (type1.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", id1.getText().toString());
                            getActivity().startActivity(intent);
                            // Applied right after startActivity, which is the moment
                            // overridePendingTransition takes effect for the transition into the
                            // new screen.
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (type1.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (type1.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Second top banner, wired like the first but reading type2/id2, which layout2()
                // takes from banners[1].
                b2section = (LinearLayout) view.findViewById(R.id.b2section);
                b2 = (ImageView) view.findViewById(R.id.b2);
                type2 = (TextView) view.findViewById(R.id.type2);
                id2 = (TextView) view.findViewById(R.id.id2);
                // Same three-way choice of product page, listing or web view, keyed on type2 and
                // targeting id2.
                b2section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type2.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (type2.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (type2.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Third top banner, backed by banners[2] through type3/id3.
                b3section = (LinearLayout) view.findViewById(R.id.b3section);
                b3 = (ImageView) view.findViewById(R.id.b3);
                type3 = (TextView) view.findViewById(R.id.type3);
                id3 = (TextView) view.findViewById(R.id.id3);
                // Dispatch on type3/id3. The text is read when the banner is tapped, so it
                // reflects the latest values layout2() wrote.
                b3section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type3.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (type3.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", id3.getText().toString());

                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }

                        if (type3.getText().toString().equals("website")) {

                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Horizontal deal carousel for layout value 2; populatRecyclerView gives it an
                // adapter when layout2() finds deal content. setHasFixedSize(true) tells the list
                // that adapter changes don't alter its own size, so it can skip re-measuring
                // itself.
                recyclerView = (RecyclerView) view.findViewById(R.id.MageNative_recycler_view);
                recyclerView.setHasFixedSize(true);
                // A horizontal manager that is not reversed, so items run left to right in list
                // order.
                RecyclerView.LayoutManager layoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                // Deal tiles d1-d4 follow, linked by layout2() to deals[0] through deals[3] via
                // dealtypeN and dealidN.
                dealsection1 = (RelativeLayout) view.findViewById(R.id.dealsection1);
                d1 = (ImageView) view.findViewById(R.id.d1);
                dealtype1 = (TextView) view.findViewById(R.id.dealtype1);
                dealid1 = (TextView) view.findViewById(R.id.dealid1);
                // Three-way dispatch as for the banners, keyed on dealtype1 and targeting dealid1.
                dealsection1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dealtype1.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", dealid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype1.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", dealid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype1.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", dealid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Second deal tile, backed by deals[1].
                dealsection2 = (RelativeLayout) view.findViewById(R.id.dealsection2);
                d2 = (ImageView) view.findViewById(R.id.d2);
                dealtype2 = (TextView) view.findViewById(R.id.dealtype2);
                dealid2 = (TextView) view.findViewById(R.id.dealid2);
                // Dispatch on dealtype2/dealid2.
                dealsection2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dealtype2.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", dealid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype2.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", dealid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype2.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", dealid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Third deal tile, backed by deals[2].
                dealsection3 = (RelativeLayout) view.findViewById(R.id.dealsection3);
                d3 = (ImageView) view.findViewById(R.id.d3);
                dealtype3 = (TextView) view.findViewById(R.id.dealtype3);
                dealid3 = (TextView) view.findViewById(R.id.dealid3);
                // Dispatch on dealtype3/dealid3.
                dealsection3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dealtype3.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", dealid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype3.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", dealid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype3.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", dealid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Fourth deal tile, backed by deals[3]. layout2() reads all four entries, so deals
                // must hold at least four.
                dealsection4 = (RelativeLayout) view.findViewById(R.id.dealsection4);
                d4 = (ImageView) view.findViewById(R.id.d4);
                dealtype4 = (TextView) view.findViewById(R.id.dealtype4);
                dealid4 = (TextView) view.findViewById(R.id.dealid4);
                // Dispatch on dealtype4/dealid4.
                dealsection4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dealtype4.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", dealid4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype4.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", dealid4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (dealtype4.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", dealid4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }

                    }
                });

                // Deal rows d5-d7 each show an image with a title. layout2() fills them from
                // deals_row[0..2], including the title text. Here the tap handler is attached to
                // the ImageView itself rather than a surrounding container.
                d5 = (ImageView) view.findViewById(R.id.d5);
                dealproducttext = (TextView) view.findViewById(R.id.dealproducttext);
                ptype1 = (TextView) view.findViewById(R.id.ptype1);
                pid1 = (TextView) view.findViewById(R.id.pid1);
                // Dispatch on ptype1/pid1 from deals_row[0].
                d5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ptype1.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", pid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (ptype1.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", pid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (ptype1.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", pid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });

                // Second deal row, backed by deals_row[1] through ptype2/pid2 and titled in
                // dealproducttext1.
                d6 = (ImageView) view.findViewById(R.id.d6);
                dealproducttext1 = (TextView) view.findViewById(R.id.dealproducttext1);
                ptype2 = (TextView) view.findViewById(R.id.ptype2);
                pid2 = (TextView) view.findViewById(R.id.pid2);
                // Dispatch on ptype2/pid2.
                d6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ptype2.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", pid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (ptype2.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", pid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (ptype2.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", pid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });

                // Third deal row, backed by deals_row[2] and titled in dealproducttext2.
                d7 = (ImageView) view.findViewById(R.id.d7);
                dealproducttext2 = (TextView) view.findViewById(R.id.dealproducttext2);
                ptype3 = (TextView) view.findViewById(R.id.ptype3);
                pid3 = (TextView) view.findViewById(R.id.pid3);
                // Dispatch on ptype3/pid3.
                d7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ptype3.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", pid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (ptype3.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", pid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (ptype3.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", pid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }

                    }
                });

                // Random banners rb1-rb3, filled by layout2() from random_banner[0..2] with their
                // link data in rtypeN/ridN.
                randombanner1section = (LinearLayout) view.findViewById(R.id.randombanner1section);
                rb1 = (ImageView) view.findViewById(R.id.rb1);
                rtype1 = (TextView) view.findViewById(R.id.rtype1);
                rid1 = (TextView) view.findViewById(R.id.rid1);

                // Dispatch on rtype1/rid1 from random_banner[0].
                randombanner1section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rtype1.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", rid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (rtype1.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", rid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (rtype1.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", rid1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });

                // Second random banner, backed by random_banner[1].
                randombanner2section = (LinearLayout) view.findViewById(R.id.randombanner2section);
                rb2 = (ImageView) view.findViewById(R.id.rb2);
                rtype2 = (TextView) view.findViewById(R.id.rtype2);
                rid2 = (TextView) view.findViewById(R.id.rid2);
                // Dispatch on rtype2/rid2.
                randombanner2section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rtype2.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", rid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (rtype2.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", rid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (rtype2.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", rid2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Third random banner, backed by random_banner[2].
                randombanner3section = (LinearLayout) view.findViewById(R.id.randombanner3section);
                rb3 = (ImageView) view.findViewById(R.id.rb3);
                rtype3 = (TextView) view.findViewById(R.id.rtype3);
                rid3 = (TextView) view.findViewById(R.id.rid3);
                // Dispatch on rtype3/rid3.
                randombanner3section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rtype3.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", rid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (rtype3.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", rid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (rtype3.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", rid3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });

                // Horizontal subcategory strip for layout value 2, filled through
                // populatRecyclerView1 with a catadapter built from subcategories_image.
                MageNative_recycler_view1 = (RecyclerView) view.findViewById(R.id.MageNative_recycler_view1);
                MageNative_recycler_view1.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager1
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                MageNative_recycler_view1.setLayoutManager(layoutManager1);
                // Every view is bound before this point, so layout2() can write to any of them.
                // With nothing cached, request() fetches the data and renders when its callback
                // fires. Otherwise the cached Jstring is parsed now. A JSONException stops parsing
                // at the failing key and leaves the sections already filled on screen.
                if (Jstring.isEmpty())
                    request(cat_id, layout);
                else {
                    try {
                        layout2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // Layout value 1 inflates homepage_layout_2 and is filled by layout1().
            case 1:
                view = inflater.inflate(R.layout.homepage_layout_2, null);
                // Heading of this layout's deal carousel, set by layout1() when deal content
                // exists.
                layout1dealtittle = (TextView) view.findViewById(R.id.layout1dealtittle);
                l1b1section = (LinearLayout) view.findViewById(R.id.l1b1section);
                l1b1 = (ImageView) view.findViewById(R.id.l1b1);
                l1type1 = (TextView) view.findViewById(R.id.l1type1);
                l1id1 = (TextView) view.findViewById(R.id.l1id1);
                // First banner of layout value 1, backed by banners[0] through l1type1/l1id1.
                // layout1() fills l1b1-l1b3 only when banners is non-empty; otherwise these taps
                // see the layout's default texts.
                l1b1section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same exact-text dispatch to product page, listing or web view, using
                        // l1id1 as the target.
                        if (l1type1.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type1.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type1.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Second banner of layout value 1, backed by banners[1].
                l1b2section = (LinearLayout) view.findViewById(R.id.l1b2section);
                l1b2 = (ImageView) view.findViewById(R.id.l1b2);
                l1type2 = (TextView) view.findViewById(R.id.l1type2);
                l1id2 = (TextView) view.findViewById(R.id.l1id2);
                // Dispatch on l1type2/l1id2.
                l1b2section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1type2.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type2.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type2.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Third banner of layout value 1, backed by banners[2].
                l1b3section = (LinearLayout) view.findViewById(R.id.l1b3section);
                l1b3 = (ImageView) view.findViewById(R.id.l1b3);
                l1type3 = (TextView) view.findViewById(R.id.l1type3);
                l1id3 = (TextView) view.findViewById(R.id.l1id3);
                // Dispatch on l1type3/l1id3.
                l1b3section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1type3.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type3.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type3.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Deal carousel for layout value 1; populatRecyclerView6 gives it an adapter, and
                // it scrolls horizontally like the other deal lists.
                layout1deal = (RecyclerView) view.findViewById(R.id.layout1deal);
                layout1deal.setHasFixedSize(true);
                RecyclerView.LayoutManager layout1dealmanager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                layout1deal.setLayoutManager(layout1dealmanager);

                // Banners l1b4-l1b7 come from sec_banners[0..3] and are set only when sec_banners
                // is non-empty.
                l1b4section = (LinearLayout) view.findViewById(R.id.l1b4section);
                l1b4 = (ImageView) view.findViewById(R.id.l1b4);
                l1type4 = (TextView) view.findViewById(R.id.l1type4);
                l1id4 = (TextView) view.findViewById(R.id.l1id4);
                // Dispatch on l1type4/l1id4 from sec_banners[0].
                l1b4section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1type4.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type4.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type4.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Banner backed by sec_banners[1].
                l1b5section = (LinearLayout) view.findViewById(R.id.l1b5section);
                l1b5 = (ImageView) view.findViewById(R.id.l1b5);
                l1type5 = (TextView) view.findViewById(R.id.l1type5);
                l1id5 = (TextView) view.findViewById(R.id.l1id5);
                // Dispatch on l1type5/l1id5.
                l1b5section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1type5.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id5.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type5.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id5.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type5.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id5.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Banner backed by sec_banners[2].
                l1b6section = (LinearLayout) view.findViewById(R.id.l1b6section);
                l1b6 = (ImageView) view.findViewById(R.id.l1b6);
                l1type6 = (TextView) view.findViewById(R.id.l1type6);
                l1id6 = (TextView) view.findViewById(R.id.l1id6);
                // Dispatch on l1type6/l1id6.
                l1b6section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1type6.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id6.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type6.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id6.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type6.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id6.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Banner backed by sec_banners[3], the last of the four read.
                l1b7section = (LinearLayout) view.findViewById(R.id.l1b7section);
                l1b7 = (ImageView) view.findViewById(R.id.l1b7);
                l1type7 = (TextView) view.findViewById(R.id.l1type7);
                l1id7 = (TextView) view.findViewById(R.id.l1id7);
                // Dispatch on l1type7/l1id7.
                l1b7section.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1type7.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1id7.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type7.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1id7.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1type7.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1id7.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });

                // Subcategory tiles always open the product listing, passing the id from the
                // matching l1catid TextView as "ID". l1catid1 is assigned further down, which
                // works because the handler reads the field when tapped, not when it is
                // registered.
                l1cat1 = (ImageView) view.findViewById(R.id.l1cat1);
                l1cat1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid1.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile N pairs with l1catidN, which layout1() sets from
                // subcategories_image[N-1].category_id; this tile uses index 1.
                l1cat2 = (ImageView) view.findViewById(R.id.l1cat2);
                l1cat2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid2.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[2].
                l1cat3 = (ImageView) view.findViewById(R.id.l1cat3);
                l1cat3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid3.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[3].
                l1cat4 = (ImageView) view.findViewById(R.id.l1cat4);
                l1cat4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid4.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[4].
                l1cat5 = (ImageView) view.findViewById(R.id.l1cat5);
                l1cat5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid5.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[5].
                l1cat6 = (ImageView) view.findViewById(R.id.l1cat6);
                l1cat6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid6.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[6].
                l1cat7 = (ImageView) view.findViewById(R.id.l1cat7);
                l1cat7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid7.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[7].
                l1cat8 = (ImageView) view.findViewById(R.id.l1cat8);
                l1cat8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid8.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[8].
                l1cat9 = (ImageView) view.findViewById(R.id.l1cat9);
                l1cat9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid9.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[9].
                l1cat10 = (ImageView) view.findViewById(R.id.l1cat10);
                l1cat10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid10.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[10].
                l1cat11 = (ImageView) view.findViewById(R.id.l1cat11);
                l1cat11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid11.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Twelfth and last tile, backed by subcategories_image[11]. layout1() has no case
                // past index 11, so any further subcategories are not shown.
                l1cat12 = (ImageView) view.findViewById(R.id.l1cat12);
                l1cat12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", l1catid12.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Must be assigned before any tile is tapped and before layout1() writes to them.
                // Both happen after these lines: the cached path calls layout1() further down, and
                // the request path renders in its callback.
                l1catid1 = (TextView) view.findViewById(R.id.l1catid1);
                l1catid2 = (TextView) view.findViewById(R.id.l1catid2);
                l1catid3 = (TextView) view.findViewById(R.id.l1catid3);
                l1catid4 = (TextView) view.findViewById(R.id.l1catid4);
                l1catid5 = (TextView) view.findViewById(R.id.l1catid5);
                l1catid6 = (TextView) view.findViewById(R.id.l1catid6);
                l1catid7 = (TextView) view.findViewById(R.id.l1catid7);
                l1catid8 = (TextView) view.findViewById(R.id.l1catid8);
                l1catid9 = (TextView) view.findViewById(R.id.l1catid9);
                l1catid10 = (TextView) view.findViewById(R.id.l1catid10);
                l1catid11 = (TextView) view.findViewById(R.id.l1catid11);
                l1catid12 = (TextView) view.findViewById(R.id.l1catid12);


                // Single random banner of layout value 1. layout1() reads random_banner[0] without
                // a length check, so an empty array raises JSONException at that step.
                l1rbsection = (LinearLayout) view.findViewById(R.id.l1rbsection);
                l1rb1 = (ImageView) view.findViewById(R.id.l1rb1);
                l1rtype = (TextView) view.findViewById(R.id.l1rtype);
                l1rid = (TextView) view.findViewById(R.id.l1rid);
                // Dispatch on l1rtype/l1rid, with the same three link types as the other banners.
                l1rbsection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l1rtype.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l1rid.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1rtype.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l1rid.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l1rtype.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l1rid.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Same cache-or-fetch choice as for layout value 2, but rendering through
                // layout1().
                if (Jstring.isEmpty())
                    request(cat_id, layout);
                else {
                    try {
                        layout1();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Layout value 3 inflates homepage_layout_3, which has a subcategory grid and three
            // sections each holding a deal list and two banners; layout3() fills it.
            case 3:
                view = inflater.inflate(R.layout.homepage_layout_3, null);

                // Section headings, each set from its section's deal_products[0].title when that
                // section has deal content.
                layout3dealtittle1 = view.findViewById(R.id.layout3dealtittle1);
                layout3dealtittle2 = view.findViewById(R.id.layout3dealtittle2);
                layout3dealtittle3 = view.findViewById(R.id.layout3dealtittle3);

                // cat1-cat12 open the listing with the id from catid1-catid12. Those fields are
                // assigned below, but each handler reads its field only when tapped.
                cat1 = (ImageView) view.findViewById(R.id.cat1);
                cat1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid1.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile pairs with catid2, which layout3() sets from subcategories_image[1].
                cat2 = (ImageView) view.findViewById(R.id.cat2);
                cat2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid2.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[2] through catid3.
                cat3 = (ImageView) view.findViewById(R.id.cat3);
                cat3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid3.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[3].
                cat4 = (ImageView) view.findViewById(R.id.cat4);
                cat4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid4.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[4].
                cat5 = (ImageView) view.findViewById(R.id.cat5);
                cat5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid5.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[5].
                cat6 = (ImageView) view.findViewById(R.id.cat6);
                cat6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid6.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[6].
                cat7 = (ImageView) view.findViewById(R.id.cat7);
                cat7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid7.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[7].
                cat8 = (ImageView) view.findViewById(R.id.cat8);
                cat8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid8.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[8].
                cat9 = (ImageView) view.findViewById(R.id.cat9);
                cat9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid9.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[9].
                cat10 = (ImageView) view.findViewById(R.id.cat10);
                cat10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid10.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Tile backed by subcategories_image[10].
                cat11 = (ImageView) view.findViewById(R.id.cat11);
                cat11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid11.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Last tile, backed by subcategories_image[11]; layout3() fills at most twelve
                // tiles.
                cat12 = (ImageView) view.findViewById(R.id.cat12);
                cat12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                        intent.putExtra("ID", catid12.getText().toString());
                        getActivity().startActivity(intent);
                        getActivity().
                                overridePendingTransition(R.anim.magenative_slide_in,
                                        R.anim.magenative_slide_out);
                    }
                });
                // Assigned after the tile handlers but before layout3() can run, so every text
                // written by the parser lands in a bound view.
                catid1 = (TextView) view.findViewById(R.id.catid1);
                catid2 = (TextView) view.findViewById(R.id.catid2);
                catid3 = (TextView) view.findViewById(R.id.catid3);
                catid4 = (TextView) view.findViewById(R.id.catid4);
                catid5 = (TextView) view.findViewById(R.id.catid5);
                catid6 = (TextView) view.findViewById(R.id.catid6);
                catid7 = (TextView) view.findViewById(R.id.catid7);
                catid8 = (TextView) view.findViewById(R.id.catid8);
                catid9 = (TextView) view.findViewById(R.id.catid9);
                catid10 = (TextView) view.findViewById(R.id.catid10);
                catid11 = (TextView) view.findViewById(R.id.catid11);
                catid12 = (TextView) view.findViewById(R.id.catid12);
                // Heading that layout3() makes visible when subcategories_image is non-empty.
                subcatstittle = view.findViewById(R.id.subcatstittle);
                // Section 1 holds banners l3b1 and l3b2. As with the deal rows, these tap handlers
                // sit on the images themselves.
                l3section1 = view.findViewById(R.id.l3section1);
                l3b1 = view.findViewById(R.id.l3b1);
                l3type1 = view.findViewById(R.id.l3type1);
                l3id1 = view.findViewById(R.id.l3id1);
                // Dispatch on l3type1/l3id1, which layout3() sets from section1.banner1 only when
                // section1 has deal content.
                l3b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l3type1.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l3id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type1.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l3id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type1.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l3id1.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Second banner of section 1, backed by section1.banner2.
                l3b2 = view.findViewById(R.id.l3b2);
                l3type2 = view.findViewById(R.id.l3type2);
                l3id2 = view.findViewById(R.id.l3id2);
                // Dispatch on l3type2/l3id2.
                l3b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l3type2.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l3id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type2.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l3id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type2.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l3id2.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Section 2's banners l3b3 and l3b4 come from section2.banner1 and
                // section2.banner2.
                l3section2 = view.findViewById(R.id.l3section2);
                l3b3 = view.findViewById(R.id.l3b3);
                l3type3 = view.findViewById(R.id.l3type3);
                l3id3 = view.findViewById(R.id.l3id3);
                // Dispatch on l3type3/l3id3.
                l3b3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l3type3.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l3id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type3.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l3id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type3.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l3id3.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Backed by section2.banner2.
                l3b4 = view.findViewById(R.id.l3b4);
                l3type4 = view.findViewById(R.id.l3type4);
                l3id4 = view.findViewById(R.id.l3id4);
                // Dispatch on l3type4/l3id4.
                l3b4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l3type4.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l3id4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type4.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l3id4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type4.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l3id4.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Section 3's banners l3b5 and l3b6 come from section3.banner1 and
                // section3.banner2.
                l3section3 = view.findViewById(R.id.l3section3);
                l3b5 = view.findViewById(R.id.l3b5);
                l3type5 = view.findViewById(R.id.l3type5);
                l3id5 = view.findViewById(R.id.l3id5);
                // Dispatch on l3type5/l3id5.
                l3b5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l3type5.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l3id5.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type5.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l3id5.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type5.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l3id5.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });
                // Backed by section3.banner2.
                l3b6 = view.findViewById(R.id.l3b6);
                l3type6 = view.findViewById(R.id.l3type6);
                l3id6 = view.findViewById(R.id.l3id6);
                // Dispatch on l3type6/l3id6.
                l3b6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (l3type6.getText().toString().equals("product")) {
                            Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                            intent.putExtra("product_id", l3id6.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type6.getText().toString().equals("category")) {
                            Intent intent = new Intent(getActivity(), MageNative_ProductListing.class);
                            intent.putExtra("ID", l3id6.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                        if (l3type6.getText().toString().equals("website")) {
                            Intent intent = new Intent(getActivity(), MageNative_Weblink.class);
                            intent.putExtra("link", l3id6.getText().toString());
                            getActivity().startActivity(intent);
                            getActivity().
                                    overridePendingTransition(R.anim.magenative_slide_in,
                                            R.anim.magenative_slide_out);
                        }
                    }
                });

                // One horizontal deal list per section; populatRecyclerView3, 4 and 5 give
                // adapters to section1, section2 and section3 respectively.
                section1 = (RecyclerView) view.findViewById(R.id.section1);
                section2 = (RecyclerView) view.findViewById(R.id.section2);
                section3 = (RecyclerView) view.findViewById(R.id.section3);
                section1.setHasFixedSize(true);
                section2.setHasFixedSize(true);
                section3.setHasFixedSize(true);
                section1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                section2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                section3.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // Same cache-or-fetch choice, rendering through layout3().
                if (Jstring.isEmpty())
                    request(cat_id, layout);
                else {
                    try {
                        layout3();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Null when the layout value matched none of 1, 2 or 3.
        return view;
    }

    /**
     * Checks connectivity each time the fragment resumes, including the first time. When
     * connected, it asks the host activity to rebuild its options menu. When offline, it starts
     * the no-connection screen with NEW_TASK and CLEAR_TASK, which together replace the current
     * task, so the back button does not return here. super.onResume() runs in both branches
     * because Fragment requires it.
     */
    @Override
    public void onResume() {
        boolean connection = new MageNative_ConnectionDetector(getActivity()).isConnectingToInternet();
        if (connection) {
            // Invalidating makes the activity recreate its options menu on the next draw.
            ActivityCompat.invalidateOptionsMenu(getActivity());
            super.onResume();
        } else {

            // Started only when the detector reports no connection.
            Intent in = new Intent(getActivity(), MageNative_NoInternetconnection.class);
            // CLEAR_TASK takes effect only together with NEW_TASK, which is added on the next
            // line.
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(in);
            super.onResume();
        }

    }

    /**
     * Gives layout value 2's deal carousel a new deal_adapter over dealList. Each call builds a
     * fresh adapter, so rendering again replaces the shown list rather than appending to it.
     */
    private void populatRecyclerView(ArrayList<Deal_Layout_two_model> dealList) {
        deal_adapter adapter = new deal_adapter(getActivity(), dealList);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives layout value 2's subcategory strip a catadapter over the given rows of image and
     * category id.
     */
    private void populatRecyclerView1(ArrayList<Categorty_model> categories) {

        catadapter adapter = new catadapter(getActivity(), categories);
        MageNative_recycler_view1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives section1 of layout value 3 a new deal_adapter; called only when section1 has deal
     * content.
     */
    private void populatRecyclerView3(ArrayList<Deal_Layout_two_model> dealList) {
        deal_adapter adapter = new deal_adapter(getActivity(), dealList);

        section1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives section2 of layout value 3 a new deal_adapter.
     */
    private void populatRecyclerView4(ArrayList<Deal_Layout_two_model> dealList) {
        deal_adapter adapter = new deal_adapter(getActivity(), dealList);

        section2.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives section3 of layout value 3 a new deal_adapter.
     */
    private void populatRecyclerView5(ArrayList<Deal_Layout_two_model> dealList) {
        deal_adapter adapter = new deal_adapter(getActivity(), dealList);

        section3.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives layout value 1's deal carousel a new deal_adapter.
     */
    private void populatRecyclerView6(ArrayList<Deal_Layout_two_model> dealList) {
        deal_adapter adapter = new deal_adapter(getActivity(), dealList);
        layout1deal.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * POSTs the category id to category_url. When the extension check passes, it keeps the
     * response and renders it with the parser for the given layout. layout is final because the
     * anonymous callback captures it.
     */
    public void request(String cat_id, final String layout) {

        // Failures while building or starting the request are caught below and only printed;
        // nothing retries.
        try {

            // The request body has a single field, "id", set to the category id passed in.
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("id", cat_id);

            // The client gets the callback, the activity, the method "POST" and the parameters,
            // and execute(category_url) starts the call. The callback closes over this fragment,
            // so it writes to the fields of whichever view is bound when it runs.
            new MageNative_ClientRequestResponse(new AsyncResponse() {

                // Receives the response object; its toString() is taken as the JSON text that the
                // parsers read.
                @Override
                public void processFinish(@NonNull Object output) {
                    /*
                    * check extension installed or not
                    * */
                    if (mageNative_functionalityList.getExtensionAddon()) {

                        // Caching before parsing means a later onCreateView on this instance
                        // renders this response without asking again. When getExtensionAddon()
                        // returns false, nothing is cached or rendered and the views keep their
                        // layout defaults.
                        Jstring = output.toString();
                        try {
                            // Picks the parser from the captured layout string, the same value
                            // onCreateView switched on, so the parser only writes to views of the
                            // inflated layout. An unmatched value does nothing.
                            switch (Integer.parseInt(layout)) {
                                case 1:
                                    layout1();
                                    break;
                                case 2:
                                    layout2();
                                    break;
                                case 3:
                                    layout3();
                                    break;
                            }
                        } catch (Exception e) {
                            // Catches JSONException from the parsers as well as runtime failures
                            // such as a non-numeric layout. It only prints them, so a partly bound
                            // screen stays as it is.
                            e.printStackTrace();
                        }
                    }

                }
            }, getActivity(), "POST", param).execute(category_url);

        } catch (Exception e) {
            // Covers failures while constructing or starting the request; these are printed and
            // the screen stays unfilled.
            e.printStackTrace();
        }
    }

    /**
     * Renders layout value 1 from Jstring, and only when data.sucess reads as the string "true";
     * otherwise nothing changes. It reads banners, deal content, sec_banners, subcategories and
     * random_banner in that order. The first missing key or short array throws JSONException,
     * leaving earlier sections bound and later ones untouched.
     */
    public void layout1() throws JSONException {
        // Parses the cached text again on each call; an empty or invalid Jstring throws
        // JSONException here, before any view changes.
        JSONObject response = new JSONObject(Jstring);
        JSONObject data = response.getJSONObject("data");
        // The key read is "sucess", and getString requires it to exist; an absent key throws.
        String success = data.getString("sucess");
        if (success.equals("true")) {
            // Walks to data.category again from the root; this is the same object as
            // data.getJSONObject("category").
            JSONObject category = response.getJSONObject("data").getJSONObject("category");
            JSONArray banners = category.getJSONArray("banners");
            // A non-empty banners array must hold at least three entries, since indexes 0-2 are
            // read without further checks. With one or two entries, getJSONObject throws and the
            // method stops there.
            if (banners.length() > 0) {

                // Glide shows banner_placeholder while loading and the same drawable if loading
                // fails. link_to becomes the tap's link type, and product_id its target whatever
                // that type is.
                Glide.with(getActivity()).load(banners.getJSONObject(0).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b1);
                l1type1.setText(banners.getJSONObject(0).getString("link_to"));
                l1id1.setText(banners.getJSONObject(0).getString("product_id"));

                Glide.with(getActivity()).load(banners.getJSONObject(1).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b2);
                l1type2.setText(banners.getJSONObject(1).getString("link_to"));
                l1id2.setText(banners.getJSONObject(1).getString("product_id"));

                Glide.with(getActivity()).load(banners.getJSONObject(2).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b3);
                l1type3.setText(banners.getJSONObject(2).getString("link_to"));
                l1id3.setText(banners.getJSONObject(2).getString("product_id"));


            }

            // Only the first group in deal_products is shown. Each of its content rows becomes a
            // Deal_Layout_two_model of offer_text, deal_image_name, deal_type and relative_link,
            // in that constructor order.
            JSONObject deals_group = category.getJSONObject("deals_group");
            JSONArray deal_products = deals_group.getJSONArray("deal_products");
            JSONArray content = deal_products.getJSONObject(0).getJSONArray("content");
            // With empty content, the heading and carousel keep their previous state.
            if (content.length() > 0) {
                layout1dealtittle.setText(category.getJSONObject("deals_group").getJSONArray("deal_products").getJSONObject(0).getString("title"));
                ArrayList<Deal_Layout_two_model> dealList = new ArrayList<Deal_Layout_two_model>();
                // add(i, ...) at index i is the same as appending, because i equals the list's
                // size on every pass.
                for (int i = 0; i < content.length(); i++) {
                    JSONObject row = content.getJSONObject(i);
                    dealList.add(i, new Deal_Layout_two_model(row.getString("offer_text"), row.getString("deal_image_name"), row.getString("deal_type"), row.getString("relative_link")));
                }
                populatRecyclerView6(dealList);
            }
            // A non-empty sec_banners array must hold four entries, one for each of l1b4-l1b7.
            JSONArray sec_banners = category.getJSONArray("sec_banners");
            if (sec_banners.length() > 0) {

                Glide.with(getActivity()).load(sec_banners.getJSONObject(0).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b4);
                l1type4.setText(sec_banners.getJSONObject(0).getString("link_to"));
                l1id4.setText(sec_banners.getJSONObject(0).getString("product_id"));

                Glide.with(getActivity()).load(sec_banners.getJSONObject(1).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b5);
                l1type5.setText(sec_banners.getJSONObject(1).getString("link_to"));
                l1id5.setText(sec_banners.getJSONObject(1).getString("product_id"));

                Glide.with(getActivity()).load(sec_banners.getJSONObject(2).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b6);
                l1type6.setText(sec_banners.getJSONObject(2).getString("link_to"));
                l1id6.setText(sec_banners.getJSONObject(2).getString("product_id"));

                Glide.with(getActivity()).load(sec_banners.getJSONObject(3).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l1b7);
                l1type7.setText(sec_banners.getJSONObject(3).getString("link_to"));
                l1id7.setText(sec_banners.getJSONObject(3).getString("product_id"));

            }

            // Maps array index to tile: index 0 fills l1cat1/l1catid1 and index 11 fills
            // l1cat12/l1catid12. With 5 entries, tiles 1-5 become visible and tiles 6-12 keep
            // their layout state. Entries beyond index 11 match no case and are skipped.
            JSONArray subcategories_image = category.getJSONArray("subcategories_image");
            if (subcategories_image.length() > 0) {

                for (int categoty_itr = 0; categoty_itr < subcategories_image.length(); categoty_itr++) {

                    switch (categoty_itr) {
                        case 0:
                            // Made visible here, so tiles without data keep whatever visibility
                            // the layout resource gives them.
                            l1cat1.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(0).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat1);
                            l1catid1.setText(subcategories_image.getJSONObject(0).getString("category_id"));
                            break;
                        case 1:
                            l1cat2.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(1).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat2);
                            l1catid2.setText(subcategories_image.getJSONObject(1).getString("category_id"));
                            break;
                        case 2:
                            l1cat3.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(2).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat3);
                            l1catid3.setText(subcategories_image.getJSONObject(2).getString("category_id"));
                            break;
                        case 3:
                            l1cat4.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(3).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat4);
                            l1catid4.setText(subcategories_image.getJSONObject(3).getString("category_id"));
                            break;
                        case 4:
                            l1cat5.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(4).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat5);
                            l1catid5.setText(subcategories_image.getJSONObject(4).getString("category_id"));
                            break;
                        case 5:
                            l1cat6.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(5).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat6);
                            l1catid6.setText(subcategories_image.getJSONObject(5).getString("category_id"));
                            break;
                        case 6:
                            l1cat7.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(6).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat7);
                            l1catid7.setText(subcategories_image.getJSONObject(6).getString("category_id"));
                            break;
                        case 7:
                            l1cat8.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(7).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat8);
                            l1catid8.setText(subcategories_image.getJSONObject(7).getString("category_id"));
                            break;
                        case 8:
                            l1cat9.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(8).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat9);
                            l1catid9.setText(subcategories_image.getJSONObject(8).getString("category_id"));
                            break;
                        case 9:
                            l1cat10.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(9).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat10);
                            l1catid10.setText(subcategories_image.getJSONObject(9).getString("category_id"));
                            break;
                        case 10:
                            l1cat11.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(10).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat11);
                            l1catid11.setText(subcategories_image.getJSONObject(10).getString("category_id"));
                            break;
                        case 11:
                            l1cat12.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(11).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(l1cat12);
                            l1catid12.setText(subcategories_image.getJSONObject(11).getString("category_id"));
                            break;
                    }

                }
            }


            // Read without a length check, so random_banner must hold at least one entry.
            JSONArray random_banner = category.getJSONArray("random_banner");

            Glide.with(getActivity()).load(random_banner.getJSONObject(0).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(l1rb1);
            l1rtype.setText(random_banner.getJSONObject(0).getString("link_to"));
            l1rid.setText(random_banner.getJSONObject(0).getString("product_id"));

        }
    }

    /**
     * Renders layout value 2 from Jstring. It reads banners[0..2], deals[0..3], deals_row[0..2]
     * and random_banner[0..2] with no length checks, so each array needs at least that many
     * entries or a JSONException stops the method at that point. If sucess is not "true", the
     * three top banner sections are hidden instead.
     */
    public void layout2() throws JSONException {
        JSONObject response = new JSONObject(Jstring);
        JSONObject data = response.getJSONObject("data");
        String success = data.getString("sucess");
        if (success.equals("true")) {
            JSONObject category = response.getJSONObject("data").getJSONObject("category");
            JSONArray banners = category.getJSONArray("banners");

            // Top banners: the image, link_to and product_id of banners 0-2 go to b1-b3,
            // type1-type3 and id1-id3.
            Glide.with(getActivity()).load(banners.getJSONObject(0).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(b1);
            type1.setText(banners.getJSONObject(0).getString("link_to"));
            id1.setText(banners.getJSONObject(0).getString("product_id"));

            Glide.with(getActivity()).load(banners.getJSONObject(1).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(b2);
            type2.setText(banners.getJSONObject(1).getString("link_to"));
            id2.setText(banners.getJSONObject(1).getString("product_id"));

            Glide.with(getActivity()).load(banners.getJSONObject(2).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(b3);
            type3.setText(banners.getJSONObject(2).getString("link_to"));
            id3.setText(banners.getJSONObject(2).getString("product_id"));

            // Deal carousel built from deal_products[0].content and set only when that content has
            // rows; deal_products itself must have a first entry.
            JSONObject deals_group = category.getJSONObject("deals_group");
            JSONArray deal_products = deals_group.getJSONArray("deal_products");
            JSONArray content = deal_products.getJSONObject(0).getJSONArray("content");
            if (content.length() > 0) {
                layout2dealtittle1.setText(category.getJSONObject("deals_group").getJSONArray("deal_products").getJSONObject(0).getString("title"));
                ArrayList<Deal_Layout_two_model> dealList = new ArrayList<Deal_Layout_two_model>();
                for (int i = 0; i < content.length(); i++) {
                    JSONObject row = content.getJSONObject(i);
                    dealList.add(i, new Deal_Layout_two_model(row.getString("offer_text"), row.getString("deal_image_name"), row.getString("deal_type"), row.getString("relative_link")));
                }

                populatRecyclerView(dealList);
            }
            // deals[0..3] fill the four deal tiles. The image key here is "deal_image", not
            // "banner_image", and the placeholder is the general one.
            JSONArray deals = category.getJSONArray("deals");
            Glide.with(getActivity()).load(deals.getJSONObject(0).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d1);
            dealtype1.setText(deals.getJSONObject(0).getString("link_to"));
            dealid1.setText(deals.getJSONObject(0).getString("product_id"));

            Glide.with(getActivity()).load(deals.getJSONObject(1).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d2);
            dealtype2.setText(deals.getJSONObject(1).getString("link_to"));
            dealid2.setText(deals.getJSONObject(1).getString("product_id"));

            Glide.with(getActivity()).load(deals.getJSONObject(2).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d3);
            dealtype3.setText(deals.getJSONObject(2).getString("link_to"));
            dealid3.setText(deals.getJSONObject(2).getString("product_id"));


            Glide.with(getActivity()).load(deals.getJSONObject(3).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d4);
            dealtype4.setText(deals.getJSONObject(3).getString("link_to"));
            dealid4.setText(deals.getJSONObject(3).getString("product_id"));

            // deals_row entries also carry a title, shown in the text view next to each image.
            JSONArray deals_row = category.getJSONArray("deals_row");

            Glide.with(getActivity()).load(deals_row.getJSONObject(0).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d5);
            dealproducttext.setText(deals_row.getJSONObject(0).getString("title"));
            ptype1.setText(deals_row.getJSONObject(0).getString("link_to"));
            pid1.setText(deals_row.getJSONObject(0).getString("product_id"));


            Glide.with(getActivity()).load(deals_row.getJSONObject(1).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d6);
            dealproducttext1.setText(deals_row.getJSONObject(1).getString("title"));
            ptype2.setText(deals_row.getJSONObject(1).getString("link_to"));
            pid2.setText(deals_row.getJSONObject(1).getString("product_id"));


            Glide.with(getActivity()).load(deals_row.getJSONObject(2).getString("deal_image")).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(d7);
            dealproducttext2.setText(deals_row.getJSONObject(2).getString("title"));
            ptype3.setText(deals_row.getJSONObject(2).getString("link_to"));
            pid3.setText(deals_row.getJSONObject(2).getString("product_id"));


            // random_banner[0..2] go to rb1-rb3 with their link data.
            JSONArray random_banner = category.getJSONArray("random_banner");
            Glide.with(getActivity()).load(random_banner.getJSONObject(0).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(rb1);
            rtype1.setText(random_banner.getJSONObject(0).getString("link_to"));
            rid1.setText(random_banner.getJSONObject(0).getString("product_id"));

            Glide.with(getActivity()).load(random_banner.getJSONObject(1).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(rb2);
            rtype2.setText(random_banner.getJSONObject(1).getString("link_to"));
            rid2.setText(random_banner.getJSONObject(1).getString("product_id"));

            Glide.with(getActivity()).load(random_banner.getJSONObject(2).getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                    .error(R.drawable.banner_placeholder).into(rb3);
            rtype3.setText(random_banner.getJSONObject(2).getString("link_to"));
            rid3.setText(random_banner.getJSONObject(2).getString("product_id"));

            // Here the subcategories go to a scrolling list rather than fixed tiles, so there is
            // no twelve-item limit. Each row keeps image and category_id.
            JSONArray subcategories_image = category.getJSONArray("subcategories_image");
            if (subcategories_image.length() > 0) {
                ArrayList<Categorty_model> categories = new ArrayList<Categorty_model>();
                for (int i = 0; i < subcategories_image.length(); i++) {
                    JSONObject row = subcategories_image.getJSONObject(i);
                    categories.add(i, new Categorty_model(row.getString("image"), row.getString("category_id")));
                }

                populatRecyclerView1(categories);
            }
        } else {

            // On failure only the top banner sections are hidden; the other sections keep their
            // layout defaults.
            b1section.setVisibility(View.GONE);
            b2section.setVisibility(View.GONE);
            b3section.setVisibility(View.GONE);
        }
    }

    /**
     * Renders layout value 3 from Jstring: first the subcategory grid, then section1, section2 and
     * section3 from data.category.section_array. Each section's heading, list and both banners are
     * set only when its first deal group's content has rows. Every section and its deal_group must
     * exist even when empty, since the path is walked before the length check; a missing key
     * throws and skips the later sections.
     */
    public void layout3() throws JSONException {
        JSONObject response = new JSONObject(Jstring);
        JSONObject data = response.getJSONObject("data");
        String success = data.getString("sucess");
        if (success.equals("true")) {
            // Reached through the full path from the root rather than a saved category object.
            JSONArray subcategories_image = response.getJSONObject("data").getJSONObject("category").getJSONArray("subcategories_image");
            if (subcategories_image.length() > 0) {
                // Heading shown as soon as at least one subcategory exists.
                subcatstittle.setVisibility(View.VISIBLE);
                // Same index-to-tile mapping as layout1(), capped at twelve tiles: index 0 goes to
                // cat1/catid1 and index 11 to cat12/catid12.
                for (int categoty_itr = 0; categoty_itr < subcategories_image.length(); categoty_itr++) {

                    switch (categoty_itr) {
                        case 0:
                            // Each filled tile is made visible; unfilled tiles keep their layout
                            // state.
                            cat1.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(0).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat1);
                            catid1.setText(subcategories_image.getJSONObject(0).getString("category_id"));
                            break;
                        case 1:
                            cat2.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(1).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat2);
                            catid2.setText(subcategories_image.getJSONObject(1).getString("category_id"));
                            break;
                        case 2:
                            cat3.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(2).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat3);
                            catid3.setText(subcategories_image.getJSONObject(2).getString("category_id"));
                            break;
                        case 3:
                            cat4.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(3).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat4);
                            catid4.setText(subcategories_image.getJSONObject(3).getString("category_id"));
                            break;
                        case 4:
                            cat5.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(4).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat5);
                            catid5.setText(subcategories_image.getJSONObject(4).getString("category_id"));
                            break;
                        case 5:
                            cat6.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(5).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat6);
                            catid6.setText(subcategories_image.getJSONObject(5).getString("category_id"));
                            break;
                        case 6:
                            cat7.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(6).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat7);
                            catid7.setText(subcategories_image.getJSONObject(6).getString("category_id"));
                            break;
                        case 7:
                            cat8.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(7).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat8);
                            catid8.setText(subcategories_image.getJSONObject(7).getString("category_id"));
                            break;
                        case 8:
                            cat9.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(8).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat9);
                            catid9.setText(subcategories_image.getJSONObject(8).getString("category_id"));
                            break;
                        case 9:
                            cat10.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(9).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat10);
                            catid10.setText(subcategories_image.getJSONObject(9).getString("category_id"));
                            break;
                        case 10:
                            cat11.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(10).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat11);
                            catid11.setText(subcategories_image.getJSONObject(10).getString("category_id"));
                            break;
                        case 11:
                            cat12.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(subcategories_image.getJSONObject(11).getString("image")).asBitmap().placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder).into(cat12);
                            catid12.setText(subcategories_image.getJSONObject(11).getString("category_id"));
                            break;
                    }

                }
            }

            // Path: data, then category, section_array, section1, deal_group, deal_products[0],
            // and finally content.
            JSONArray contents = response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("deal_group").getJSONArray("deal_products").getJSONObject(0).getJSONArray("content");

            // A section's banners depend on its deal content: with no deals, section1's banner1
            // and banner2 are not loaded either, and l3type1/l3type2 keep their default texts.
            if (contents.length() > 0) {
                // The title comes from the same deal_products[0] object as the content.
                layout3dealtittle1.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("deal_group").getJSONArray("deal_products").getJSONObject(0).getString("title"));
                ArrayList<Deal_Layout_two_model> dealList = new ArrayList<Deal_Layout_two_model>();
                // Builds the row list in order, one Deal_Layout_two_model per content entry, using
                // the same four keys as the other layouts.
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject row = contents.getJSONObject(i);
                    dealList.add(i, new Deal_Layout_two_model(row.getString("offer_text"), row.getString("deal_image_name"), row.getString("deal_type"), row.getString("relative_link")));
                }

                populatRecyclerView3(dealList);
                // banner1 and banner2 are objects under the section, not array elements. banner1
                // feeds l3b1, l3type1 and l3id1; banner2 feeds l3b2, l3type2 and l3id2.
                Glide.with(getActivity()).load(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("banner1").getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l3b1);
                l3type1.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("banner1").getString("link_to"));
                l3id1.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("banner1").getString("product_id"));


                Glide.with(getActivity()).load(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("banner2").getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l3b2);
                l3type2.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("banner2").getString("link_to"));
                l3id2.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section1").getJSONObject("banner2").getString("product_id"));


            }


            // Section 2 has the same structure, filling the section2 list and banners l3b3/l3b4.
            JSONArray contents1 = response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("deal_group").getJSONArray("deal_products").getJSONObject(0).getJSONArray("content");

            // Skipping this block leaves section 2's heading, list and banners unset, but section
            // 3 is still processed.
            if (contents1.length() > 0) {
                layout3dealtittle2.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("deal_group").getJSONArray("deal_products").getJSONObject(0).getString("title"));
                ArrayList<Deal_Layout_two_model> dealList = new ArrayList<Deal_Layout_two_model>();
                for (int i = 0; i < contents1.length(); i++) {
                    JSONObject row = contents1.getJSONObject(i);
                    dealList.add(i, new Deal_Layout_two_model(row.getString("offer_text"), row.getString("deal_image_name"), row.getString("deal_type"), row.getString("relative_link")));
                }

                // Gives section2 its adapter before its banners load.
                populatRecyclerView4(dealList);
                // section2.banner1 feeds l3b3 and its link data.
                Glide.with(getActivity()).load(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("banner1").getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l3b3);
                l3type3.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("banner1").getString("link_to"));
                l3id3.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("banner1").getString("product_id"));


                // section2.banner2 feeds l3b4 and its link data.
                Glide.with(getActivity()).load(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("banner2").getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l3b4);
                l3type4.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("banner2").getString("link_to"));
                l3id4.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section2").getJSONObject("banner2").getString("product_id"));

            }

            // Section 3 has the same structure, filling the section3 list and banners l3b5/l3b6.
            JSONArray contents2 = response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("deal_group").getJSONArray("deal_products").getJSONObject(0).getJSONArray("content");


            // Only entered when section3's first deal group has rows.
            if (contents2.length() > 0) {
                layout3dealtittle3.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("deal_group").getJSONArray("deal_products").getJSONObject(0).getString("title"));
                ArrayList<Deal_Layout_two_model> dealList = new ArrayList<Deal_Layout_two_model>();
                for (int i = 0; i < contents2.length(); i++) {
                    JSONObject row = contents2.getJSONObject(i);
                    dealList.add(i, new Deal_Layout_two_model(row.getString("offer_text"), row.getString("deal_image_name"), row.getString("deal_type"), row.getString("relative_link")));
                }

                // Gives section3 its adapter before its banners load.
                populatRecyclerView5(dealList);
                // section3.banner1 feeds l3b5 and its link data.
                Glide.with(getActivity()).load(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("banner1").getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l3b5);
                l3type5.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("banner1").getString("link_to"));
                l3id5.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("banner1").getString("product_id"));


                // section3.banner2 feeds l3b6 and its link data, the last view this parser
                // touches.
                Glide.with(getActivity()).load(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("banner2").getString("banner_image")).asBitmap().placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder).into(l3b6);
                l3type6.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("banner2").getString("link_to"));
                l3id6.setText(response.getJSONObject("data").getJSONObject("category").getJSONObject("section_array").getJSONObject("section3").getJSONObject("banner2").getString("product_id"));
            }

        }
    }
}
