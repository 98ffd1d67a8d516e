/*
 * Collects registration details, sends them to the register endpoint and, when the account needs
 * no confirmation, logs the new customer straight in. The register button validates the fields,
 * builds a POST parameter map and calls request; its callback either runs register on the stored
 * response or shows a blocking dialog whose button resends the same parameters. register reads the
 * customer status entries and then calls login, opens the login screen or only shows an error;
 * login repeats the same send-or-retry pattern and checklogin saves the session and opens the home
 * screen. Responses pass between these steps through the jstring and outputstring fields.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_Register extends MageNative_NavigationActivity {
    EditText edt_email, edt_cnf_password, edt_password, edt_firstname, edt_lastname;
    Button edt_register_button;
    TextView Signin, account;
    TextInputLayout inputLayoutFirstName, inputLayoutLastname, inputLayoutEmail, inputLayoutPassword, inputLayoutConfirm;
    /**
     * Both endpoints are built in onCreate from the base_url string resource, so they are empty
     * before that runs.
     */
    @NonNull
    String Url = "";
    @NonNull
    String LoginUrl = "";

    MageNative_FunctionalityList functionalityList;
    SessionManagement_login session;
    MageNative_SessionManagement management;
    @Nullable
    JSONObject jsonObj = null;
    @Nullable
    JSONArray response = null;
    Bundle bundle;
    /**
     * Captured when register is clicked; email and password are reused later to log in after a
     * successful registration.
     */
    @NonNull
    String email, firstname, lastname, cart_summary, password;
    /**
     * status, message and the other response values are shared between the parsing loops and the
     * checks that follow them, so after a loop status holds the value from the last entry.
     */
    @NonNull
    String cnf_password = "", hash, message, status, isConfirmationRequired, customer_id;
    /**
     * Raw register response, set by request's callback just before register parses it.
     */
    String jstring;
    /**
     * Raw login response, set only when the addon check passes, then parsed by checklogin.
     */
    @NonNull
    String outputstring;
    /**
     * KEY_MESSAGE and KEY_Message hold the same key; register reads the first and checklogin the
     * second.
     */
    static final String KEY_OBJECT = "data";
    static final String KEY_CUSTOMER = "customer";
    static final String KEY_STATUS = "status";
    static final String KEY_MESSAGE = "message";
    static final String KEY_CUSTOMER_ID = "customer_id";
    static final String KEY_HASH = "hash";
    static final String KEY_CART_SUMMARY = "cart_summary";
    static final String KEY_Message = "message";
    static final String KEY_IS_CONFIRMATION_REQUIRED = "isConfirmationRequired";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        session = new SessionManagement_login(MageNative_Register.this);
        management = new MageNative_SessionManagement(this);
        // Both endpoints share the base_url resource prefix, so changing that resource moves
        // registration and login together.
        Url = this.getResources().getString(R.string.base_url) + "mobiconnect/customer_account/register";
        LoginUrl = this.getResources().getString(R.string.base_url) + "mobiconnect/customer_account/login";
        @NonNull ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getSupportActionBar().hide();
        getLayoutInflater().inflate(R.layout.magenative_registration_page, contentFrameLayout, true);
        tawk_support.setVisibility(View.GONE);
        // The regular weight goes on the inputs, the button and the account text; the medium
        // weight only on the sign-in link.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/Roboto-Regular.ttf");
        Typeface typeface1 = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/Roboto-Medium.ttf");
        edt_firstname = (EditText) findViewById(R.id.MageNative_FirstName);
        edt_lastname = (EditText) findViewById(R.id.MageNative_LastName);
        edt_email = (EditText) findViewById(R.id.MageNative_Email);
        Signin = (TextView) findViewById(R.id.MageNative_Signin);
        account = (TextView) findViewById(R.id.MageNative_account);

        edt_password = (EditText) findViewById(R.id.MageNative_register_password);
        edt_cnf_password = (EditText) findViewById(R.id.MageNative_cnf_password);
        edt_register_button = (Button) findViewById(R.id.MageNative_register);


        edt_firstname.setTypeface(typeface);
        edt_lastname.setTypeface(typeface);
        edt_email.setTypeface(typeface);
        Signin.setTypeface(typeface1);

        edt_password.setTypeface(typeface);
        edt_cnf_password.setTypeface(typeface);
        edt_register_button.setTypeface(typeface);
        account.setTypeface(typeface);
        edt_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Field values are read fresh on each click into shared fields, which register and
                // login read later.
                firstname = edt_firstname.getText().toString();

                lastname = edt_lastname.getText().toString();

                email = edt_email.getText().toString();

                password = edt_password.getText().toString();
                cnf_password = edt_cnf_password.getText().toString();


                // Checks run in order and stop at the first failure, so only one field gets an
                // error per click; the request is sent only when all of them pass.
                if (firstname.length() == 0)
                    edt_firstname.setError(getResources().getString(R.string.empty));
                else if (lastname.length() == 0)
                    edt_lastname.setError(getResources().getString(R.string.empty));
                else if (!isValidateEmail(email))
                    edt_email.setError(getResources().getString(R.string.invalidemail));
                else if (!cnf_password.equals(password))
                    edt_cnf_password.setError(getResources().getString(R.string.confirmnotmatch));
                else {
                    HashMap<String, String> params = new HashMap<String, String>();

                    params.put("firstname", firstname);
                    params.put("lastname", lastname);

                    params.put("email", email);
                    params.put("password", password);
                    // store_id and cart_id are added only when the session holds them, so the
                    // server receives no key at all rather than a null value.
                    if (session.getStoreId() != null) {
                        params.put("store_id", session.getStoreId());
                    }
                    if (management.getCartId() != null) {
                        params.put("cart_id", management.getCartId());
                    }
                    request(params);
                }
            }

            private boolean isValidateEmail(@NonNull String email) {
                Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }
        });
        Signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the sign-in link and the account text open the login screen with the same
                // slide animation.
                Intent loginpage = new Intent(MageNative_Register.this, MageNative_Login.class);
                startActivity(loginpage);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginpage = new Intent(MageNative_Register.this, MageNative_Login.class);
                startActivity(loginpage);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            }
        });

    }

    private void request(final HashMap<String, String> params) {

        // Sends params as a POST to Url; the callback receives the server's response object and
        // keeps its text.
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object result) {
                jstring = result.toString();

                // When the addon check fails, a non-cancelable dialog is shown instead; its
                // continue button dismisses it and calls request again with the same params, so
                // the user can retry until the check passes.
                if (functionalityList.getExtensionAddon()) {
                    register();
                } else {
                    final Dialog listDialog = new Dialog(MageNative_Register.this, R.style.PauseDialog);
                    // Colors the second child of the window's first decor child with the theme
                    // color; this expects the dialog's default decor layout to have that
                    // structure.
                    ViewGroup decorView = (ViewGroup) listDialog.getWindow().getDecorView();
                    ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
                    decorChild.getChildAt(1).setBackgroundColor(MageNative_Register.this.getResources().getColor(R.color.AppTheme));
                    listDialog.setTitle(MageNative_Register.this.getResources().getString(R.string.oops));

                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    listDialog.setContentView(inflater.inflate(R.layout.magenative_activity_no_module, null, false));
                    listDialog.setCancelable(false);

                    final TextView conti = (TextView) listDialog.findViewById(R.id.conti);
                    conti.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDialog.dismiss();
                            request(params);
                        }
                    });
                    listDialog.show();
                }
            }
        }, MageNative_Register.this, "POST", params).execute(Url);
    }

    private void register() {
        try {
            // Parsing happens only while AnalyticsApplication.NoModule is true; otherwise the else
            // branch opens the no-module screen in a new, cleared task.
            if (AnalyticsApplication.NoModule)//Check for the no-module case and unauthorized access
            {
                jsonObj = new JSONObject(jstring);

                // A header of false sends the user to the unauthorized screen in a new, cleared
                // task and returns before the customer data is read.
                if (jsonObj.has("header")) {
                    if (jsonObj.getString("header").equals("false")) {
                        Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        return;
                    }
                }
                // Each customer entry sets status; error entries toast their message, and success
                // entries store the confirmation flag and message.
                response = jsonObj.getJSONObject(KEY_OBJECT).getJSONArray(KEY_CUSTOMER);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);

                    status = object.getString(KEY_STATUS);
                    if (status.equals("error")) {
                        message = object.getString(KEY_MESSAGE);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                    if (status.equals("success")) {
                        isConfirmationRequired = object.getString(KEY_IS_CONFIRMATION_REQUIRED);

                        message = object.getString(KEY_MESSAGE);

                    }


                }
                // Only the status of the last entry decides what happens next; for example entries
                // error then success still lead on to login, after the error toast.
                if (status.equals("success")) {
                    // NO leads to an immediate login with the same email and password plus the
                    // cart id if one exists; any other value opens the login screen with
                    // CLEAR_TOP, which closes activities above an existing login activity in the
                    // task.
                    if (isConfirmationRequired.equals("NO")) {
                        HashMap<String, String> httpParams = new HashMap<>();
                        httpParams.put("email", email);
                        httpParams.put("password", password);
                        if (management.getCartId() != null) {
                            httpParams.put("cart_id", management.getCartId());
                        }
                        login(httpParams);

                    } else {
                        Intent success = new Intent(getApplicationContext(), MageNative_Login.class);
                        success.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(success);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                }

            } else {
                Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void login(final HashMap<String, String> params) {
        try {


            // Same send-or-retry pattern as request, but posting to LoginUrl; outputstring is
            // written only on the addon branch, right before checklogin reads it.
            new MageNative_ClientRequestResponse(new AsyncResponse() {


                @Override
                public void processFinish(@NonNull Object result) {


                    if (functionalityList.getExtensionAddon()) {
                        outputstring = result.toString();
                        checklogin();
                    } else {
                        final Dialog listDialog = new Dialog(MageNative_Register.this, R.style.PauseDialog);
                        ViewGroup decorView = (ViewGroup) listDialog.getWindow().getDecorView();
                        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
                        decorChild.getChildAt(1).setBackgroundColor(MageNative_Register.this.getResources().getColor(R.color.AppTheme));
                        listDialog.setTitle(MageNative_Register.this.getResources().getString(R.string.oops));

                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        listDialog.setContentView(inflater.inflate(R.layout.magenative_activity_no_module, null, false));
                        listDialog.setCancelable(false);

                        final TextView conti = (TextView) listDialog.findViewById(R.id.conti);
                        conti.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listDialog.dismiss();
                                // The retry resends the original login params, including the cart
                                // id if it was added.
                                login(params);
                            }
                        });
                        listDialog.show();
                    }
                }
            }, MageNative_Register.this, "POST", params).execute(LoginUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checklogin() {
        try {
            if (AnalyticsApplication.NoModule)//Check for the no-module case and unauthorized access
            {
                jsonObj = new JSONObject(outputstring);

                if (jsonObj.has("header")) {
                    if (jsonObj.getString("header").equals("false")) {
                        Intent i = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        return;
                    }
                }


                // Success entries store customer id, hash and cart summary and publish the cart
                // count through MageNative_MainActivity.latestcartcount; exception entries toast
                // their message.
                response = jsonObj.getJSONObject(KEY_OBJECT).getJSONArray(KEY_CUSTOMER);
                for (int i = 0; i < response.length(); i++) {

                    JSONObject object = response.getJSONObject(i);
                    status = object.getString(KEY_STATUS);
                    if (status.equals("success")) {
                        customer_id = object.getString(KEY_CUSTOMER_ID);
                        hash = object.getString(KEY_HASH);
                        cart_summary = object.getString(KEY_CART_SUMMARY);

                        MageNative_MainActivity.latestcartcount = cart_summary;
                    } else if (status.equals("exception")) {
                        message = object.getString(KEY_Message);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                }

                // As in register, only the last entry's status decides; on success the hash and
                // email start the login session, the customer id is saved, and the home screen
                // opens in a cleared task so back does not return here.
                if (status.equals("success")) {
                    session.createLoginSession(hash, email);
                    session.saveCustomerId(customer_id);
                    Intent i = new Intent(MageNative_Register.this, MageNative_Homepage.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            } else {
                Intent i = new Intent(getApplicationContext(), MageNative_NoModule.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Rebuilds the options menu on each return to this screen, before the base class resumes.
        invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // The options menu is invalidated before the base class handles the back press.
        invalidateOptionsMenu();
        super.onBackPressed();
    }
}
