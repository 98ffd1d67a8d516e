/*
 * Drives the app under Robolectric from MageNative_MainActivity onward, tapping rows and buttons
 * as a user would and following each started intent into a newly built activity. The tests edit
 * the store's JSON (data, product, config or a customer record) before acting, so the app's next
 * request sees the change. Replies from worker threads are awaited either by Waits.until, which
 * polls a condition, or by settle, which sleeps and then drains the main looper. The helpers
 * chain: home returns the home screen, click taps a row and returns the same activity, and next
 * builds whatever that activity started.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.AnalyticsApplication;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductViewFagment;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_SubCategoryListingBasic;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_SubCategoryListingBasic2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInStore;

/** The catalog's jobs, each from the app's start against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * Reassigned before every test by setUp; the tests read and edit its JSON directly.
     */
    private StandInStore store;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
    }

    @Test
    public void categoriesLeadThroughSubcategoriesToProducts() throws Exception {
        // Categories are reached through the account screen; each step taps a row and then builds
        // the activity that the tap started.
        Activity account = next(click(home(), "My Account"));
        Activity categories = next(click(account, "Category"));
        ListView list = categories.findViewById(R.id.MageNative_categorylist);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(4, list.getCount()); // the banner pager, then Women, Men, Home & Living
        assertTrue(categories.findViewById(R.id.MageNative_category_bannerList).isShown());

        Activity women = next(click(categories, "Women"));
        assertEquals(MageNative_SubCategoryListingBasic.class, women.getClass());
        ListView subs = women.findViewById(R.id.MageNative_subcategorylist);
        Waits.until(() -> subs.getAdapter() != null);
        assertEquals(3, subs.getCount()); // the product gallery, then Dresses and Shoes
        // The started screen receives the tapped category's id in its ID extra.
        assertEquals("31", next(click(women, "Dresses")).getIntent().getStringExtra("ID"));
        // The view-all button on a subcategory screen is expected to open a product listing.
        women.findViewById(R.id.MageNative_viewall).performClick();
        assertEquals(MageNative_ProductListing.class, next(women).getClass());
    }

    @Test
    public void aSubcategoryLevelKeepsItsOwnListOverARotation() throws Exception {
        // Adding a child under category 31 turns Dresses into a branch, so tapping it should open
        // the second-level subcategory screen.
        store.data.getJSONArray("categories").put(new JSONObject().put("id", "311").put("name", "Maxi Dresses").put("parent", "31"));
        Activity women = next(click(next(click(home(), "My Account")), "Category"));
        ListView main = women.findViewById(R.id.MageNative_categorylist);
        Waits.until(() -> main.getAdapter() != null);
        women = next(click(women, "Women"));
        ListView subs = women.findViewById(R.id.MageNative_subcategorylist);
        Waits.until(() -> subs.getAdapter() != null);
        ActivityController<?> dresses;
        // The activity is built and recreated while this thread holds the store's lock, so the
        // recreated instance, not the first one, is the one that must end up showing the list.
        synchronized (store) { // the store answers once the screen is rotated
            Intent intent = shadowOf(click(women, "Dresses")).getNextStartedActivity();
            assertEquals(MageNative_SubCategoryListingBasic2.class.getName(), intent.getComponent().getClassName());
            // setup runs create, start and resume; recreate then destroys and rebuilds the
            // activity as a configuration change would.
            dresses = Robolectric.buildActivity(MageNative_SubCategoryListingBasic2.class, intent).setup();
            dresses.recreate();
        }
        ListView list = dresses.get().findViewById(R.id.MageNative_subcategorylist);
        Waits.until(() -> list.getAdapter() != null);
        // Gives any further reply time to rebind the list before the count is checked.
        settle();
        assertEquals(2, list.getCount()); // one product gallery, then Maxi Dresses
    }

    @Test
    public void aRecycledCellDoesNotStrikeThroughAGroupedPrice() throws Exception {
        // Making product 2 grouped gives the second cell a price that must not be struck through,
        // unlike the first cell's.
        store.product("2").put("type", "grouped");
        Activity listing = next(click(home(), "    Dresses"));
        Waits.until(() -> grid(listing).getCount() == 2);
        listing.findViewById(R.id.MageNative_changeview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the big grid
        // All three layouts are checked the same way. Row 0 is bound fresh, then that view is
        // reused for row 1, which mimics recycling, so any strike-through left from row 0 would
        // show up here.
        for (int id : new int[] {R.id.MageNative_grid, R.id.MageNative_biggrid, R.id.MageNative_list}) {
            AdapterView<?> view = listing.findViewById(id);
            View cell = view.getAdapter().getView(0, null, view); // Summer Dress: its regular price struck through
            TextView price = view.getAdapter().getView(1, cell, view).findViewById(R.id.MageNative_productPrice); // reused for the grouped Evening Dress
            assertEquals("$120.00", price.getText().toString());
            // Masking with STRIKE_THRU_TEXT_FLAG isolates that bit, so 0 means no strike-through
            // whatever other paint flags are set.
            assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Test
    public void categoryProductsPageSortAndFilter() throws Exception {
        // With one product per page, a count of 2 can only be reached through the listing's
        // paging.
        store.config().put("page_size", 1);
        Activity listing = next(click(home(), "    Dresses"));
        GridView grid = grid(listing);
        Waits.until(() -> grid.getCount() == 2); // page 1, then page 2 once its end shows
        assertEquals(Arrays.asList("Summer Dress", "Evening Dress"), names(grid));

        // A search from the listing's action bar leaves the listing its own category.
        shadowOf(listing).clickMenuItem(R.id.MageNative_action_search);
        Activity search = next(listing);
        AutoCompleteTextView query = search.findViewById(R.id.editText1);
        query.setText("desk");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results screen is built and then dropped; the steps below keep working on the
        // original listing.
        next(search);

        listing.findViewById(R.id.MageNative_sortproduct).performClick();
        // The sort choices appear in a dialog, so its list is found through the latest dialog
        // rather than through the activity.
        ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.MageNative_sortlistview);
        sorts.performItemClick(sorts.getAdapter().getView(1, null, sorts), 1, 1); // price:Price desc
        // Choosing a sort starts a new ProductListing instead of re-sorting in place, so the
        // sorted grid is read from the new activity.
        Activity sorted = next(listing);
        assertEquals(MageNative_ProductListing.class, sorted.getClass());
        GridView sortedGrid = grid(sorted);
        Waits.until(() -> sortedGrid.getCount() == 2);
        assertEquals(Arrays.asList("Evening Dress", "Summer Dress"), names(sortedGrid));

        sorted.findViewById(R.id.MageNative_filterproduct).performClick();
        // Checks only the box labelled Red and clears every other, so the filter holds exactly one
        // value.
        for (CheckBox box : checkBoxes(sorted.findViewById(R.id.MageNative_filtervalues), new ArrayList<>())) {
            box.setChecked(box.getText().toString().equals("Red"));
        }
        sorted.findViewById(R.id.MageNative_applyfilter).performClick();
        Activity filtered = next(sorted);
        assertEquals(MageNative_ProductListing.class, filtered.getClass());
        GridView filteredGrid = grid(filtered);
        Waits.until(() -> filteredGrid.getCount() == 1);
        assertEquals(Arrays.asList("Summer Dress"), names(filteredGrid));

        home(); // a fresh start forgets the chosen filters
        // main_filters is static, so it outlives the activities; this checks that starting again
        // from the launcher empties it.
        assertTrue(AnalyticsApplication.main_filters.isEmpty());
    }

    @Test
    public void searchSuggestsAndFindsProducts() throws Exception {
        Activity home = home();
        shadowOf(home).clickMenuItem(R.id.MageNative_action_search);
        Activity search = next(home);
        AutoCompleteTextView box = search.findViewById(R.id.editText1);
        box.setText("wa"); // two characters ask for nothing
        settle();
        // No adapter at all means no suggestion request was made for two characters.
        assertNull(box.getAdapter());
        box.setText("wat");
        Waits.until(() -> box.getAdapter() != null && "Steel Watch".equals(box.getAdapter().getItem(0)));
        box.setText("lam"); // later keystrokes ask again
        // Checking the count first keeps getItem(0) from running before the new suggestions
        // arrive.
        Waits.until(() -> box.getAdapter().getCount() > 0 && "Desk Lamp".equals(box.getAdapter().getItem(0)));

        // A result whose name is the query moves to the top, and a tap on it opens that product.
        store.product("1").put("description", "Lighter than the Evening Dress.");
        box.setText("Evening Dress");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = next(search);
        GridView grid = grid(results);
        Waits.until(() -> grid.getCount() == 2);
        assertEquals(Arrays.asList("Evening Dress", "Summer Dress"), names(grid));
        // Search results show the small grid only; the big grid stays hidden.
        assertEquals(View.GONE, results.findViewById(R.id.MageNative_biggrid).getVisibility());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pager = shadowOf(results).getNextStartedActivity();
        assertEquals(MageNative_ProductViewFagment.class.getName(), pager.getComponent().getClassName());
        // The pager receives every result's id plus the tapped index; the id at CURRENT must be 2,
        // the tapped Evening Dress.
        assertEquals("2", pager.getStringArrayListExtra("IDS").get(pager.getIntExtra("CURRENT", -1)));
    }

    @Test
    public void aListCellAddsToTheWishlist() throws Exception {
        Activity listing = next(click(home(), "    Dresses"));
        GridView grid = grid(listing);
        Waits.until(() -> grid.getCount() == 2);
        heart(grid).performClick(); // logged out: a hint and no request
        settle();
        assertTrue(shows(listing.getWindow().getDecorView(), listing.getString(R.string.loginfirsttoaddwish)));

        // Logs in through the app's own screen, so the screens built afterwards read a logged-in
        // session.
        Activity login = Robolectric.buildActivity(MageNative_Login.class).setup().get();
        ((TextView) login.findViewById(R.id.MageNative_login_email)).setText("jane@example.com");
        ((TextView) login.findViewById(R.id.MageNative_login_password)).setText("secret123");
        login.findViewById(R.id.MageNative_login).performClick();
        Waits.until(() -> started(login, "MageNative_Homepage"));
        // A new listing is built after login so that its cells bind with the session.
        GridView mine = grid(next(click(next(login), "    Dresses")));
        Waits.until(() -> mine.getCount() == 2);
        ImageView heart = heart(mine);
        heart.performClick();
        // The customer's wishlist array is read from the store, so the wait sees the app's request
        // change it.
        JSONArray wishlist = jane().getJSONArray("wishlist");
        Waits.until(() -> wishlist.toString().contains("\"2\"") && shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.wishred);
        assertEquals(R.drawable.wishred, shadowOf(heart(mine).getDrawable()).getCreatedFromResId()); // after a scroll too

        // Removing the entry on the store side leaves the heart red in the app, so the next tap
        // tests that a red heart sends no request.
        wishlist.remove(wishlist.length() - 1);
        heart.performClick(); // a red heart asks nothing
        settle();
        // If the tap had sent an add request, "2" would be back in the array.
        assertTrue(!wishlist.toString().contains("\"2\""));
    }

    /**
     * Finds the seed customer's record among the store's customers by email and fails the test if
     * there is none.
     */
    private JSONObject jane() throws Exception {
        for (JSONObject customer : store.customers.values()) {
            if (customer.getString("email").equals("jane@example.com")) {
                return customer;
            }
        }
        throw new AssertionError("no seed customer");
    }

    /** The heart of the second cell (Evening Dress, not in the seed customer's wishlist), as the grid binds it. */
    private static ImageView heart(GridView grid) {
        // Binds a fresh cell for position 1 instead of reading the on-screen one, so it reflects
        // the adapter's current state.
        return grid.getAdapter().getView(1, null, grid).findViewById(R.id.MageNative_wish);
    }

    // ---- the app's own way between screens ----

    /** Runs the app from its launcher to the home screen. */
    private static Activity home() throws Exception {
        Activity main = Robolectric.buildActivity(MageNative_MainActivity.class).setup().get();
        // The launcher screen moves on only after time passes, so each poll advances the main
        // looper 500 ms until the homepage has been started.
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return started(main, "MageNative_Homepage");
        });
        return next(main);
    }

    private static boolean started(Activity from, String screen) {
        // peek leaves the intent queued, so next can still consume it afterwards.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Matching the dot plus the simple name keeps a screen such as XMageNative_Homepage from
        // counting.
        return intent != null && intent.getComponent().getClassName().endsWith("." + screen);
    }

    /** Builds the screen the activity started last. */
    private static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call moves one step;
        // with nothing started it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the activity with the started intent so its extras reach onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row showing the text in the screen's first list that has one. */
    private static Activity click(Activity activity, String text) {
        // Lists are searched depth-first in view order and rows are bound fresh, so rows off
        // screen are found too; the first match wins.
        for (ListView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // A list whose adapter is not set yet is skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    return activity;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static List<ListView> lists(View view, List<ListView> found) {
        // A ListView's own children are not searched, so lists nested inside it are not collected.
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Exact whole-text match: leading spaces count, which is why the tests tap "
            // Dresses" with its indent.
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static List<CheckBox> checkBoxes(View view, List<CheckBox> found) {
        if (view instanceof CheckBox) {
            found.add((CheckBox) view);
        }
        // The loop only descends into ViewGroups, so a check box found above ends its branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            checkBoxes(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static GridView grid(Activity listing) {
        return listing.findViewById(R.id.MageNative_grid);
    }

    private static List<String> names(AdapterView<?> view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            // Names come from freshly bound cells, in adapter order.
            names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.MageNative_productName)).getText().toString());
        }
        return names;
    }

    private static void settle() throws InterruptedException {
        // The sleep lets worker-thread replies arrive; idle then runs the main-thread work they
        // posted, such as setting an adapter.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
