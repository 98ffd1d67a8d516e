/*
 * Runs MageNative_ClientRequestResponse against StandInStore and reads its answers through the
 * callback from keep(). That callback saves the output as a string and records whether it ran on
 * the main looper. run() clears body, executes the request on a URL under StandInStore.BASE and
 * waits until the callback sets body again, so body is both the answer and the sign the request
 * finished.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Waits;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class ClientRequestResponseTest {
    private StandInStore store;
    private Context context;
    /**
     * Null means no answer yet; run() resets it first so an earlier answer is not taken for the
     * new one.
     */
    private String body;
    private boolean onMainThread;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
        context = RuntimeEnvironment.getApplication();
    }

    private String run(MageNative_ClientRequestResponse request, String path) {
        body = null;
        request.execute(StandInStore.BASE + path);
        Waits.until(() -> body != null);
        return body;
    }

    private AsyncResponse keep() {
        return output -> {
            // Saved here and asserted later, since the callback's thread can only be seen from
            // inside it.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            body = output.toString();
        };
    }

    @Test
    public void getAndPostReachTheStoreAndAnswerOnTheMainThread() throws Exception {
        JSONObject modules = new JSONObject(run(new MageNative_ClientRequestResponse(keep(), context, "noloader"),
                "mobiconnectadvcart/index/getmoduleList")).getJSONObject("data").getJSONObject("modules");
        assertTrue(modules.has("Ced_MobiconnectWishlist"));
        assertTrue(onMainThread);

        HashMap<String, String> form = new HashMap<>();
        form.put("cart_id", "nothing");
        JSONObject count = new JSONObject(run(new MageNative_ClientRequestResponse(keep(), context, "POST", form, "noloader"),
                "mobiconnect/checkout/getcartcount/"));
        assertEquals("true", count.getString("success"));
        assertEquals("0", count.getString("items_count"));
    }

    @Test
    public void aWrongHeaderIsRefused() throws Exception {
        // Changed before the request, so the answer comes back with its header field set to
        // "false".
        store.config().put("header", "another-app");
        JSONObject answer = new JSONObject(run(new MageNative_ClientRequestResponse(keep(), context),
                "mobiconnectadvcart/index/getmoduleList"));
        assertEquals("false", answer.getString("header"));
    }

    @Test
    public void theExtensionFlagTellsWhetherTheUrlAnswered() {
        // Read after each request, the flag follows the latest URL: a path the store does not
        // answer leaves it false, and the module list sets it true.
        MageNative_FunctionalityList flags = new MageNative_FunctionalityList(context);
        run(new MageNative_ClientRequestResponse(keep(), context, "noloader"), "no/such/path");
        assertFalse(flags.getExtensionAddon());
        run(new MageNative_ClientRequestResponse(keep(), context, "noloader"), "mobiconnectadvcart/index/getmoduleList");
        assertTrue(flags.getExtensionAddon());
    }
}
