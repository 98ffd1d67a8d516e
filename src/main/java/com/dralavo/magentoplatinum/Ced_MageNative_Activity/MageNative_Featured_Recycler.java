/*
 * Lists products passed in the launching Intent in a horizontal RecyclerView. onCreate runs
 * initViews before populatRecyclerView, because the second uses the recyclerView field that the
 * first assigns. populatRecyclerView reads four parallel string arrays from the extras, combines
 * them by index into model objects, and hands these to the adapter together with the "Ids" list.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_Featured_Recycler extends AppCompatActivity{
    public static final String[] TITLES = {"Hood", "Full Sleeve Shirt", "Shirt", "Jean Jacket", "Jacket"};

    public static final Integer[] IMAGES = { R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, };


    private RecyclerView recyclerView;
    private static String navigateFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magenative_recyclerview);
        initViews();
        populatRecyclerView();

    }

    private void initViews() {

         recyclerView= (RecyclerView) findViewById(R.id.MageNative_recycler_view);
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(MageNative_Featured_Recycler.this,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void populatRecyclerView() {
        Intent intent=getIntent();
        // The "Ids" list is passed to the adapter unchanged, without being matched against the
        // arrays.
        ArrayList<String> id=intent.getStringArrayListExtra("Ids");
        String [] product_name=intent.getStringArrayExtra("product_name");
        String [] product_image=intent.getStringArrayExtra("product_image");
        String [] product_id=intent.getStringArrayExtra("product_id");
        String [] product_price=intent.getStringArrayExtra("product_price");
        ArrayList<MageNative_New_arrival_Data_Model> products = new ArrayList<>();
        // The loop count comes from product_name alone, so the other three arrays must be at least
        // as long. For example, three names read index 0 to 2 from each array, and a shorter
        // product_price array would throw ArrayIndexOutOfBoundsException. A missing extra gives
        // null and fails here with NullPointerException.
        for (int i = 0; i < product_name.length; i++) {
           products.add(new MageNative_New_arrival_Data_Model(product_name[i], product_image[i],product_id[i],product_price[i]));
        }

        MageNative_Featured_RecyclerView_Adapter adapter = new MageNative_Featured_RecyclerView_Adapter(this, products,id);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
