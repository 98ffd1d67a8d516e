/*
 * Holds the title, id and image views of one product row and turns taps into product screens.
 * Tapping the image opens the single-product page for the id shown in the row's id text, which the
 * adapter fills in at bind time. The onClick method instead passes the whole id list and the row's
 * position to the product view screen.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Recycler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductViewFagment;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView title;
    public TextView id;
    public ImageView imageview;
    /**
     * Product ids shared with the adapter and passed along whole in onClick; this is null when the
     * adapter was built with its two-argument constructor.
     */
    ArrayList<String> ids;
    Context context;

    public RecyclerViewHolder(@NonNull View itemView, ArrayList<String> ids, @NonNull Context context) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.MageNative_title);
        id = (TextView) itemView.findViewById(R.id.MageNative_id);
        imageview = (ImageView) itemView.findViewById(R.id.MageNative_image);
        this.ids = ids;
        this.context = context;
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Ced_New_Product_View_Page.class);
                // The flag lets the activity start from the given context even when that context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id is read from the row's visible id text, so it is whatever
                // onBindViewHolder last set for this row's position.
                intent.putExtra("product_id", id.getText().toString());
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
        intent.putExtra("IDs", ids);
        intent.putExtra("CURRENT", getPosition());
        context.startActivity(intent);
    }
}
