package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.R;

/**
 * Card adapter over three parallel arrays; position indexes all of them, so names and prices must
 * be at least as long as urls.
 */
public class MageNative_Picadapter extends BaseAdapter {
    @Nullable
    private static LayoutInflater inflater = null;
    Drawable d;
    private Context galleryContext;
    private String[] urls = new String[10];
    private String[] pronames = new String[10];
    private String[] proprice = new String[10];
    MageNative_FontSetting fontSetting;



    /**
     * The arrays passed in replace the 10-slot defaults, so the card count is imageUrls.length and a
     * null imageUrls fails in getCount.
     */
    public MageNative_Picadapter(Context c, String[] imageUrls, String[] names, String[] prices) {
        galleryContext = c;
        urls = imageUrls;
        pronames = names;
        proprice = prices;
        fontSetting = new MageNative_FontSetting();
        // inflater is static, so each new adapter replaces the one shared by every instance.
        inflater = (LayoutInflater) galleryContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Get the styled attributes of the MyGallery styleable
        TypedArray array = galleryContext
                .obtainStyledAttributes(R.styleable.MyGallery);
        // Read the background resource; the result is not used
        array.getResourceId(0, 5);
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

    // Returns the card view for the position
    @Nullable
    public View getView(int position, @Nullable View view, ViewGroup parent) {
        if (view == null) {
            // Recycled views are reused; a new one is inflated without a parent, so no parent
            // layout params apply.
            view = inflater.inflate(R.layout.magenative_gallerycards, null);
        }
        ImageView i = view.findViewById(R.id.MageNative_galleryimage);
        TextView tname = view.findViewById(R.id.MageNative_productname);

        TextView tprice = view.findViewById(R.id.MageNative_price);
        // asBitmap makes Glide show animated sources as a single still frame.
        Glide.with(galleryContext)
                .load(urls[position])
                .asBitmap() //Use this if you don't want Glide to create a gif from your url
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)         //this is also optional if some error has occurred in downloading the image this image would be displayed
                .into(i);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        tname.setText(pronames[position]);
        tprice.setText(proprice[position]);
        // Padding and fonts are applied on every bind, so fresh and recycled cards look the same.
        view.setPadding(10,10,10,10);
        fontSetting.setFontforTextviews(tname,"Roboto-Medium.ttf",galleryContext);
        fontSetting.setFontforTextviews(tprice,"Roboto-Medium.ttf",galleryContext);
        return view;
    }


}
