/*
 * Robolectric tests for two screens reached from the account hub: the store picker and the contact
 * page. fromAccount walks from the home screen through the drawer's My Account row into
 * MageNative_MyAccount, taps the named entry in its own drawer, and builds whichever activity that
 * entry's intent names. The store picker test checks the dialog, the restart intent and its flags,
 * and the saved store. The contact test waits for the store's address details to arrive.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MyAccount;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInStore;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Before
    public void setUp() throws Exception {
        // The returned store is not kept, because these tests only read what the app shows and
        // saves.
        StandInStore.start();
    }

    /** The screen of an account hub entry, opened from the app's start. */
    static Activity fromAccount(String entry) throws Exception {
        MageNative_Homepage home = HomeTest.home();
        // NavigationTest.click returns the intent that tapping the labelled drawer row starts.
        Intent intent = NavigationTest.click(home, home.findViewById(R.id.MageNative_list_slidermenu), "My Account");
        MageNative_MyAccount account = Robolectric.buildActivity(MageNative_MyAccount.class, intent).setup().get();
        Intent target = NavigationTest.click(account, account.findViewById(R.id.MageNative_list_slidermenu), entry);
        // The target class is loaded by name from the intent, so any entry's screen can be built
        // here.
        return Robolectric.buildActivity(Class.forName(target.getComponent().getClassName()).asSubclass(Activity.class), target).setup().get();
    }

    @Test
    public void pickingAStoreRestartsTheAppInIt() throws Exception {
        Activity picker = fromAccount("My Stores");
        // The list dialog appears only once the stores have been fetched, and its list view must
        // exist before items can be read or clicked.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second store in the list.
        assertEquals("Magasin Francais", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(1);
        // The mend: the store list itself is dismissed.
        assertFalse(dialog.isShowing());
        // Taking the store restarts the app. This waits up to 15 s for that start.
        Intent restart = StartupTest.next(picker);
        // The short class name is relative to the app's package, so it begins with a dot.
        assertEquals(".Ced_MageNative_Activity.MageNative_MainActivity", restart.getComponent().getShortClassName());
        // The flags must be exactly these two, which start a new task and clear the old one, with
        // no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        SessionManagement_login session = new SessionManagement_login(picker);
        // The picked store's id "2" and locale "fr" are saved in the login preferences.
        assertEquals("2 fr", session.getStoreId() + " " + session.getStoreLocale());
    }

    @Test
    public void theContactPageShowsTheStoreAddress() throws Exception {
        Activity contact = fromAccount("Contact Us");
        TextView name = contact.findViewById(R.id.MageNative_Shopname);
        // The fields are empty until the store's contact reply arrives, and the shop name is
        // filled with the rest.
        Waits.until(() -> name.getText().length() > 0);
        assertEquals("Platinum Shop", name.getText().toString());
        assertEquals("1 Market Street, Springfield", ((TextView) contact.findViewById(R.id.MageNative_address)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) contact.findViewById(R.id.MageNative_Shopnumber)).getText().toString());
    }
}
