/*
 * Binds a list of Data_Model entries to product rows inflated from magenative_item_row, loading
 * each image with Glide and filling in the title and id text. Each row gets a RecyclerViewHolder
 * that shares the adapter's activity and id list, which the holder uses to open product pages when
 * tapped.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Recycler;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_ProductViewFagment;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Activity context;
    private ArrayList<Data_Model> arrayList;
    private ArrayList<String> ids;

    public RecyclerView_Adapter(Activity context, ArrayList<Data_Model> arrayList, ArrayList<String> ids) {
        this.context = context;
        this.arrayList = arrayList;
        this.ids = ids;
    }

    /**
     * Leaves ids null, so every holder this adapter creates carries a null id list.
     */
    public RecyclerView_Adapter(FragmentActivity activity, ArrayList<Data_Model> arrayList) {
        this.context = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of throwing.
        return (arrayList != null ? arrayList.size() : 0);
    }

    /**
     * Row holder that registers itself for taps on the whole row and opens the product view with
     * the adapter's id list and the tapped position.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void setItem(String item) {

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
            intent.putExtra("IDs",ids);
            intent.putExtra("CURRENT",getPosition());
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        Data_Model model = arrayList.get(position);
        try {
            // Glide cannot start a load for a destroyed activity, so the image is skipped once the
            // screen is gone. Any other load failure is only printed, and binding still goes on to
            // set the text below.
            if (!context.isDestroyed()) {
                // The bitmap is decoded at 150 by 150 pixels, and the placeholder is shown both
                // while loading and when loading fails.
                Glide.with(context).load(model.getImage())
                        .asBitmap()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .override(150, 150)
                        .into(holder.imageview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title.setText(model.getTitle());
        // RecyclerViewHolder reads this id text when its image is tapped.
        holder.id.setText(model.getId());
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.magenative_item_row, parent, false);
        return  new RecyclerViewHolder(view, ids, context);
    }
}
