package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.content.res.TypedArray;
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
 * Gallery adapter showing one product image per url, loaded as 150x150 thumbnails.
 */
public class MageNative_ProductImageAdapter extends BaseAdapter {
    @Nullable
    private static LayoutInflater inflater = null;
    Drawable d;
    private Context galleryContext;
    int defaultItemBackground;
    String[] urls = new String[10];


    /**
     * url replaces the 10-slot default array, so getCount returns url.length; a null array fails
     * there.
     */
    public MageNative_ProductImageAdapter(Context c, String[]url) {
        galleryContext = c;
        urls = url;
        inflater = (LayoutInflater) galleryContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Get the styled attributes of the MyGallery styleable
        TypedArray array = galleryContext
                .obtainStyledAttributes(R.styleable.MyGallery);
        // Get the background resource
        defaultItemBackground = array.getResourceId(0, 5);
        // Recycle the typed array
        array.recycle();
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

    // Returns the gallery view for the position
    @Nullable
    public View getView(int position, @Nullable View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.magenative_gallery_productview, null);
        }
        ImageView i = view.findViewById(R.id.MageNative_galleryimage);
        // Decoding at 150x150 keeps each bitmap small; FIT_CENTER then scales it into the view
        // without cropping.
        Glide.with(galleryContext)
                .load(urls[position])
                .asBitmap() //Use this if you don't want Glide to create a gif from your url
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .override(150,150)
                .into(i);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Uneven padding: 5 left and top, 10 right, 0 bottom.
        view.setPadding(5,5,10,0);

        return view;
    }


}
