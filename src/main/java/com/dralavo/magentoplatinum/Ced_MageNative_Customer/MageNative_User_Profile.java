/*
 * Edits a logged-in customer's profile: first name, last name and, optionally, password. On
 * creation it loads the current values with a customerInfo POST and wires the form. A submit runs
 * field checks, fills the shared hashMap and calls request(). request() posts the map to the
 * updateProfile URL, and fetchdata() reads the reply. The changepass flag, set by the
 * change-password checkbox, decides both which checks apply and where a successful update leads.
 * Users who are not logged in are sent to the login screen instead.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Customer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Homepage;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Login;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_UnAuthourizedRequestError;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_User_Profile extends MageNative_NavigationActivity {

    /**
     * Holds the old, new and confirm password fields; it stays hidden unless the change-password
     * checkbox is ticked.
     */
    LinearLayout change_password_layout;
    TextInputLayout input_layout_oldpass, input_layout_newpass, input_layout_cnfpass;
    EditText edt_email, edt_password, new_pass, cnf_password, MageNative_first_name, MageNative_last_name;
    CheckBox MageNative_changepass, box;
    Button update_profile;
    SessionManagement_login session;
    /**
     * Email and hashkey come from the session's user details map under the keys "Email" and
     * "Password"; cst_id is the session's customer id.
     */
    String Email, hashkey, cst_id;
    /**
     * Request body for updateProfile, kept for the life of the screen. Credentials go in at
     * creation, then each checkbox toggle and each valid submit add to it, so later submits reuse
     * earlier entries.
     */
    HashMap<String, String> hashMap;
    /**
     * Built in onCreate as the base_url resource plus
     * "mobiconnect/customer_account/updateProfile", and read by request().
     */
    @NonNull
    String Url = "";

    /**
     * Raw text of the last updateProfile reply, stored by request() just before fetchdata() parses
     * it.
     */
    String result;

    MageNative_FunctionalityList functionalityList;

    /**
     * Keys used by fetchdata() to walk the reply as data.customer[i].status and message.
     */
    static final String KEY_ITEM = "customer";
    static final String KEY_STATUS = "status";
    static final String KEY_MESSAGE = "message";
    static final String KEY_OBJECT = "data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent activity's onCreate must run first, because the profile layout is inflated
        // into its frame container.
        super.onCreate(savedInstanceState);



        session = new SessionManagement_login(MageNative_User_Profile.this);
        hashMap = new HashMap<>();
        // Set before the login check, so request() has a URL whenever it can be reached.
        Url = getResources().getString(R.string.base_url) +
                "mobiconnect/customer_account/updateProfile";
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        // The whole form is built only for a logged-in session; otherwise the else branch
        // redirects to login.
        if (session.isLoggedIn()) {

            ViewGroup contentFrameLayout = findViewById(R.id.MageNative_frame_container);
            getLayoutInflater().inflate(R.layout.magenative_profile_page, contentFrameLayout, true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
            HashMap<String, String> user = session.getUserDetails();
            Email = user.get("Email");
            hashkey = user.get("Password");
            cst_id = session.getCustomerid();
            hashMap.put("email", Email);
            hashMap.put("hashkey", hashkey);
            hashMap.put("customer_id", cst_id);
            // store_id is added only when the session has one, so the key is absent rather than
            // null.
            if (session.getStoreId() != null) {
                hashMap.put("store_id", session.getStoreId());
            }

            edt_email = findViewById(R.id.MageNative_user_email);
            edt_email.setText(Email);
            // With no key listener the email field still shows text but cannot be typed into, so
            // the address is display-only.
            edt_email.setKeyListener(null);

            edt_password = findViewById(R.id.MageNative_user_password);
            cnf_password = findViewById(R.id.MageNative_user_cnfpassword);
            new_pass = findViewById(R.id.MageNative_user_newpassword);
            MageNative_first_name = findViewById(R.id.MageNative_first_name);
            MageNative_last_name = findViewById(R.id.MageNative_last_name);

            // The info request uses its own map, built with session.getHahkey(). Here store_id is
            // put even when it is null.
            HashMap<String, String> infoParams = new HashMap<String, String>();
            infoParams.put("customer_id", session.getCustomerid());
            infoParams.put("hashkey", session.getHahkey());
            infoParams.put("store_id", session.getStoreId());
            String apiName = getResources().getString(R.string.base_url) + "mobiconnect/customer_account/customerInfo";
            try {
                new MageNative_ClientRequestResponse(new AsyncResponse() {
                    @Override
                    public void processFinish(@NonNull Object output) throws JSONException {
                        // Reads the reply as data.customer[0].customer_info and copies its email,
                        // firstname and lastname into the form. Any missing key raises
                        // JSONException out of processFinish.
                        JSONObject jsonObject = new JSONObject(output.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray customers = data.getJSONArray("customer");
                        JSONObject customerinfo = customers.getJSONObject(0);
                        JSONObject cust = customerinfo.getJSONObject("customer_info");
                        edt_email.setText(cust.getString("email"));
                        MageNative_first_name.setText(cust.getString("firstname"));
                        MageNative_last_name.setText(cust.getString("lastname"));
                        Log.i("Respo", "response : " + cust);

                    }
                }, MageNative_User_Profile.this, "POST", infoParams).execute(apiName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            change_password_layout = findViewById(R.id.change_password_layout);
            // Hidden at start to match changepass's initial "0", so the password fields are not
            // shown until the box is ticked.
            change_password_layout.setVisibility(View.GONE);
            MageNative_changepass = findViewById(R.id.MageNative_changepass);
            // Each toggle shows or hides the password block and writes "0" or "1" both to
            // changepass and to hashMap's change_password entry. If the box is never touched,
            // change_password is never added to the map.
            MageNative_changepass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        change_password_layout.setVisibility(View.VISIBLE);
                        changepass = "1";
                        hashMap.put("change_password", changepass);
                    } else {
                        change_password_layout.setVisibility(View.GONE);
                        changepass = "0";
                        hashMap.put("change_password", changepass);
                    }
                }
            });

            // Switches the input type of the new and confirm fields on each toggle of the second
            // checkbox.
            box = findViewById(R.id.MageNative_checkpass);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // show password
                        new_pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        cnf_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        // hide password
                        new_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        cnf_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            });

            update_profile = findViewById(R.id.MageNative_Update_Profile);
            update_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads every field on each click so validation sees the current text, not the
                    // values loaded at creation.
                    String F_name = MageNative_first_name.getText().toString();
                    String L_name = MageNative_last_name.getText().toString();
                    String email = edt_email.getText().toString();
                    String old_password = edt_password.getText().toString();
                    String new_password = new_pass.getText().toString();
                    String confirm_password = cnf_password.getText().toString();


                    // Checks run in order and only the first failing one sets an error, so one
                    // click flags at most one field. Password checks apply only when changepass is
                    // "1". With it at "0", empty password fields pass.
                    if (F_name.isEmpty()) {
                        MageNative_first_name.setError(getResources().getString(R.string.empty));
                    } else if (L_name.isEmpty()) {
                        MageNative_last_name.setError(getResources().getString(R.string.empty));
                    } else if (old_password.isEmpty() && changepass.equals("1")) {
                        edt_password.setError(getResources().getString(R.string.empty));
                    } else if (new_password.isEmpty() && changepass.equals("1")) {
                        new_pass.setError(getResources().getString(R.string.empty));
                    } else if (confirm_password.isEmpty() && changepass.equals("1")) {
                        cnf_password.setError(getResources().getString(R.string.empty));
                    } else if (new_password.length() < 8 && changepass.equals("1")) {
                        // passwords shorter than 8 characters are not sent
                        new_pass.setError("Password must have at least 8 characters");
                    } else if (confirm_password.length() < 8 && changepass.equals("1")) {
                        // passwords shorter than 8 characters are not sent
                        cnf_password.setError("Password must have at least 8 characters");
                    } else {

                        // Names and, when changing the password, all three passwords are written
                        // into the shared map before the final match check.
                        hashMap.put("firstname", F_name);
                        hashMap.put("lastname", L_name);
                        if (changepass.equals("1")) {
                            hashMap.put("old_password", old_password);
                            hashMap.put("new_password", new_password);
                            hashMap.put("confirm_password", confirm_password);
                        }
                        // store_id is refreshed from the session on each valid submit, in case it
                        // changed since onCreate.
                        if (session.getStoreId() != null) {

                            hashMap.put("store_id", session.getStoreId());
                        }
                        // Sends only when confirm equals new exactly. For example, "secret123"
                        // against "Secret123" differs by case and shows the mismatch error
                        // instead.
                        if (confirm_password.equals(new_password)) {
                            request();
                        } else {
                            cnf_password.setError("Password do not match");
                        }

                    }
                }
            });
        } else {
            // Not logged in: the login screen starts with CLEAR_TOP and NO_HISTORY, and this
            // screen finishes so Back does not return to an empty profile.
            Intent i = new Intent(MageNative_User_Profile.this, MageNative_Login.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }

    /**
     * Last parsed updateProfile reply, and its data.customer array, filled by fetchdata().
     */
    @Nullable
    JSONObject jsonObj = null;
    @Nullable
    JSONArray response = null;

    /**
     * Posts hashMap to Url. The reply is handled only when the functionality list reports the
     * extension add-on. Otherwise a non-cancelable dialog is shown, and its continue control
     * dismisses it and posts the same map again.
     */
    private void request() {
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) {

                if (functionalityList.getExtensionAddon()) {
                    result = output.toString();
                    fetchdata();
                } else {
                    final Dialog dialog = new Dialog(MageNative_User_Profile.this, R.style.PauseDialog);
                    // Reaches into the dialog window's decor view, second child of its first
                    // child, to color the title area. This depends on that view tree having this
                    // shape.
                    ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
                    View titleArea = ((ViewGroup) decorView.getChildAt(0)).getChildAt(1);
                    titleArea.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    dialog.setTitle(getResources().getString(R.string.oops));
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    dialog.setContentView(inflater.inflate(R.layout.magenative_activity_no_module, null, false));
                    // Not cancelable, so the dialog can only be left through the continue control.
                    dialog.setCancelable(false);
                    TextView conti = dialog.findViewById(R.id.conti);
                    conti.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            request();
                        }
                    });
                    dialog.show();
                }
            }
        }, this, "POST", hashMap).execute(Url);


    }

    private void fetchdata() {
        try {
            // A JSONException anywhere in parsing is caught below and only printed, so a malformed
            // reply leaves the screen unchanged with no message.
            jsonObj = new JSONObject(result);

            // A top-level "header" of "false" sends the user to the unauthorized-request screen.
            // CLEAR_TASK with NEW_TASK starts a fresh task without the current screens.
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {

                response = (jsonObj.getJSONObject(KEY_OBJECT)).getJSONArray(KEY_ITEM);

                // Each entry in data.customer is handled in turn, so several success entries would
                // repeat the navigation below.
                for (int j = 0; j < response.length(); j++) {
                    JSONObject customer = response.getJSONObject(j);
                    String status = customer.getString(KEY_STATUS);

                    if (status.equals("success")) {

                        String message = customer.getString(KEY_MESSAGE);
                        // After a successful password change the session's logoutUser() is called.
                        // A profile-only update instead opens the homepage with CLEAR_TOP and
                        // NEW_TASK.
                        if (changepass.equals("1")) {

                            session.logoutUser();


                        } else {
                            Intent i = new Intent(MageNative_User_Profile.this, MageNative_Homepage.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }


                    } else if (status.equals("error")) {

                        // An "error" status shows the server's message as a long toast. Other
                        // status values are ignored.
                        String message = customer.getString(KEY_MESSAGE);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * One value per screen, "0" until the change-password checkbox sets it, to "1" or "0". Submit
     * validation and the response handling both read it.
     */
    String changepass = "0";

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home arrow set up in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {

        // Asks for the options menu to be rebuilt each time the screen comes back to the front.
        invalidateOptionsMenu();
        super.onResume();
    }
}
