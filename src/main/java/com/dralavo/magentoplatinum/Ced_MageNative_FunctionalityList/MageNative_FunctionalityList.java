/*
 * Stores and reads a set of on/off feature flags in a private SharedPreferences file, with one
 * boolean per fixed string key. Each flag has a setter that writes the value and commits it at
 * once, and a getter that reads it back with false as the default. A single editor, made in the
 * constructor, is shared by every setter. Flags outlive any one instance because they live in the
 * preferences file rather than in fields.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList;

import android.content.Context;
import android.content.SharedPreferences;

public class MageNative_FunctionalityList {
    /**
     * These constants are the preference keys, and each setter and getter pair uses the same one.
     * Changing a string here leaves any flag already saved under the old string unread.
     */
    public static final String Extension = "Extension";
    public static final String socialloginaddon = "SOCIALLOGIN";
    public static final String wishlistaddon = "WISHLIST";
    public static final String reviewaddon = "REVIEW";
    public static final String checkoutaddon = "CHECKOUT";
    public static final String brainaddon = "BRAIN";
    public static final String dealsaddon = "DEALS";
    public static final String notificationaddon = "NOTIFICATION";
    private static final String PREF_NAME = "FUCTIONALITY_LIST";
    public static final String cmsaddon = "CMS";
    public static final String storeaddon = "STORE";
    Context con;
    SharedPreferences pref;
    int Private_Mode = Context.MODE_PRIVATE;
    SharedPreferences.Editor editor;

    public MageNative_FunctionalityList(final Context con) {
        this.con = con;
        // Private_Mode is Context.MODE_PRIVATE, so the flags file is readable
        // only by this app. Renaming PREF_NAME would open a different file and every stored flag
        // would read back as false.
        this.pref = this.con.getSharedPreferences(MageNative_FunctionalityList.PREF_NAME, this.Private_Mode);
        // One editor is obtained here and reused by every setter. Each setter commits right after
        // its single put, so no change is left pending between calls.
        this.editor = this.pref.edit();
    }

    public void Extension(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.Extension, enabled);
        // commit() blocks the calling thread until the value is written to disk, so the flag is
        // stored before this method returns.
        this.editor.commit();
    }

    public boolean getExtensionAddon() {
        // A flag that was never set reads as false, so each feature counts as off until its setter
        // runs once. For example, on a fresh install getExtensionAddon() returns false.
        return this.pref.getBoolean(MageNative_FunctionalityList.Extension, false);
    }

    public void CmsAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.cmsaddon, enabled);
        this.editor.commit();
    }

    public boolean getCmsAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.cmsaddon, false);
    }

    public void SocialloginAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.socialloginaddon, enabled);
        this.editor.commit();
    }

    public boolean getSocialloginAddon(){
        return pref.getBoolean(MageNative_FunctionalityList.socialloginaddon,false);
    }
    public void WishlistAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.wishlistaddon, enabled);
        this.editor.commit();
    }

    public boolean getWishlistAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.wishlistaddon, false);
    }

    public void CheckoutAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.checkoutaddon, enabled);
        this.editor.commit();
    }

    public boolean getCheckoutAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.checkoutaddon, false);
    }

    public void ReviewAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.reviewaddon, enabled);
        this.editor.commit();
    }

    public boolean getReviewAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.reviewaddon, false);
    }

    /**
     * Stored under the "BRAIN" key via brainaddon, and getBrainTreeAddon reads that same key.
     */
    public void BrainTreeAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.brainaddon, enabled);
        this.editor.commit();
    }

    public boolean getBrainTreeAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.brainaddon, false);
    }

    public void DealsAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.dealsaddon, enabled);
        this.editor.commit();
    }

    public boolean getDealsAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.dealsaddon, false);
    }

    public void StoreAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.storeaddon, enabled);
        this.editor.commit();
    }

    public boolean getStoreAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.storeaddon, false);
    }

    /**
     * Writes under "NOTIFICATION", and getNotificatioAddon below reads that same key with false as
     * the default.
     */
    public void NotificatioAddon(final boolean enabled) {
        this.editor.putBoolean(MageNative_FunctionalityList.notificationaddon, enabled);
        this.editor.commit();
    }

    public boolean getNotificatioAddon() {
        return this.pref.getBoolean(MageNative_FunctionalityList.notificationaddon, false);
    }
}
