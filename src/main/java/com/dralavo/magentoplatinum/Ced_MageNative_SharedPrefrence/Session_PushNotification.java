/*
 * Stores a single boolean under the instance key in its own private Pushnoti_Pref file. saveUrlRun
 * commits it at once, and getUrlRun reads it back with false as the default. The login session
 * class uses the same key name, but the two values live in separate files and stay independent.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class Session_PushNotification {
        public static final String KEY_INSTANCE = "instance";
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        Context con;
        int Private_Mode = Context.MODE_PRIVATE;
        private static final String PREF_NAME = "Pushnoti_Pref";
        @NonNull
        Boolean instance = false;

    public Session_PushNotification(Context context) {
        this.con = context;
        pref = con.getSharedPreferences(PREF_NAME, Private_Mode);

        editor = pref.edit();

    }

        public void saveUrlRun(Boolean run) {
            editor.putBoolean(KEY_INSTANCE, run);
            editor.commit();
        }

        public Boolean getUrlRun() {
            return pref.getBoolean(KEY_INSTANCE, instance);
        }
    }
