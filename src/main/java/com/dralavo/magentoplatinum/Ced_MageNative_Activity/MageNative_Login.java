/*
 * Login screen, inflated into the navigation activity's content frame. A tap on the login button
 * checks the email and password. It then either forwards them to the one-step checkout without a
 * request (Checkout extra "Native") or posts them, with any saved cart id, to the login endpoint.
 * The reply is checked for the extension, an unauthorized header and the customer status. Success
 * stores the session, customer id and cart count, then opens the web checkout ("CheckoutModule")
 * or the home page in a fresh task.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.MageNative_OneStepCheckout;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Login screen, with links to registration and forgotten password. With the "Checkout" extra it
 * continues the checkout: "Native" hands the credentials to the native checkout, which logs in
 * itself; "CheckoutModule" logs in and opens the web checkout of the customer's cart.
 */
public class MageNative_Login extends MageNative_NavigationActivity {
    EditText edt_email, edt_password;
    /**
     * email and password hold the last submitted values, and checklogin reads email when it saves
     * the session. checkout is the Checkout extra, null when the screen was opened for a plain
     * login.
     */
    String email, password, checkout;
    MageNative_FunctionalityList functionalityList;
    SessionManagement_login session;
    MageNative_SessionManagement management;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        session = new SessionManagement_login(MageNative_Login.this);
        management = new MageNative_SessionManagement(this);
        checkout = getIntent().getStringExtra("Checkout");
        // The frame container must already exist when super.onCreate returns, because the login
        // layout is attached inside it.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_login_page, contentFrameLayout, true);
        edt_email = (EditText) findViewById(R.id.MageNative_login_email);
        edt_password = (EditText) findViewById(R.id.MageNative_login_password);
        ((Button) findViewById(R.id.MageNative_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = edt_email.getText().toString();
                password = edt_password.getText().toString();
                if (!email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"))
                    edt_email.setError(getResources().getString(R.string.invalidemail));
                else if (password.length() == 0)
                    edt_password.setError(getResources().getString(R.string.empty));
                else if ("Native".equals(checkout)) {
                    // The native checkout receives the raw credentials and role User as extras. No
                    // login request is made here, so this screen creates no session on that path.
                    Intent next = new Intent(MageNative_Login.this, MageNative_OneStepCheckout.class);
                    next.putExtra("role", "User");
                    next.putExtra("USEREMAIL", email);
                    next.putExtra("USERPASSWORD", password);
                    startActivity(next);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", email);
                    params.put("password", password);
                    // A cart id saved on the device is sent with the credentials; without one, the
                    // request carries only email and password.
                    if (management.getCartId() != null) {
                        params.put("cart_id", management.getCartId());
                    }
                    login(params);
                }
            }
        });
        findViewById(R.id.MageNative_forgotpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MageNative_Login.this, MageNative_ForgotPassword.class));
            }
        });
        findViewById(R.id.MageNative_newaccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MageNative_Login.this, MageNative_Register.class));
            }
        });
    }

    /**
     * Posts the credentials to the store's login endpoint. If the extension check fails, an
     * uncancellable dialog offers only a Continue button. That button dismisses the dialog and
     * resends the same params, so the user stays in this loop until the check passes.
     */
    private void login(final HashMap<String, String> params) {
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                if (functionalityList.getExtensionAddon()) {
                    checklogin(new JSONObject(output.toString()));
                } else {
                    final Dialog listDialog = new Dialog(MageNative_Login.this, R.style.PauseDialog);
                    listDialog.setTitle(getResources().getString(R.string.oops));
                    listDialog.setContentView(R.layout.magenative_activity_no_module);
                    listDialog.setCancelable(false);
                    listDialog.findViewById(R.id.conti).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDialog.dismiss();
                            login(params);
                        }
                    });
                    listDialog.show();
                }
            }
        }, MageNative_Login.this, "POST", params).execute(getResources().getString(R.string.base_url) + "mobiconnect/customer_account/login");
    }

    /**
     * Handles the login reply; a missing data or customer field throws JSONException out of
     * processFinish.
     */
    private void checklogin(JSONObject jsonObj) throws JSONException {
        // A header of "false" replaces the whole task with the unauthorized-request screen and
        // skips the rest.
        if (jsonObj.optString("header").equals("false")) {
            Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return;
        }
        JSONArray response = jsonObj.getJSONObject("data").getJSONArray("customer");
        // Only the last entry of the customer array is read. Its status must be exactly "success";
        // otherwise its message is toasted and the screen stays open.
        JSONObject object = response.getJSONObject(response.length() - 1);
        if (!object.getString("status").equals("success")) {
            Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
            return;
        }
        // Success stores the hash key with the email, then the customer id, and takes cart_summary
        // as the new cart badge count.
        session.createLoginSession(object.getString("hash"), email);
        session.saveCustomerId(object.getString("customer_id"));
        MageNative_MainActivity.latestcartcount = object.getString("cart_summary");
        Intent i;
        if ("CheckoutModule".equals(checkout)) {
            i = new Intent(MageNative_Login.this, Ced_HandleCheckout.class);
            // Example: customer 42 with hash key abc and store 1 gives base_url +
            // "mobiconnectcheckout/onepage/index/method/customer/customer_id/42/hashkey/abc/store_id/1".
            // With no store id, the last segment pair is left off. The values are read back from
            // the session just saved.
            i.putExtra("checkouturl", getResources().getString(R.string.base_url) + "mobiconnectcheckout/onepage/index/method/customer/customer_id/" + session.getCustomerid() + "/hashkey/" + session.getHahkey() + (session.getStoreId() != null ? "/store_id/" + session.getStoreId() : ""));
        } else {
            i = new Intent(MageNative_Login.this, MageNative_Homepage.class);
            // Clearing the task means Back from the home page does not return to this login
            // screen.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(i);
        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
    }
}
