/*
 * Binds a list of new-arrival models to RecyclerView rows. Each row is inflated from the
 * new-arrival item layout and handed to a holder together with the id list and the activity, then
 * filled with the model's image, title, id and price. Images load through Picasso into the
 * holder's image view, with a placeholder shown while loading and on error. The same id list
 * reference is passed to every holder, so all rows share one list.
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

public class MageNative_NewArrivals_RecyclerView_Adapter extends RecyclerView.Adapter<MageNative_NewArrivals_RecyclerViewHolder> {
    private Activity context;
    private ArrayList<MageNative_New_arrival_Data_Model> arrayList;
    protected ArrayList<String> ids;
    public MageNative_NewArrivals_RecyclerView_Adapter(Activity context, ArrayList<MageNative_New_arrival_Data_Model> arrayList, ArrayList<String> ids) {
        this.context = context;
        this.arrayList = arrayList;
        this.ids = ids;

    }
    @NonNull
    @Override
    public MageNative_NewArrivals_RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself; the parent
        // is still passed so the layout's own parameters apply.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.magenative_new_arrival_list_item, parent, false);
        return new MageNative_NewArrivals_RecyclerViewHolder(itemView,ids,context);
    }
    @Override
    public void onBindViewHolder(MageNative_NewArrivals_RecyclerViewHolder holder, final int position) {
        // The position comes from RecyclerView, so it lies between 0 and getItemCount() minus one
        // of arrayList.
        MageNative_New_arrival_Data_Model model = arrayList.get(position);
        try {
            // The image load is skipped once the activity is destroyed, so a late bind does not
            // start a Picasso request for a finished screen.
            if(!context.isDestroyed()) {
                Picasso.with(context)
                        .load(model.getImage())
                        .placeholder(R.drawable.placeholder) //this is optional the image to display while the url image is downloading
                        .error(R.drawable.placeholder)         //this is also optional if some error has occurred in downloading the image this image would be displayed
                        .into(holder.imageview);
            }
        }catch (Exception ex){
            // Any failure from the image load is printed and logged, then swallowed, so the text
            // fields below are still filled.
            ex.printStackTrace();
            Log.i("REpo","exception : "+ex.toString());
        }
        holder.title.setText(model.getTitle());
        holder.id.setText( model.getId());
        holder.price.setText( model.getPrice());


    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if(arrayList!=null)
          return arrayList.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

        }
        public void setItem(String item){

        }

        @Override
        public void onClick(View v) {
            Intent in=new Intent(context,MageNative_ProductViewFagment.class);
            in.putExtra("IDs", ids);
            in.putExtra("CURRENT",getPosition());
            context.startActivity(in);
            context.overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);

        }
    }
}
