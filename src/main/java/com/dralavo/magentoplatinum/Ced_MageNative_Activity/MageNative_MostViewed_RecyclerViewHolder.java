/*
 * Holds the views of one product card and opens a product page when the card is tapped. The
 * constructor looks up the title, id, image and price views and applies a Roboto-Medium typeface
 * to title and price. It wires taps on the image and title to open Ced_New_Product_View_Page with
 * the product id read from the id view and the holder's position. The adapter fills those views in
 * onBindViewHolder and supplies the shared ids list and context. The class's own onClick opens
 * MageNative_ProductViewFagment with the whole ids list instead of a single id.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Context;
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

public class MageNative_MostViewed_RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    // View Holder Class to handle Recycler View.
    public TextView title;
    /**
     * Carries the product id as text; both click handlers read it back, so it must be bound before
     * a tap.
     */
    public TextView id;
    public ImageView imageview;
    public TextView price;
    ArrayList<String> ids;
    Context context;

    public MageNative_MostViewed_RecyclerViewHolder(@NonNull ViewGroup itemView, ArrayList<String> ids, Context context) {

        super(itemView);
        this.context = context;

        // Loaded from the assets folder each time a holder is built; the font file must exist
        // there.
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");

        title = (TextView) itemView.findViewById(R.id.MageNative_title);
        id = (TextView) itemView.findViewById(R.id.MageNative_id);
        imageview = (ImageView) itemView.findViewById(R.id.MageNative_image);
        price = (TextView) itemView.findViewById(R.id.MageNative_price);

        title.setTypeface(titleFont);
        price.setTypeface(titleFont);

        this.ids = ids;

        itemView.findViewById(R.id.MageNative_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                // Read at click time, so it reflects whichever item is currently bound to this
                // recycled holder.
                intent.putExtra("product_id", id.getText().toString());
                // Position is also taken at click time, giving the index of the item now shown.
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
            }
        });
        // The title tap sends the same extras as the image tap, so both lead to the same page.
        itemView.findViewById(R.id.MageNative_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                intent.putExtra("product_id", id.getText().toString());
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends the full ids list and the position, letting the target work from the list rather than
     * from one id.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
        intent.putExtra("IDs", ids);
        intent.putExtra("CURRENT", getPosition());
        context.startActivity(intent);

    }
}
