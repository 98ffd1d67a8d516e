/*
 * Creates the notification channel where the platform needs one, optionally downloads a picture
 * synchronously, and then posts a single notification. The two-argument overload is the path
 * without a picture.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dralavo.magentoplatinum.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Posts the push notifications of MageNative_MyFirebaseMessagingService. A tap opens the given
 * intent. With an image URL the picture is shown big; when it cannot be loaded, text only.
 */
public class NotificationUtils {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Shared by the channel created below and the builder; on Android O and later a notification
     * must name an existing channel.
     */
    private static final String CHANNEL_ID = "push";
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        showNotificationMessage(title, message, intent, null);
    }

    public void showNotificationMessage(String title, String message, Intent intent, String imageUrl) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with the same id does not add a second one, so this runs on
            // every call.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Bitmap bitmap = imageUrl == null ? null : getBitmapFromURL(imageUrl);
        // Picture and text-only notifications use different ids, so each one replaces only the
        // previous notification of its own kind. The same id is also the PendingIntent request
        // code.
        int id = bitmap == null ? MageNative_Config.NOTIFICATION_ID : MageNative_Config.NOTIFICATION_ID_BIG_IMAGE;
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        }
        notificationManager.notify(id, builder.build());
    }

    // Runs on the messaging service's worker thread.
    private Bitmap getBitmapFromURL(String imageUrl) {
        // A blocking download; a failed connection or a stream decodeStream cannot decode yields
        // null, and the notification falls back to text only.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e(TAG, "image not loaded: " + imageUrl, e);
            return null;
        }
    }
}
