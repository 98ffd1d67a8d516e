/*
 * Shows the cart review step of checkout. onCreate posts either the logged-in customer's id and
 * hash key or the guest cart id, plus any store id, to the viewcart endpoint. The async callback
 * keeps the raw reply in Jstring and then, depending on the extension-addon flag and the reply's
 * header and success fields, opens an error or no-module screen, shows the empty-cart layout, or
 * calls applydata. applydata parses the products into ProductData and the per-item bundle and
 * configurable maps, picks a cart list adapter from those maps, and adds a header with the item
 * count and a footer with the totals and a place-order button. The address database adapter is
 * opened in onCreate and closed in onDestroy.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_Database.MageNative_AddressDataBaseAdapter;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_CheckoutProcessStepFour extends MageNative_NavigationActivity {

    static final   String BUNDLE_DATA="bundle_data";
    static final String KEY_SUB_ITEM = "products";
    static final String KEY_Image = "product_image";
    /**
     * Each product's "sub-total" string is what the list shows as its price.
     */
    static final String KEY_Price = "sub-total";
    static final String Key_Quantity = "quantity";
    static final String ITEMID="item_id";
    static final String KEY_NAME = "product-name";
    static final String KEY_ID = "product_id";
    static final String KEY_ITEM = "data";
    //The variables for the storing the price,delivery charges and tax
    static final String Key_amount_to_discount_amount="discount_amount";
    /**
     * These four keys are read from every entry of the data.total array when the footer is filled.
     */
    static final String Key_amount_to_pay="amounttopay";
    static final String Key_amount_to_tax_amount="tax_amount";
    static final String Key_amount_to_ship="shipping_amount";
    static final String Key_shipping="shipping";
    static final String KEY_Review="review";
    ListView list;

    MageNative_SessionManagement sessionManagement;
    SessionManagement_login sessionManagement_login;
    ArrayList<String> IDS;
    String items_count;
    String URL;
    @Nullable
    JSONArray products=null;
    @Nullable
    JSONArray amount=null;
    @Nullable
    JSONArray ship=null;
    @Nullable
    JSONArray cart_id=null;
    String Jstring="";
    @Nullable

    JSONObject jsonObj=null;

    ArrayList<HashMap<String,String>> ProductData;
    MageNative_AddressDataBaseAdapter addDataBaseAdapter;

    static boolean havingaddress;
    /**
     * Maps item_id to "optionLabel#selectionTitle#qty#price" strings and is filled only for bundle
     * items, e.g. "Size#Large#1#10".
     */
    HashMap<String, ArrayList<String>> bundledata;
    /**
     * Maps item_id to a map from selected value to option label, e.g. {"Red":"Color","M":"Size"},
     * and is filled only for configurable items.
     */
    HashMap<String, HashMap<String,String>> finalconfigdata;
    HashMap<String,String> configdata;
    static final String CARTID="cart_id";
    String product_type;
    String ids;
    MageNative_FunctionalityList functionalityList;
    /**
     * Becomes true once any parsed product is downloadable and is never set back to false.
     */
    boolean isHavingdownloadable=false;
    @Nullable
    private static LayoutInflater inflater=null;
    //Google Analytics
    private Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.magenative_activity_cart_listing, contentFrameLayout, true);
        sessionManagement=new MageNative_SessionManagement(this);
        sessionManagement_login=new SessionManagement_login(this);
        addDataBaseAdapter=new MageNative_AddressDataBaseAdapter(this);
        // open() returns the adapter that is kept; onDestroy closes it, and it is opened before
        // any branch so the two calls always pair.
        addDataBaseAdapter=addDataBaseAdapter.open();
        IDS=new ArrayList<>();
        URL=getResources().getString(R.string.base_url)+"mobiconnect/checkout/viewcart";
        bundledata=new HashMap<>();
        configdata=new HashMap<>();
        finalconfigdata=new HashMap<>();
        list=(ListView)findViewById(R.id.MageNative_cartlist);
        // This map becomes the POST body and is filled only in the branch below.
        HashMap<String,String> data=new HashMap<>();
        functionalityList = new MageNative_FunctionalityList(getApplicationContext());
        // Without a cart id or a login nothing is fetched: the empty-cart layout is shown and no
        // request is sent.
        if(sessionManagement.getCartId()!=null||sessionManagement_login.isLoggedIn())
        {
            // A logged-in customer is identified by customer_id and hashkey, and cart_id is not
            // sent; store_id is added on both paths only when one is stored.
            if(sessionManagement_login.isLoggedIn())
            {
                data.put("customer_id",sessionManagement_login.getCustomerid());
                data.put("hashkey",sessionManagement_login.getHahkey());
                if(sessionManagement_login.getStoreId()!= null){
                    data.put("store_id", sessionManagement_login.getStoreId());
                }
            }
            else{
                data.put("cart_id",sessionManagement.getCartId());
                if(sessionManagement_login.getStoreId()!= null){
                    data.put("store_id", sessionManagement_login.getStoreId());
                }
            }

            // ProductData is created only on this path, and applydata is reached only from the
            // callback started here, so it is never null there.
            ProductData=new ArrayList<>();

            try {
                // The callback gets the reply as output; execute sends data as a POST to URL.
                new MageNative_ClientRequestResponse(new AsyncResponse() {

                    @Override
                    public void processFinish(@NonNull Object output) throws JSONException {
                        Jstring=output.toString();
                        // When the extension addon flag is off, the reply is not parsed at all and
                        // the no-module screen replaces the task.
                        if(functionalityList.getExtensionAddon()){
                            JSONObject data = new JSONObject(Jstring);
                            // header is compared as the string "false". The clear-task and
                            // new-task flags drop this screen from the back stack.
                            if (data.has("header") && data.getString("header").equals("false")) {
                                Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                            }else if (data.has("success")){
                                if (data.getString("success").equals("false")) {
                                    // latestcartcount is static state read by the main activity's
                                    // menu, and changecartcount redraws the menu so the badge
                                    // picks it up.
                                    MageNative_MainActivity.latestcartcount="0";
                                    changecartcount();
                                    ViewGroup contentFrameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
                                    getLayoutInflater().inflate(R.layout.magenative_empty_cart, contentFrameLayout, true);

                                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), data.getString("message"), Snackbar.LENGTH_LONG);
                                    View snackView = snackbar.getView();
                                    snackView.setBackgroundColor(getResources().getColor(R.color.green));
                                    snackbar.show();
                                }
                            }else{
                                applydata();
                            }

                        }else{
                            Intent intent = new Intent(getApplicationContext(), MageNative_NoModule.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }

                    }
                }, MageNative_CheckoutProcessStepFour.this,"POST",data).execute(new String[]{URL});
            }
            catch (Exception e)
            {
                Intent intent=new Intent(MageNative_CheckoutProcessStepFour.this,MageNative_MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.magenative_slide_in,R.anim.magenative_slide_out);
            }
        }
        else{
            // A guest with no cart id gets the empty-cart layout and no request is made.
            getLayoutInflater().inflate(R.layout.magenative_empty_cart, contentFrameLayout, true);
        }

    }

