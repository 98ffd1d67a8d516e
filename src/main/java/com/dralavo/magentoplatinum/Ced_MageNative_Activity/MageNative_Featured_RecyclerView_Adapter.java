/*
 * Feeds a list of MageNative_New_arrival_Data_Model entries into featured product rows.
 * onCreateViewHolder inflates the new-arrival item layout and builds a
 * MageNative_Featured_RecyclerViewHolder that shares the adapter's ids list and activity.
 * onBindViewHolder copies the title, id and price text into the holder and loads the image with
 * Picasso, using the placeholder both while loading and on error.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MageNative_Featured_RecyclerView_Adapter extends RecyclerView.Adapter<MageNative_Featured_RecyclerViewHolder> {
    protected ArrayList<String> ids;
    @NonNull
    private ArrayList<MageNative_New_arrival_Data_Model> arrayList;
    private Activity context;

    public MageNative_Featured_RecyclerView_Adapter(Activity context, @NonNull ArrayList<MageNative_New_arrival_Data_Model> mageNative_new_arrival_data_list, ArrayList<String> ids) {

        this.context = context;
        this.arrayList = mageNative_new_arrival_data_list;
        this.ids = ids;
    }

    @Override
    @NonNull
    public MageNative_Featured_RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches rows itself. The cast is needed
        // because the holder constructor takes a ViewGroup.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.magenative_new_arrival_list_item, parent, false);
        return new MageNative_Featured_RecyclerViewHolder(itemView, ids, context);
    }

    @Override
    public void onBindViewHolder(final MageNative_Featured_RecyclerViewHolder holder, final int position) {
        MageNative_New_arrival_Data_Model product = arrayList.get(position);
        Log.i("REpo", "loadimageFeaturedposition : "+position);

        holder.title.setText(product.getTitle());
        // The holder's click listeners read this id to choose the product, so it must be set on
        // every bind.
        holder.id.setText(product.getId());
        holder.price.setText(product.getPrice());
        try {
            // When the activity is destroyed no load starts, and a recycled holder keeps the image
            // it showed before.
            if (!context.isDestroyed()) {
                Log.i("REpo", "loadimageFeatured : "+product.getImage());
                Picasso.with(holder.itemView.getContext()).load(product.getImage()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.imageview);
            }
            else {
                Log.i("REpo", "loadimageFeaturedelse : "+product.getImage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("REpo", "exception : "+e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return (arrayList != null) ? arrayList.size() : 0;
    }

    /**
     * Sets itself as the row's click listener. A tap opens MageNative_ProductViewFagment with the
     * full ids list.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void setItem(String title) {
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
            // Sends the whole ids list rather than one id, with the row position under CURRENT.
            intent.putExtra("IDs", ids);
            intent.putExtra("CURRENT", getPosition());
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
        }
    }
}
