/*
 * Checks the home shell and the account hub. It covers the toolbar cart badge and search, the
 * category drawer's rows and routes, and where each account entry leads. rows inflates each list
 * row through the adapter and reads its title. click finds a row by that title, clicks it and
 * returns the Intent that StartupTest.next reports for the screen. Each test calls
 * StandInStore.start before it runs.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MyAccount;
import com.dralavo.magentoplatinum.Ced_MageNative_Fragments.MageNative_home_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Before
    public void setUp() throws Exception {
        StandInStore.start();
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Rows are built with getView(i, null, list), so every adapter entry is read, not only the
        // rows laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.MageNative_title)).getText().toString());
        }
        return rows;
    }

    /** Clicks the row of the list with the given title and returns the screen it opens. */
    static Intent click(android.app.Activity screen, ListView list, String title) {
        // The title must match exactly, including leading spaces on indented subcategories; with
        // duplicate titles the first one wins.
        int position = rows(list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return StartupTest.next(screen);
    }

    @Test
    public void theShellHasCartBadgeSearchAndCategoryDrawer() {
        MageNative_Homepage home = HomeTest.home();
        Toolbar toolbar = home.findViewById(R.id.MageNative_toolbar);
        Waits.until(() -> toolbar.getMenu().findItem(R.id.MageNative_action_cart) != null);
        MenuItem cart = toolbar.getMenu().findItem(R.id.MageNative_action_cart);
        // The cart badge starts at "0".
        assertEquals("0", ((TextView) cart.getActionView().findViewById(R.id.MageNative_cart_count)).getText().toString());
        cart.getActionView().performClick();
        assertEquals(".Ced_MageNative_Activity.MageNative_CartListing", StartupTest.next(home).getComponent().getShortClassName());
        toolbar.getMenu().performIdentifierAction(R.id.MageNative_action_search, 0);
        assertEquals(".Ced_MageNative_Activity.MageNative_Search", StartupTest.next(home).getComponent().getShortClassName());
        // latestcartcount is a static field. Setting it to "no_count" and rebuilding the menu must
        // hide the badge, so the wait checks for GONE.
        MageNative_MainActivity.latestcartcount = "no_count";
        home.invalidateOptionsMenu();
        Waits.until(() -> toolbar.getMenu().findItem(R.id.MageNative_action_cart).getActionView()
                .findViewById(R.id.MageNative_cart_count).getVisibility() == View.GONE);

        ListView drawer = home.findViewById(R.id.MageNative_list_slidermenu);
        // Top categories are followed by their children, indented with four spaces, and My Account
        // comes last.
        assertEquals("[Women,     Dresses,     Shoes, Men,     Shirts,     Watches, Home & Living,     Lamps,     Books, My Account]", rows(drawer).toString());
        Intent listing = click(home, drawer, "    Shoes");
        assertEquals(".Ced_MageNative_Activity.MageNative_ProductListing 32", listing.getComponent().getShortClassName() + " " + listing.getStringExtra("ID"));
        assertEquals(".Ced_MageNative_Activity.MageNative_MyAccount", click(home, drawer, "My Account").getComponent().getShortClassName());

        // Position 3 is "Men", a top-level row. Clicking it, here with a null view, puts a
        // MageNative_home_Fragment into the frame with cat_id 4 and cat_layout 2 instead of
        // starting an activity.
        drawer.performItemClick(null, 3, 3);
        Waits.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.MageNative_frame_container) != null);
        Fragment category = home.getSupportFragmentManager().findFragmentById(R.id.MageNative_frame_container);
        assertTrue(category instanceof MageNative_home_Fragment);
        assertEquals("4 2", category.getArguments().getString("cat_id") + " " + category.getArguments().getString("cat_layout"));
    }

    @Test
    public void theAccountHubListsItsEntriesAndOpensThem() {
        MageNative_Homepage home = HomeTest.home();
        Intent intent = click(home, home.findViewById(R.id.MageNative_list_slidermenu), "My Account");
        // The drawer click only yields an Intent, so the account screen is built from it here.
        MageNative_MyAccount account = Robolectric.buildActivity(MageNative_MyAccount.class, intent).setup().get();
        // The hub reuses the drawer's list id.
        ListView hub = account.findViewById(R.id.MageNative_list_slidermenu);
        assertEquals("[Home, Category, Profile, Address Book, My Orders, My Wishlist, My Stores, My Downloads, Company, Contact Us, Marketplace]", rows(hub).toString());
        Intent homeAgain = click(account, hub, "Home");
        // The mend: the Home entry keeps CLEAR_TASK and NEW_TASK beside SINGLE_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, homeAgain.getFlags());
        String[][] routes = {{"Category", "MageNative_CategoryListing"}, {"Profile", "Ced_MageNative_Customer.MageNative_User_Profile"},
                {"Address Book", "Ced_MageNative_Customer.MageNative_Addressbook"}, {"My Orders", "Ced_MageNative_Orders.MageNative_ShowOrder"},
                {"My Wishlist", "MageNative_WishListing"}, {"My Stores", "MageNative_StoreView"}, {"My Downloads", "MageNative_MyDownloadableProducts"},
                {"Company", "Ced_MageNative_NavigationDrawer.Activity.MageNative_CmsPages"}, {"Contact Us", "MageNative_MapsActivity"},
                {"Marketplace", "Ced_MageNative_MarketPlaceSection.MageNative_MarketPlaceSeller"}};
        for (String[] route : routes) {
            // Routes with a dot are relative to the app package, and bare names live in
            // Ced_MageNative_Activity. For example, "MageNative_StoreView" becomes
            // ".Ced_MageNative_Activity.MageNative_StoreView", while
            // "Ced_MageNative_Orders.MageNative_ShowOrder" gets only a leading dot.
            String expected = route[1].contains(".") ? "." + route[1] : ".Ced_MageNative_Activity." + route[1];
            assertEquals(expected, click(account, hub, route[0]).getComponent().getShortClassName());
        }
    }
}
