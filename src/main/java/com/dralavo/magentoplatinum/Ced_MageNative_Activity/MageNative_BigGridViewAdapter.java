/*
 * Feeds a grid of product cards from a list of string maps, one map per product, and lets a
 * logged-in customer add a product to the wishlist from its card. getView inflates or reuses a
 * card, picks the price label and layout from the map's "type", "price_view" and "special_price"
 * values, loads the image with Glide, and sets the stock overlay, rating and wishlist heart. The
 * heart's listener posts to the wishlist endpoint through MageNative_ClientRequestResponse, and
 * its callback writes "Inwishlist" = "IN" into the product's map, so later binds of that position
 * show the filled heart and ignore clicks.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MageNative_BigGridViewAdapter extends BaseAdapter{
	private Activity activity;
    /**
     * The caller's list itself is held, so the "Inwishlist" value written after a successful add
     * is visible to whoever owns the list.
     */
    private ArrayList<HashMap<String, String>> data;
    @Nullable
	private LayoutInflater inflater = null;
    /**
     * Login session, feature switches and font helper are built once here and shared by every card
     * and every click listener.
     */
    SessionManagement_login sessionManagement_login;
    MageNative_FunctionalityList functionalityList;
    MageNative_FontSetting fontSetting;
    
    public MageNative_BigGridViewAdapter(Activity a,
			ArrayList<HashMap<String, String>> prod) {
    	activity = a;
        data = prod;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sessionManagement_login = new SessionManagement_login(activity);
        functionalityList = new MageNative_FunctionalityList(activity);
        fontSetting = new MageNative_FontSetting();
	}

	/**
	 * Image size in pixels for Glide; both are reassigned on every getView call before the image
	 * request reads them.
	 */
	int width = 0;
	int height = 0;
	
	public int getCount() {
		return data.size();
    }

    /**
     * Returns the position itself, not the map; getView reads the product straight from data
     * instead.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Binds one card; every view property that differs by product is set on each call so a reused
     * card shows nothing from its previous product.
     */
    @Nullable
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
    	View vi = convertView;

        // The card is inflated without a parent, so layout parameters come from the GridView when
        // it attaches the view.
        if (convertView == null)
            vi = inflater.inflate(R.layout.magenative_component_biggrid, null);

        // MageNative_Homepage.density at or below 360 gives a 300 by 300 image request, above 360
        // gives 500 by 500.
        if (MageNative_Homepage.density <= 360) {
            width = 300;
            height = 300;
        }
        if (MageNative_Homepage.density > 360) {
            width = 500;
            height = 500;
        }
        
        final TextView productName=(TextView)vi.findViewById(R.id.MageNative_productName);
        final TextView productid=(TextView)vi.findViewById(R.id.MageNative_productId);
        final TextView productPrice = (TextView) vi.findViewById(R.id.MageNative_productPrice);
        final TextView prodpricestext = (TextView) vi.findViewById(R.id.MageNative_price);
        final TextView productSpecialPrice = (TextView) vi.findViewById(R.id.MageNative_productSpecialPrice);  
        RatingBar productRating = (RatingBar)vi.findViewById(R.id.MageNative_productReview);
        final ImageView prodimage = (ImageView) vi.findViewById(R.id.MageNative_productImage);
		final ImageView wishlist = (ImageView) vi.findViewById(R.id.MageNative_wish);
		RelativeLayout out_stock_section = (RelativeLayout) vi.findViewById(R.id.MageNative_stocksection);
        
        fontSetting.setFontforTextviews(productName, "Roboto-Medium.ttf", activity);
        fontSetting.setFontforTextviews(prodpricestext, "Roboto-Medium.ttf", activity);
        fontSetting.setFontforTextviews(productSpecialPrice, "Roboto-Regular.ttf", activity);
        fontSetting.setFontforTextviews(productPrice, "Roboto-Regular.ttf", activity);
        
        HashMap<String, String> product = new HashMap<String, String>();
        // The map lookups below call equals on the returned value, so "type", "stock_status",
        // "special_price", "review" and "Inwishlist" must be present; "price_view" is needed for
        // bundles.
        product = data.get(position);
        
        // Label rule: grouped shows "starting from", bundle with price_view "0" shows "from" and
        // with "1" shows "as low as", any other type shows "price".
        if(product.get("type").equals("grouped"))
		{
			prodpricestext.setText(activity.getResources().getString(R.string.startingfrom));
		}
        else if(product.get("type").equals("bundle"))
        {
        	if(product.get("price_view").equals("0"))
        	{
        		prodpricestext.setText(activity.getResources().getString(R.string.from));
        	}
        	else if(product.get("price_view").equals("1"))
        	{
        		prodpricestext.setText(activity.getResources().getString(R.string.aslowas));
        	}
        }
		else
		{
        	prodpricestext.setText(activity.getResources().getString(R.string.price));
		}
        
        // Only the exact string "false" shows the out-of-stock overlay; any other value hides it.
        if(product.get("stock_status").equals("false"))
        {
        	out_stock_section.setVisibility(View.VISIBLE);
        } else {
        	out_stock_section.setVisibility(View.GONE);
        }
        
                
        
        /// Start fetch special price
		String specialprice = product.get("special_price");
		// Logging of the special price happens only when the Enable_Log string resource is "yes".
		if(activity.getResources().getString(R.string.Enable_Log).equals("yes"))
    	{
    		Log.i("no_special_price", ""+specialprice);
    	}
		// "no_special_price" is the marker for a product without a special price. A strike-through
		// that a recycled card still carries is cleared first.
		productPrice.setPaintFlags(productPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		if (specialprice.equals("no_special_price")) {
			// Grouped and bundle products show the same prices whether or not a special price
			// exists; only the final else branch differs between the two halves.
			if(product.get("type").equals("grouped"))
			{
				productPrice.setText(product.get("starting_from"));
				productSpecialPrice.setVisibility(View.INVISIBLE);
			}
			else  if(product.get("type").equals("bundle"))
	        {
	        	if(product.get("price_view").equals("0"))
	        	{
	        		// Bundle with price_view "0" shows a range, for example from_price "10" and
	        		// to_price "20" become "10" plus the "to" string followed by "20".
	        		productPrice.setText(product.get("from_price"));
					productSpecialPrice.setVisibility(View.VISIBLE);
					productSpecialPrice.setText(activity.getResources().getString(R.string.to)+product.get("to_price"));
					productPrice.setPaintFlags(productPrice.getPaintFlags()
							& (~Paint.STRIKE_THRU_TEXT_FLAG));
	        	}
	        	else if(product.get("price_view").equals("1"))
	        	{
	        		productPrice.setText(product.get("from_price"));
					productSpecialPrice.setVisibility(View.INVISIBLE);
	        	}
	        }
			else
			{
				// Other types without a special price show only the regular price; GONE removes
				// the special-price slot so the row takes no space for it.
				productPrice.setText(product.get("regular_price"));
				productSpecialPrice.setVisibility(View.GONE);
				productPrice.setPaintFlags(productPrice.getPaintFlags()
						& (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
		} else {
			if(product.get("type").equals("grouped"))
			{
				productPrice.setText(product.get("starting_from"));
				productSpecialPrice.setVisibility(View.INVISIBLE);
			}
			else  if(product.get("type").equals("bundle"))
	        {
	        	if(product.get("price_view").equals("0"))
	        	{
	        		productPrice.setText(product.get("from_price"));
					productSpecialPrice.setVisibility(View.VISIBLE);
					productSpecialPrice.setText(activity.getResources().getString(R.string.to)+product.get("to_price"));
					productPrice.setPaintFlags(productPrice.getPaintFlags()
							& (~Paint.STRIKE_THRU_TEXT_FLAG));
	        	}
	        	else if(product.get("price_view").equals("1"))
	        	{
	        		productPrice.setText(product.get("from_price"));
					productSpecialPrice.setVisibility(View.INVISIBLE);
	        	}
	        }
			else
			{
			// Example: special_price "8.00" and regular_price "10.00" show "8.00" in red next to
			// "10.00" struck through.
			productSpecialPrice.setVisibility(View.VISIBLE);
			productSpecialPrice.setText(product.get("special_price"));
			productSpecialPrice.setTextColor(activity.getResources().getColor(R.color.red));
			productPrice.setText(product.get("regular_price"));
			// Adds strike-through and keeps the other paint flags; it is cleared again before the
			// branches when a recycled row shows another product.
			productPrice.setPaintFlags(productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
        
        productName.setText(product.get("product_name"));
		productid.setText(product.get("product_id"));
		
		// override gets height then width; both hold the same value, so the order has no effect.
		// The placeholder shows while loading and again if the load fails.
		Glide.with(activity)
        .load(product.get("product_image"))
        .asBitmap()
        .placeholder(R.drawable.placeholder)
		.error(R.drawable.placeholder)
        .override(height,width)
        .into(prodimage);
		
		// An empty review removes the bar, "0" hides it but keeps its space, and any other value
		// is parsed as a float, so "3.5" shows three and a half of five stars.
		if(product.get("review").isEmpty()){
			productRating.setVisibility(View.GONE);
		}else if(product.get("review").equals("0")){
			productRating.setVisibility(View.INVISIBLE);
		}else{
			productRating.setVisibility(View.VISIBLE);
			productRating.setMax(5);
			productRating.setRating(Float.parseFloat(product.get("review")));
			// The whole progress drawable is tinted light grey first, then layer 2, the
			// filled-star layer of the standard rating drawable, is tinted gold.
			productRating.getProgressDrawable().setColorFilter(
					Color.parseColor("#EBEBEB"), android.graphics.PorterDuff.Mode.SRC_ATOP);

			LayerDrawable stars = (LayerDrawable) productRating.getProgressDrawable();
			stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD700"), android.graphics.PorterDuff.Mode.SRC_IN);
		}
		
		// With the wishlist addon off the heart is hidden, and its listener below can never be
		// clicked.
		if(functionalityList.getWishlistAddon())
		{
			wishlist.setVisibility(View.VISIBLE);
			// A product already in the wishlist shows the red heart and is made not clickable; the
			// listener also returns early for it.
			if(product.get("Inwishlist").equals("IN"))
			{
				wishlist.setImageResource(R.drawable.wishred);
				wishlist.setClickable(false);
			}
			else
			{
				wishlist.setImageResource(R.drawable.emptywish);
				wishlist.setClickable(true);
			}
		}
		else
		{
			wishlist.setVisibility(View.GONE);
		}

		// The slide-in animation runs on every bind, including reused cards that scroll back into
		// view.
		vi.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_slide_in_bottom));
		// A new listener replaces the old one on each bind, so clicks act on the position this
		// card shows now.
		wishlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the live map so a product added by an earlier click in this session is not
				// posted twice.
				if(data.get(position).get("Inwishlist").equals("IN")) return;
				try{
					// Logged-out users get only a snackbar asking them to log in; no request is
					// sent.
					if(sessionManagement_login.isLoggedIn()){
					
					HashMap<String, String> map = new HashMap<String, String>();
					 // The product id is taken from the hidden id TextView, which getView filled
					 // from "product_id".
					 map.put("prodID", productid.getText().toString());
					 
					 map.put("customer_id", sessionManagement_login.getCustomerid());
					 map.put("hashkey", sessionManagement_login.getHahkey());
					 // store_id is sent only when the session holds one; the request is built
					 // without it otherwise.
					 if(sessionManagement_login.getStoreId() != null){
					 map.put("store_id", sessionManagement_login.getStoreId());
					 }
					 
					 MageNative_ClientRequestResponse getaddwishlist = new MageNative_ClientRequestResponse(
							 new AsyncResponse() {
									
									@Override
									public void processFinish(@NonNull Object output) throws JSONException {
										String response = null;
										response = output.toString();
										
										// When the extension addon is off the response body is not
										// parsed; the user is sent to MageNative_NoModule in a new
										// task that replaces the current one.
										if(functionalityList.getExtensionAddon())
										{
											JSONObject jsonobject = new JSONObject(response);
											String result = jsonobject.getString("status");
											
											// Status "true" updates the card and the map and shows
											// the server message; "false" shows the message with
											// no change; any other status does nothing.
											if(result.equals("true"))
											{
												// A card recycled for another product meanwhile keeps its own heart.
												if(productid.getText().toString().equals(map.get("prodID")))
												{
													wishlist.setImageResource(R.drawable.wishred);
													wishlist.setClickable(false);
												}
												// Writing into the map means the next getView of
												// this position shows the red heart even if this
												// card now shows another product.
												data.get(position).put("Inwishlist", "IN");
												Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),jsonobject.getString("message"), Snackbar.LENGTH_LONG);
												snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
												snackbar.show();
											}
											else if(result.equals("false"))
											{
												Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),jsonobject.getString("message"), Snackbar.LENGTH_LONG);
												snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
												snackbar.show();
											}
											
										}
										else
										{
										    Intent intent = new Intent(activity, MageNative_NoModule.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
										}
									}
								}, activity, "POST", map, "noloader");
						 // The request goes to base_url followed by the wishlist add path, with
						 // the map above as POST parameters.
						 getaddwishlist.execute(activity.getResources().getString(R.string.base_url)+"mobiconnectwishlist/customer_wishlist/addToWishlist");
		          }else {
		        	  // Same green snackbar style as the success message, with the login-first
		        	  // string instead of a server message.
		        	  Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),activity.getResources().getString(R.string.loginfirsttoaddwish), Snackbar.LENGTH_LONG);
						snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.green));
						snackbar.show();
		          }
				
				}
				catch (Exception e) {}
			}
		});
		
        return vi;
    }
}
