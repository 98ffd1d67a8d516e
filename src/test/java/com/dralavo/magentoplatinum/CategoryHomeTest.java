/*
 * Drives the home screen under Robolectric. Picking a drawer entry puts a category page inside the
 * home activity. Once its slots show text from StandInStore, each banner, deal row and category
 * slot must start the expected activity with the expected string extra. Other tests open layout 1
 * on two screens at once, and follow each home rail label to the strip it opens and on to a
 * product page. The store starts before the home is built, and tap, deal and text all act on the
 * home field.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Featured_Recycler;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MostViewed_Recycler;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NewArrival_Recycler;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NewArrivals_Recycler;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Search;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Model.MageNative_NavDrawerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.StandInStore;

/** The category home pages opened from the drawer, and the product strips opened from the home screen's rails. */
@RunWith(RobolectricTestRunner.class)
public class CategoryHomeTest {
    /**
     * Built again for every test by setUp. Category pages show inside it, so their views and the
     * activities they start are read from this one activity.
     */
    private MageNative_Homepage home;

    @Before
    public void setUp() throws Exception {
        StandInStore.start();
        home = HomeTest.home();
    }

    @Test
    public void eachLayoutFillsFromTheStoreAndItsSlotsRoute() {
        // Women has layout 1: a tap before the data arrives does nothing.
        drawer("Women");
        // Commits the fragment transaction the drawer click queued, so the layout's views exist
        // for the early click below; without it findViewById would return null.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.l1b1section).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Text in the first type slot shows the store's answer has been bound; text() gives ""
        // while the view is missing, so the wait also covers that.
        Waits.until(() -> text(R.id.l1type1).length() > 0);
        // check asserts both the started class and one extra, so each slot is tied to one target:
        // a product id, a listing id or a link.
        check(tap(R.id.l1b1section), Ced_New_Product_View_Page.class, "product_id", "1");
        check(tap(R.id.l1b2section), MageNative_ProductListing.class, "ID", "31");
        check(tap(R.id.l1b3section), MageNative_Weblink.class, "link", StandInStore.BASE + "page/blog");
        // The position is a child index among the laid-out rows of that RecyclerView, here the
        // second row.
        check(deal(R.id.layout1deal, 1), MageNative_ProductListing.class, "ID", "31");
        check(tap(R.id.l1cat2), MageNative_ProductListing.class, "ID", "32");

        // Men has layout 2.
        drawer("Men");
        Waits.until(() -> text(R.id.type1).length() > 0);
        check(tap(R.id.b1section), Ced_New_Product_View_Page.class, "product_id", "5");
        check(tap(R.id.dealsection2), MageNative_ProductListing.class, "ID", "42");
        check(deal(R.id.MageNative_recycler_view, 2), MageNative_Weblink.class, "link", StandInStore.BASE + "page/blog");
        check(deal(R.id.MageNative_recycler_view1, 1), MageNative_ProductListing.class, "ID", "42");

        // Home & Living has layout 3.
        drawer("Home & Living");
        Waits.until(() -> text(R.id.l3type1).length() > 0);
        check(tap(R.id.l3b2), MageNative_ProductListing.class, "ID", "51");
        check(deal(R.id.section1, 0), Ced_New_Product_View_Page.class, "product_id", "9");
        check(tap(R.id.cat1), MageNative_ProductListing.class, "ID", "51");
    }

    @Test
    public void twoPagesOfTheSameLayoutOpenTogetherEachFillTheirOwnStrips() {
        Toolbar toolbar = home.findViewById(R.id.MageNative_toolbar);
        // The search item exists only after the toolbar menu has been inflated, so performing it
        // earlier would do nothing.
        Waits.until(() -> toolbar.getMenu().findItem(R.id.MageNative_action_search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.MageNative_action_search, 0);
        // Built from the intent the search action started, giving a second activity with its own
        // drawer.
        MageNative_Search search = Robolectric.buildActivity(MageNative_Search.class, StartupTest.next(home)).setup().get();
        // Women (layout 1) opened on both screens before either page's data arrives.
        drawer(home, "Women");
        drawer(search, "Women");
        // Both screens' pending transactions run so both l1type1 views exist when they are looked
        // up once on the next line; a null there would fail the wait.
        home.getSupportFragmentManager().executePendingTransactions();
        search.getSupportFragmentManager().executePendingTransactions();
        TextView homeSlot = home.findViewById(R.id.l1type1), searchSlot = search.findViewById(R.id.l1type1);
        Waits.until(() -> homeSlot.length() > 0 && searchSlot.length() > 0);
        // Each page's own deal list is counted, so both loads must have reached their own page.
        assertEquals(7, ((RecyclerView) home.findViewById(R.id.layout1deal)).getAdapter().getItemCount());
        assertEquals(7, ((RecyclerView) search.findViewById(R.id.layout1deal)).getAdapter().getItemCount());
    }

    @Test
    public void eachRailsLabelOpensItsStrip() {
        // The three arrays are parallel: index i pairs a strip activity, the home label that opens
        // it and the home rail whose item count the strip must match.
        Class<?>[] strips = {MageNative_NewArrivals_Recycler.class, MageNative_MostViewed_Recycler.class,
                MageNative_NewArrival_Recycler.class, MageNative_Featured_Recycler.class};
        int[] labels = {R.id.down_bestseller, R.id.down_mostview, R.id.down_newarrived, R.id.down_featured};
        int[] rails = {R.id.bestselling_gal, R.id.mostview_gal, R.id.newarrival_gal, R.id.featuredproduct_gal};
        for (int i = 0; i < strips.length; i++) {
            int label = labels[i];
            // A tap before the label has a click listener would start nothing, and tap() would
            // return null.
            Waits.until(() -> home.findViewById(label).hasOnClickListeners());
            Intent intent = tap(label);
            assertEquals(strips[i].getName(), intent.getComponent().getClassName());
            // Built from the very intent the tap started, so the strip gets its extras, among them
            // the Ids list read below.
            Activity strip = Robolectric.buildActivity(strips[i].asSubclass(Activity.class), intent).setup().get();
            RecyclerView list = strip.findViewById(R.id.MageNative_recycler_view);
            RecyclerView rail = home.findViewById(rails[i]);
            assertEquals(rail.getAdapter().getItemCount(), list.getAdapter().getItemCount());
            // Running the main looper lets the RecyclerView lay out its rows; without it
            // getChildAt(0) could be null.
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(0).findViewById(R.id.MageNative_title).performClick();
            // The first row's title must open the product whose id is first in the Ids list the
            // strip was given.
            check(shadowOf(strip).getNextStartedActivity(), Ced_New_Product_View_Page.class, "product_id",
                    intent.getStringArrayListExtra("Ids").get(0));
        }
    }

    private void drawer(String title) {
        drawer(home, title);
    }

    /**
     * Clicks every row whose drawer item title equals title, passing no view and the position as
     * id; with no match nothing is clicked and nothing fails.
     */
    private static void drawer(Activity screen, String title) {
        ListView list = screen.findViewById(R.id.MageNative_list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MageNative_NavDrawerItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Returns "" instead of failing when the view is not in the home yet, so wait conditions can
     * poll before a page is shown.
     */
    private String text(int id) {
        TextView view = home.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Returns the next activity the home started, taken off its queue, or null if the click
     * started none.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The looper is idled first so the strip's rows are laid out; position counts laid-out
     * children, not adapter items.
     */
    private Intent deal(int strip, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) home.findViewById(strip)).getChildAt(position);
        row.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * A tap that started nothing gives a null intent, which fails on the first line.
     */
    private static void check(Intent intent, Class<?> screen, String extra, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }
}
