/*
 * Handles Firebase Cloud Messaging callbacks for the app. When the token is refreshed, the service
 * stores it through MageNative_Config. It then fetches the instance ID again, posts that token to
 * the store backend and announces REGISTRATION_COMPLETE through a local broadcast. For an incoming
 * message, it reads the data payload, picks a destination activity from link_type and hands
 * NotificationUtils an intent to show. When an image URL is present, it uses the big-image
 * variant.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Notification;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Objects;

public class MageNative_MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Reassigned with a new NotificationUtils on every shown notification, so no state carries
     * over between messages.
     */
    private NotificationUtils notificationUtils;
	SessionManagement_login sessionManagement_login;
     @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.d(TAG, "Refreshed token: " + newToken);
		
		// save_taoken writes under key "regId" with commit(), so the value is on disk before the
		// asynchronous fetch below starts.
		new MageNative_Config(getApplicationContext()).save_taoken(newToken);
		 // newToken is logged and saved for the home screen. The token that is sent and broadcast is
		 // fetched again from FirebaseInstanceId.
		 FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the method returns early, so nothing is sent to the server or
                        // broadcast. Nothing here retries the registration.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.e(TAG, "token===" + " " + token);

                        // The token read from the task result is replaced by the value from
                        // getToken() before it is sent and broadcast.
                        token = FirebaseInstanceId.getInstance().getToken();
						sessionManagement_login = new SessionManagement_login(getApplicationContext());
                        // Runs before the broadcast, but the network request itself is
                        // asynchronous. Listeners for REGISTRATION_COMPLETE may therefore fire
                        // before the server has the token.
                        sendRegistrationToServer(token);
                        // Notify UI that registration has completed
                        Intent registrationComplete = new Intent(MageNative_Config.REGISTRATION_COMPLETE);

                        registrationComplete.putExtra("token", token);
                        // LocalBroadcastManager delivers only inside this process, to receivers
                        // registered for REGISTRATION_COMPLETE. They read the token from the
                        // "token" extra.
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
                        Log.i(TAG, "ontokenrefreshcalled");
                    }
                });
    }


    private void sendRegistrationToServer(String token) {
        HashMap<String, String> params = new HashMap<>();
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The "news" topic is subscribed again on every registration call. This is a separate
        // delivery path from the per-device token.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        Log.e(TAG, "subscribeToPushService===" + token);

        // The path is appended directly, so any separating slash must come from the base_url
        // string resource.
        String URL = getResources().getString(R.string.base_url) + "mobinotification/notification/save";

        Log.e(TAG, "url=== " + URL);
        Log.e(TAG, "token=== " + token);
        Log.e(TAG, "deviceId=== " + deviceId);
        try {
            params.put("Token", token);
            params.put("type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The POST runs asynchronously under the "fcm" tag. The response is only logged, so a
        // rejected or failed save leaves no trace beyond the log.
        new MageNative_ClientRequestResponse(new AsyncResponse() {

            @Override
            public void processFinish(@NonNull Object output) {
                Log.i(TAG, "result===" + output.toString());
            }
        }, getApplicationContext(), "POST", params, "fcm").execute(URL);

    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.e(TAG, "notification_test From: " + remoteMessage.getFrom());

        // Logging only; the routing below reads the data map whether or not it is empty.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "notification_test Message data payload: " + remoteMessage.getData());

        }

        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "notification_test Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.e(TAG, "notification_test Array" + remoteMessage.getNotification().getBody());
        }
        // Each lookup yields null when the key is absent, so title and message may reach
        // NotificationUtils as null.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String type = remoteMessage.getData().get("link_type");
        String id = remoteMessage.getData().get("link_id");
        String image = remoteMessage.getData().get("image");

        Intent intent;

        // Routing follows link_type: "1" opens the product page with product_id, "2" the listing
        // with ID, "3" the web link with link, and any other value the home page. For example,
        // link_type "1" with link_id "42" opens the product page with product_id "42".
        if (type != null) {
            switch (type) {
                case "2":
                    intent = new Intent(getApplicationContext(), MageNative_ProductListing.class);
                    intent.putExtra("ID", id);
                    intent.putExtra("fromnotification", "true");
                    break;
                case "1":
                    intent = new Intent(getApplicationContext(), Ced_New_Product_View_Page.class);
                    intent.putExtra("product_id", id);
                    intent.putExtra("fromnotification", "true");
                    break;
                case "3":
                    intent = new Intent(getApplicationContext(), MageNative_Weblink.class);
                    intent.putExtra("link", id);
                    intent.putExtra("fromnotification", "true");
                    break;
                default:
                    intent = new Intent(getApplicationContext(), MageNative_Homepage.class);
                    Log.d(TAG, "Null data onMessageReceived: " + type);
                    break;

            }
            // isEmpty treats both a missing image and "" as no image, so either gives a text-only
            // notification.
            if (TextUtils.isEmpty(image)) {

                showNotificationMessage(getApplicationContext(), title, message, Objects.requireNonNull(intent));

            } else {
                /*
                 * Big image notification
                 * */

                showNotificationMessageWithBigImage(getApplicationContext(), title, message, Objects.requireNonNull(intent), image);

            }
        } else {
            // Without a link_type the message always opens the home page as text only, and any
            // image is ignored.
            intent = new Intent(getApplicationContext(), MageNative_Homepage.class);
            showNotificationMessage(getApplicationContext(), title, message, Objects.requireNonNull(intent));

        }

    }


    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed because the activity is started from a service context. CLEAR_TASK
        // replaces any existing task, so the tapped destination becomes the only screen in the
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent);
        
    }



    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, Intent intent, @NonNull String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The four-argument overload takes the image URL; the intent flags match the text-only
        // path.
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
    }




}
