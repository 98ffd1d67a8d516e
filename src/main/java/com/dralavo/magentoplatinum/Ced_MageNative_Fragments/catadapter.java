/*
 * Binds a list of Categorty_model items to RecyclerView rows made from magenative_item_row. Each
 * bind loads the model's image with Glide and writes its category id into a text view of the row.
 * The click listener, set once per holder, reads that text back at tap time and opens
 * MageNative_ProductListing with it as the "ID" extra.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductListing;
import com.dralavo.magentoplatinum.Ced_MageNative_Models.Categorty_model;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

/**
 * The strip of subcategory images of a category home page. A tap opens that subcategory's product
 * listing, as the category tiles do.
 */
public class catadapter extends RecyclerView.Adapter<catadapter.ViewHolder> {
    /**
     * An Activity rather than a plain Context, because the click handler calls
     * overridePendingTransition on it.
     */
    private Activity context;
    private ArrayList<Categorty_model> arrayList;

    public catadapter(Activity context, ArrayList<Categorty_model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.magenative_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Categorty_model model = arrayList.get(position);
        // Glide refuses to start a load for a destroyed activity, so the load is skipped in that
        // case, and the holder keeps whatever image it last showed.
        if (!context.isDestroyed())
            Glide.with(context).load(model.getImage()).asBitmap().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(holder.image);
        // The id view is the only place the holder keeps the category id, so the click listener
        // depends on this being set on every bind.
        holder.id.setText(model.getCategory_id());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList != null ? arrayList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView id;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.MageNative_image);
            id = (TextView) itemView.findViewById(R.id.MageNative_id);
            // The listener is attached once per holder, not once per bind. Because it reads the id
            // text at tap time, a recycled holder opens the category it is showing now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MageNative_ProductListing.class);
                    intent.putExtra("ID", id.getText().toString());
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
                }
            });
        }
    }
}
