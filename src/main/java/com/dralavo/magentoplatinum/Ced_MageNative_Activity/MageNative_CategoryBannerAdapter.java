/*
 * Supplies a ViewPager with one banner page per map in the list it is given. Each page inflates a
 * layout and loads the map's "banner_image" URL into an ImageView with Glide. It also copies the
 * map's type, link target, title and id into TextViews. A click on the image reads those TextViews
 * back to open a product listing, a product page or a browser. If building a page after inflation
 * throws, the adapter starts the main activity in a cleared new task instead.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_CategoryBannerAdapter extends PagerAdapter {

    /**
     * Kept as an Activity rather than a plain Context because the code calls
     * overridePendingTransition and isDestroyed on it.
     */
    Activity context;
    String[] images;
    LayoutInflater inflater;
    /**
     * Each map is read by the keys "banner_image", "type", "link_to", "title" and "product_id",
     * and the list size sets the page count.
     */
    private ArrayList<HashMap<String, String>> data;
    private Animation mAnimation;

    public MageNative_CategoryBannerAdapter(Activity context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(@NonNull View container, final int position) {

        // The inflater is fetched again for every page and stored in the field each time.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching it, because the code adds it to the pager
        // itself once the image load is set up.
        final View itemView = inflater.inflate(R.layout.magenative_banner_item_at_cat, (ViewGroup) container, false);
        try {
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.MageNative_banner_imageView);
            final TextView banner_type = (TextView) itemView.findViewById(R.id.MageNative_banner_type);
            final TextView banner_link_to = (TextView) itemView.findViewById(R.id.MageNative_banner_link_to);
            final TextView banner_title = (TextView) itemView.findViewById(R.id.MageNative_banner_title);
            final TextView banner_product_id = (TextView) itemView.findViewById(R.id.MageNative_banner_product_id);

            /**
             * Handling click on the banner imageview to open the product listing, the product view
             * or a website, depending on what the banner links to
             */
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The three checks are separate exact, case-sensitive string matches, so a
                    // link_to value outside "category", "product" and "website" makes the click do
                    // nothing.
                    if (banner_link_to.getText().toString().equals("category")) {
                        Intent intent = new Intent(context, MageNative_ProductListing.class);
                        intent.putExtra("ID", banner_product_id.getText().toString());
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                    if (banner_link_to.getText().toString().equals("product")) {
                        Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                        intent.putExtra("product_id", banner_product_id.getText().toString());
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                    }
                    if (banner_link_to.getText().toString().equals("website")) {

                        String url;
                        if (banner_product_id.getText().toString().startsWith("http://") || banner_product_id.getText().toString().startsWith("https://")) {


                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(banner_product_id.getText().toString()));
                            context.startActivity(i);
                            context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        } else {
                            url = "http://" + banner_product_id.getText().toString();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(i);
                            context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                        }
                    }
                }
            });

            // The click listener above is attached before these values are written, which works
            // because it reads the TextViews only when a click happens.
            HashMap<String, String> resultp = data.get(position);

            try {
                // Skips the load once the activity is destroyed, since Glide refuses to start a
                // load for a destroyed activity.
                if (!context.isDestroyed()) {
                    // The same placeholder drawable shows while loading and on failure, and the
                    // bitmap is requested at 640 by 250 pixels.
                    Glide.with(context)
                            .load(resultp.get("banner_image"))
                            .asBitmap()
                            .placeholder(R.drawable.banner_placeholder)
                            .error(R.drawable.banner_placeholder)
                            .override(640, 250)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((ViewPager) container).addView(itemView);
            // A missing key yields null, which TextView shows as empty text, so the click handler
            // then matches no case.
            banner_type.setText(resultp.get("type"));
            banner_link_to.setText(resultp.get("link_to"));
            banner_title.setText(resultp.get("title"));
            banner_product_id.setText(resultp.get("product_id"));


        } catch (Exception e) {
            // CLEAR_TASK only takes effect together with NEW_TASK, so the main activity becomes
            // the root of a fresh task.
            Intent intent = new Intent(context, MageNative_MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
        // The same view object is what isViewFromObject and destroyItem later receive as the
        // page's key.
        return itemView;
    }

    // Check if view and its layout are compatible
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is an identity comparison, and the cast expects the root of the inflated layout to
        // be a RelativeLayout.
        return (view == (RelativeLayout) object);
    }

    // remove the page view
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
