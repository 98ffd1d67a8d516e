/*
 * Initializes Firebase when the application process is created and holds two public static fields:
 * a flag that starts true and a map from keys to string lists.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsApplication extends Application {
    public static boolean NoModule = true;
    public static HashMap<String, ArrayList<String>> main_filters = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase starts with the app, from the options in strings_push.xml.
        FirebaseApp.initializeApp(this);
    }
}
