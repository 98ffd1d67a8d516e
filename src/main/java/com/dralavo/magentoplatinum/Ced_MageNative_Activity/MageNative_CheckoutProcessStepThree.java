/*
 * Runs the checkout step where the user picks shipping and payment methods and submits them.
 * onCreate builds request parameters from the login session and calls applydata. For a logged-in
 * user these are the customer id and hash key, otherwise the cart id, plus the store id when one
 * is set. applydata POSTs them and passes the reply to listshipmethods, which fills two label
 * lists and two matching code lists and binds the labels to the spinners. Each spinner selection
 * copies its code into a TextView, and the submit button reads those TextViews back, POSTs them
 * with the same session fields, and opens the next checkout step when the server reports success.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_CheckoutProcessStepThree extends MageNative_NavigationActivity {
    String Jstring = "";
    /**
     * Raw reply body of the method-list request, stored by the applydata callback and parsed by
     * listshipmethods, which takes no parameter and reads this field instead.
     */
    String Shippingmethods = "";
    Spinner shipmethods, payment;
    /**
     * Submit endpoint; getShipandPayURL below is the endpoint that lists the available methods.
     * Both are built in onCreate from the base_url string resource.
     */
    String ShipandpayURL;
    String getShipandPayURL;
    HashMap<String, String> billship, getshipmethods;
    /**
     * Each label list pairs with a code list: entry i of paymentlist belongs to entry i of
     * codepaymentlist, and entry i of shippinglist to entry i of codeshippinglist. The spinner
     * listeners depend on this pairing.
     */
    ArrayList<String> paymentlist, shippinglist, codepaymentlist, codeshippinglist;
    /**
     * methods holds the "methods" array under "payments" in the reply, and methodsforshiping holds
     * the one under "shipping".
     */
    JSONArray methods, methodsforshiping;
    @Nullable
    JSONObject jsonObj = null;
    /**
     * Submit parameters, kept as a field so each click overwrites the same keys in one map.
     */
    HashMap<String, String> shipandpay;
    Button submit;
    String shipandpaystring = "";
    MageNative_SessionManagement sessionManagement;
    SessionManagement_login sessionManagement_login;
    /**
     * Hold the codes of the current spinner selections; submit reads the codes from these views,
     * not from the spinners.
     */
    TextView shippingmethodcod, paymentmethodcod;
    /**
     * Hidden while the method list is being fetched and shown again when its reply arrives.
     */
    CardView view, view_2;
    String email = "";
    CharSequence shimethods = "";

    static final String KEY_ITEM = "payments";

    static final String KEY_ITEM_Shipping = "shipping";

    static final String KEY_SUB_ITEM = "shippingmethods";

    MageNative_FunctionalityList functionalityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The step's layout is inflated straight into the frame container (attachToRoot true), so
        // the findViewById calls that follow can find its views.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_checkoutprocessstepthree, contentFrameLayout, true);
        sessionManagement = new MageNative_SessionManagement(MageNative_CheckoutProcessStepThree.this);
        sessionManagement_login = new SessionManagement_login(MageNative_CheckoutProcessStepThree.this);
        shipmethods = (Spinner) findViewById(R.id.MageNative_shippingmethod);
        payment = (Spinner) findViewById(R.id.MageNative_payment);
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        shippingmethodcod = (TextView) findViewById(R.id.MageNative_shippingmethodcod);
        paymentmethodcod = (TextView) findViewById(R.id.MageNative_paymentmethodcod);
        TextView shipping = (TextView) findViewById(R.id.MageNative_shipping);
        TextView paymentTitle = (TextView) findViewById(R.id.MageNative_textView2);
        MageNative_FontSetting mageNativeFontSetting = new MageNative_FontSetting();
        mageNativeFontSetting.setFontforTextviews(shipping, "Roboto-Medium.ttf", this);
        mageNativeFontSetting.setFontforTextviews(paymentTitle, "Roboto-Medium.ttf", this);
        billship = new HashMap<String, String>();
        ShipandpayURL = getResources().getString(R.string.base_url) + "mobiconnect/checkout/saveshippingpayament";
        getShipandPayURL = getResources().getString(R.string.base_url) + "mobiconnect/checkout/getsaveshippingpayament";
        getshipmethods = new HashMap<String, String>();
        paymentlist = new ArrayList<String>();
        shippinglist = new ArrayList<String>();
        codepaymentlist = new ArrayList<String>();
        codeshippinglist = new ArrayList<String>();
        shipandpay = new HashMap<String, String>();
        submit = (Button) findViewById(R.id.MageNative_submit);
        view_2= (CardView) findViewById(R.id.MageNative_view_2);
        view = (CardView) findViewById(R.id.MageNative_view);
        // getDraw gives the button a separate drawable for the pressed state.
        submit.setBackgroundDrawable(getDraw());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // shippingmethodcod is filled from codepaymentlist by the shipmethods listener, so
                // the value sent as "payment_method" comes from the payment code list.
                shipandpay.put("payment_method", shippingmethodcod.getText().toString());
                // Likewise, paymentmethodcod is filled from codeshippinglist by the payment
                // listener, so this value comes from the shipping code list.
                shipandpay.put("shipping_method", paymentmethodcod.getText().toString());
                shipandpay.put("email", email);
                // store_id is sent only when the session holds one, so a null is never put in the
                // map.
                if(sessionManagement_login.getStoreId()!=null)
                {
                    shipandpay.put("store_id",sessionManagement_login.getStoreId());
                }
                // A logged-in user is identified by customer id and hash key, and a guest by cart
                // id.
                if (sessionManagement_login.isLoggedIn()) {
                    shipandpay.put("customer_id", sessionManagement_login.getCustomerid());
                    shipandpay.put("hashkey",
                            sessionManagement_login.getHahkey());
                } else {
                    shipandpay.put("cart_id", sessionManagement.getCartId());
                }
                try {


                    MageNative_ClientRequestResponse asyncHttpTask = new MageNative_ClientRequestResponse(
                            new AsyncResponse() {

                                @Override
                                public void processFinish(@NonNull Object output) throws JSONException {
                                    shipandpaystring = output.toString();
                                    // When getExtensionAddon is false the reply is not parsed and
                                    // the NoModule screen opens instead.
                                    if (functionalityList.getExtensionAddon()) {
                                        JSONObject jsonObject = new JSONObject(shipandpaystring);
                                        // The "header" check runs first, so a reply with "header"
                                        // set to "false" opens the unauthorized screen whatever
                                        // its "success" value.
                                        if (jsonObject.has("header")
                                                && jsonObject.getString("header").equals("false")) {
                                            Intent intent = new Intent(getApplicationContext(),
                                                    MageNative_UnAuthourizedRequestError.class);
                                            // CLEAR_TASK combined with NEW_TASK clears the current
                                            // task, so Back cannot return to this checkout screen.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                        } else if (jsonObject.getString("success").equals("true")) {
                                            Intent intent = new Intent(MageNative_CheckoutProcessStepThree.this,
                                                    MageNative_CheckoutProcessStepFour.class);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                        } else if (jsonObject.getString("success").equals("false")) {
                                            view.setVisibility(View.VISIBLE);
                                            view_2.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        Intent intent = new Intent(getApplicationContext(),
                                                MageNative_NoModule.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                    }
                                }

                            }, MageNative_CheckoutProcessStepThree.this, "POST", shipandpay);
                    // The URL is passed to execute, and the reply comes back through processFinish
                    // above.
                    asyncHttpTask.execute(ShipandpayURL);
                } catch (Exception e) {
                }

            }
        });
        shipmethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                // The position indexes codepaymentlist, which was built in the same order as this
                // spinner's labels. Both lists must therefore stay the same length.
                shippingmethodcod.setText(codepaymentlist.get(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                // The payment spinner shows shippinglist labels, so the position indexes
                // codeshippinglist, and those two lists must stay the same length.
                paymentmethodcod.setText(codeshippinglist.get(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both branches end in applydata; only the identity fields differ, and store_id is added
        // in either case when present.
        if (sessionManagement_login.isLoggedIn()) {
            getshipmethods.put("customer_id", sessionManagement_login.getCustomerid());
            getshipmethods.put("hashkey",
                    sessionManagement_login.getHahkey());
            if(sessionManagement_login.getStoreId()!=null)
            {
                getshipmethods.put("store_id",sessionManagement_login.getStoreId());
            }

            applydata();
        } else {
            getshipmethods.put("cart_id", sessionManagement.getCartId());
            if(sessionManagement_login.getStoreId()!=null)
            {
                getshipmethods.put("store_id",sessionManagement_login.getStoreId());
            }

            applydata();
        }

    }


    /**
     * Fetches the available methods by POSTing getshipmethods to getShipandPayURL. The reply is
     * stored in Shippingmethods and, when the extension add-on is enabled, parsed by
     * listshipmethods.
     */
    public void applydata() {
        try {
            view.setVisibility(View.INVISIBLE);
            view_2.setVisibility(View.INVISIBLE);

            MageNative_ClientRequestResponse asyncHttpTask1 = new MageNative_ClientRequestResponse(
                    new AsyncResponse() {

                        @Override
                        public void processFinish(@NonNull Object output) {
                            Shippingmethods = output.toString();
                            try {
                                // The cards are shown before parsing starts, so they become
                                // visible even when the reply fails to parse.
                                view.setVisibility(View.VISIBLE);
                                view_2.setVisibility(View.VISIBLE);
                                if (functionalityList
                                        .getExtensionAddon()) {
                                    listshipmethods();
                                } else {
                                    Intent intent = new Intent(
                                            getApplicationContext(),
                                            MageNative_NoModule.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    },
                    MageNative_CheckoutProcessStepThree.this,
                    "POST", this.getshipmethods);
            asyncHttpTask1.execute(getShipandPayURL);
        } catch (Exception e) {
        }

    }

    /**
     * Parses Shippingmethods and binds the spinners. On a "success" of "true" it appends each
     * method's label and value to the lists. The lists are never cleared here, so a second call
     * adds entries after those already present. The adapters are set on every path that throws
     * nothing, including the "header" and "false" cases, using whatever the lists hold.
     */
    public void listshipmethods() throws JSONException {
        try {

            // A body that is not JSON throws here; the catch below then returns without setting
            // either adapter.
            jsonObj = new JSONObject(Shippingmethods);
            if (jsonObj.has("header")
                    && jsonObj.getString("header").equals("false")) {
                Intent intent = new Intent(getApplicationContext(),
                        MageNative_UnAuthourizedRequestError.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {
                if (jsonObj.getString("success").equals("true")) {
                    // Expects a shape such as
                    // {"success":"true","payments":{"methods":[{"label":"A","value":"a"}]},"shipping":{"methods":[...]}};
                    // a missing key throws and skips the adapters.
                    JSONObject secondary = jsonObj.getJSONObject(KEY_ITEM);
                    methods = secondary.getJSONArray("methods");
                    JSONObject secondary_shipping = jsonObj.getJSONObject(KEY_ITEM_Shipping);
                    methodsforshiping = secondary_shipping.getJSONArray("methods");
                    // Each method object needs both "label" and "value". For example, the second
                    // method adds its label at index 1 of paymentlist and its value at index 1 of
                    // codepaymentlist.
                    for (int i = 0; i < methods.length(); i++) {
                        JSONObject c = methods.getJSONObject(i);
                        JSONArray jsonArray = c.toJSONArray(c.names());
                        String label = jsonArray.getString(1);
                        String value = jsonArray.getString(0);
                        paymentlist.add(c.getString("label"));
                        codepaymentlist.add(c.getString("value"));

                    }
                    for (int i = 0; i < methodsforshiping.length(); i++) {
                        JSONObject c = methodsforshiping.getJSONObject(i);
                        JSONArray jsonArray = c.toJSONArray(c.names());
                        String label = jsonArray.getString(1);
                        String value = jsonArray.getString(0);
                        shippinglist.add(c.getString("label"));
                        codeshippinglist.add(c.getString("value"));

                    }
                } else {
                   // A "false" result adds nothing, so the spinners are bound below to lists that
                   // may be empty.
                   if (jsonObj.getString("success").equals("false")) {

                    }
                }
            }

            // The shipmethods spinner is given the payment labels, which is the order its listener
            // relies on when it indexes codepaymentlist.
            ArrayAdapter<String> shipping_Adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_dropdown_item_1line,
                    paymentlist);
            shipmethods.setAdapter(shipping_Adapter);
            // The payment spinner is given the shipping labels, matching codeshippinglist.
            ArrayAdapter<String> payment_Adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_dropdown_item_1line,
                    shippinglist);
            payment.setAdapter(payment_Adapter);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // Forces the options menu to be rebuilt each time the activity returns to the foreground.
        this.invalidateOptionsMenu();

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Rebuilds the options menu before the default back handling finishes the activity.
        this.invalidateOptionsMenu();

        super.onBackPressed();
    }

    /**
     * StateListDrawable uses the first state set that matches, and the empty set matches every
     * state. The pressed entry must therefore come first, or the pressed drawable would never
     * show.
     */
    @NonNull
    public Drawable getDraw() {


        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},getResources().getDrawable(R.drawable.butoonbackdrawable2));
        states.addState(new int[]{}, getResources().getDrawable(R.drawable.buttonbackdrawable));
        return states;

    }
}
