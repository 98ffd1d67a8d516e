/*
 * Runs the payment step of checkout. It reads the shipping method, a JSON list of payment methods
 * and the email from the launching intent, and shows one radio button per listed method next to
 * three fixed gateway radios. The radio listeners share their state with the continue button
 * through paymentcode, custompayment and the additionaldata container, and the button uses that
 * state to build a request to the save endpoint. After a reply whose success field is "true",
 * Processdata chooses the next order activity from paymentcode.
 */
package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save shipping info
 */

public class MageNative_ThreeStepCheckout extends MageNative_NavigationActivity {

    MageNative_SessionManagement ced_sessionManagement;
    RadioButton razorypayradio, braintreeradio, payuradio;
    TextView continueshipping;
    /**
     * Maps each dynamic radio's displayed text to the payment code sent to the server; lookups use
     * the radio's text, so each key must match the label exactly, including any "_new" suffix.
     */
    HashMap<String, String> tittle_methodcode;
    /**
     * Maps a radio's text to the raw string of that method's additional_data; only methods
     * carrying that field get an entry, and the entry decides whether extra views appear when the
     * radio is checked.
     */
    HashMap<String, String> tittle_additional;

    @NonNull
    String payment_shippingurl = "";
    /**
     * JSON text from the intent; createpaymentmethods expects an object holding a "methods" array
     * whose items have "label", "value" and optionally "additional_data".
     */
    String payemntmenthods = "";
    String email = "";
    String shippingcode = "";
    /**
     * Stays empty until some radio is checked, and the continue handler ignores clicks while it is
     * empty.
     */
    String paymentcode = "";
    JSONObject jsonObject;
    RadioGroup radioGroup;
    /**
     * True after one of the three fixed radios is chosen and false after a dynamic one; it decides
     * whether the request carries the generic app payment code or paymentcode itself.
     */
    boolean custompayment = false;
    /**
     * Holds the views for the selected method's extra data; for a form-type method its first child
     * is a vertical layout with the heading, hidden field name and EditText at indexes 0, 1 and 2,
     * which the continue handler reads back by position.
     */
    LinearLayout additionaldata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating into the parent's frame container keeps the navigation drawer layout around
        // this screen.
        ViewGroup mainContent = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_threestep_checkout,
                mainContent, true);
        additionaldata = findViewById(R.id.additionaldata);
        razorypayradio = findViewById(R.id.razorypayradio);
        braintreeradio = findViewById(R.id.braintreeradio);
        payuradio = findViewById(R.id.payuradio);
        ced_sessionManagement = new MageNative_SessionManagement(this);
        payment_shippingurl = getResources().getString(R.string.base_url) + "mobiconnect/checkout/saveshippingpayament/";
        shippingcode = getIntent().getStringExtra("shipping_method");
        payemntmenthods = getIntent().getStringExtra("payment_method");
        email = getIntent().getStringExtra("email");
        radioGroup = findViewById(R.id.radiogroup);
        continueshipping = findViewById(R.id.continueshipping);
        tittle_methodcode = new HashMap<>();
        tittle_additional = new HashMap<>();
        jsonObject = new JSONObject();
        try {
            // The three fixed radios uncheck each other by hand, so at most one of them stays
            // checked; each listener acts only on becoming checked, not on being unchecked.
            razorypayradio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The first fixed radio labels the button "continue" while the other two
                        // label it "place order"; either way the click leads to the same save
                        // request.
                        continueshipping.setText(getResources().getString(R.string.continuee));
                        // Clears any fields shown for a previously chosen dynamic method, so the
                        // continue handler cannot read stale input.
                        additionaldata.removeAllViews();
                        paymentcode = "razorpay";
                        custompayment = true;
                        braintreeradio.setChecked(false);
                        payuradio.setChecked(false);

                    }
                }
            });

            braintreeradio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        continueshipping.setText(getResources().getString(R.string.PLACE_ORDER));
                        additionaldata.removeAllViews();
                        paymentcode = "Braintree";
                        custompayment = true;
                        razorypayradio.setChecked(false);
                        payuradio.setChecked(false);

                    }
                }
            });

            payuradio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        continueshipping.setText(getResources().getString(R.string.PLACE_ORDER));
                        additionaldata.removeAllViews();
                        paymentcode = "PayU";
                        custompayment = true;
                        razorypayradio.setChecked(false);
                        braintreeradio.setChecked(false);

                    }
                }
            });

            continueshipping.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View view) {
                    // Nothing is sent until a method is chosen, because an empty paymentcode skips
                    // the whole handler.
                    if (!paymentcode.isEmpty()) {
                        if (custompayment) {
                            final HashMap<String, String> place_order = new HashMap<>();
                            try {
                                place_order.put("Role", "GUSET");
                                place_order.put("email", email);
                                place_order.put("cart_id", ced_sessionManagement.getCartId());
                                // Fixed radios always send the generic "apppayment" code; which
                                // gateway screen opens is decided later in Processdata from
                                // paymentcode.
                                place_order.put("payment_method", "apppayment");
                                place_order.put("shipping_method", shippingcode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            postshippingpaymentinfo(place_order);
                        } else {
                            final HashMap<String, String> place_order = new HashMap<>();
                            try {
                                place_order.put("Role", "GUSET");
                                place_order.put("email", email);
                                place_order.put("cart_id", ced_sessionManagement.getCartId());
                                place_order.put("payment_method", paymentcode);
                                place_order.put("shipping_method", shippingcode);
                                // Example: with additional_data [{"label":"Ref","name":"ref_no"}]
                                // the form layout has three children, so typing "A1" adds
                                // ref_no=A1 to the request before it is posted.
                                if (additionaldata.getChildCount() > 0) {
                                    LinearLayout layout = (LinearLayout) additionaldata.getChildAt(0);
                                    // Display-only layouts built from an object or plain text have
                                    // one or two children, so they skip validation and post
                                    // straight away.
                                    if (layout.getChildCount() == 3) {
                                        TextView hint = (TextView) layout.getChildAt(1);
                                        final EditText valuetext = (EditText) layout.getChildAt(2);
                                        // An empty field shows an error and posts nothing; the
                                        // user must fill it and click again.
                                        if (valuetext.getText().toString().isEmpty()) {
                                            valuetext.setError(getResources().getString(R.string.empty));
                                            valuetext.requestFocus();
                                        } else {
                                            place_order.put(hint.getText().toString(), valuetext.getText().toString());
                                            postshippingpaymentinfo(place_order);
                                        }
                                    } else {
                                        postshippingpaymentinfo(place_order);
                                    }
                                } else {
                                    postshippingpaymentinfo(place_order);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Runs after the maps are created because it fills them; a JSON error here jumps to
            // the outer catch, leaving whatever radios were already added.
            createpaymentmethods(payemntmenthods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Payment methods
     */

    private void createpaymentmethods(String response) throws JSONException {
        Log.i("Response", response);
        // Throws JSONException if the text is not an object or has no "methods" array, and
        // onCreate catches it.
        JSONObject payementobject = new JSONObject(response);
        JSONArray root = payementobject.getJSONArray("methods");
        if (root.length() > 0) {
            // Clears earlier entries so a repeated call rebuilds the label-to-code maps from this
            // response only.
            if (tittle_methodcode.size() > 0) {
                tittle_methodcode.clear();
                tittle_additional.clear();
            }
            for (int j = 0; j < root.length(); j++) {
                JSONObject childobject = root.getJSONObject(j);
                final RadioButton rdbtn = new RadioButton(this);
                // The listener reads the button's text when it fires, not when it is attached, so
                // it sees the text set further down in this loop.
                rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            try {
                                continueshipping.setText(getResources().getString(R.string.continuee));
                                custompayment = false;
                                // The payment code is found through the radio's visible text,
                                // which is why duplicate labels are given distinct text below.
                                paymentcode = tittle_methodcode.get(rdbtn.getText().toString());
                                if (tittle_additional.containsKey(rdbtn.getText().toString())) {
                                    if (additionaldata.getChildCount() > 0) {
                                        additionaldata.removeAllViews();
                                    }
                                    String additionaldata_mehtod = tittle_additional.get(rdbtn.getText().toString());
                                    // Handles three shapes of additional_data: an object shows
                                    // each key and value as read-only text, an array builds one
                                    // input form from its first element, and any other text is
                                    // shown as a single line.
                                    if (additionaldata_mehtod.startsWith("{")) {
                                        JSONObject anotherobject = new JSONObject(additionaldata_mehtod);
                                        JSONArray anotherobjectnames = anotherobject.names();
                                        for (int p = 0; p < anotherobjectnames.length(); p++) {
                                            LinearLayout layout = new LinearLayout(MageNative_ThreeStepCheckout.this);
                                            layout.setOrientation(LinearLayout.VERTICAL);
                                            TextView heading = new TextView(MageNative_ThreeStepCheckout.this);
                                            heading.setText(anotherobjectnames.getString(p) + ":");
                                            heading.setTextColor(getResources().getColor(R.color.AppTheme));
                                            TextView valuetext = new TextView(MageNative_ThreeStepCheckout.this);
                                            valuetext.setText(anotherobject.getString(anotherobjectnames.getString(p)));
                                            layout.addView(heading, 0);
                                            layout.addView(valuetext, 1);
                                            additionaldata.addView(layout);
                                        }
                                    } else if (additionaldata_mehtod.startsWith("[")) {
                                        JSONArray jsonArray_additionaldata = new JSONArray(additionaldata_mehtod);
                                        // Only the first array element is used; further elements
                                        // are ignored.
                                        JSONObject anotherobject = jsonArray_additionaldata.getJSONObject(0);
                                        LinearLayout layout = new LinearLayout(MageNative_ThreeStepCheckout.this);
                                        layout.setOrientation(LinearLayout.VERTICAL);
                                        TextView heading = new TextView(MageNative_ThreeStepCheckout.this);
                                        heading.setText(anotherobject.getString("label"));
                                        heading.setTextColor(getResources().getColor(R.color.AppTheme));
                                        TextView valuetext_invisible = new TextView(MageNative_ThreeStepCheckout.this);
                                        valuetext_invisible.setText(anotherobject.getString("name"));
                                        // The hidden view keeps the field name that the continue
                                        // handler uses as the request key for the typed value.
                                        valuetext_invisible.setVisibility(View.GONE);
                                        final EditText valuetext = new EditText(MageNative_ThreeStepCheckout.this);
                                        layout.addView(heading, 0);
                                        layout.addView(valuetext_invisible, 1);
                                        layout.addView(valuetext, 2);
                                        additionaldata.addView(layout);
                                    } else {
                                        LinearLayout layout = new LinearLayout(MageNative_ThreeStepCheckout.this);
                                        layout.setOrientation(LinearLayout.VERTICAL);
                                        TextView valuetext = new TextView(MageNative_ThreeStepCheckout.this);
                                        valuetext.setText(additionaldata_mehtod);
                                        valuetext.setTextColor(getResources().getColor(R.color.AppTheme));
                                        layout.addView(valuetext, 0);
                                        additionaldata.addView(layout);
                                    }
                                } else {
                                    // A method with no additional_data removes views left over
                                    // from the previously chosen method.
                                    additionaldata.removeAllViews();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // A label seen before gets "_new" appended, so its map keys and radio text differ
                // from the first one; for example two methods both labelled "Card" appear as
                // "Card" and "Card_new", each mapped to its own value.
                if (tittle_methodcode.containsKey(childobject.getString("label"))) {
                    if (childobject.has("additional_data")) {
                        tittle_additional.put(childobject.getString("label") + "_new", childobject.get("additional_data").toString());
                    }
                    tittle_methodcode.put(childobject.getString("label") + "_new", childobject.getString("value"));
                    rdbtn.setText(childobject.getString("label") + "_new");
                } else {
                    if (childobject.has("additional_data")) {
                        tittle_additional.put(childobject.getString("label"), childobject.get("additional_data").toString());
                    }
                    tittle_methodcode.put(childobject.getString("label"), childobject.getString("value"));
                    rdbtn.setText(childobject.getString("label"));

                }
                // Dynamic radios join radioGroup, which lets only one of them be checked at a
                // time.
                radioGroup.addView(rdbtn);
            }

            Log.i("tittle_additional", "" + tittle_additional);
        }
    }

    /**
     * Postshipment payment info
     */
    public void postshippingpaymentinfo(@NonNull HashMap<String, String> customer_info) {
        Log.i("Response", customer_info.toString());

        try {
            // The callback hands the reply text to Processdata; the request is posted to
            // payment_shippingurl with customer_info as its parameters.
            new MageNative_ClientRequestResponse(new AsyncResponse() {

                @Override
                public void processFinish(@NonNull Object output) throws JSONException {
                    Processdata(output.toString());
                }
            }, MageNative_ThreeStepCheckout.this, "POST", customer_info).execute(payment_shippingurl);
        } catch (Exception e) {
            // A failure while starting the request is only printed, and the screen stays as it is.
            e.printStackTrace();
        }
    }


    private void Processdata(String response) throws JSONException {
        JSONObject shippmentpayment_info = new JSONObject(response);
        // Compares the text of "success" with "true"; any other value leaves the user on this
        // screen.
        String success = shippmentpayment_info.getString("success");
        if (success.equals("true")) {
            // Each fixed radio opens its own order activity with the "apppayment" code, while a
            // server method falls through to the last branch.
            if (paymentcode.equals("razorpay")) {
                Intent razorypayorder = new Intent(MageNative_ThreeStepCheckout.this, PlacedOrderRazorPay.class);
                razorypayorder.putExtra("email", email);
                razorypayorder.putExtra("paymentcode", "apppayment");
                startActivity(razorypayorder);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            } else if (paymentcode.equals("Braintree")) {
                Intent braintreeplaceorder = new Intent(MageNative_ThreeStepCheckout.this, PlaceOrderBraintree.class);
                braintreeplaceorder.putExtra("email", email);
                braintreeplaceorder.putExtra("paymentcode", "apppayment");
                startActivity(braintreeplaceorder);
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

            } else if (paymentcode.equals("PayU")) {
                Intent payUPlacedOrder = new Intent(MageNative_ThreeStepCheckout.this, PayUPlacedOrder.class);
                payUPlacedOrder.putExtra("email", email);
                payUPlacedOrder.putExtra("paymentcode", "apppayment");
                startActivity(payUPlacedOrder);
                overridePendingTransition(R.anim.magenative_slide_in,R.anim.magenative_slide_out);
            } else {
                // Server-listed methods reuse the first gateway's order activity but pass their
                // real payment code, not "apppayment".
                Intent razorypayorder = new Intent(MageNative_ThreeStepCheckout.this, PlacedOrderRazorPay.class);
                razorypayorder.putExtra("email", email);
                razorypayorder.putExtra("paymentcode", paymentcode);
                startActivity(razorypayorder);
                // Every branch applies the same slide transition when the next activity opens.
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        }
    }
}
