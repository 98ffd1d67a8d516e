package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.R;

/**
 * Like the product image adapter, but with no styled attributes, the second card layout and 90x90
 * thumbnails.
 */
public class MageNative_ProductImageAdapter2 extends BaseAdapter {
    @Nullable
    private static LayoutInflater inflater = null;
    Drawable d;
    private Context galleryContext;

    String[] urls = new String[10];


    /**
     * url replaces the 10-slot default; its length is the item count.
     */
    public MageNative_ProductImageAdapter2(Context c, String[]url) {
        galleryContext = c;
        urls = url;
        inflater = (LayoutInflater) galleryContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    // Returns the number of images
    public int getCount() {
        return urls.length;
    }

    // Returns the position as the item
    public Object getItem(int position) {
        return position;
    }

    // Returns the ID of an item
    public long getItemId(int position) {
        return position;
    }

    // Returns the card view for the position
    @Nullable
    public View getView(int position, @Nullable View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.magenative_gallerycards_2, null);
        }
        ImageView i = view.findViewById(R.id.MageNative_galleryimage);
        // Decoding at 90x90 keeps bitmaps small; FIT_CENTER scales them without cropping.
        Glide.with(galleryContext)
                .load(urls[position])
                .asBitmap() //Use this if you don't want Glide to create a gif from your url
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .override(90, 90)
                .into(i);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setPadding(10,10,10,10);

        return view;
    }


}
