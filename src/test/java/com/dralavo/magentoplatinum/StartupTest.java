/*
 * Robolectric tests for launching MageNative_MainActivity against StandInStore. They cover a
 * normal start that reaches home and saves the store and categories, deep links, malformed or
 * missing responses, and the error screens with their continue buttons. launch builds the main
 * activity with an optional intent, and next waits through StartApp.settle, pumping the looper,
 * until a screen is started, failing if none is. Within a test, the store is changed through
 * route, config and reset between launches, so each launch sees one altered response.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ExpireActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoInternetconnection;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoModule;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_UnAuthourizedRequestError;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private StandInStore store;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
    }

    /** The next screen the activity starts. */
    static Intent next(Activity activity) {
        // Gives the start-up chain of requests up to 15 s, while settle keeps advancing the
        // looper.
        Intent next = StartApp.settle(activity, 15000);
        // A null result means no screen was started within the time.
        assertNotNull(next);
        return next;
    }

    private Intent launch(Intent intent) {
        // A null intent builds the activity as a plain launch without a link.
        return next(Robolectric.buildActivity(MageNative_MainActivity.class, intent).setup().get());
    }

    @Test
    public void startUpReachesTheHomeScreenWithTheStoreSaved() {
        Intent home = launch(null);
        assertEquals(MageNative_Homepage.class.getName(), home.getComponent().getClassName());
        // The count and the category maps are static fields on MageNative_MainActivity, filled
        // from the store's replies during start-up.
        assertEquals("0", MageNative_MainActivity.latestcartcount);
        assertEquals(3, MageNative_MainActivity.maincats.size());
        // subcats is keyed by the main category's name. Each entry is a list of maps, and the
        // first under Women is Dresses.
        assertEquals("Dresses", MageNative_MainActivity.subcats.get("Women").get(0).get("sub_category_name"));
        SessionManagement_login session = new SessionManagement_login(RuntimeEnvironment.getApplication());
        // The default store, id "1" with locale "en", is saved in the login preferences.
        assertEquals("1", session.getStoreId());
        assertEquals("en", session.getStoreLocale());
    }

    @Test
    public void aDeepLinkOpensItsProductAndAnyOtherLinkEnds() {
        // The link path product/7 gives the product id 7 to the product page. The fragment is part
        // of the accepted link.
        Intent product = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(StandInStore.BASE + "product/7#Platinum_Shop")));
        assertEquals(Ced_New_Product_View_Page.class.getName(), product.getComponent().getClassName());
        assertEquals("7", product.getStringExtra("product_id"));

        // The rejected link: the activity ends and opens nothing (the mend: return after finish).
        Activity main = Robolectric.buildActivity(MageNative_MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(StandInStore.BASE + "other/7"))).setup().get();
        // Any other path is refused with this toast.
        assertEquals("This is not the specified app", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // 1.5 s of looper time passes without any screen being started by the finishing activity.
        assertNull(StartApp.settle(main, 1500));
    }

    @Test
    public void aMalformedCartCountOrCategoryListStillReachesHome() throws Exception {
        // An empty object lacks every field of a cart count reply, yet start-up still goes on to
        // home.
        store.route("mobiconnect/checkout/getcartcount", request -> new JSONObject());
        assertEquals(MageNative_Homepage.class.getName(), launch(null).getComponent().getClassName());

        // Each change below is made after a reset, so only that one response differs from the
        // defaults.
        store.reset();
        // A successful reply with an empty categories array leaves the app with no main categories
        // and still reaches home.
        store.route("mobiconnect/category/getSecondLevelCategory", request -> new JSONObject().put("status", "success")
                .put("data", new JSONObject().put("categories", new JSONArray())));
        assertEquals(MageNative_Homepage.class.getName(), launch(null).getComponent().getClassName());
        assertEquals(0, MageNative_MainActivity.maincats.size());
    }

    @Test
    public void harmlessMistakesShowTheirScreensWhoseContinueRestarts() throws Exception {
        // An empty modules list sends the app to the no-module screen instead of home.
        store.config().put("modules", new JSONArray());
        assertEquals(MageNative_NoModule.class.getName(), launch(null).getComponent().getClassName());

        store.reset();
        // A header that does not match the app leads to the unauthorised-request screen.
        store.config().put("header", "another-app");
        assertEquals(MageNative_UnAuthourizedRequestError.class.getName(), launch(null).getComponent().getClassName());

        store.reset();
        // A route that answers null makes the cart count call fail. It shows the url_not_found
        // toast and lands on the no-module screen.
        store.route("mobiconnect/checkout/getcartcount", request -> null);
        assertEquals(MageNative_NoModule.class.getName(), launch(null).getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.url_not_found), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, start-up goes straight to the no-connection screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent offline = launch(null);
        assertEquals(MageNative_NoInternetconnection.class.getName(), offline.getComponent().getClassName());

        // Each of the three error screens has a continue button with id conti, and each restarts
        // the main activity.
        for (Class<? extends Activity> error : new Class[]{MageNative_NoInternetconnection.class, MageNative_NoModule.class, MageNative_UnAuthourizedRequestError.class}) {
            Activity screen = Robolectric.buildActivity(error).setup().get();
            screen.findViewById(R.id.conti).performClick();
            assertEquals(MageNative_MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        Activity expired = Robolectric.buildActivity(MageNative_ExpireActivity.class).setup().get();
        // StartApp.texts collects only shown text views, so the expired message must actually be
        // visible.
        assertTrue(StartApp.texts(expired).contains(expired.getString(R.string.MageNative_expired_text)));
    }
}
