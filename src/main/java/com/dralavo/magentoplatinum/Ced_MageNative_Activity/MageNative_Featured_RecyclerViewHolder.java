/*
 * Binds one featured product row and opens the product page when it is tapped. The adapter writes
 * the title, price and product id into the row's text views. A tap on the image or on the title
 * reads the id back from its text view and starts Ced_New_Product_View_Page with it.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_Featured_RecyclerViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    public TextView title, price, id;
    public ImageView imageview;
    Activity context;
    ArrayList<String> ids;


    public MageNative_Featured_RecyclerViewHolder(@NonNull ViewGroup itemView, ArrayList<String> ids, Activity activity) {
        super(itemView);
        context = activity;
        // The font is loaded from assets each time a holder is built, and only the title and price
        // get it.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        title = (TextView) itemView.findViewById(R.id.MageNative_title);
        id = (TextView) itemView.findViewById(R.id.MageNative_id);
        imageview = (ImageView) itemView.findViewById(R.id.MageNative_image);
        price = (TextView) itemView.findViewById(R.id.MageNative_price);
        title.setTypeface(face);
        price.setTypeface(face);
        this.ids = ids;
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                // The product id is read from the id view when the tap happens, so a recycled
                // holder sends whatever the adapter bound into it last.
                intent.putExtra("product_id", id.getText().toString());
                // CURRENT carries the holder's position at the moment of the click, not at the
                // moment of binding.
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });
        // A title tap does the same as an image tap, so the two listeners must be changed
        // together.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, Ced_New_Product_View_Page.class);
                intent1.putExtra("product_id", id.getText().toString());
                intent1.putExtra("CURRENT", getPosition());
                context.startActivity(intent1);
                context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });
    }
}
