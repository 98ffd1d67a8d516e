/*
 * Binds deal models to rows of a RecyclerView: each row is inflated from the deal_items layout
 * into a Deal_Layout_two_Viewholder, which also gets the activity. Binding loads the deal image
 * with Glide and sets the deal's name, type and link as text.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralavo.magentoplatinum.Ced_MageNative_Models.Deal_Layout_two_Viewholder;
import com.dralavo.magentoplatinum.Ced_MageNative_Models.Deal_Layout_two_model;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class deal_adapter extends RecyclerView.Adapter<Deal_Layout_two_Viewholder> {
    private Activity context;
    private ArrayList<Deal_Layout_two_model> arrayList;

    public deal_adapter( Activity context, ArrayList<Deal_Layout_two_model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Deal_Layout_two_Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the row itself; the cast needs the layout root to be a ViewGroup.
        ViewGroup view =  (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_items, parent, false);


        return new Deal_Layout_two_Viewholder(view, context);
    }

    @Override
    public void onBindViewHolder(Deal_Layout_two_Viewholder holder, int position) {
        Deal_Layout_two_model model = arrayList.get(position);
        try {
            // Glide.with throws on a destroyed activity, so the image load is skipped then; the
            // text below is still bound either way.
            if(!context.isDestroyed())
            Glide.with(context).load(model.getDeal_image())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.productname.setText(model.getDeal_name());
        holder.type.setText(model.getDeal_type());
        holder.link.setText(model.getDeal_link());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return arrayList != null? arrayList.size(): 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        public void setItem(String item) {

        }
    }
}
