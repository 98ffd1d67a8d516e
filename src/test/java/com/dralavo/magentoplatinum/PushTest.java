/*
 * Robolectric tests for the Firebase messaging service and the home screen's push handling. Data
 * messages are handed straight to onMessageReceived. The posted notification is read back from the
 * shadow NotificationManager, and its content intent is fired to find the activity it starts. post
 * builds the payload and checks the notification's text and style, open sends its PendingIntent
 * and takes the started intent, and tap clears earlier notifications before doing both. The second
 * test covers onNewToken and the local broadcasts that the home screen receives.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_Notification.MageNative_Config;
import com.dralavo.magentoplatinum.Ced_MageNative_Notification.MageNative_MyFirebaseMessagingService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private StandInStore store;
    private MageNative_MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
        // setupService creates the service and runs its onCreate, so it has a context for
        // getSystemService.
        service = Robolectric.setupService(MageNative_MyFirebaseMessagingService.class);
    }

    /** Delivers a data message, checks the notification it posts, taps it and returns the started intent. */
    private Intent tap(String type, String id, String image) throws Exception {
        // Clearing first means post reads the notification of this message, not one left from an
        // earlier call under the same id.
        manager().cancelAll();
        return open(post(type, id, image));
    }

    private NotificationManager manager() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a data message and returns the notification it posts, checked. */
    private Notification post(String type, String id, String image) {
        HashMap<String, String> data = new HashMap<>();
        data.put("title", "Sale");
        data.put("message", "Today only");
        // A null type leaves link_type out of the payload entirely, which is how the missing-key
        // case is sent.
        if (type != null) {
            data.put("link_type", type);
        }
        data.put("link_id", id);
        if (image != null) {
            data.put("image", image);
        }
        // The sender id only lets the builder make a message. The service reads the data map.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        // A message with an image is posted under NOTIFICATION_ID_BIG_IMAGE, and one without under
        // NOTIFICATION_ID. A message posted under the other id gives null here, and the next line
        // throws.
        Notification notification = shadowOf(manager()).getNotification(image == null ? MageNative_Config.NOTIFICATION_ID : MageNative_Config.NOTIFICATION_ID_BIG_IMAGE);
        assertEquals("Today only", notification.extras.getString(Notification.EXTRA_TEXT));
        // BigPictureStyle must be used exactly when an image was sent. Both sides are false for a
        // plain text notification.
        assertEquals(image != null, "android.app.Notification$BigPictureStyle".equals(notification.extras.getString(Notification.EXTRA_TEMPLATE)));
        return notification;
    }

    private static Intent open(Notification notification) throws Exception {
        // send() fires the PendingIntent. Robolectric records the activity it starts on the
        // application's shadow, which is read next.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aMessageOfEachLinkTypeOpensItsScreen() throws Exception {
        // Link type "1" opens a product page with the product id, "2" opens a product listing
        // under the "ID" extra, and "3" opens a web page with the full link under "link".
        Intent product = tap("1", "5", store.image("p5"));
        assertEquals(Ced_New_Product_View_Page.class.getName(), product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("product_id"));
        Intent listing = tap("2", "31", null);
        assertEquals(MageNative_ProductListing.class.getName(), listing.getComponent().getClassName());
        assertEquals("31", listing.getStringExtra("ID"));
        Intent web = tap("3", StandInStore.BASE + "page/blog", null);
        assertEquals(MageNative_Weblink.class.getName(), web.getComponent().getClassName());
        assertEquals(StandInStore.BASE + "page/blog", web.getStringExtra("link"));
        // Harmless mistake: a payload without link_type opens home.
        assertEquals(MageNative_Homepage.class.getName(), tap(null, "5", null).getComponent().getClassName());

        // Two notifications shown at once: each opens its own product.
        Notification first = post("1", "8", store.image("p8"));
        // With an image and without, the two posts use different notification ids, so both stay
        // shown. Each must still open its own product, so the second PendingIntent must not
        // replace the extras of the first.
        Notification second = post("1", "4", null);
        assertEquals("8", open(first).getStringExtra("product_id"));
        assertEquals("4", open(second).getStringExtra("product_id"));
    }

    @Test
    public void aNewTokenIsSavedForTheHomeScreenWhichStartsWithFirebase() {
        // Google's instance-id service is not reachable here: its failure branch sends nothing.
        service.onNewToken("token-1");
        // A failed lookup is reported only through this log line under the FirebaseMessageService
        // tag.
        Waits.until(() -> logged("getInstanceId failed"));
        // On that failure branch the store receives no token, so its data has no push_tokens key.
        assertFalse(store.data.has("push_tokens"));

        MageNative_Homepage home = HomeTest.home();
        // Building the home screen initialises Firebase for the app.
        assertFalse(FirebaseApp.getApps(home).isEmpty());
        // The broadcast the service sends once registered: home subscribes to its topic and reads the saved token.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MageNative_Config.REGISTRATION_COMPLETE));
        // The log message must match exactly, including its leading space.
        Waits.until(() -> logged(" if Firebase reg id: token-1"));

        // A message broadcast while home is shown: its notification shows the message under the app's name.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MageNative_Config.PUSH_NOTIFICATION).putExtra("message", "Today only"));
        // The home screen posts this notification under id 0, after the broadcast has been
        // handled.
        Waits.until(() -> shadowOf(manager()).getNotification(0) != null);
        Notification shown = shadowOf(manager()).getNotification(0);
        // Title and text are joined so that one assertion covers both: the app name is the title
        // and the message is the text.
        assertEquals(home.getString(R.string.app_name) + ": Today only",
                shown.extras.getString(Notification.EXTRA_TITLE) + ": " + shown.extras.getString(Notification.EXTRA_TEXT));
    }

    private static boolean logged(String message) {
        // Equality is exact on the whole message, not a substring match.
        return ShadowLog.getLogsForTag("FirebaseMessageService").stream().anyMatch(item -> item.msg.equals(message));
    }
}
