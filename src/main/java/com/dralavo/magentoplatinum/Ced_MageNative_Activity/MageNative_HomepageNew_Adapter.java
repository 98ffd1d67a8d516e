/*
 * Shows a JSON array of products as RecyclerView rows. Each element is an object whose
 * product_name, product_id and product_price strings fill the holder's text views, and whose
 * product_image URL Picasso loads into its image view. The row count comes straight from the array
 * length, and onBindViewHolder reads the element at the same position. The constructor's activity
 * is passed to every holder and is checked before each bind.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MageNative_HomepageNew_Adapter extends RecyclerView.Adapter<MageNative_Featured_RecyclerViewHolder> {
private Activity context;
private ArrayList<MageNative_New_arrival_Data_Model> arrayList;
protected ArrayList<String> ids;
private JSONArray data;

public MageNative_HomepageNew_Adapter(Activity context, JSONArray data) {
        this.context = context;
        this.data=data;
        }

@NonNull
@Override
public MageNative_Featured_RecyclerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // The layout root must be a ViewGroup for this cast to succeed; attachToRoot is false
        // because the RecyclerView adds the row itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.magenative_new_arrival_list_item, parent, false);
        return new MageNative_Featured_RecyclerViewHolder(view,ids,context);
        }

@Override
public void onBindViewHolder(final MageNative_Featured_RecyclerViewHolder holder, final int position) {
        // A missing key leaves its field empty (the placeholder for the image). A non-object
        // element is caught below and only logged, and the row keeps whatever it showed before.
        try{
        JSONObject jsonObject=data.getJSONObject(position);



        // Once the activity is destroyed, binding is skipped, and the row keeps its previous
        // content.
        if (!context.isDestroyed()) {
        holder.title.setText(jsonObject.optString("product_name"));
        holder.id.setText(jsonObject.optString("product_id"));

        holder.price.setText(jsonObject.optString("product_price"));
        Picasso.with(holder.itemView.getContext()).load(jsonObject.optString("product_image", null)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.imageview);

        }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.i("REpo","exception : "+e.toString());
        }

        }
@Override
public int getItemCount() {
    // A null array gives zero rows instead of failing.
    if (data!=null) {
        return data.length();
    }
    else
        return 0;
        }
}
