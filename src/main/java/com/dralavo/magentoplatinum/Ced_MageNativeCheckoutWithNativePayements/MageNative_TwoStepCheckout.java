/*
 * Loads the payment and shipping methods available for the current cart, shows them in two
 * spinners and passes the chosen values on to MageNative_ThreeStepCheckout. onCreate builds the
 * request parameters and calls applydata, which POSTs them. The response string is kept in
 * Shippingmethods and parsed by listshipmethods into parallel label and code lists. Each spinner's
 * listener copies the code at the selected index into a TextView, and the submit button reads one
 * of those TextViews. The spinner named shipmethods is filled with payment entries and the one
 * named payment with shipping entries, and each listener reads the code list matching its own
 * entries.
 */
package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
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

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_NoModule;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_UnAuthourizedRequestError;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_TwoStepCheckout extends MageNative_NavigationActivity {
    Spinner shipmethods, payment;
    /**
     * Label and code lists are filled in pairs by listshipmethods, so index i of paymentlist
     * matches index i of codepaymentlist, and likewise for the shipping pair; the spinner
     * listeners rely on this to map a selected position to its code.
     */
    ArrayList<String> codepaymentlist, codeshippinglist, paymentlist, shippinglist;
    CardView view, view_2;
    /**
     * POST parameters for the methods request; only the keys for the current login state are
     * added, so a guest request carries cart_id and a customer request carries customer_id and
     * hashkey.
     */
    HashMap<String, String> getshipmethods;
    String ShipandpayURL, addressUrl, getShipandPayURL;
    HashMap<String, String> billship, shipandpay;
    Button submit;
    private Tracker mTracker;
    /**
     * methods holds the payments.methods array and methodsforshiping the shipping.methods array of
     * the last successful response.
     */
    JSONArray methods, methodsforshiping;
    @NonNull
    String Jstring = "";
    String Shippingmethods = "";
    @NonNull
    String shipandpaystring = "";
    TextView shippingmethodcod,paymentmethodcod;
    @Nullable
    JSONObject paymentmethods = null, jsonObj = null;
    MageNative_SessionManagement sessionManagement;
    SessionManagement_login sessionManagement_login;
    MageNative_FunctionalityList functionalityList;
    /**
     * Top-level response keys: KEY_ITEM and KEY_ITEM_Shipping each name an object that holds a
     * methods array.
     */
    static final String KEY_ITEM = "payments";
    static final String KEY_ITEM_Shipping = "shipping";
    static final String KEY_SUB_ITEM = "shippingmethods";
    String email = "";
    @NonNull
    CharSequence shimethods = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_twostep_checkout, contentFrameLayout, true);
        email = getIntent().getStringExtra("email");
        Log.i("Response", email);
        sessionManagement = new MageNative_SessionManagement(MageNative_TwoStepCheckout.this);
        sessionManagement_login = new SessionManagement_login(MageNative_TwoStepCheckout.this);
        shipmethods = (Spinner) findViewById(R.id.MageNative_shippingmethod);
        payment = (Spinner) findViewById(R.id.MageNative_payment);
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        shippingmethodcod = (TextView)findViewById(R.id.MageNative_shippingmethodcod);
        paymentmethodcod = (TextView)findViewById(R.id.MageNative_paymentmethodcod);
        TextView shippingTitle = (TextView) findViewById(R.id.MageNative_shipping);
        TextView paymentTitle = (TextView) findViewById(R.id.MageNative_textView2);
        MageNative_FontSetting mageNative_fontSetting = new MageNative_FontSetting();
        mageNative_fontSetting.setFontforTextviews(shippingTitle, "Roboto-Medium.ttf", MageNative_TwoStepCheckout.this);
        mageNative_fontSetting.setFontforTextviews(paymentTitle, "Roboto-Medium.ttf", MageNative_TwoStepCheckout.this);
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
        view_2 = (CardView) findViewById(R.id.MageNative_view_2);
        view = (CardView) findViewById(R.id.MageNative_view);
        // getDraw gives the button one background while pressed and another in every other state.
        submit.setBackgroundDrawable(getDraw());
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This text is only filled by the listener of the spinner named payment, which
                // needs shipping entries, and those are added only after paymentmethods is set; so
                // non-empty text means paymentmethods is not null. Before the methods load, a tap
                // does nothing.
                if(paymentmethodcod.getText().length() != 0) {

                    Intent intent = new Intent(MageNative_TwoStepCheckout.this, MageNative_ThreeStepCheckout.class);
                    intent.putExtra("payment_method", paymentmethods.toString());
                    // The shipping_method extra carries the code chosen in the spinner named
                    // payment, which lists the shipping methods.
                    intent.putExtra("shipping_method", paymentmethodcod.getText().toString());
                    intent.putExtra("email", email);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

                }
            }
        });
        // A Spinner also reports a selection when its adapter is first laid out with items, so
        // position 0 is copied without any user action; the paired filling of the lists keeps
        // every position within the code list.
        shipmethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                shippingmethodcod.setText(codepaymentlist.get(i).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // paymentmethodcod receives the shipping code at the same position, for example
                // position 1 of shippinglist maps to codeshippinglist.get(1).
                paymentmethodcod.setText(codeshippinglist.get(i).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        // Both branches end in applydata; only the identity fields differ, and store_id is added
        // only when one is stored.
        if (sessionManagement_login.isLoggedIn()) {
            getshipmethods.put("customer_id", sessionManagement_login.getCustomerid());
            getshipmethods.put("hashkey", sessionManagement_login.getHahkey());
            if (sessionManagement_login.getStoreId() != null)
                getshipmethods.put("store_id", sessionManagement_login.getStoreId());

            applydata();
        } else {
            getshipmethods.put("cart_id", sessionManagement.getCartId());
            if (sessionManagement_login.getStoreId() != null)
                getshipmethods.put("store_id", sessionManagement_login.getStoreId());
            applydata();
        }


    }

    public void applydata() {
        try {

            // Both cards are hidden during the request; the callback later removes view from the
            // layout with GONE and shows view_2.
            view.setVisibility(View.INVISIBLE);
            view_2.setVisibility(View.INVISIBLE);
            // The request runs asynchronously and processFinish receives the raw response; an
            // exception while building or starting the request is swallowed by the outer catch,
            // leaving both cards invisible.
            new MageNative_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object result) {
                    Shippingmethods = result.toString();
                    try {

                        view.setVisibility(View.GONE);
                        view_2.setVisibility(View.VISIBLE);
                        // The response is only parsed when getExtensionAddon is true; otherwise
                        // the app moves to MageNative_NoModule in a new task that clears the
                        // existing one, so this screen is no longer on the back stack.
                        if (functionalityList.getExtensionAddon()) {
                            listshipmethods();

                        } else {
                            Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, MageNative_TwoStepCheckout.this, "POST", getshipmethods).execute(getShipandPayURL);
        } catch (Exception e) {
        }
    }

    public void listshipmethods() throws JSONException {
        try {

            // Any parse failure, missing key or bad entry from here down to the preselection lands
            // in the empty catch at the end, keeping whatever lists and adapters were already set.
            jsonObj = new JSONObject(Shippingmethods);

            // A header value of "false" is treated as an unauthorized request: the error screen
            // replaces the task and no lists are filled.
            if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {

                Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else {


                // A success value other than "true" fills nothing; the adapters below are still
                // attached, but with empty lists.
                if (jsonObj.getString("success").equals("true")) {
                    paymentmethods = jsonObj.getJSONObject(KEY_ITEM);
                    methods = jsonObj.getJSONObject(KEY_ITEM).getJSONArray("methods");
                    methodsforshiping = jsonObj.getJSONObject(KEY_ITEM_Shipping).getJSONArray("methods");
                    int i = 0;

                    while (i < methods.length()) {

                        // Each entry needs at least two keys, since getString(1) on its values
                        // array throws otherwise, and needs label and value strings; an entry with
                        // label "Check" and value "checkmo" adds "Check" to paymentlist and
                        // "checkmo" to codepaymentlist at the same index.
                        JSONObject order_index = methods.getJSONObject(i);
                        JSONArray orderindexname = order_index.toJSONArray(order_index.names());
                        String methodcode = orderindexname.getString(1);
                        String methodlabel = orderindexname.getString(0);
                        paymentlist.add(order_index.getString("label"));
                        codepaymentlist.add(order_index.getString("value"));
                        i++;
                    }
                    i = 0;

                    while (i < methodsforshiping.length()) {

                        // Same pairing for shipping entries: the label goes to shippinglist and
                        // the value to codeshippinglist at the same index.
                        JSONObject order_index = methodsforshiping.getJSONObject(i);
                        JSONArray orderindexname = order_index.toJSONArray(order_index.names());
                        String methodcode = orderindexname.getString(1);
                        String methodlabel = orderindexname.getString(0);
                        shippinglist.add(order_index.getString("label"));
                        codeshippinglist.add(order_index.getString("value"));
                        i++;


                    }


                } else if (jsonObj.getString("success").equals("false")) {


                }

            }

            // Adapters are created even after an unauthorized or unsuccessful response, so both
            // spinners end up attached, possibly with no items.
            ArrayAdapter<String> orderadapter = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    paymentlist);
            // The spinner named shipmethods shows the payment labels, matching its listener that
            // reads codepaymentlist.
            shipmethods.setAdapter(orderadapter);
            ArrayAdapter<String> shipadapter = new ArrayAdapter<String>(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    shippinglist);
            // The spinner named payment shows the shipping labels, matching its listener that
            // reads codeshippinglist; paymentmethodcod gets no preselection here and is filled by
            // that spinner's first selection callback.
            payment.setAdapter(shipadapter);
            // Preselects the first code of the spinner that lists the payment methods, so the field
            // is filled before any selection event. With an empty list, get(0) throws and the
            // catch leaves the field blank.
            shippingmethodcod.setText(codepaymentlist.get(0).toString());

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // Rebuilds the options menu each time the screen returns to the foreground, before the
        // base class resumes.
        invalidateOptionsMenu();
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // The menu is rebuilt before the base class handles the back press.
        invalidateOptionsMenu();
        super.onBackPressed();

    }

    @NonNull
    public Drawable getDraw() {
        // The order of addState matters: the first matching state set wins, and the empty set
        // matches every state, so the pressed drawable must be added before it.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                MageNative_TwoStepCheckout.this.getResources().getDrawable(R.drawable.butoonbackdrawable2));
        states.addState(new int[]{},
                MageNative_TwoStepCheckout.this.getResources().getDrawable(R.drawable.buttonbackdrawable));
        return states;
    }


}
