package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_HandleCheckout;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CheckoutProcessStepOne;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_WebAppInterface;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private StandInStore store;

    @Before
    public void setUp() throws Exception {
        // StandInStore.start() runs before each test, and the checkout test adds its cart straight
        // into this instance's carts map.
        store = StandInStore.start();
    }

    /** What the web view's page answers to its request (the shadow web view loads nothing itself). */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        // Every extra header of the web view is copied onto the request, so the store answers as
        // it would the app's own load; an HTTP error status makes getInputStream throw, which
        // fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void theWebPageLoadsWithTheHeader() throws Exception {
        MageNative_Homepage home = HomeTest.home();
        android.view.ViewGroup deals = home.findViewById(R.id.MageNative_catsection);
        // The deal rows appear only after the home screen's request, so the click waits until all
        // three are shown.
        Waits.until(() -> deals.getChildCount() == 3);
        deals.getChildAt(0).findViewById(R.id.staticdeal).performClick();
        // StartupTest.next(home) supplies the intent that the click started, and that intent
        // builds the Weblink screen as the app would open it.
        MageNative_Weblink page = Robolectric.buildActivity(MageNative_Weblink.class, StartupTest.next(home)).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.MageNative_webview));
        assertEquals(StandInStore.BASE + "page/deal", web.getLastLoadedUrl());
        assertEquals("standin-header", web.getLastAdditionalHttpHeaders().get("Mobiconnectheader"));
        assertTrue(fetch(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders()).contains("Half price"));
    }

    @Test
    public void theWebCheckoutOpensTheCartPageAndContinueShoppingGoesHome() throws Exception {
        LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        // Cart 77 holds two of product 3, and the checkout page lists each item as quantity x
        // name, hence the "2 x Running Shoes" check below.
        items.put("3", 2);
        store.carts.put("77", items);
        StartupTest.next(Robolectric.buildActivity(MageNative_MainActivity.class).setup().get());
        // The session's cart id must be saved before step one is built, because the checkout URL
        // checked below carries it as cart_id/77.
        new MageNative_SessionManagement(org.robolectric.RuntimeEnvironment.getApplication()).savecartid("77");
        Activity stepOne = Robolectric.buildActivity(MageNative_CheckoutProcessStepOne.class).setup().get();
        stepOne.findViewById(R.id.MageNative_guest).performClick();
        stepOne.findViewById(R.id.MageNative_continuetocheckout).performClick();
        Ced_HandleCheckout checkout = Robolectric.buildActivity(Ced_HandleCheckout.class, StartupTest.next(stepOne)).setup().get();
        ShadowWebView web = shadowOf((WebView) checkout.findViewById(R.id.MageNative_webview));
        assertTrue(web.getLastLoadedUrl().endsWith("method/guest/cart_id/77/store_id/1"));
        assertTrue(fetch(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders()).contains("2 x Running Shoes"));

        // The placed order's page calls Android.ContinueShopping("true").
        ((MageNative_WebAppInterface) web.getJavascriptInterface("Android")).ContinueShopping("true");
        // ContinueShopping("true") should start the home screen and reset the cart, so the count
        // becomes "0" and the saved cart id is gone.
        Intent home = StartupTest.next(checkout);
        assertEquals(".Ced_MageNative_Activity.MageNative_Homepage", home.getComponent().getShortClassName());
        assertEquals("0", MageNative_MainActivity.latestcartcount);
        assertNull(new MageNative_SessionManagement(checkout).getCartId());
    }
}
