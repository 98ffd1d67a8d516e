/*
 * Drives the home screen under Robolectric and checks what it shows and where each tap leads. The
 * static home() helper opens the main activity, takes the Intent that StartupTest.next returns for
 * it, and builds MageNative_Homepage from that Intent. The test clears every product's featured
 * flag and waits for the banner pager, both rails and three deal blocks. It then asserts texts and
 * the countdown and taps banners, rails and deals. The tap helper reads the next Intent from the
 * home field, so that field must be assigned before any tap.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInStore store;
    /**
     * Set by the test before tapping; tap reads the started Intent from this activity.
     */
    private MageNative_Homepage home;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
    }

    /** The home screen as the app's start opens it. */
    static MageNative_Homepage home() {
        // Chaining the homepage to the main activity's Intent means the home screen gets exactly
        // the extras the start screen passes.
        Intent intent = StartupTest.next(Robolectric.buildActivity(MageNative_MainActivity.class).setup().get());
        return Robolectric.buildActivity(MageNative_Homepage.class, intent).setup().get();
    }

    private String tap(View view) {
        view.performClick();
        // Whatever the click started is read back from home, not from the tapped view's own
        // activity.
        Intent next = StartupTest.next(home);
        // Picks the first extra that is present, checking product_id, then ID, then link.
        String extra = next.getStringExtra("product_id") != null ? next.getStringExtra("product_id")
                : next.getStringExtra("ID") != null ? next.getStringExtra("ID") : next.getStringExtra("link");
        // An implicit Intent has no component, so its action is reported instead. With no extra,
        // the data string is used, which is how the blog banner yields ACTION_VIEW plus its page
        // address.
        return (next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName()) + " " + (extra == null ? next.getDataString() : extra);
    }

    @Test
    public void homeShowsBannersRailsAndDealsAndEveryTapRoutes() throws Exception {
        // Every product is marked as not featured before the screen is built; the featured card is
        // later expected to be GONE.
        JSONArray products = store.products();
        for (int i = 0; i < products.length(); i++) {
            products.getJSONObject(i).put("featured", false);
        }
        home = home();
        ViewPager banners = home.findViewById(R.id.BannerList);
        RecyclerView best = home.findViewById(R.id.bestselling_gal);
        RecyclerView newest = home.findViewById(R.id.newarrival_gal);
        ViewGroup deals = home.findViewById(R.id.MageNative_catsection);
        // No assertion reads the views until the banner adapter exists, both rails have children
        // and exactly three deal blocks are present.
        Waits.until(() -> banners.getAdapter() != null && best.getChildCount() > 0 && newest.getChildCount() > 0 && deals.getChildCount() == 3);

        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.card_featured_gal).getVisibility());
        List<String> texts = StartApp.texts(home);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Floor Lamp", "$89.00", "Desk Lamp", "Sport Watch",
                "Deal of the day", "Weekend offers", "20% off evening dresses", "Lamps week")));
        // The first deal's timer must read 00:59 and some seconds.
        assertTrue(((TextView) deals.getChildAt(0).findViewById(R.id.timertext)).getText().toString().matches("00:59:\\d\\d"));

        // The first best seller opens the product page with product_id 10.
        assertEquals(".Ced_MageNative_Activity.Ced_New_Product_View_Page 10", tap(best.getChildAt(0).findViewById(R.id.MageNative_image)));
        assertEquals(".Ced_MageNative_Activity.MageNative_ProductListing 31", tap(banners.getChildAt(0).findViewById(R.id.MageNative_banner_imageView)));
        assertEquals(".Ced_MageNative_Activity.MageNative_Weblink " + StandInStore.BASE + "page/deal", tap(deals.getChildAt(0).findViewById(R.id.staticdeal)));
        // The second and third deal blocks hold their tiles inside deal_linear, unlike the first
        // block, whose staticdeal is found directly.
        ViewGroup weekend = deals.getChildAt(1).findViewById(R.id.deal_linear);
        assertEquals(".Ced_MageNative_Activity.Ced_New_Product_View_Page 2", tap(weekend.getChildAt(0).findViewById(R.id.staticdeal)));
        assertEquals(".Ced_MageNative_Activity.MageNative_ProductListing 41", tap(weekend.getChildAt(1).findViewById(R.id.staticdeal)));
        ViewGroup picks = deals.getChildAt(2).findViewById(R.id.deal_linear);
        assertEquals(".Ced_MageNative_Activity.MageNative_Weblink " + StandInStore.BASE + "page/deal", tap(picks.getChildAt(0).findViewById(R.id.staticdeal)));
        assertEquals(".Ced_MageNative_Activity.Ced_New_Product_View_Page 9", tap(picks.getChildAt(1).findViewById(R.id.staticdeal)));
        // Moving to the third banner without animation. The loop then scans every attached page,
        // because the pager keeps only some pages as children, and picks the one whose link_to
        // text is "website".
        banners.setCurrentItem(2, false);
        // A one-slot array lets the lambda store the found view.
        View[] blog = new View[1];
        Waits.until(() -> {
            for (int i = 0; i < banners.getChildCount(); i++) {
                if ("website".contentEquals(((TextView) banners.getChildAt(i).findViewById(R.id.MageNative_banner_link_to)).getText())) {
                    blog[0] = banners.getChildAt(i).findViewById(R.id.MageNative_banner_imageView);
                }
            }
            return blog[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW + " " + StandInStore.BASE + "page/blog", tap(blog[0]));
    }
}
