/*
 * Walks checkout under Robolectric from the app's start. MageNative_MainActivity opens a product
 * from a link, the product goes into the cart, and the cart's checkout button leads through role
 * choice, address, shipping and payment. Every next screen is built from the intent the one before
 * started, through next() and nextIntent(), and results are read straight from StandInStore's
 * orders, carts and customers. setUp takes the web checkout module out of the store's list, so the
 * native steps run unless a test puts it back. Cash on delivery, the Braintree drop-in and the
 * PayU button are covered, for guests and logged-in customers.
 */
package com.dralavo.magentoplatinum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.MageNative_OneStepCheckout;
import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.MageNative_ThreeStepCheckout;
import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.MageNative_TwoStepCheckout;
import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.PayUPlacedOrder;
import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.PlaceOrderBraintree;
import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.PlacedOrderRazorPay;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_HandleCheckout;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_AddCheckoutAddress;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CartListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CheckoutAddressListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CheckoutProcessStepOne;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_MainActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ViewOrder;
import com.razorpay.Checkout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import standin.StandInStore;

/** Cart and checkout, from the app's start with a cart filled on the product page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private StandInStore store;

    @Before
    public void setUp() throws Exception {
        store = StandInStore.start();
        // latestcartcount is static and outlives a test, so it is reset here; otherwise the wait
        // for "1" after adding to the cart could pass on the previous test's count.
        MageNative_MainActivity.latestcartcount = "no_count";
        // the native checkout: the web checkout add-on is off unless a test turns it on
        JSONArray modules = store.config().getJSONArray("modules");
        // Walks backwards so remove(i) never shifts an entry still to be checked; every copy of
        // the name is removed.
        for (int i = modules.length() - 1; i >= 0; i--) {
            if (modules.getString(i).equals("Ced_Mobiconnectcheckout")) {
                modules.remove(i);
            }
        }
    }

    @Test
    public void aGuestPlacesACashOnDeliveryOrder() throws Exception {
        MageNative_ThreeStepCheckout payment = guestToPaymentStep();
        RadioGroup methods = payment.findViewById(R.id.radiogroup);
        // The store offers three methods for this cart; index 2 is tried first.
        assertEquals(3, methods.getChildCount());
        methods.getChildAt(2).performClick();
        payment.findViewById(R.id.continueshipping).performClick();
        // Continuing with index 2 and its extra field empty leaves an error on the third child of
        // the first row inside additionaldata.
        EditText poNumber = (EditText) ((ViewGroup) ((ViewGroup) payment.findViewById(R.id.additionaldata)).getChildAt(0)).getChildAt(2);
        assertNotNull(poNumber.getError());
        // Index 0 is cash on delivery, as the order's payment method shows below.
        methods.getChildAt(0).performClick();
        payment.findViewById(R.id.continueshipping).performClick();
        next(PlacedOrderRazorPay.class);
        assertOrderShown("cashondelivery", "pending");
        // shippingToPayment chose the second shipping entry, which the store records under this
        // code.
        assertEquals("freeshipping_freeshipping", store.orders.get(0).getString("shipping_method"));
    }

    @Test
    public void braintreeNotPaidFailsTheOrderAndPaidConfirmsIt() throws Exception {
        // No nonce has been set for the drop-in yet, so this payment does not go through: the app
        // starts the homepage and the store marks the order payment_failed.
        payWithBraintree(guestToPaymentStep(), false);
        nextIntent(MageNative_Homepage.class);
        assertEquals("payment_failed", store.orders.get(0).getString("status"));

        // Set before the second run so the drop-in returns a nonce and the order is paid.
        DropInActivity.payWithNonceForTest("fake-valid-nonce");
        // the payment screen is recreated (the device turned) while the drop-in is open
        payWithBraintree(guestToPaymentStep(), true);
        assertOrderShown("apppayment", "processing");
    }

    @Test
    public void thePayUButtonPaysThroughTheGatewayStandIn() throws Exception {
        MageNative_ThreeStepCheckout payment = guestToPaymentStep();
        payment.findViewById(R.id.payuradio).performClick();
        // The payment id is set before continuing, so Checkout answers with it as paid.
        Checkout.payWithIdForTest("pay_test_1");
        payment.findViewById(R.id.continueshipping).performClick();
        next(PayUPlacedOrder.class);
        assertOrderShown("apppayment", "processing");
    }

    @Test
    public void aCustomerLogsInAtCheckoutAndPlacesACashOnDeliveryOrder() throws Exception {
        MageNative_Login login = toLogin(fromCartToCheckout());
        // The wrong password fails first; the test then opens the role choice the app started and
        // logs in again.
        logIn(login, "wrong");
        // a failed login goes back to the role choice
        next(MageNative_OneStepCheckout.class);
        login = toLogin(next(MageNative_CheckoutProcessStepOne.class));
        logIn(login, "secret123");
        MageNative_OneStepCheckout address = next(MageNative_OneStepCheckout.class);
        fillAddress(address, "United States", "California");
        address.findViewById(R.id.MageNative_saveAddress).performClick();
        MageNative_TwoStepCheckout shipping = next(MageNative_TwoStepCheckout.class);
        assertEquals("jane@example.com", shipping.getIntent().getStringExtra("email"));
        // The store holds one customer, and the address just saved is the last in that customer's
        // list, kept with the region picked.
        JSONArray addresses = store.customers.values().iterator().next().getJSONArray("addresses");
        assertEquals("California", addresses.getJSONObject(addresses.length() - 1).getString("region"));
        MageNative_ThreeStepCheckout payment = shippingToPayment(shipping);
        ((RadioGroup) payment.findViewById(R.id.radiogroup)).getChildAt(0).performClick();
        payment.findViewById(R.id.continueshipping).performClick();
        next(PlacedOrderRazorPay.class);
        assertOrderShown("cashondelivery", "pending");
        // The order is tied to that same customer's id.
        assertEquals(store.customers.keySet().iterator().next(), store.orders.get(0).getString("customer_id"));
    }

    @Test
    public void aLoggedInCustomerSavesAddsAndPicksAddresses() throws Exception {
        MageNative_Login login = toLogin(fromCartToCheckout());
        logIn(login, "secret123");
        MageNative_OneStepCheckout first = next(MageNative_OneStepCheckout.class);
        // Once logged in, the first address screen shows the saved-address card after the
        // customer's addresses load; the test leaves this screen here.
        Waits.until(() -> first.findViewById(R.id.MageNative_chooseaddcard).getVisibility() == View.VISIBLE);
        // logged in now: the address step saves the form for the customer
        logIn(login, "secret123");
        MageNative_OneStepCheckout address = next(MageNative_OneStepCheckout.class);
        // Country changes are checked first, then a fresh address is filled.
        changeCountries(address);
        fillAddress(address, "United States", "California");
        address.findViewById(R.id.MageNative_saveAddress).performClick();
        assertEquals("jane@example.com", next(MageNative_TwoStepCheckout.class).getIntent().getStringExtra("email"));

        // Back on the earlier address screen, choose-address opens the listing, whose add button
        // opens the add form; saving it returns to a new listing.
        address.findViewById(R.id.MageNative_chooseadd).performClick();
        next(MageNative_CheckoutAddressListing.class).findViewById(R.id.MageNative_addAddress).performClick();
        MageNative_AddCheckoutAddress add = next(MageNative_AddCheckoutAddress.class);
        changeCountries(add);
        fillAddress(add, "United States", "New York");
        add.findViewById(R.id.MageNative_saveAddress).performClick();
        MageNative_CheckoutAddressListing addresses = next(MageNative_CheckoutAddressListing.class);
        ListView list = addresses.findViewById(R.id.MageNative_Addresslist);
        Waits.until(() -> list.getAdapter() != null);
        // The new address is the last row; getView with a null convertView builds that row so its
        // state can be read and the same row passed to the click.
        int last = list.getCount() - 1;
        View row = list.getAdapter().getView(last, null, list);
        assertEquals("New York", text(row, R.id.MageNative_clients_state));
        list.performItemClick(row, last, last);
        MageNative_OneStepCheckout picked = next(MageNative_OneStepCheckout.class);
        // The picked address fills the state field in the third summary view.
        assertEquals("New York", text(picked.findViewById(R.id.MageNative_view_3), R.id.MageNative_DBState));
        picked.findViewById(R.id.MageNative_Continuewithdefault).performClick();
        assertEquals("jane@example.com", next(MageNative_TwoStepCheckout.class).getIntent().getStringExtra("email"));
    }

    @Test
    public void aGuestWithTheCheckoutAddOnGetsTheWebCheckout() throws Exception {
        store.config().getJSONArray("modules").put("Ced_Mobiconnectcheckout");
        MageNative_CheckoutProcessStepOne role = fromCartToCheckout();
        role.findViewById(R.id.MageNative_guest).performClick();
        role.findViewById(R.id.MageNative_continuetocheckout).performClick();
        // The store has one cart, made by the add-to-cart, and its id must be part of the web
        // checkout URL the guest is sent to.
        String cartId = store.carts.keySet().iterator().next();
        assertTrue(nextIntent(Ced_HandleCheckout.class).getStringExtra("checkouturl")
                .startsWith(StandInStore.BASE + "mobiconnectcheckout/onepage/index/method/guest/cart_id/" + cartId));
    }

    // ---- the way through the app ----

    private MageNative_CheckoutProcessStepOne fromCartToCheckout() throws Exception {
        // Adds the product, waits until the static cart count reads "1" and opens the cart from
        // the cart menu item. The cart list's rows are a count header, the product rows and a
        // footer with the total and the checkout button.
        Activity product = productPage();
        product.findViewById(R.id.MageNative_addtocart).performClick();
        Waits.until(() -> "1".equals(MageNative_MainActivity.latestcartcount));
        product.onOptionsItemSelected(new RoboMenuItem(R.id.MageNative_action_cart));
        MageNative_CartListing cart = next(MageNative_CartListing.class);
        ListView list = cart.findViewById(R.id.MageNative_cartlist);
        Waits.until(() -> list.getAdapter() != null);
        assertEquals("1 item(s) in your cart", text(list.getAdapter().getView(0, null, list), R.id.MageNative_count));
        assertEquals("Summer Dress", text(list.getAdapter().getView(1, null, list), R.id.MageNative_productName));
        // The footer is the last row, so its position comes from the list's count.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("Grand total: $42.12", text(footer, R.id.MageNative_Grand_Total));
        footer.findViewById(R.id.MageNative_checkout).performClick();
        return next(MageNative_CheckoutProcessStepOne.class);
    }

    private MageNative_ThreeStepCheckout guestToPaymentStep() throws Exception {
        // Chooses guest, then tries an invalid email and a valid one; the address form is saved
        // empty once to check its first-name error before it is filled and saved.
        MageNative_CheckoutProcessStepOne role = fromCartToCheckout();
        role.findViewById(R.id.MageNative_guest).performClick();
        typeEmail(role, "abc");
        // peek leaves the queue as it is, so the empty result shows the invalid email started
        // nothing without taking any intent from nextIntent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        typeEmail(role, "guest@example.com");
        MageNative_OneStepCheckout address = next(MageNative_OneStepCheckout.class);
        address.findViewById(R.id.MageNative_saveAddress).performClick();
        assertNotNull(((EditText) address.findViewById(R.id.MageNative_User_firstname)).getError());
        fillAddress(address, "India", "Kerala");
        address.findViewById(R.id.MageNative_saveAddress).performClick();
        return shippingToPayment(next(MageNative_TwoStepCheckout.class));
    }

    private MageNative_ThreeStepCheckout shippingToPayment(MageNative_TwoStepCheckout shipping) {
        Spinner methods = shipping.findViewById(R.id.MageNative_payment);
        // Shipping methods arrive from the store, so the wait is for both entries. Picking the
        // second loads the payment methods, and the cash-on-delivery label filling in shows that
        // answer was handled.
        Waits.until(() -> methods.getAdapter() != null && methods.getAdapter().getCount() == 2);
        methods.setSelection(1);
        Waits.until(() -> ((TextView) shipping.findViewById(R.id.MageNative_paymentmethodcod)).length() > 0);
        shipping.findViewById(R.id.MageNative_submit).performClick();
        return next(MageNative_ThreeStepCheckout.class);
    }

    private void typeEmail(MageNative_CheckoutProcessStepOne role, String email) {
        role.findViewById(R.id.MageNative_continuetocheckout).performClick();
        // Continue as guest opens a dialog whose view is an EditText for the email; its negative
        // button is the one that submits here, and idling runs what that click posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fillAddress(Activity form, String country, String state) {
        // Every text field the form has gets "12", and ids a form lacks are skipped, so the same
        // filler serves both address screens. The state list shows only after the country's
        // regions have loaded.
        for (int id : new int[]{R.id.MageNative_User_firstname, R.id.MageNative_User_LastName, R.id.MageNative_address,
                R.id.MageNative_Street, R.id.MageNative_city, R.id.MageNative_pincode, R.id.MageNative_Phone}) {
            if (form.findViewById(id) != null) {
                ((EditText) form.findViewById(id)).setText("12");
            }
        }
        choose(form.findViewById(R.id.MageNative_country), country);
        Waits.until(() -> form.findViewById(R.id.MageNative_state_dropdown).getVisibility() == View.VISIBLE);
        choose(form.findViewById(R.id.MageNative_state_dropdown), state);
    }

    /** Picks a state, then a country with states (none picked yet), then one without (the typed field again). */
    private void changeCountries(Activity form) {
        fillAddress(form, "United States", "California");
        choose(form.findViewById(R.id.MageNative_country), "India");
        // The decor view is passed because text() takes a View; an empty dropdown means the
        // earlier state was dropped.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.MageNative_state_dropdown));
        choose(form.findViewById(R.id.MageNative_country), "France");
        Waits.until(() -> form.findViewById(R.id.MageNative_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.MageNative_state_dropdown).getVisibility());
    }

    /** Taps a field that opens a pick list, once its choices have loaded, and picks one. */
    private void choose(View field, String label) {
        // A one-element array lets the lambda hand the dialog out.
        AlertDialog[] dialog = new AlertDialog[1];
        Waits.until(() -> {
            field.performClick();
            dialog[0] = ShadowAlertDialog.getLatestAlertDialog();
            // The click is retried inside the wait. A dialog with no items means the choices have
            // not loaded, so it is dismissed before the next try to keep dialogs from stacking.
            if (dialog[0].getListView().getCount() == 0) {
                dialog[0].dismiss();
                return false;
            }
            return true;
        });
        for (int i = 0; i < dialog[0].getListView().getCount(); i++) {
            // Items are matched by toString(); with no match nothing is clicked.
            if (label.equals(dialog[0].getListView().getItemAtPosition(i).toString())) {
                shadowOf(dialog[0]).clickOnItem(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MageNative_Login toLogin(MageNative_CheckoutProcessStepOne role) {
        // Picking the registered-user role makes continue start the login screen.
        role.findViewById(R.id.MageNative_user).performClick();
        role.findViewById(R.id.MageNative_continuetocheckout).performClick();
        return next(MageNative_Login.class);
    }

    /**
     * The email is fixed; only the password differs between calls.
     */
    private void logIn(MageNative_Login login, String password) {
        ((EditText) login.findViewById(R.id.MageNative_login_email)).setText("jane@example.com");
        ((EditText) login.findViewById(R.id.MageNative_login_password)).setText(password);
        login.findViewById(R.id.MageNative_login).performClick();
    }

    private void payWithBraintree(MageNative_ThreeStepCheckout payment, boolean recreated) {
        payment.findViewById(R.id.braintreeradio).performClick();
        payment.findViewById(R.id.continueshipping).performClick();
        // The order screen is built from its own intent and then starts the drop-in; recreating it
        // before the result comes back checks that the result still reaches the new instance.
        ActivityController<PlaceOrderBraintree> order = Robolectric.buildActivity(PlaceOrderBraintree.class, nextIntent(PlaceOrderBraintree.class)).setup();
        Intent dropInIntent = nextIntent(DropInActivity.class);
        if (recreated) {
            order.recreate();
        }
        DropInActivity dropIn = Robolectric.buildActivity(DropInActivity.class, dropInIntent).setup().get();
        // The drop-in's result code and data are delivered to the order screen as the answer to
        // the intent that started it.
        shadowOf(order.get()).receiveResult(dropInIntent, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
    }

    private void assertOrderShown(String paymentMethod, String status) throws Exception {
        MageNative_ViewOrder confirmation = next(MageNative_ViewOrder.class);
        // The newest order in the store must be the one the confirmation shows, and placing it
        // must have emptied every cart.
        JSONObject order = store.orders.get(store.orders.size() - 1);
        assertEquals(order.getString("order_id"), ((TextView) confirmation.findViewById(R.id.MageNative_order_id)).getText().toString());
        assertEquals(paymentMethod, order.getString("payment_method"));
        assertEquals(status, order.getString("status"));
        assertTrue(store.carts.isEmpty());
    }

    // ---- helpers ----

    /** From the app's start with a link to the Summer Dress, its page once the product is shown. */
    private static Activity productPage() {
        // The main activity is opened with a VIEW intent for the product link and then dropped;
        // the page it starts is the one kept.
        Robolectric.buildActivity(MageNative_MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/1#Platinum_Shop"))).setup();
        Activity page = next(Ced_New_Product_View_Page.class);
        Waits.until(() -> text(page.getWindow().getDecorView(), R.id.MageNative_productname).length() > 0);
        return page;
    }

    /**
     * Fails with an exception when the view is missing.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent nextIntent(Class<?> type) {
        // Each try runs 100 ms of main-looper time and then drains the application's started
        // intents. Intents of another class are thrown away, so an intent started before the one
        // sought cannot be fetched afterwards.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Builds and sets up the next started activity of this class.
     */
    private static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }
}
