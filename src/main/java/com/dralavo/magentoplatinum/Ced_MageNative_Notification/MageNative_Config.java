package com.dralavo.magentoplatinum.Ced_MageNative_Notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Wraps the "ah_firebase" preferences file, where the push token is stored under the key "regId".
 */
public class MageNative_Config {

    SharedPreferences.Editor editor;
    Context con;
    SharedPreferences pref;

    int Private_Mode = Context.MODE_PRIVATE;


    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;

    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    private static final String TAG = "FirebaseMessageService";

    public MageNative_Config(Context context){
        con=context;
        // Private_Mode is Context.MODE_PRIVATE, so only this app can read the file.
        pref = con.getSharedPreferences(SHARED_PREF, Private_Mode);
        editor = pref.edit();

    }

    public void save_taoken(String reg_id){


        editor.putString("regId", reg_id);
        // commit() writes synchronously, so the token is on disk when this returns.
        editor.commit();

        Log.i(TAG,"reg idb saved "+reg_id);

    }

    public String get_token(){


        Log.i(TAG,"id returned"+pref.getString("regId",null));

        // Returns null until save_taoken has stored a token.
        return pref.getString("regId",null);

    }
}
