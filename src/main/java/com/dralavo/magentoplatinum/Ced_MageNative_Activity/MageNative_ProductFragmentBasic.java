/*
 * One pager page for a single product. onCreateView inflates the layout, reads the product id from
 * the IDS argument and posts it to the product view endpoint, with store and customer credentials
 * when present. applydata fills the page from the reply and wires the description toggles, image
 * gallery and viewer, related products, reviews entry, wishlist heart and add-to-cart button. Each
 * asynchronous reply checks isAdded, directly or through show and setcount, before using the
 * activity, because the page can be removed while a request runs. The cart id and count returned
 * by addtocart go to the session and MageNative_MainActivity.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_CedSession.MageNative_SessionManagement;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the product pager: the product whose id is the "IDS" argument, with its gallery,
 * prices, stock, descriptions, related products, wishlist heart, reviews entry and add to cart.
 */
public class MageNative_ProductFragmentBasic extends Fragment {
    /**
     * Product id from the IDS argument; the wishlist, reviews and add-to-cart actions reuse it.
     */
    String product_id;
    /**
     * Root view of the page; applydata looks up every widget through it.
     */
    View view;
    /**
     * URLs from product-image, in reply order; the gallery adapter and the image viewer share
     * them.
     */
    String[] images;
    /**
     * Index of the gallery item last selected. It is passed to the viewer as POS so the viewer
     * opens on the same image, and it stays 0 until a selection arrives.
     */
    int pos = 0;
    /**
     * Toggle states of the short and full descriptions; both are false until the first tap.
     */
    boolean small = false;
    boolean full = false;
    SessionManagement_login sessionManagement_login;
    MageNative_FunctionalityList functionalityList;