/*
*  Method which apply the parsed data and the invoke the cart list adapter class
*  @method applydata();
*/
    public void applydata()
    {
        try{
            MageNative_FontSetting magenative_fontsetting = new MageNative_FontSetting();
            // Reparses the reply stored by the callback. Any missing key or wrong type jumps to
            // the empty catch below, so the header may already be added while no adapter is ever
            // set.
            jsonObj=new JSONObject(Jstring);
            products = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(
                    KEY_SUB_ITEM);
            items_count=jsonObj.getJSONObject(KEY_ITEM).getString("items_count");
            final View inflatedView = View.inflate(this, R.layout.magenative_wishlistheader,null);
            inflatedView.setOnClickListener(null);
            TextView count = inflatedView.findViewById(R.id.MageNative_count);
            // With items_count "3" this shows "3" followed by the itemcounttext string.
            count.setText(items_count.toUpperCase()+getResources().getString(R.string.itemcounttext));

            // The header is added before setAdapter at the end of this method.
            list.addHeaderView(inflatedView);

            JSONObject c;
            //Looping the products
            for (int i = 0; i < products.length(); i++) {
                c=products.getJSONObject(i);
                //getting the value by the key from the jsonobject
                String id = c.getString(KEY_ID);
                IDS.add(id);
                String item_id=c.getString(ITEMID);
                String name = c.getString(KEY_NAME);
                String image= c.getString(KEY_Image);
                String price = c.getString(KEY_Price);
                // The quantity must parse as an int. It is stored back in the map as a string.
                int quantity=c.getInt(Key_Quantity);
                // product_type is a field, so after the loop it holds the last product's type.
                product_type=c.getString("product_type");
                HashMap<String, String> map = new HashMap<>();
                map.put(KEY_ID,id);
                map.put(KEY_NAME, name);
                map.put(KEY_Image,image);
                map.put("item_id",item_id);
                map.put(KEY_Price,price);
                map.put(Key_Quantity,String.valueOf(quantity));
                // The type goes into the row map under "Product_type", capitalised unlike the JSON
                // key.
                map.put("Product_type", product_type);



                if(product_type.equals("bundle"))
                {
                    JSONObject bundle_options=c.getJSONObject("bundle_options");
                    // Turns the bundle_options object into an array of its option objects in the
                    // order names() returns the keys.
                    JSONArray option=bundle_options.toJSONArray(bundle_options.names());
                    ArrayList<String> data=new ArrayList<>();

                    for(int m=0;m<option.length();m++)
                    {
                        JSONObject option_title=option.getJSONObject(m);
                        String title=option_title.getString("label");
                        JSONArray bundle_data=option_title.getJSONArray("value");
                        for(int k=0;k<bundle_data.length();k++)
                        {
                            JSONObject selection=bundle_data.getJSONObject(k);
                            // The option
                            // {"label":"Size","value":[{"title":"Large","qty":"1","price":"10"}]}
                            // yields "Size#Large#1#10", one string per selection.
                            String finaldata=title+"#"+selection.getString("title")+"#"+selection.getString("qty")+"#"+selection.getString("price");
                            data.add(finaldata);
                        }
                    }
                    bundledata.put(item_id,data);
                }

                if(product_type.equals("configurable"))
                {
                    JSONArray options = c.getJSONArray("options_selected");
                    HashMap<String, String> finaldata = new HashMap<>();
                    for (int j = 0; j < options.length(); j++) {
                        JSONObject option_title = options.getJSONObject(j);
                        String title = option_title.getString("label");
                        String data = option_title.getString("value");
                        // The selected value is the key, so two options with the same value keep
                        // only the later label.
                        finaldata.put(data, title);
                    }
                    finalconfigdata.put(item_id, finaldata);
                }
                if(product_type.equals("downloadable"))
                {
                    isHavingdownloadable=true;
                }

                // adding each child node to HashMap key => value
                ProductData.add(map);
            }
            MageNative_CartListAdapter adapter=null;
            // Picks the constructor from which maps are non-empty. A cart with one configurable
            // shirt and one simple item has finalconfigdata size 1 and bundledata size 0, so it
            // takes this first branch. With neither map filled, the plain constructor is used.
            if(finalconfigdata.size()>0 && bundledata.size()<=0)
            {
                adapter = new MageNative_CartListAdapter(MageNative_CheckoutProcessStepFour.this, ProductData,finalconfigdata);
            }
            else
            if(bundledata.size()>0 && finalconfigdata.size()<=0){
                adapter = new MageNative_CartListAdapter(MageNative_CheckoutProcessStepFour.this, ProductData,bundledata,"Bundle");

            }else
            if(bundledata.size()>0 && finalconfigdata.size()>0){
                adapter = new MageNative_CartListAdapter(MageNative_CheckoutProcessStepFour.this, ProductData,bundledata,finalconfigdata);

            }else
            {
                adapter = new MageNative_CartListAdapter(MageNative_CheckoutProcessStepFour.this, ProductData);
            }


            inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The footer is inflated with no parent and is attached to the list only by
            // addFooterView below.
            View footer = inflater.inflate(R.layout.magenative_place_order_at_footer, null);
            footer.findViewById(R.id.MageNative_checkout).setBackgroundDrawable(getDraw());
            footer.findViewById(R.id.MageNative_checkout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The place-order screen is opened with no extras.
                    Intent intent=new Intent(MageNative_CheckoutProcessStepFour.this,MageNative_ViewPlaceOrder.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.magenative_slide_in,R.anim.magenative_slide_out);
                }
            });


            //get the Total from the json
            amount=jsonObj.getJSONObject(KEY_ITEM).getJSONArray("total");

            //looping for getting the price and the dlivery charges
            for(int k=0;k<amount.length();k++)
            {
                JSONObject total=amount.getJSONObject(k);


                //getting the total price
                String price=total.getString(Key_amount_to_pay);



                //Binding the values
                final TextView amounttopay=(TextView)footer.findViewById(R.id.MageNative_amounttopay);
                TextView ship=(TextView)footer.findViewById(R.id.MageNative_ship);
                TextView tax=(TextView)footer.findViewById(R.id.MageNative_tax);
                TextView discount=(TextView)footer.findViewById(R.id.MageNative_discount);
                TextView grand=(TextView)footer.findViewById(R.id.MageNative_Grand_Total);

                //Assigning the values to the text views responsible to show them
                amounttopay.setText(getResources().getString(R.string.suntotal) + price);
                ship.setText(getResources().getString(R.string.shippingamount) + total.getString(Key_amount_to_ship));
                tax.setText(getResources().getString(R.string.taxprice) + total.getString(Key_amount_to_tax_amount));
                discount.setText(getResources().getString(R.string.discount) + total.getString(Key_amount_to_discount_amount));
                grand.setText(getResources().getString(R.string.grandtotal) + jsonObj.getJSONObject(KEY_ITEM).getString("grandtotal"));

                //setting the total count of the cart into the main cart icon
                MageNative_MainActivity.latestcartcount=jsonObj.getJSONObject(KEY_ITEM).getString("items_count");
                changecartcount();

                magenative_fontsetting.setFontforTextviews(amounttopay, "Roboto-Medium.ttf", getApplicationContext());
                magenative_fontsetting.setFontforTextviews(ship, "Roboto-Medium.ttf", getApplicationContext());
                magenative_fontsetting.setFontforTextviews(tax, "Roboto-Medium.ttf", getApplicationContext());
                magenative_fontsetting.setFontforTextviews(discount, "Roboto-Medium.ttf", getApplicationContext());
                magenative_fontsetting.setFontforTextviews(grand, "Roboto-Medium.ttf", getApplicationContext());






            }

            // The footer, like the header, is added before setAdapter.
            list.addFooterView(footer);
            list.setAdapter(adapter);
        }
        catch (Exception e)
        {

        }

    }
    //Method For invalidate the options menu on resume
    @Override
    protected void onResume()
    {
        // The menu is rebuilt on every resume so the cart badge shows the current latestcartcount.
        invalidateOptionsMenu();
        super.onResume();
    }

    //Method for the invalidate the optionmenu
    @Override
    public void onBackPressed()
    {
        invalidateOptionsMenu();
        super.onBackPressed();
    }
    //method to set the color coding to different states of the buttons
    @NonNull
    public Drawable getDraw() {
        // A StateListDrawable uses the first state whose spec matches. Pressed is therefore added
        // before the empty catch-all set; in the other order the pressed drawable would never
        // show.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.butoonbackdrawable2));
        states.addState(new int[]{},
                getResources().getDrawable(R.drawable.buttonbackdrawable));
        return states;
    }
    public void changecartcount() { invalidateOptionsMenu(); }

    @Override
    protected void onDestroy() {
        // Closes the address adapter opened in onCreate before the activity is torn down.
        addDataBaseAdapter.close();
        super.onDestroy();
    }


}
