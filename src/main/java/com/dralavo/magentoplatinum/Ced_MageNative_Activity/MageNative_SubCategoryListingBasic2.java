/*
 * Shows the subcategories of the category whose id arrives in the "ID" extra. onCreate builds the
 * getmaincategories URL and passes it to request. request's callback either stores the response
 * text in Jstring and calls applydata, or, when the add-on flag is off, shows a dialog whose
 * button retries the same URL. applydata parses that JSON into SubCategoryData for the list. It
 * also adds one header: a product gallery with a "view all" link when "havingproduct" is "IN",
 * otherwise a looping zoomed category banner. Tapping a row opens either another subcategory
 * screen or a product listing, chosen by the row's has_child text.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.Ced_MageNative_FunctionalityList.MageNative_FunctionalityList;
import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Activity.MageNative_NavigationActivity;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.AsyncResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_Network.MageNative_ClientRequestResponse;
import com.dralavo.magentoplatinum.Ced_MageNative_SharedPrefrence.SessionManagement_login;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MageNative_SubCategoryListingBasic2 extends MageNative_NavigationActivity {
	/**
	 * KEY_ID, KEY_NAME and KEY_Has_child are both JSON field names and the map keys of each
	 * SubCategoryData row.
	 */
	static final String KEY_ITEM = "data"; 
	static final String KEY_ID = "category_id";
	static final String KEY_NAME = "category_name";
	static final String KEY_Image = "product_image";
	static final String KEY_Has_child = "has_child";


	/**
	 * Names of the arrays inside the "data" object; the product array is read only when
	 * havingproduct is "IN".
	 */
	static final String KEY_SUB_ITEM1 = "subcategory";
	static final String KEY_SUB_ITEM2 = "product";
    
	@Nullable
	JSONArray subcategory = null;
	@Nullable
	JSONArray product = null;
	@Nullable
	JSONObject jsonObj = null;
     
	MageNative_Picadapter PicAdapter;
	ImageView productview;
	TextView viewall;

	/**
	 * products, productsnames, productsprice and proids are parallel lists filled in one loop, so
	 * index i in each describes the same product.
	 */
	@NonNull
	List<String> products = new ArrayList<String>();
	@NonNull
	List<String> productsnames = new ArrayList<String>();
	@NonNull
	List<String> productsprice = new ArrayList<String>();
	String[] productData;
	/**
	 * Static, so the last response text is shared by every instance of this activity; applydata
	 * parses whatever is here, so it must be set first.
	 */
	static String Jstring = "";
	@Nullable
	String ID;
	/**
	 * Holds the first entry of the response's "havingproduct" array; only the value "IN" switches
	 * on the product gallery.
	 */
	String havingproduct = "";
	RelativeLayout subcat;
	SessionManagement_login sessionManagement_login;
	ImageView linebelowviewall;

	private ListView subcategoryListView;
	MageNative_LazyAdapter lazyAdapter;
	ArrayList<HashMap<String, String>> SubCategoryData;
	ArrayList<String> proids;
	MageNative_FunctionalityList functionalityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame container comes from the navigation activity's layout; this screen's layout is
		// inflated into it and attached at once.
		ViewGroup frameLayout = (ViewGroup) findViewById(R.id.MageNative_frame_container);
	    getLayoutInflater().inflate(R.layout.magenative_sub_category_listing, frameLayout, true);
	    subcategoryListView = (ListView) findViewById(R.id.MageNative_subcategorylist);
	    viewall = (TextView) findViewById(R.id.MageNative_viewall);
	    subcat = (RelativeLayout) findViewById(R.id.MageNative_subcat);
	    linebelowviewall = (ImageView) findViewById(R.id.MageNative_linebelowviewall);
   	
	    // Subcategory ListView data array
		SubCategoryData = new ArrayList<HashMap<String, String>>();
		proids = new ArrayList<String>();
		
		  Bundle b = getIntent().getExtras();
	      functionalityList = new MageNative_FunctionalityList(getApplicationContext());
		  sessionManagement_login=new SessionManagement_login(MageNative_SubCategoryListingBasic2.this);
		  // ID is kept so the "view all" link can pass the same category on to the product
		  // listing.
		  ID = b.getString("ID");
		  String CategoryURL = getResources().getString(R.string.base_url) + "mobiconnect/category/getmaincategories?id=" + b.getString("ID");
		  // store_id is appended only when the session holds one, e.g. ID 5 and store 2 give
		  // "...getmaincategories?id=5&store_id=2".
		  if(sessionManagement_login.getStoreId()!=null)
		    	CategoryURL = CategoryURL + "&store_id="+ sessionManagement_login.getStoreId();
		  
		  request(CategoryURL);
	}
	
	public void request(final String URL)
	{
	  	MageNative_ClientRequestResponse requestresponse = null;
        try {
            requestresponse = new MageNative_ClientRequestResponse(new AsyncResponse() {
				@Override
				public void processFinish(@NonNull final Object output) {
					if (functionalityList.getExtensionAddon()) {
						Jstring = output.toString();
						applydata();
					} else {
						final Dialog dialog = new Dialog(MageNative_SubCategoryListingBasic2.this, R.style.PauseDialog);
						// Casts into the dialog window's view tree and colours the second child of
						// its first child group with the theme colour.
						ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
						ViewGroup firstChildgroup = (ViewGroup) decorView.getChildAt(0);
						firstChildgroup.getChildAt(1).setBackgroundColor(MageNative_SubCategoryListingBasic2.this.getResources().getColor(R.color.AppTheme));
						dialog.setTitle(MageNative_SubCategoryListingBasic2.this.getResources().getString(R.string.oops));
						LayoutInflater inflater = (LayoutInflater) MageNative_SubCategoryListingBasic2.this.getSystemService(MageNative_SubCategoryListingBasic2.this.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.magenative_activity_no_module, null, false);
						dialog.setContentView(view);
						// Not cancelable, so Continue (which retries) is the only way to close the
						// dialog.
						dialog.setCancelable(false);
						final TextView conti = (TextView) dialog.findViewById(R.id.conti);
						conti.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								request(URL);
							}
						});

						dialog.show();
					}
					
					
				}},MageNative_SubCategoryListingBasic2.this);
            // Any exception from building or starting the request is only printed, leaving the
            // list empty.
            requestresponse.execute(URL);
        }catch(Exception e) {
        	e.printStackTrace();
        }
	}

	public void applydata() {
		try {
			// Any JSON error below (missing key, wrong type) jumps to the catch at the end; if it
			// happens before setAdapter the list stays empty.
			jsonObj = new JSONObject(Jstring);

			// A "header" of "false" means the request was refused; the clear-task and new-task
			// flags replace the whole activity stack with the error screen.
			if (jsonObj.has("header") && jsonObj.getString("header").equals("false")) {
				Intent intent = new Intent(getApplicationContext(), MageNative_UnAuthourizedRequestError.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.magenative_slide_in,R.anim.magenative_slide_out);
			}else{

				subcategory = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM1);
				// getString(0) throws if the "havingproduct" array is empty, which ends applydata
				// through the catch.
				havingproduct = jsonObj.getJSONObject(KEY_ITEM).getJSONArray("havingproduct").getString(0);
				if (havingproduct.equals("IN")) {
					viewall.setVisibility(View.VISIBLE);
					linebelowviewall.setVisibility(View.VISIBLE);
					product = jsonObj.getJSONObject(KEY_ITEM).getJSONArray(KEY_SUB_ITEM2);
				} else {
					viewall.setVisibility(View.GONE);
					linebelowviewall.setVisibility(View.GONE);
					View subcatbannerview = View.inflate(MageNative_SubCategoryListingBasic2.this, R.layout.magenative_sub_cat_banner, null);
					// The banner is made non-clickable and is also added as a non-selectable
					// header, so list taps never reach it.
					subcatbannerview.setClickable(false);
					subcatbannerview.setOnClickListener(null);

					// This local subcat is the banner ImageView and hides the RelativeLayout field
					// of the same name for the rest of this branch.
					final ImageView subcat = (ImageView) subcatbannerview.findViewById(R.id.MageNative_imageView);
					TextView prodcatnm = (TextView) subcatbannerview.findViewById(R.id.MageNative_cat);

					String hascatimg = jsonObj.getJSONObject(KEY_ITEM).getString("has_category_image");
					String catname = jsonObj.getJSONObject(KEY_ITEM).getString("category_name");

					// The comparison is case-sensitive; anything but exactly "Yes" shows the
					// bundled static banner instead of loading the URL.
					if (hascatimg.equals("Yes")) {
						String banner = jsonObj.getJSONObject(KEY_ITEM).getString("category_banner_image");
						Glide.with(getApplicationContext()).load(banner).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(subcat);
						prodcatnm.setText(catname);
					} else {
						subcat.setImageDrawable(getResources().getDrawable(R.drawable.subcategorystaticbanner));
						prodcatnm.setText(catname);
					}

					// Each zoom lasts 10 s; when the first ends, a fresh animation starts, and its
					// listener restarts it on every end, so the banner keeps zooming while the
					// screen is open.
					final Animation zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.magenative_zoomin);
					zoomAnimation.setDuration(10000);
					subcat.startAnimation(zoomAnimation);
					zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							final Animation zoomAnimation = AnimationUtils.loadAnimation(MageNative_SubCategoryListingBasic2.this, R.anim.magenative_zoomin);
							zoomAnimation.setDuration(10000);
							subcat.startAnimation(zoomAnimation);
							zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									subcat.startAnimation(zoomAnimation);
								}
							});
						}
					});
					// Headers are added before setAdapter; on older Android versions adding a
					// header after setting the adapter throws.
					subcategoryListView.addHeaderView(subcatbannerview, null, false);
					subcat.setBackgroundColor(getResources().getColor(R.color.subcat));
				}
				// looping through all subcategories
				for (int i = 0; i < subcategory.length(); i++) {
					JSONObject c = subcategory.getJSONObject(i);

					
					// Storing each json item in variable
					String category_id = c.getString(KEY_ID);
					String category_name = c.getString(KEY_NAME);
					String has_child = c.getString(KEY_Has_child);
					String category_image = c.getString("category_image");
					String product_count = c.getString("product_count");
					
				
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(KEY_ID, category_id);
					map.put(KEY_NAME, category_name);
					map.put(KEY_Has_child,has_child);
					map.put("category_image",category_image);
					map.put("product_count",product_count);
					
					SubCategoryData.add(map);
				}

				if (havingproduct.equals("IN")) {
					productData = new String[product.length()];
					for (int i = 0; i < product.length(); i++) {
						JSONObject c = product.getJSONObject(i);
						// Storing each json item in variable
						String prod_image = c.getString(KEY_Image);
						String name = c.getString("product_name");
						productData[i] = prod_image;
						// proids keeps the server order, so a gallery position used as "CURRENT"
						// indexes the same product in the "IDS" list.
						proids.add(c.getString("product_id"));
						products.add(prod_image);
						productsnames.add(name);
						productsprice.add(c.getString("product_price"));
					}

					MageNative_SubCategoryListingBasic2.this.getLayoutInflater().inflate(R.layout.magenative_headersubcategroy, null);
					MageNative_FontSetting mageNative_FontSetting = new MageNative_FontSetting();
					mageNative_FontSetting.setFontforTextviews(viewall,"Roboto-Medium.ttf",MageNative_SubCategoryListingBasic2.this);
					viewall.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MageNative_SubCategoryListingBasic2.this,MageNative_ProductListing.class);
							intent.putExtra("ID", ID);
							startActivity(intent);
							overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
						}
					});

					// The gallery layout is inflated with no parent and only attached as a list
					// header at the end of this branch.
					View Product = MageNative_SubCategoryListingBasic2.this.getLayoutInflater().inflate(R.layout.magenative_gallery_activity, null);
					Gallery productgallery = (Gallery) Product.findViewById(R.id.MageNative_gallery);
					productgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							Intent intent = new Intent(MageNative_SubCategoryListingBasic2.this,MageNative_ProductViewFagment.class);
							intent.putStringArrayListExtra("IDS", proids);
							intent.putExtra("CURRENT", position);
							startActivity(intent);
							overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

						}
					});

					String[] images = products.toArray(new String[products.size()]);
					String[] productsname = productsnames.toArray(new String[productsnames.size()]);
					String[] price = productsprice.toArray(new String[productsprice.size()]);
					PicAdapter = new MageNative_Picadapter(MageNative_SubCategoryListingBasic2.this,images, productsname, price);
					productgallery.setAdapter(PicAdapter);

					// With more than one product the second item starts selected, e.g. 3 products
					// select index 1; with 1 or 0 products, index 0.
					if (images.length > 1)
						productgallery.setSelection(1);
					else
						productgallery.setSelection(0);

					// Only one header is ever added: either this gallery or the banner from the
					// other branch.
					subcategoryListView.addHeaderView(Product, null, false);
				}

				lazyAdapter = new MageNative_LazyAdapter(this,SubCategoryData);
				// Transparent divider with zero height, so rows sit with no gap between them.
				subcategoryListView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
				subcategoryListView.setDividerHeight(0);
				subcategoryListView.setAdapter(lazyAdapter);

				// Click event for single listitem
				subcategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, @NonNull View view, int position,long id) {
						// getting values from selected ListItem
					   TextView has_child =(TextView) view.findViewById(R.id.MageNative_category_has_child);
					   TextView catid =(TextView) view.findViewById(R.id.MageNative_category_id);
					   
					   // Matched case-insensitively: "yes" opens
					   // MageNative_SubCategoryListingBasic for deeper levels; any other value
					   // opens the product listing for that id.
					   if(has_child.getText().toString().equalsIgnoreCase("yes"))
					   {
						   Intent intent = new Intent(MageNative_SubCategoryListingBasic2.this,MageNative_SubCategoryListingBasic.class);
						   intent.putExtra("ID",catid.getText().toString());
						   startActivity(intent);
						   overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
					   }	
					   else
					   {
						   Intent intent = new Intent(MageNative_SubCategoryListingBasic2.this,MageNative_ProductListing.class);
						   intent.putExtra("ID",catid.getText().toString());
						   startActivity(intent);
						   overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
					   }
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// The options menu is rebuilt each time the screen comes back, and again before going
		// back.
		invalidateOptionsMenu();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		invalidateOptionsMenu();
		super.onBackPressed();
	}
}
