/*
 * Holds the views of one new-arrivals row. The constructor applies a font from assets and
 * registers listeners on the image and title. Each listener opens the product page with the
 * product id read from the hidden id text and the holder's position. The class's own onClick opens
 * a different screen with the whole ids list, but only where the holder is registered as a
 * listener.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_NewArrivals_RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView id, title, price;
    public ImageView imageview;
    Context context;
    ArrayList<String> ids;

    public MageNative_NewArrivals_RecyclerViewHolder(@NonNull View itemView, ArrayList<String> ids, Context context) {
        super(itemView);
        this.context = context;
        // The font is read from assets each time a holder is built, not once per list.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Medium.ttf");
        title = itemView.findViewById(R.id.MageNative_title);
        id = itemView.findViewById(R.id.MageNative_id);
        imageview = itemView.findViewById(R.id.MageNative_image);
        price = itemView.findViewById(R.id.MageNative_price);
        title.setTypeface(typeface);
        price.setTypeface(typeface);
        this.ids = ids;
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                // The value comes from the id TextView as last set on bind, so it follows whatever
                // item this recycled holder currently shows.
                intent.putExtra("product_id", id.getText().toString());
                // The position is read when the tap happens, not when the listener is attached, so
                // it stays correct after the holder is recycled.
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
            }
        });
        // The title repeats the image's action, so both open the same product page.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                intent.putExtra("product_id", id.getText().toString());
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Sends the whole ids list plus the tapped position, so the target screen can find the
        // selected product in that list.
        Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
        intent.putExtra("IDs", ids);
        intent.putExtra("CURRENT", getPosition());
        context.startActivity(intent);
    }
}
