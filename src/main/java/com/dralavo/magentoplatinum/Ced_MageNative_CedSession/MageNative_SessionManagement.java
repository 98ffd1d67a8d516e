/*
 * Keeps the app's shopper session in one private preferences file: a wishlist set of product ids,
 * a cart string, separate ids for the normal and buy-now carts, a coupon code, a validity value
 * and a drawer status. Readers return null when a key is unset, except the wishlist, whose default
 * is the prodids field. removefromcart reads the cart string, drops entries and writes the result
 * back through addtocart.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_CedSession;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dralavo.magentoplatinum.R;

import java.util.Set;

public class MageNative_SessionManagement {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context con;
    // Sharedpref file name
    private static final String PREF_NAME = "Login_Pref";
    public static final String KEY_WISHLIST = "WISHLISTCOUNT";
    public static final String KEY_ATC = "ADDTOCART";
    public static final String KEY_CART_ID = "CARTID";
    public static final String KEY_NOTIFICATION = "notify";
    public static final String BUY_KEY_CART_ID = "BUYNOWCARTID";
    int Private_Mode = Context.MODE_PRIVATE;
    Set<String> prodids;
    String addtostring="";
    String[] array;
    int count = 0;
    int counter;

    // All Shared Preferences Keys
    private static final String Is_Login = "IS_Logged_In";

    // User name (make variable public to access from outside)
    public static final String Key_Name = "Name";

    // Email address (make variable public to access from outside)
    public static final String Key_Email = "Email";


    // Constructor
    public MageNative_SessionManagement(Context con) {
        this.con = con;
        // One editor is reused by every method, and each write is
        // committed synchronously.
        pref = this.con.getSharedPreferences(PREF_NAME, Private_Mode);
        editor = pref.edit();
    }


    /**
     * Replaces the stored wishlist with the given set; if one already exists it is removed and
     * committed first, so that path makes two commits.
     */
    public void addtowishlist(Set<String> prodids) {

        if (getwishlist() != null) {
            clearwishlist();

            editor.putStringSet(KEY_WISHLIST, prodids);
            editor.commit();
        } else {
            editor.putStringSet(KEY_WISHLIST, prodids);
            editor.commit();
        }

    }

    public Set<String> getwishlist() {

        return pref.getStringSet(KEY_WISHLIST, prodids);
    }

    public boolean clearwishlist() {

        return editor.remove(KEY_WISHLIST).commit();
    }

    /**
     * Stores the whole cart string, overwriting any earlier value; an existing value is removed
     * and committed first.
     */
    public void addtocart(String prodids) {
        if (totalcart() != null) {

            clearcaert();
            editor.putString(KEY_ATC, prodids);
            editor.commit();

        } else {
            editor.putString(KEY_ATC, prodids);
            editor.commit();
        }
    }

    public String getvalidity() {
        return pref.getString("valid", null);

    }

    /**
     * Saved under the literal key "valid", which getvalidity reads back.
     */
    public void savevalidity(String trnsid) {
        editor.putString("valid", trnsid);
        editor.commit();
    }

    public String totalcart() {

        return pref.getString(KEY_ATC, null);
    }

    public boolean clearcaert() {

        return editor.remove(KEY_ATC).commit();
    }

    // Cart entries are separated by "$"; the product id is the second "_"-separated field of an entry.
    public void removefromcart(String id) {

        // addtostring is a field, so it must be reset here or text from an earlier call would be
        // kept.
        addtostring = "";
        // Requires a saved cart string, since a null one would throw here; the limit of -1 keeps
        // empty pieces, so "a_1$b_2$" splits into "a_1", "b_2" and "".
        array = totalcart().split("\\$", -1);
        for (int i = 0; i < array.length; i++) {
            String[] sub_array = array[i].split("\\_", -1);
            // Empty pieces must be skipped before sub_array[1] is read, because splitting ""
            // yields a single element.
            if (array[i].length() == 0) {
                continue;
            } else if (id.equals(sub_array[1])) {
                // Every entry whose second field matches is blanked, not just the first one.
                array[i] = "";
            }
        }
        // Rejoins the kept entries, each followed by "$": removing id 1 from "a_1$b_2$" gives
        // "b_2$", and removing the only entry stores "".
        for (int i = 0; i < array.length; i++) {
            if (array[i].length() == 0) {

                continue;
            }
            addtostring = addtostring + array[i] + "$";
        }
        // The log line is written only when the Enable_Log string resource equals "yes".
        if (con.getResources().getString(R.string.Enable_Log).equals("yes")) {
            Log.i("Cart-String-1", addtostring);
        }
        addtocart(addtostring);
    }

    public void savecartid(String cartid) {
        editor.putString(KEY_CART_ID, cartid);
        editor.commit();

    }

    public void savecouponcode(String coupontext) {
        editor.putString("coupon", coupontext);
        editor.commit();
    }

    public String getcouponcode() {
        return pref.getString("coupon", null);
    }


    public boolean clearcartId() {
        return editor.remove(KEY_CART_ID).commit();

    }

    public String getCartId() {
        return pref.getString(KEY_CART_ID, null);
    }

    /**
     * The buy-now cart id has its own key, so saving it leaves the normal cart id unchanged.
     */
    public void savebuynowcartid(String cartid) {
        editor.putString(BUY_KEY_CART_ID, cartid);
        editor.commit();

    }

    public boolean clearbuynowcartId() {
        return editor.remove(BUY_KEY_CART_ID).commit();

    }

    public String getbuynowCartId() {
        return pref.getString(BUY_KEY_CART_ID, null);
    }

 /**
  * Stores the value under the key "status", which getdrawer reads back.
  */
 public void drawer(String drawer) {
        editor.putString("status", drawer);
        editor.commit();

    }


    public String  getdrawer() {
        return pref.getString("status", null);
    }

}
