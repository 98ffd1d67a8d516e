/*
 * Binds user reviews, one string map per row, to a list row showing author, date, the title twice,
 * the description and three read-only star ratings for price, value and quality. Unlike its
 * sibling adapters, it fetches the inflater lazily in getView when a new row must be inflated,
 * still into a static field shared across instances. Each call tints the three rating bars and
 * parses their values from the map, so a row's content depends only on its position in the list.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_ReviewAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<HashMap<String, String>> data;

    @Nullable
    private static LayoutInflater inflater = null;

    /**
     * The listing activity itself serves as the Activity used for the inflater service.
     */
    public MageNative_ReviewAdapter(MageNative_ReviewListing reviewListing, ArrayList<HashMap<String, String>> d) {

        this.activity = reviewListing;

        this.data = d;

    }

    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        View view = convertView;
        // Only fresh rows are inflated, since a recycled convertView already has the layout, and
        // every view below is reset so it shows nothing from its previous position.
        if (convertView == null) {

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.magenative_review_list_item, null);
        }

        TextView by = (TextView) view.findViewById(R.id.MageNative_review_by);
        TextView on = (TextView) view.findViewById(R.id.MageNative_posted_on);
        TextView title = (TextView) view.findViewById(R.id.MageNative_review_title);
        TextView headtitle = (TextView) view.findViewById(R.id.MageNative_review_headtitle);
        TextView desc = (TextView) view.findViewById(R.id.MageNative_review_description);

        RatingBar price_star = (RatingBar) view.findViewById(R.id.MageNative_price_rating);
        RatingBar value_star = (RatingBar) view.findViewById(R.id.MageNative_value_rating);
        RatingBar quantity_star = (RatingBar) view.findViewById(R.id.MageNative_qunatity_rating);


        // Disabled so the bars only display a rating and ignore touches.
        price_star.setEnabled(false);
        value_star.setEnabled(false);
        quantity_star.setEnabled(false);
        HashMap<String, String> review = new HashMap<String, String>();

        review = data.get(position);

        Drawable priceStars = price_star.getProgressDrawable();
        Drawable valueStars = value_star.getProgressDrawable();
        Drawable qualityStars = quantity_star.getProgressDrawable();
        // Tints each whole progress drawable with one colour using SRC_ATOP, which colours only
        // pixels that are already drawn.
        valueStars.setColorFilter(Color.parseColor("#FFF237"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        priceStars.setColorFilter(Color.parseColor("#FFF237"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        qualityStars.setColorFilter(Color.parseColor("#FFF237"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // The cast needs each bar's progress drawable to be a LayerDrawable with at least three
        // layers, otherwise a ClassCastException or an index error is thrown; layer 2 is then
        // tinted again with SRC_IN, which replaces its colour inside its own shape.
        Drawable drawableForeground =
                ((LayerDrawable) price_star.getProgressDrawable()).getDrawable(2);
        drawableForeground.setColorFilter(Color.parseColor("#FFF237"), PorterDuff.Mode.SRC_IN);
        Drawable drawableForeground1 =
                ((LayerDrawable) value_star.getProgressDrawable()).getDrawable(2);
        drawableForeground1.setColorFilter(Color.parseColor("#FFF237"), PorterDuff.Mode.SRC_IN);
        Drawable drawableForeground2 =
                ((LayerDrawable) quantity_star.getProgressDrawable()).getDrawable(2);
        drawableForeground2.setColorFilter(Color.parseColor("#FFF237"), PorterDuff.Mode.SRC_IN);

        // Float.parseFloat throws a NullPointerException if the key is absent and a
        // NumberFormatException for non-numeric text, so every review map must hold numeric
        // strings for all three rating keys, for example "4" passes 4.0 to setRating.
        price_star.setRating(Float.parseFloat(review.get("rating-value-price")));
        value_star.setRating(Float.parseFloat(review.get("rating-value-value")));
        quantity_star.setRating(Float.parseFloat(review.get("rating-value-quality")));
        by.setText(review.get("review-by"));
        on.setText(review.get("posted_on"));
        title.setText(review.get("review-title"));
        // Both title views show the same review-title value.
        headtitle.setText(review.get("review-title"));
        desc.setText(review.get("review-description"));
        return view;
    }
}
