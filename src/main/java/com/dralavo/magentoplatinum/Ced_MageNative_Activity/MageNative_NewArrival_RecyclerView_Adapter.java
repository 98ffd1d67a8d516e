/*
 * Binds product data models to new-arrival holders for a RecyclerView. onCreateViewHolder inflates
 * a row and gives each holder the shared ids list and the activity. onBindViewHolder loads the
 * image with Glide and fills the title, id and price texts, which the holder's click listeners
 * read when a row is tapped.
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

public class MageNative_NewArrival_RecyclerView_Adapter extends RecyclerView.Adapter<MageNative_NewArrival_RecyclerViewHolder> {
    /**
     * The same list is handed to every holder this adapter creates.
     */
    protected ArrayList<String> ids;
    private ArrayList<MageNative_New_arrival_Data_Model> arrayList;
    private Activity context;

    public MageNative_NewArrival_RecyclerView_Adapter(Activity context, ArrayList<MageNative_New_arrival_Data_Model> arrayList, ArrayList<String> ids) {
        this.context = context;
        this.arrayList = arrayList;
        this.ids = ids;
    }

    @NonNull
    @Override
    public MageNative_NewArrival_RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magenative_new_arrival_list_item, parent, false);
        // Passing the activity lets holders start activities and read assets from it.
        return new MageNative_NewArrival_RecyclerViewHolder(view, ids, context);
    }

    @Override
    public void onBindViewHolder(MageNative_NewArrival_RecyclerViewHolder holder, int position) {
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MageNative_ProductViewFagment.class);
                intent.putExtra("IDs", ids);
                intent.putExtra("CURRENT", getPosition());
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }

            public void setItem(String item) {

            }
        }
        // Assumes position is within arrayList, as the count reported by getItemCount guarantees.
        MageNative_New_arrival_Data_Model model = arrayList.get(position);
        try{
            // Glide.with throws when given a destroyed activity, so the image load is skipped once
            // the activity is gone; other errors are only logged.
            if(!context.isDestroyed())
                Glide.with(context).load(model.getImage()).asBitmap().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.imageview);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        holder.title.setText(model.getTitle());
        // This hidden id text is what the holder's listeners send as product_id, so it must be set
        // on every bind.
        holder.id.setText(model.getId());
        holder.price.setText(model.getPrice());

    }


    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return arrayList != null ? arrayList.size() : 0;

    }

}
