/*
 * Keeps the signed-in customer's state in the private Login_Pref preferences file. It stores a
 * login flag, email and password, session and customer ids, language, store id and locale, and a
 * boolean under the instance key. Every save goes through the one editor made in the constructor
 * and commits at once, so values survive restarts. checkLogin and logoutUser also navigate,
 * sending the user to the login screen or back to the home page.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.R;

import java.util.HashMap;

public class SessionManagement_login {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context con;
    int Private_Mode = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "Login_Pref";

    private static final String Is_Login = "IS_Logged_In";
    public static final String Key_Password = "Password";
    public static final String Key_Email = "Email";

    public static final String KEY_CUSTOMER_ID = "CustomerId";
    public static final String KEY_SESSIONID = "Sessionid";

    public static final String KEY_INSTANCE = "instance";

    public static final String KEY_STORE_ID = "storeid";

    /**
     * These fields are fallbacks for getCustomerid, getSessionID, getLanguageToLoad and getUrlRun
     * when a key is not stored. Of these, only sessionId is assigned in this class, by
     * saveSessionID.
     */
    String customer_id;
    String sessionId;
    @NonNull
    Boolean instance = false;
    String storeid;
    public static final String KEY_Language = "language";
    String language;

    public SessionManagement_login(Context context) {
        this.con = context;
        pref = con.getSharedPreferences(PREF_NAME, Private_Mode);

        editor = pref.edit();

    }

    /**
     * Marks the user as logged in and stores the email and password together. commit writes
     * synchronously, so isLoggedIn sees the flag right after this returns.
     */
    public void createLoginSession(String password, String email) {
        editor.putBoolean(Is_Login, true);
        editor.putString(Key_Password, password);
        editor.putString(Key_Email, email);
        editor.commit();
        // Logging happens only when the Enable_Log string resource is exactly "yes".
        if (con.getResources().getString(R.string.Enable_Log).equals("yes")) {
            Log.i("hello", "saved value: " + editor);
        }
    }

    @NonNull
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Missing keys come back as "213" rather than null.
        user.put(Key_Password, pref.getString(Key_Password, "213"));
        user.put(Key_Email, pref.getString(Key_Email, "213"));
        return user;
    }

    public boolean checkLogin() {
        // When the flag is absent or false, the login screen starts in a new task that clears the
        // current one, and the method returns false.
        if (!this.isLoggedIn()) {
            Intent in = new Intent(con, MageNative_Login.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(in);

            return false;
        }
        return true;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(Is_Login, false);
    }

    public void logoutUser() {

        // clear wipes every key in Login_Pref, not just the login fields. Session id, customer id,
        // language, store id, locale and the instance flag are all lost too.
        editor.clear();
        editor.commit();
        // The home page opens next; CLEAR_TOP drops any activities above an existing home page
        // instance.
        Intent in = new Intent(con, MageNative_Homepage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(in);
    }

    public void saveSessionID(String sessionid) {
        this.sessionId = sessionid;
        editor.putString(KEY_SESSIONID, sessionid);
        if (con.getResources().getString(R.string.Enable_Log).equals("yes")) {
            Log.i("sessionid", "session id saved");
        }
        editor.commit();
    }
    @Nullable
    public String getSessionID() {
        // Falls back to the sessionId field, which holds the last value saved through this
        // instance, and otherwise to null.
        return pref.getString(KEY_SESSIONID, sessionId);
    }
    public void clearSessionID() {
        // Removes only the session id, using a fresh editor; other stored values stay.
        pref.edit().remove(KEY_SESSIONID).commit();
    }
    public void saveCustomerId(String customer_id) {
        editor.putString(KEY_CUSTOMER_ID, customer_id);

        editor.commit();
    }
    @Nullable
    public String getCustomerid() {
        return pref.getString(KEY_CUSTOMER_ID, customer_id);
    }
    public void ClearCustomerId() {
        editor.remove(KEY_CUSTOMER_ID);
        editor.commit();
    }
    @Nullable
    public String getHahkey() {
        // Returns the password stored by createLoginSession, or null when none is stored.
        return pref.getString(Key_Password, null);
    }
    public void saveLanguageToLoad(String langaugeToload) {
        editor.putString(KEY_Language, langaugeToload);
        editor.commit();
    }
    @Nullable
    public String getLanguageToLoad() {
        return pref.getString(KEY_Language, language);
    }
    public void saveStoreId(String storeId) {
        editor.putString(KEY_STORE_ID, storeId);
        editor.commit();
    }
    @Nullable
    public String getStoreId() {
        return pref.getString(KEY_STORE_ID, null);
    }
    public void saveStorelocale(String storeLocale) {
        // The locale key is a literal string rather than one of the public key constants.
        editor.putString("storelocale", storeLocale);

        editor.commit();
    }
    @Nullable
    public String getStoreLocale() {
        return pref.getString("storelocale", null);
    }
    public void saveUrlRun(Boolean run) {
        editor.putBoolean(KEY_INSTANCE, run);
        editor.commit();
    }

    public Boolean getUrlRun() {
        // Returns false when nothing has been saved.
        return pref.getBoolean(KEY_INSTANCE, instance);
    }
}
