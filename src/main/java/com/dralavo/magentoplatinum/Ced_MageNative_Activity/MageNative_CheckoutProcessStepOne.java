/*
 * Lets the shopper pick guest or registered checkout before continuing. Tapping either radio
 * button sets currentRoleforcheckout to "Guest" or "User" and unchecks the other, using the
 * showguest and showuser flags. The continue button reads that role. A guest with the checkout
 * addon gets a handler screen with a onepage checkout URL built from the cart id and optional
 * store id; without the addon, an email dialog guards the native one-step checkout. A registered
 * user goes to login with a "Checkout" extra naming the flow, and this screen finishes. The guest
 * option card is hidden when the guest_checkout_status extra is "0".
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements.MageNative_OneStepCheckout;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MageNative_CheckoutProcessStepOne extends MageNative_NavigationActivity {
    MageNative_FunctionalityList functionalityList;
    String guest_checkout_status;
    CardView guestview;
    private boolean showguest = false;
    private boolean showuser = false;
    @NonNull
    String currentRoleforcheckout = "";
    boolean checkoutmodule = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);

        getLayoutInflater().inflate(R.layout.magenative_checkoutprocessstepone, contentFrameLayout, true);
        functionalityList = new MageNative_FunctionalityList(this);

        guest_checkout_status = getIntent().getStringExtra("guest_checkout_status");
        guestview = findViewById(R.id.MageNative_view);
        //guest user buttons
        final RadioButton guest = (RadioButton) findViewById(R.id.MageNative_guest);
        final RadioButton user = (RadioButton) findViewById(R.id.MageNative_user);
        // Comparing from the literal means a missing extra (null) just leaves the guest card
        // visible.
        if ("0".equals(guest_checkout_status)) {
            guestview.setVisibility(View.GONE);
        }
        //button for continue
        Button cont = (Button) this.findViewById(R.id.MageNative_continuetocheckout);
        //conditions according to guest and registered user
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking the other button here keeps only one option checked. The flags record
                // which option was chosen last.
                if (showuser) {
                    user.setChecked(false);
                    showuser = false;
                    currentRoleforcheckout = "Guest";

                    showguest = true;
                } else {
                    showguest = true;
                    currentRoleforcheckout = "Guest";

                }
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showguest) {
                    guest.setChecked(false);
                    showguest = false;
                    currentRoleforcheckout = "User";

                    showuser = true;
                } else {
                    showuser = true;
                    currentRoleforcheckout = "User";

                }
            }
        });
        // button for the continue to checkout
        cont.setBackgroundDrawable(getDraw());
        //on click for the button
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Guest and User checks are separate ifs, but the role holds a single value,
                // so at most one of them runs per click.
                if (currentRoleforcheckout.equals("Guest")) {
                    if (functionalityList.getCheckoutAddon()) {

                        Intent checkoutintent = new Intent(MageNative_CheckoutProcessStepOne.this, Ced_HandleCheckout.class);
                        MageNative_SessionManagement sessionManagement = new MageNative_SessionManagement(MageNative_CheckoutProcessStepOne.this);
                        SessionManagement_login sessionManagement_login = new SessionManagement_login(getApplicationContext());
                        if (sessionManagement_login.getStoreId() != null) {
                            // Gives base_url followed by
                            // "mobiconnectcheckout/onepage/index/method/guest/cart_id/42/store_id/1"
                            // for cart 42 in store 1; the store segment is left out when no store
                            // id is stored.
                            checkoutintent.putExtra("checkouturl", getResources().getString(R.string.base_url) + "mobiconnectcheckout/onepage/index/method/guest/cart_id/" + sessionManagement.getCartId() + "/store_id/" + sessionManagement_login.getStoreId());
                        } else {
                            checkoutintent.putExtra("checkouturl", getResources().getString(R.string.base_url) + "mobiconnectcheckout/onepage/index/method/guest/cart_id/" + sessionManagement.getCartId());
                        }
                        startActivity(checkoutintent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                MageNative_CheckoutProcessStepOne.this);

                        alert.setTitle(R.string.app_name);
                        alert.setIcon(R.mipmap.ic_launcher);
                        alert.setMessage(getResources().getString(R.string.enteremail));

                        // Set an EditText view to get user input
                        final EditText input = new EditText(MageNative_CheckoutProcessStepOne.this);
                        alert.setView(input);

                        // The submit action sits on the negative button. An empty or invalid email
                        // does nothing, and the dialog closes, so the user must tap continue
                        // again.
                        alert.setNegativeButton(getResources().getString(R.string.submit),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        if (!input.getText().toString().isEmpty() && isValidateEmail(input.getText().toString())) {
                                            Intent checkoutintent = new Intent(MageNative_CheckoutProcessStepOne.this, MageNative_OneStepCheckout.class);
                                            checkoutintent.putExtra("role", "Guest");
                                            checkoutintent.putExtra("email", input.getText().toString());
                                            startActivity(checkoutintent);
                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                        }


                                    }
                                });

                        alert.show();
                    }
                }
                //if user have a registered account then take to the login page

                if (currentRoleforcheckout.equals("User")) {
                    if (functionalityList.getCheckoutAddon()) {
                        Intent checkoutintent = new Intent(MageNative_CheckoutProcessStepOne.this, MageNative_Login.class);
                        // "CheckoutModule" here and "Native" below tell the login screen which
                        // checkout flow follows login.
                        checkoutintent.putExtra("Checkout", "CheckoutModule");
                        startActivity(checkoutintent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        // Finishing here means back from the login screen does not return to this
                        // choice.
                        MageNative_CheckoutProcessStepOne.this.finish();
                    } else {
                        Intent checkoutintent = new Intent(MageNative_CheckoutProcessStepOne.this, MageNative_Login.class);
                        checkoutintent.putExtra("Checkout", "Native");
                        startActivity(checkoutintent);
                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        MageNative_CheckoutProcessStepOne.this.finish();
                    }
                }
            }
        });
    }

    //method for validating email
    private boolean isValidateEmail(@NonNull String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on each call.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    //Method for update the optionsmenu
    @Override
    protected void onResume() {
        // The menu is rebuilt before the activity resumes so it reflects any state changed while
        // it was hidden.
        invalidateOptionsMenu();
        super.onResume();
    }

    //Method for oninvalidate the optionmenu
    @Override
    public void onBackPressed() {
        invalidateOptionsMenu();
        super.onBackPressed();
    }

    //method to set the color coding to different states of the buttons
    @NonNull
    public Drawable getDraw() {
        // The pressed state must come before the empty catch-all set, because a StateListDrawable
        // uses the first matching entry.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.butoonbackdrawable2));
        states.addState(new int[]{},
                getResources().getDrawable(R.drawable.buttonbackdrawable));
        return states;
    }

}
