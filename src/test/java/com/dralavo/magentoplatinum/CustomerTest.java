/*
 * Runs each account job under Robolectric from the app's start. account() builds
 * MageNative_MainActivity, opens the homepage it starts, clicks the drawer's last row and opens
 * MageNative_MyAccount, whose rows are then clicked by their string resource. started() drains
 * started intents until one of the wanted class, and open() builds that activity with setup(), so
 * each screen is reached the way the app reaches it. Results are checked on StandInStore's
 * customers, carts, orders and data, on SessionManagement_login, on toasts and on the local
 * address table. idle() waits until AsyncTask's pool has no running or queued work.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CartListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ForgotPassword;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MyAccount;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MyDownloadableProducts;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Register;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_WishListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Customer.MageNative_AddAddress;
import com.dralavo.magentoplatinum.Ced_MageNative_Customer.MageNative_Addressbook;
import com.dralavo.magentoplatinum.Ced_MageNative_Customer.MageNative_UpdateAddressbook;
import com.dralavo.magentoplatinum.Ced_MageNative_Customer.MageNative_User_Profile;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_MarketPlaceSection.MageNative_MarketPlaceSeller;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_CmsPages;
import com.dralavo.magentoplatinum.Ced_MageNative_Orders.MageNative_ShowOrder;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInStore;

/** The customer jobs, each from the app's start through the account hub, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    private StandInStore store;
    /**
     * Built on the application; its logged-in flag, customer id and hash key are checked after
     * logins, logouts and password changes.
     */
    private SessionManagement_login session;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
        session = new SessionManagement_login(RuntimeEnvironment.getApplication());
    }

    /** The next started activity of this class (others are skipped), with delays run. */
    private Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Stops at the first match; intents of another class, or with no component, are
            // dropped from the queue for good.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The app from its start to the account hub of the home page's drawer. */
    private MageNative_MyAccount account() {
        // Started without an intent; the homepage it starts is opened, and its drawer's last row
        // leads to the account hub.
        Robolectric.buildActivity(MageNative_MainActivity.class).setup();
        ListView drawer = open(MageNative_Homepage.class).findViewById(R.id.MageNative_list_slidermenu);
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        return open(MageNative_MyAccount.class);
    }

    /** Clicks the list row whose view shows this text. */
    private void click(ListView list, String text) {
        // Each row is built afresh with getView and then searched; the first with an exactly
        // matching text is clicked, and if none matches the test fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (contains(row, text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean contains(View view, String text) {
        // A depth-first search for a TextView, Button and EditText included, whose whole text
        // equals text; other leaf views never match.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private <T extends Activity> T entry(MageNative_MyAccount account, int title, Class<T> type) {
        // title is a string resource, turned into the row's text with the account's resources.
        click(account.findViewById(R.id.MageNative_list_slidermenu), account.getString(title));
        return open(type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen that the profile entry opens while logged out. */
    private MageNative_Login logIn(MageNative_MyAccount account, String email, String password) {
        // While logged out, the profile entry starts the login screen, so the profile is built and
        // the login opened after it; the login is returned for retries.
        entry(account, R.string.Profile, MageNative_User_Profile.class);
        MageNative_Login login = open(MageNative_Login.class);
        type(login, R.id.MageNative_login_email, email);
        type(login, R.id.MageNative_login_password, password);
        login.findViewById(R.id.MageNative_login).performClick();
        return login;
    }

    /** Runs delays and waits until no request is running and its answer has been handled. */
    private void idle() {
        // Delays run first so requests they post are queued before the pool is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The platform's AsyncTask pool is a ThreadPoolExecutor; its active count and queue tell
        // whether any request is still running.
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        Waits.until(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
    }

    /** Clicks the view that opens a choice dialog, and the dialog's item. */
    private static void pick(Activity activity, int id, int item) {
        activity.findViewById(id).performClick();
        // item is an index into the latest dialog's list, clicked through the dialog's shadow.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Waits for the dialog that a failed request shows, gives the store its countries back and continues. */
    private void retryAfterOops(JSONArray countries) throws Exception {
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.conti) != null);
        // The countries go back before continue is clicked, so the request it repeats succeeds.
        store.data.put("countries", countries);
        ShadowDialog.getLatestDialog().findViewById(R.id.conti).performClick();
        idle();
    }

    private JSONObject jane() {
        // The first customer in the store's map, the account the tests log in with.
        return store.customers.values().iterator().next();
    }

    /** An order of the customer as the store's checkout places it. */
    private void order(String customerId, String productId, String date) throws Exception {
        // Each order has one unit of one product, a fixed total of 17.5 and pending status; its id
        // comes from the store.
        store.orders.add(new JSONObject().put("order_id", store.newId()).put("date", date).put("ship_to", "Jane Doe")
                .put("items", new JSONObject().put(productId, 1)).put("grandtotal", 17.5).put("status", "pending")
                .put("customer_id", customerId));
    }

    @Test
    public void logIn() throws Exception {
        // Set before login, so logging in can pick up this store cart of two of product 1.
        store.carts.put("c1", new LinkedHashMap<>(Map.of("1", 2)));
        store.customerCarts.put(jane().getString("id"), "c1");
        MageNative_MyAccount account = account();
        MageNative_Login login = logIn(account, "jane@example", "secret123");
        // An email without a full domain is refused with a field error on the email.
        assertNotNull(((EditText) login.findViewById(R.id.MageNative_login_email)).getError());
        type(login, R.id.MageNative_login_email, "jane@example.com");
        type(login, R.id.MageNative_login_password, "wrong");
        login.findViewById(R.id.MageNative_login).performClick();
        // The wrong password's answer comes back later, so the wait is for its toast.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid login or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
        type(login, R.id.MageNative_login_password, "secret123");
        login.findViewById(R.id.MageNative_login).performClick();
        // A good login starts the homepage; the session then holds the store's customer id and
        // hash key.
        started(MageNative_Homepage.class);
        assertEquals(jane().getString("id"), session.getCustomerid());
        assertEquals(jane().getString("hashkey"), session.getHahkey());

        // A new homepage is built directly, with the logged-in session, to reach the cart and the
        // drawer's Logout.
        MageNative_Homepage home = Robolectric.buildActivity(MageNative_Homepage.class).setup().get();
        // The customer's cart in the store, with no cart id on the device.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.MageNative_action_cart));
        ListView cart = open(MageNative_CartListing.class).findViewById(R.id.MageNative_cartlist);
        Waits.until(() -> cart.getAdapter() != null);
        // Row 1 is the first product row, after the count row.
        assertTrue(contains(cart.getAdapter().getView(1, null, cart), "Summer Dress"));
        // NavigationTest.click returns the intent the row started; Logout starts the homepage and
        // clears the session.
        Intent out = NavigationTest.click(home, home.findViewById(R.id.MageNative_list_slidermenu), "Logout");
        assertEquals(MageNative_Homepage.class.getName(), out.getComponent().getClassName());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void register() throws Exception {
        MageNative_MyAccount account = account();
        entry(account, R.string.Profile, MageNative_User_Profile.class);
        open(MageNative_Login.class).findViewById(R.id.MageNative_newaccount).performClick();
        MageNative_Register register = open(MageNative_Register.class);
        type(register, R.id.MageNative_FirstName, "Ann");
        type(register, R.id.MageNative_LastName, "Lee");
        type(register, R.id.MageNative_Email, "ann@example.com");
        type(register, R.id.MageNative_register_password, "password1");
        type(register, R.id.MageNative_cnf_password, "password2");
        register.findViewById(R.id.MageNative_register).performClick();
        assertNotNull(((EditText) register.findViewById(R.id.MageNative_cnf_password)).getError());
        type(register, R.id.MageNative_cnf_password, "password1");
        type(register, R.id.MageNative_Email, "jane@example.com");
        register.findViewById(R.id.MageNative_register).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("There is already an account with this email address.", ShadowToast.getTextOfLatestToast());
        type(register, R.id.MageNative_Email, "ann@example.com");
        register.findViewById(R.id.MageNative_register).performClick();
        started(MageNative_Homepage.class);
        assertTrue(session.isLoggedIn());
        assertEquals("Ann", store.customers.get(session.getCustomerid()).getString("firstname"));
    }

    @Test
    public void forgotPasswordChecksTheEmail() {
        MageNative_MyAccount account = account();
        entry(account, R.string.Profile, MageNative_User_Profile.class);
        open(MageNative_Login.class).findViewById(R.id.MageNative_forgotpassword).performClick();
        MageNative_ForgotPassword forgot = open(MageNative_ForgotPassword.class);
        forgot.findViewById(R.id.MageNative_Send).performClick();
        assertNotNull(((EditText) forgot.findViewById(R.id.MageNative_getEmail)).getError());
        type(forgot, R.id.MageNative_getEmail, "nobody@example.com");
        forgot.findViewById(R.id.MageNative_Send).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account uses this email address.", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.MageNative_getEmail, "jane@example.com");
        forgot.findViewById(R.id.MageNative_Send).performClick();
        started(MageNative_Homepage.class);
        assertEquals("A link to reset your password was sent to your email.", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void profileSavesNamesAfterAVisitWithThePasswordBoxAndChangesThePassword() throws Exception {
        MageNative_MyAccount account = account();
        logIn(account, "jane@example.com", "secret123");
        started(MageNative_Homepage.class);
        MageNative_User_Profile profile = entry(account, R.string.Profile, MageNative_User_Profile.class);
        Waits.until(() -> ((EditText) profile.findViewById(R.id.MageNative_first_name)).getText().toString().equals("Jane"));
        // The first visit opens the change-password box and leaves without saving; the next visit
        // must still save a plain name change.
        profile.findViewById(R.id.MageNative_changepass).performClick();

        MageNative_User_Profile again = entry(account, R.string.Profile, MageNative_User_Profile.class);
        Waits.until(() -> ((EditText) again.findViewById(R.id.MageNative_first_name)).getText().toString().equals("Jane"));
        type(again, R.id.MageNative_first_name, "Janet");
        again.findViewById(R.id.MageNative_Update_Profile).performClick();
        started(MageNative_Homepage.class);
        assertEquals("Janet", jane().getString("firstname"));

        MageNative_User_Profile change = entry(account, R.string.Profile, MageNative_User_Profile.class);
        change.findViewById(R.id.MageNative_changepass).performClick();
        type(change, R.id.MageNative_user_password, "wrong-password");
        type(change, R.id.MageNative_user_newpassword, "newsecret123");
        type(change, R.id.MageNative_user_cnfpassword, "newsecret123");
        change.findViewById(R.id.MageNative_Update_Profile).performClick();
        // A wrong current password is refused by the store with a toast, and the customer stays
        // logged in.
        Waits.until(() -> "The current password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(session.isLoggedIn());
        type(change, R.id.MageNative_user_password, "secret123");
        change.findViewById(R.id.MageNative_Update_Profile).performClick();
        // A successful change starts the homepage and logs out, so the new password is tried with
        // a fresh login.
        started(MageNative_Homepage.class);
        assertFalse(session.isLoggedIn());
        logIn(account, "jane@example.com", "newsecret123");
        started(MageNative_Homepage.class);
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void addressBookAddsEditsAndDeletes() throws Exception {
        MageNative_MyAccount account = account();
        logIn(account, "jane@example.com", "secret123");
        started(MageNative_Homepage.class);
        MageNative_Addressbook book = entry(account, R.string.AddressBook, MageNative_Addressbook.class);
        ListView rows = book.findViewById(R.id.MageNative_Addresslist);
        // The customer starts with one saved address.
        Waits.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        // The store fails to answer the countries, then the regions, once each: the screen says so,
        // and its continue asks again.
        JSONArray countryData = (JSONArray) store.data.remove("countries");
        book.findViewById(R.id.MageNative_addAddress).performClick();
        MageNative_AddAddress add = open(MageNative_AddAddress.class);
        retryAfterOops(countryData);
        // An empty form is refused with a first-name error.
        add.findViewById(R.id.MageNative_saveAddress).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.MageNative_User_firstname)).getError());
        type(add, R.id.MageNative_User_firstname, "Jane");
        type(add, R.id.MageNative_User_LastName, "Doe");
        type(add, R.id.MageNative_Street, "9 Pine Street");
        type(add, R.id.MageNative_city, "Oakland");
        type(add, R.id.MageNative_pincode, "94601");
        type(add, R.id.MageNative_Phone, "5550199");
        // Pending requests finish first, so the removal below only affects the request the country
        // pick sends.
        idle();
        store.data.remove("countries");
        // The request this pick sends fails, and retryAfterOops puts the data back before
        // continuing.
        pick(add, R.id.MageNative_country, 0);
        retryAfterOops(countryData);
        TextView dropdown = add.findViewById(R.id.MageNative_state_dropdown);
        Waits.until(() -> dropdown.getVisibility() == View.VISIBLE);
        dropdown.performClick();
        AlertDialog states = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("California", shadowOf(states).getItems()[0].toString());
        shadowOf(states).clickOnItem(0);
        // Another country drops the region picked; one without regions asks for the state typed.
        pick(add, R.id.MageNative_country, 2);
        idle();
        // Switching to country 2 clears the region picked.
        assertEquals("", dropdown.getText().toString());
        pick(add, R.id.MageNative_country, 1);
        idle();
        // With country 1 the typed state field replaces the dropdown.
        assertEquals(View.VISIBLE, add.findViewById(R.id.MageNative_state).getVisibility());
        assertEquals(View.GONE, dropdown.getVisibility());
        // Back to country 0 and its first region, so the saved address has a region.
        pick(add, R.id.MageNative_country, 0);
        Waits.until(() -> dropdown.getVisibility() == View.VISIBLE);
        pick(add, R.id.MageNative_state_dropdown, 0);
        add.findViewById(R.id.MageNative_saveAddress).performClick();
        // Saving starts a new address book, opened here; it must list two addresses.
        book = open(MageNative_Addressbook.class);
        ListView two = book.findViewById(R.id.MageNative_Addresslist);
        Waits.until(() -> two.getAdapter() != null && two.getAdapter().getCount() == 2);
        assertEquals("California", jane().getJSONArray("addresses").getJSONObject(1).getString("region"));
        // The local address table's first entry holds the id of the address just added, the second
        // in the customer's list in the store.
        MageNative_AddressDataBaseAdapter local = new MageNative_AddressDataBaseAdapter(book).open();
        assertEquals(jane().getJSONArray("addresses").getJSONObject(1).getString("address_id"), local.getEntries()[0]);

        // Deleting the saved address saves the one left instead.
        shadowOf(two).populateItems();
        // Row 1, the new address, is deleted through its row's delete button; populateItems lays
        // the rows out first so getChildAt finds it.
        two.getChildAt(1).findViewById(R.id.MageNative_deleteaddress).performClick();
        // The list view and its adapter must agree on the row count after the delete.
        assertEquals(two.getCount(), two.getAdapter().getCount());
        book = open(MageNative_Addressbook.class);
        assertEquals(1, jane().getJSONArray("addresses").length());
        assertEquals(jane().getJSONArray("addresses").getJSONObject(0).getString("address_id"), local.getEntries()[0]);

        ListView one = book.findViewById(R.id.MageNative_Addresslist);
        Waits.until(() -> one.getAdapter() != null && one.getAdapter().getCount() == 1);
        // The edit button of the remaining row opens the update screen, filled with that address.
        one.getAdapter().getView(0, null, one).findViewById(R.id.MageNative_editaddress).performClick();
        MageNative_UpdateAddressbook update = open(MageNative_UpdateAddressbook.class);
        assertEquals("Springfield", ((EditText) update.findViewById(R.id.MageNative_city)).getText().toString());
        type(update, R.id.MageNative_city, "Berkeley");
        // Idling lets the update screen's own requests finish before saving.
        idle();
        update.findViewById(R.id.MageNative_saveAddress).performClick();
        book = open(MageNative_Addressbook.class);
        ListView edited = book.findViewById(R.id.MageNative_Addresslist);
        Waits.until(() -> edited.getAdapter() != null && edited.getAdapter().getCount() == 1);
        JSONObject saved = jane().getJSONArray("addresses").getJSONObject(0);
        assertEquals("Berkeley", saved.getString("city"));
        // Only the city changed; the country code and the local entry stay with the same address.
        assertEquals("US", saved.getString("country"));
        assertEquals(saved.getString("address_id"), local.getEntries()[0]);
    }

    @Test
    public void ordersNewestFirst() throws Exception {
        MageNative_MyAccount account = account();
        logIn(account, "jane@example.com", "secret123");
        started(MageNative_Homepage.class);
        order(jane().getString("id"), "1", "2026-01-02");
        order("someone-else", "2", "2026-01-03");
        order(jane().getString("id"), "3", "2026-01-04");
        ListView rows = entry(account, R.string.MyOrders, MageNative_ShowOrder.class).findViewById(R.id.MageNative_customerlist);
        Waits.until(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("2026-01-04", ((TextView) first.findViewById(R.id.MageNative_order_date)).getText().toString());
        assertEquals("$17.50", ((TextView) first.findViewById(R.id.MageNative_order_amount)).getText().toString());
    }

    @Test
    public void wishlistOpensAndEmpties() throws Exception {
        MageNative_MyAccount account = account();
        logIn(account, "jane@example.com", "secret123");
        started(MageNative_Homepage.class);
        MageNative_WishListing wishlist = entry(account, R.string.MyWishList, MageNative_WishListing.class);
        ListView rows = wishlist.findViewById(R.id.MageNative_customerlist);
        Waits.until(() -> rows.getAdapter() != null);
        assertEquals("You have 2 item(s) in your wishlist", ((TextView) wishlist.findViewById(R.id.MageNative_count)).getText().toString());
        click(rows, "Summer Dress");
        assertEquals("1", started(Ced_New_Product_View_Page.class).getStringExtra("product_id"));

        ListView list = rows;
        // Each pass removes row 1, confirms with the dialog's positive button and reopens the
        // started wishlist. left goes 1 then 0, and the adapter always has one row more than the
        // items.
        for (int left = 1; left >= 0; left--) {
            list.getAdapter().getView(1, null, list).findViewById(R.id.MageNative_removefromwishlist).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ListView now = open(MageNative_WishListing.class).findViewById(R.id.MageNative_customerlist);
            Waits.until(() -> now.getAdapter() != null);
            assertEquals(left, jane().getJSONArray("wishlist").length());
            assertEquals(left, now.getAdapter().getCount() - 1);
            list = now;
        }
    }

    @Test
    public void downloadsOfOrderedDownloadableProducts() throws Exception {
        MageNative_MyAccount account = account();
        logIn(account, "jane@example.com", "secret123");
        started(MageNative_Homepage.class);
        MageNative_MyDownloadableProducts none = entry(account, R.string.MyDownloads, MageNative_MyDownloadableProducts.class);
        // With no orders of downloadable products, the screen shows a dialog with a continue
        // button.
        Waits.until(() -> none.findViewById(R.id.conti) != null);

        // An order of product 12 makes it downloadable for this customer.
        order(jane().getString("id"), "12", "2026-02-01");
        MageNative_MyDownloadableProducts downloads = entry(account, R.string.MyDownloads, MageNative_MyDownloadableProducts.class);
        ListView rows = downloads.findViewById(R.id.MageNative_downloadslist);
        Waits.until(() -> rows.getAdapter() != null);
        assertEquals("You have 1 item(s) to download", ((TextView) downloads.findViewById(R.id.MageNative_count)).getText().toString());
        // Row 1 is the download; clicking it starts a VIEW intent on the store's download URL for
        // product 12.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Travel Guide E-Book", ((TextView) row.findViewById(R.id.MageNative_download_title)).getText().toString());
        row.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StandInStore.BASE + "page/download/product/12", view.getDataString());
    }

    @Test
    public void cmsPageAndMarketplacePage() {
        MageNative_MyAccount account = account();
        // The Company entry lists CMS pages; a page opens in a web view loaded from the store's
        // CMS URL for its identifier.
        ListView pages = entry(account, R.string.Company, MageNative_CmsPages.class).findViewById(R.id.MageNative_customerlist);
        Waits.until(() -> pages.getAdapter() != null);
        click(pages, "Privacy Policy");
        MageNative_Weblink page = open(MageNative_Weblink.class);
        assertEquals(StandInStore.BASE + "page/cms/identifier/privacy", shadowOf((android.webkit.WebView) page.findViewById(R.id.MageNative_webview)).getLastLoadedUrl());

        // The marketplace entry loads the store's marketplace page in a web view.
        MageNative_MarketPlaceSeller sellers = entry(account, R.string.marketplace, MageNative_MarketPlaceSeller.class);
        assertEquals(StandInStore.BASE + "page/marketplace", shadowOf((android.webkit.WebView) sellers.findViewById(R.id.MageNative_webview)).getLastLoadedUrl());
    }
}