    /**
     * Android re-creates fragments through a public no-argument constructor, so state reaches the
     * page only through its arguments.
     */
    public MageNative_ProductFragmentBasic() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.magenative_product_view_page, container, false);
        // getArguments must be non-null and hold IDS as a String; a missing bundle throws here,
        // before any request is sent.
        product_id = getArguments().getString("IDS");
        sessionManagement_login = new SessionManagement_login(getActivity());
        functionalityList = new MageNative_FunctionalityList(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("prodID", product_id);
        if (sessionManagement_login.getStoreId() != null)
            params.put("store_id", sessionManagement_login.getStoreId());
        // Only a logged-in session adds customer_id and hashkey; a guest request carries the
        // product id and the optional store id.
        if (sessionManagement_login.isLoggedIn()) {
            params.put("customer_id", sessionManagement_login.getCustomerid());
            params.put("hashkey", sessionManagement_login.getHahkey());
        }
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                if (!isAdded()) {
                    return; // the page is gone
                }
                JSONObject jsonObj = new JSONObject(output.toString());
                // Only an explicit header of "false" counts as unauthorized; a reply without a
                // header goes straight to applydata with its data object.
                if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
                    Intent intent = new Intent(getActivity(), MageNative_UnAuthourizedRequestError.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    applydata(jsonObj.getJSONObject("data"));
                }
            }
        }, getActivity(), "POST", params, "noloader").execute(getResources().getString(R.string.base_url) + "mobiconnect/catalog/productview");
        return view;
    }

    void applydata(final JSONObject product) throws JSONException {
        ((TextView) view.findViewById(R.id.MageNative_productname)).setText(product.getString("product-name"));
        TextView normalprice = view.findViewById(R.id.MageNative_normalprice);
        normalprice.setText(product.getString("regular_price"));
        // The value no_special means there is no offer, and the special price views keep their
        // layout state. Any other value strikes through the regular price and shows the special
        // price and its tag.
        if (!product.getString("special_price").equals("no_special")) {
            normalprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) view.findViewById(R.id.MageNative_specialprice)).setText(product.getString("special_price"));
            view.findViewById(R.id.MageNative_specialpricetag).setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.MageNative_stock)).setText(product.getString("stock"));
        final TextView smalldescriptionvalue = view.findViewById(R.id.MageNative_smalldescriptionvalue);
        smalldescriptionvalue.setText(product.getString("short_description"));
        view.findViewById(R.id.MageNative_smalldescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, so taps alternate between VISIBLE and GONE, starting
                // with VISIBLE whatever the view's first state.
                small = !small;
                smalldescriptionvalue.setVisibility(small ? View.VISIBLE : View.GONE);
            }
        });
        final TextView fulldescriptionvalue = view.findViewById(R.id.MageNative_fulldescriptionvalue);
        fulldescriptionvalue.setText(product.getString("description"));
        view.findViewById(R.id.MageNative_fulldescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                full = !full;
                fulldescriptionvalue.setVisibility(full ? View.VISIBLE : View.GONE);
            }
        });

        // The gallery's selection shows in the large image; a tap on that opens the image viewer.
        JSONArray productimages = product.getJSONArray("product-image");
        // The URLs are copied into a plain array so the adapter, the selection listener and the
        // viewer extra all share the same values.
        images = new String[productimages.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = productimages.getString(i);
        }
        final ImageView productimage = view.findViewById(R.id.MageNative_productimage);
        Gallery productgallery = view.findViewById(R.id.MageNative_productgallery);
        productgallery.setAdapter(new MageNative_ProductImageAdapter(getActivity(), images));
        productgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                pos = position;
                // Each selection reloads the large image at 250 by 250 pixels, showing the
                // placeholder drawable while loading and on error.
                Glide.with(getActivity()).load(images[position]).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).override(250, 250).into(productimage);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        productimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MageNative_ShowImage.class);
                intent.putExtra("IMAGEURL", images);
                intent.putExtra("POS", pos);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });

        JSONArray related = product.getJSONArray("related");
        ArrayList<HashMap<String, String>> relatedproducts = new ArrayList<HashMap<String, String>>();
        // Kept parallel to relatedproducts by index, so a tapped gallery position maps to its
        // product id. The tap opens a new product page for that id rather than paging within this
        // one.
        final ArrayList<String> relatedids = new ArrayList<String>();
        for (int i = 0; i < related.length(); i++) {
            JSONObject c = related.getJSONObject(i);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("related_id", c.getString("related_id"));
            map.put("related_product-name", c.getString("related_product-name"));
            map.put("related_product_image", c.getString("related_product_image"));
            relatedproducts.add(map);
            relatedids.add(c.getString("related_id"));
        }
        Gallery relatedgallery = view.findViewById(R.id.MageNative_relatedproducts);
        relatedgallery.setAdapter(new MageNative_RelatedProductAdapter(getActivity(), relatedproducts, relatedids));
        relatedgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), Ced_New_Product_View_Page.class);
                intent.putExtra("product_id", relatedids.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });

        // The reviews entry is made visible and wired only when the review addon is on; otherwise
        // it keeps the visibility the layout gives it.
        if (functionalityList.getReviewAddon()) {
            View reviews = view.findViewById(R.id.MageNative_reviews);
            reviews.setVisibility(View.VISIBLE);
            reviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MageNative_ReviewListing.class);
                    intent.putExtra("product_id", product_id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            });
        }

        // The heart as in the list cells: red when "IN", a login is needed to add.
        final ImageView wish = view.findViewById(R.id.MageNative_wish);
        // The heart is made visible only when the wishlist addon is on and turns red only for
        // Inwishlist "IN". Its click handler is attached in either case.
        if (functionalityList.getWishlistAddon()) {
            wish.setVisibility(View.VISIBLE);
            if (product.getString("Inwishlist").equals("IN"))
                wish.setImageResource(R.drawable.wishred);
        }
        wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManagement_login.isLoggedIn()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("prodID", product_id);
                    params.put("customer_id", sessionManagement_login.getCustomerid());
                    params.put("hashkey", sessionManagement_login.getHahkey());
                    if (sessionManagement_login.getStoreId() != null)
                        params.put("store_id", sessionManagement_login.getStoreId());
                    new MageNative_ClientRequestResponse(new AsyncResponse() {
                        @Override
                        public void processFinish(@NonNull Object output) throws JSONException {
                            if (!isAdded()) {
                                return;
                            }
                            // A status of "true" turns the heart red, and the message is shown in
                            // green whatever the status. A failed extension check replaces the
                            // whole task with the no-module screen.
                            if (functionalityList.getExtensionAddon()) {
                                JSONObject json = new JSONObject(output.toString());
                                if (json.getString("status").equals("true"))
                                    wish.setImageResource(R.drawable.wishred);
                                show(json.getString("message"), R.color.green);
                            } else {
                                Intent i = new Intent(getActivity(), MageNative_NoModule.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                    }, getActivity(), "POST", params).execute(getResources().getString(R.string.base_url) + "mobiconnectwishlist/customer_wishlist/addToWishlist");
                } else {
                    // A guest only gets a message; no request is sent.
                    show(getResources().getString(R.string.loginfirsttoaddwish), R.color.green);
                }
            }
        });

        view.findViewById(R.id.MageNative_addtocart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtocart();
            }
        });
    }

    /**
     * Posts the product to the cart: the customer's cart when logged in, else the guest's cart id
     * (none for a first add). The store answers with the cart id, kept for the cart and checkout,
     * and the item count for the badge.
     */
    void addtocart() {
        final MageNative_SessionManagement session = new MageNative_SessionManagement(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", product_id);
        // Each tap adds exactly one unit, so repeated taps send repeated adds.
        params.put("qty", "1");
        // A logged-in customer's credentials take precedence, and the guest cart id is sent only
        // without a login. A first guest add sends neither, and the cart_id in the reply is then
        // saved.
        if (sessionManagement_login.isLoggedIn()) {
            params.put("customer_id", sessionManagement_login.getCustomerid());
            params.put("hashkey", sessionManagement_login.getHahkey());
        } else if (session.getCartId() != null) {
            params.put("cart_id", session.getCartId());
        }
        if (sessionManagement_login.getStoreId() != null)
            params.put("store_id", sessionManagement_login.getStoreId());
        new MageNative_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(@NonNull Object output) throws JSONException {
                // Only a success of "true" saves the returned cart id and count; any other value
                // shows the reply message in red and leaves both unchanged. Missing keys throw
                // JSONException out of processFinish.
                JSONObject json = new JSONObject(output.toString());
                if (json.getString("success").equals("true")) {
                    // The cart id is saved even when the page is already gone, since it goes to
                    // the session object rather than to the view.
                    session.savecartid(json.getString("cart_id"));
                    setcount(json.getString("items_count"));
                    show(json.getString("message"), R.color.green);
                } else {
                    show(json.getString("message"), R.color.red);
                }
            }
        }, getActivity(), "POST", params).execute(getResources().getString(R.string.base_url) + "mobiconnect/checkout/add");
    }

    /** Shows the message on the page; a page that is gone shows nothing. */
    void show(String message, int color) {
        if (!isAdded()) {
            return;
        }
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        // The colour is a resource id resolved through this fragment's resources, which needs the
        // page to be attached; that is why isAdded is checked above.
        snackbar.getView().setBackgroundColor(getResources().getColor(color));
        snackbar.show();
    }

    /** Keeps the cart count and redraws the action bar's cart badge. */
    public void setcount(String count) {
        // The count is stored even for a detached page, so a later menu build can read it; only
        // the redraw needs the activity.
        MageNative_MainActivity.latestcartcount = count;
        if (isAdded()) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
