/*
 * Robolectric tests that drive the product screens against a StandInStore started before each
 * test: the product pager reached through the drawer's Dresses listing, and the product page
 * reached from the home screen's best-selling gallery, with its image viewer, related products,
 * add to cart, wishlist and reviews. The helpers chain together: productPage opens home through
 * HomeTest.home and taps the first best-selling item. next then pumps the main looper until the
 * app has started an activity, checks its class and builds it from the captured intent, and shown
 * waits until the product name is filled. Assertions read both the views and the store's recorded
 * carts, customers and product data. MageNative_MainActivity.latestcartcount is a static field
 * shared by the app and these tests.
 */
package com.dralavo.magentoplatinum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductViewFagment;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ReviewListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ScaleImageView;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ShowImage;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private StandInStore store;

    @Before
    public void setUp() throws Exception {
        // The store's public fields (carts, customers, data) are read later to check what the
        // app's requests changed.
        store = StandInStore.start();
        // The field is static, so a value left by an earlier test could satisfy a wait on "1" or
        // "2" at once. A value no test waits for makes those waits pass only after the app writes
        // a new count.
        MageNative_MainActivity.latestcartcount = "no_count";
    }

    /** The next screen the app starts, which must be of the given type, built and shown. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // idleFor advances the looper's clock by 100 ms per round, so delayed posts and timers
        // fire. peek leaves the intent queued, so the getNextStartedActivity below still takes it.
        Waits.until(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails here if the app opened a different screen, instead of building the expected class
        // from an unrelated intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** From the app's start: the home screen, then the first best-selling product's page (Floor Lamp). */
    private Activity productPage() {
        MageNative_Homepage home = HomeTest.home();
        RecyclerView best = home.findViewById(R.id.bestselling_gal);
        // The gallery gets its items only after the store's reply is handled. Until then there is
        // no child to tap, and getChildAt(0) would return null.
        Waits.until(() -> best.getChildCount() > 0);
        best.getChildAt(0).findViewById(R.id.MageNative_image).performClick();
        return shown(next(Ced_New_Product_View_Page.class).get());
    }

    private static Activity shown(Activity page) {
        // A non-empty product name is taken as the sign that the product's details have arrived
        // and been bound.
        Waits.until(() -> text(page, R.id.MageNative_productname).length() > 0);
        return page;
    }

    /** Opens the related product at the position on the page. */
    private Activity related(Activity page, int position) {
        Gallery related = page.findViewById(R.id.MageNative_relatedproducts);
        // performItemClick needs a row view, so a fresh one from the adapter at that position is
        // passed, with the position also used as the id.
        related.performItemClick(related.getAdapter().getView(position, null, related), position, position);
        return shown(next(Ced_New_Product_View_Page.class).get());
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        // Waits only until some snackbar text view exists. If an older snackbar is still shown,
        // its text is what comes back, so callers that expect a later message wrap this in their
        // own wait.
        Waits.until(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return text(activity, com.google.android.material.R.id.snackbar_text);
    }

    private static String badge(Activity activity) {
        // Runs pending main-thread work first, so a menu invalidated after a count change is
        // rebuilt before the badge is read.
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.MageNative_toolbar);
        // The count lives inside the cart menu item's custom action view, not in the item's title.
        return ((TextView) toolbar.getMenu().findItem(R.id.MageNative_action_cart).getActionView()
                .findViewById(R.id.MageNative_cart_count)).getText().toString();
    }

    @Test
    public void thePagerSwipesBetweenTheListsProductsAlsoAfterARotation() {
        MageNative_Homepage home = HomeTest.home();
        ListView drawer = home.findViewById(R.id.MageNative_list_slidermenu);
        for (int i = 0; i < drawer.getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            // The drawer labels carry four leading spaces, so the match is exact against the
            // padded text. The loop keeps going after a hit, so any second matching row would also
            // be clicked.
            if (((TextView) row.findViewById(R.id.MageNative_title)).getText().toString().equals("    Dresses")) {
                drawer.performItemClick(row, i, i);
            }
        }
        GridView grid = next(MageNative_ProductListing.class).get().findViewById(R.id.MageNative_grid);
        // The Dresses listing from the store holds two products. Clicking before both are bound
        // could pick an unloaded row.
        Waits.until(() -> grid.getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ActivityController<MageNative_ProductViewFagment> pager;
        // Both the first pager and its recreation happen while the lock is held, so the rotation
        // comes before the store can reply.
        synchronized (store) { // the store answers once the first pages are gone
            pager = next(MageNative_ProductViewFagment.class);
            pager.recreate();
        }
        // Summer Dress is the first grid item, so the recreated pager must show the product that
        // was tapped.
        Waits.until(() -> text(pager.get(), R.id.MageNative_productname).equals("Summer Dress"));
        synchronized (store) { // an add to cart answered after the rotation still counts
            // The add request is sent by the instance that is destroyed on the next line, so the
            // reply reaches the app only after the rotation.
            pager.get().findViewById(R.id.MageNative_addtocart).performClick();
            pager.recreate();
        }
        // A count of "1" shows that the late reply was still applied to the shared cart count.
        Waits.until(() -> "1".equals(MageNative_MainActivity.latestcartcount));
        // The cart id written to the session by that late reply must be present.
        assertNotNull(new MageNative_SessionManagement(pager.get()).getCartId());
        ViewPager viewPager = pager.get().findViewById(R.id.MageNative_viewpager);
        // Moving to the second page makes the pager create and keep the pages around it before the
        // rotation below.
        viewPager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        MageNative_MainActivity.latestcartcount = "2";
        pager.recreate();
        // D5: the pages restored after the rotation are not in the adapter's map; a swipe must not throw.
        ViewPager restored = pager.get().findViewById(R.id.MageNative_viewpager);
        // The swipe back to page 0 runs on the pager rebuilt from saved state.
        restored.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, restored.getCurrentItem());
    }

    @Test
    public void theProductPageShowsTheProductItsImagesAndItsRelatedProducts() {
        Activity page = productPage();
        assertEquals("Floor Lamp", text(page, R.id.MageNative_productname));
        // The full description value starts out hidden. Tapping its header reveals it.
        page.findViewById(R.id.MageNative_fulldescription).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.MageNative_fulldescriptionvalue).getVisibility());

        // Tapping the main image opens the viewer. The listed product has two images, shown in its
        // gallery.
        page.findViewById(R.id.MageNative_productimage).performClick();
        MageNative_ShowImage viewer = next(MageNative_ShowImage.class).get();
        assertEquals(2, ((Gallery) viewer.findViewById(R.id.MageNative_productgallery)).getCount());
        assertTrue(viewer.findViewById(R.id.MageNative_image) instanceof MageNative_ScaleImageView);

        // The first related product of Floor Lamp is Cook Book. Its special price is shown as
        // $19.00.
        Activity book = related(page, 0);
        assertEquals("Cook Book", text(book, R.id.MageNative_productname));
        assertEquals("$19.00", text(book, R.id.MageNative_specialprice));
    }

    @Test
    public void addToCartKeepsTheCartIdAndCountsTheItemOutOfStockIsRefused() throws Exception {
        Activity page = productPage();
        page.findViewById(R.id.MageNative_addtocart).performClick();
        MageNative_SessionManagement session = new MageNative_SessionManagement(page);
        // The second tap is made only after the first has saved a cart id, so both adds are
        // counted under that one id in store.carts.
        Waits.until(() -> session.getCartId() != null);
        page.findViewById(R.id.MageNative_addtocart).performClick();
        Waits.until(() -> "2".equals(MageNative_MainActivity.latestcartcount));
        // store.carts maps a cart id to a map from product id to quantity. Product "10" is Floor
        // Lamp, added twice.
        assertEquals(Integer.valueOf(2), store.carts.get(session.getCartId()).get("10"));
        // The toolbar badge follows the same count, read after the looper is idle.
        assertEquals("2", badge(page));

        // Setting stock to 0 in the store's product data makes the next add fail on the store's
        // side.
        store.product("10").put("stock", 0);
        page.findViewById(R.id.MageNative_addtocart).performClick();
        // A plain snackbar() call could return the earlier add's message, so the wait repeats
        // until the out-of-stock text appears.
        Waits.until(() -> "Floor Lamp is out of stock".equals(snackbar(page))); // after the earlier add's message
        // The refused add leaves the cart's item count at 2.
        assertEquals(2, store.itemsCount(session.getCartId()));
    }

    @Test
    public void addToWishlistNeedsALoginThenAddsTheProduct() throws Exception {
        Activity page = productPage();
        page.findViewById(R.id.MageNative_wish).performClick();
        // Without a login, the wish button shows this message; the wishlist cannot be added to
        // yet.
        assertEquals(page.getString(R.string.loginfirsttoaddwish), snackbar(page));

        // The login screen is built directly rather than reached through the app's own navigation.
        MageNative_Login login = Robolectric.buildActivity(MageNative_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.MageNative_login_email)).setText("jane@example.com");
        ((EditText) login.findViewById(R.id.MageNative_login_password)).setText("secret123");
        login.findViewById(R.id.MageNative_login).performClick();
        // Takes the home screen started by a successful login out of the queue, so the next call
        // of next() inside productPage does not find it first.
        next(MageNative_Homepage.class);

        Activity again = productPage();
        again.findViewById(R.id.MageNative_wish).performClick();
        assertEquals("Floor Lamp was added to your wishlist", snackbar(again));
        // The first stored customer is the one just logged in. Their wishlist array must hold
        // product id "10" as a quoted string.
        assertTrue(store.customers.values().iterator().next().getJSONArray("wishlist").toString().contains("\"10\""));
    }

    @Test
    public void theReviewsListShowsTheProductsReviewsOrSaysThereAreNone() {
        Activity page = productPage();
        page.findViewById(R.id.MageNative_reviews).performClick();
        MageNative_ReviewListing reviews = next(MageNative_ReviewListing.class).get();
        ListView list = reviews.findViewById(R.id.MageNative_reviewlist);
        // The adapter is set only once the reviews reply has been handled.
        Waits.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // A delta of 0 requires exactly four stars for the first review.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.MageNative_price_rating)).getRating(), 0f);
        assertEquals("Good light", ((TextView) row.findViewById(R.id.MageNative_review_title)).getText().toString());

        // Cook Book, the first related product, has no reviews, so its list screen shows the
        // no-reviews view instead.
        related(page, 0).findViewById(R.id.MageNative_reviews).performClick();
        MageNative_ReviewListing none = next(MageNative_ReviewListing.class).get();
        Waits.until(() -> none.findViewById(R.id.MageNative_noreviews).getVisibility() == View.VISIBLE);
    }
}
