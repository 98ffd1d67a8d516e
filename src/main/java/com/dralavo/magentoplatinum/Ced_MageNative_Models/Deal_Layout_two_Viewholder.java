/*
 * Holds the views of one deal row and routes a tap on it. Binding code writes the deal type and
 * link into the type and link text views. The click listener, set once in the constructor, reads
 * both at tap time and builds an Intent for the product page, the product listing or the web page
 * screen.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Models;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.Ced_New_Product_View_Page;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.R;

/**
 * One deal of a deal strip (deal_items). A tap routes by the deal type held in type, as the home
 * screen's deals do: "1" opens the product page, "2" the product listing, "3" the web page, each
 * with the text of link.
 */
public class Deal_Layout_two_Viewholder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView productname, type, link;

    /**
     * context must be an Activity because the tap calls overridePendingTransition on it.
     */
    public Deal_Layout_two_Viewholder(ViewGroup itemView, final Activity context) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.deal_image);
        productname = (TextView) itemView.findViewById(R.id.deal_name);
        type = (TextView) itemView.findViewById(R.id.deal_type);
        link = (TextView) itemView.findViewById(R.id.deal_link);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three checks are independent, but at most one can match. For any other type,
                // such as "" or "4", intent stays null.
                Intent intent = null;
                if (type.getText().toString().equals("1")) {
                    intent = new Intent(context, Ced_New_Product_View_Page.class);
                    intent.putExtra("product_id", link.getText().toString());
                }
                if (type.getText().toString().equals("2")) {
                    intent = new Intent(context, MageNative_ProductListing.class);
                    intent.putExtra("ID", link.getText().toString());
                }
                if (type.getText().toString().equals("3")) {
                    intent = new Intent(context, MageNative_Weblink.class);
                    intent.putExtra("link", link.getText().toString());
                }
                // With no matching type, the tap does nothing at all: no screen and no transition.
                if (intent != null) {
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            }
        });
    }
}
