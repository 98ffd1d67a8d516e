/*
 * Adapter that binds MageNative_New_arrival_Data_Model items to
 * MageNative_MostViewed_RecyclerViewHolder cards. onCreateViewHolder inflates the card layout and
 * gives each holder the shared ids list and the Activity. onBindViewHolder loads the item's image
 * with Glide and sets the title, id and price text, which the holder's click handlers later read.
 * An inner ViewHolder class with its own click handler opens MageNative_ProductViewFagment with
 * the ids list and a slide animation.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_MostViewed_RecyclerView_Adapter extends RecyclerView.Adapter<MageNative_MostViewed_RecyclerViewHolder> {

    /**
     * The same list instance is handed to every holder and to the inner ViewHolder's click
     * handler.
     */
    protected ArrayList<String> ids;
    private ArrayList<MageNative_New_arrival_Data_Model> arrayList;
    private Activity context;

    public MageNative_MostViewed_RecyclerView_Adapter(Activity context, ArrayList<MageNative_New_arrival_Data_Model> arrayList, ArrayList<String> ids) {
        this.context = context;
        this.arrayList = arrayList;
        this.ids = ids;
    }

    @NonNull
    @Override
    public MageNative_MostViewed_RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Cast to ViewGroup because the holder constructor takes one, so the layout's root must be
        // a ViewGroup. Passing false leaves attaching to the RecyclerView.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.magenative_new_arrival_list_item, parent, false);

        return new MageNative_MostViewed_RecyclerViewHolder(view, ids, context);
    }

    @Override
    public void onBindViewHolder(MageNative_MostViewed_RecyclerViewHolder holder, int position) {

        MageNative_New_arrival_Data_Model model = arrayList.get(position);

        try {
            // Glide refuses to start a load for a destroyed Activity, so the load is skipped then.
            // The catch below keeps any other failure from stopping the text binding.
            if (!context.isDestroyed()) {

                // The placeholder shows while the image loads and stays if the load fails.
                Glide.with(context)
                        .load(model.getImage()).asBitmap()
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(holder.imageview);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.title.setText(model.getTitle());
        // This text is the product id the holder's click handlers send.
        holder.id.setText(model.getId());
        holder.price.setText(model.getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return arrayList != null ? arrayList.size() : 0;
    }

    // View Holder Class to handle Recycler View.
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Registers this holder for taps anywhere on the item view.
            itemView.setOnClickListener(this);

        }

        public void setItem(String item) {

        }

        @Override
        public void onClick(View v) {

            // Uses the enclosing adapter's Activity and shared ids list.
            Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
            intent.putExtra("IDs", ids);
            intent.putExtra("CURRENT", getPosition());
            context.startActivity(intent);
            // Must follow startActivity so the slide animation applies to this transition.
            context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
    }
}
