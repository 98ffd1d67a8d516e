/*
 * Asks the server to send a password reset for an email address. onCreate inflates the form into
 * the navigation activity's frame and builds the endpoint URL. A click validates the email and
 * POSTs it, with the store id when one is stored, through MageNative_ClientRequestResponse. When
 * the extension addon flag is on, applydata parses the raw reply held in out. Otherwise a dialog
 * that cannot be cancelled offers only a button that sends the same parameters again. In the
 * reply, a header of "false" sends the user to the unauthorized-request screen. Otherwise each
 * customer entry with status success or error shows its message, and success also calls
 * logoutUser.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_ForgotPassword extends MageNative_NavigationActivity {
    /**
     * These keys walk the reply: data, then the customer array, then each entry's status and
     * message.
     */
    static final String KEY_OBJECT="data";
    static final String KEY_MESSAGE="message";
    static final String KEY_ITEM="customer";
    static final String KEY_STATUS="status";
    EditText edt_Email;
    Button send_button;
    String email;
    SessionManagement_login session;
    @NonNull
    String Url = "";
    @Nullable
    JSONObject jsonObj = null;
    @Nullable
    JSONArray response = null;
    MageNative_FunctionalityList functionalityList;
String out;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame container comes from the parent layout that super.onCreate has already set up,
        // so the form must be inflated after that call.
        ViewGroup view = (ViewGroup)findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_forgotpass_page,view,true);
        functionalityList =new MageNative_FunctionalityList(getApplicationContext());
        Typeface face1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
        session=new SessionManagement_login(MageNative_ForgotPassword.this);

        edt_Email = (EditText) findViewById(R.id.MageNative_getEmail);
        send_button= (Button) findViewById(R.id.MageNative_Send);
        edt_Email.setTypeface(face1);
        send_button.setTypeface(face1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);

        // The endpoint is the base_url string resource with a fixed path appended.
        Url = getResources().getString(R.string.base_url)+"mobiconnect/customer_account/forgotPassword";
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email=edt_Email.getText().toString();
                // An invalid email only puts an error on the field, and no request is sent.
                if(!isValidateEmail(email)){edt_Email.setError(getString(R.string.invalidemail));return;}
               HashMap<String, String> parms= new HashMap<>();
               parms.put("email",email);
                SessionManagement_login session = new SessionManagement_login(getApplicationContext());
                // Without a stored store id the server receives only the email.
                if (session.getStoreId() != null) {
                    parms.put("store_id", session.getStoreId());
                }
                request(parms);


            }

            private boolean isValidateEmail(@NonNull String email) {
                Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
                Matcher matcher = pattern.matcher(email);
                return matcher.matches();
            }
        });




    }
    private void request(HashMap<String, String> parms) {
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) {out=output.toString();
                if(functionalityList.getExtensionAddon()) {
                    applydata();
                }else
                {

                    final Dialog dialog = new Dialog(MageNative_ForgotPassword.this, R.style.PauseDialog);
                    // The dialog's decor view is walked down to the first child's second child,
                    // which is then coloured with the app theme colour.
                    ViewGroup group = (ViewGroup) ((ViewGroup) dialog.getWindow()
                            .getDecorView()).getChildAt(0);
                    View messageTextView = group.getChildAt(1);
                    messageTextView.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    dialog.setTitle(getResources().getString(R.string.oops));


                    LayoutInflater inflter = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View convertView = inflter.inflate(R.layout.magenative_activity_no_module,
                            null, false);
                    dialog.setContentView(convertView);
                    // The dialog cannot be cancelled, so its button is the only way out, and that
                    // button always sends the request again.
                    dialog.setCancelable(false);
                    TextView update_button = (TextView)  dialog.findViewById(R.id.conti);

                    update_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The retry reuses the same parameters, and its reply takes the same
                            // path, so the dialog shows again each time the flag is off.
                            request(parms);

                        }
                    });
                    dialog.show();
                }

            }
        }, this, "POST",parms).execute(Url);
    }

    private void applydata() {
        try {
            jsonObj = new JSONObject(out);


            // The header is compared as the string "false", not as a JSON boolean.
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                // CLEAR_TASK only works together with NEW_TASK. The two flags together remove the
                // activities already in the task, so the error screen opens on its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);


            } else {
                // If data or customer is missing, a JSONException jumps to the catch, and no
                // message is shown.
                response = jsonObj.getJSONObject(KEY_OBJECT).getJSONArray(KEY_ITEM);
                for(int i=0;i< response.length();i++) {
                    JSONObject customer =response.getJSONObject(i);

                    String status = customer.getString(KEY_STATUS);
                   // Statuses other than success and error are skipped without any feedback.
                   if (status.equals("success")) {
                        String message_data = customer.getString(KEY_MESSAGE);
                        Toast.makeText(getApplicationContext(), message_data, Toast.LENGTH_LONG).show();
                        session.logoutUser();
                    } else if (status.equals("error")) {
                        String message_data = customer.getString(KEY_MESSAGE);
                        Toast.makeText(getApplicationContext(), message_data, Toast.LENGTH_LONG).show();
                    }
                }

            }

        } catch (JSONException e) {
            // Parse failures are only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        // The options menu is marked for rebuilding each time the screen resumes.
        invalidateOptionsMenu();
        super.onResume();
    }

}
