/*
 * Shows products from the launching intent in a horizontal list. onCreate sets the layout,
 * initViews configures the recycler, and populatRecyclerView joins parallel arrays from the intent
 * into data models. It then hands the models and the Ids list to
 * MageNative_NewArrival_RecyclerView_Adapter.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_NewArrival_Recycler extends AppCompatActivity {
    public static final String[] TITLES = {"Hood", "Full Sleeve Shirt", "Shirt", "Jean Jacket", "Jacket"};
    public static final Integer[] IMAGES = {R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, R.drawable.blazer,};
    /**
     * Static, so it is shared across instances; each onCreate replaces it with the view of the
     * newest activity.
     */
    private static RecyclerView recyclerView;
    private static String navigateFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magenative_recyclerview);
        initViews();
        populatRecyclerView();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.MageNative_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void populatRecyclerView() {
        ArrayList<MageNative_New_arrival_Data_Model> arrayList = new ArrayList<>();
        Intent intent = getIntent();
        // Ids travels separately from the four arrays and is given to the adapter, whose holders
        // pass it on as the "IDs" extra.
        ArrayList<String> id = intent.getStringArrayListExtra("Ids");
        String[] title = intent.getStringArrayExtra("product_name");
        String[] image = intent.getStringArrayExtra("product_image");
        String[] identity = intent.getStringArrayExtra("product_id");
        String[] price = intent.getStringArrayExtra("product_price");

        // The loop length comes from title alone; the other three arrays must be at least that
        // long, and title must not be null. For example, 3 names with 2 prices throws
        // ArrayIndexOutOfBoundsException at i = 2.
        for (int i = 0; i < title.length; i++) {
            arrayList.add(new MageNative_New_arrival_Data_Model(title[i], image[i], identity[i], price[i]));
        }

        MageNative_NewArrival_RecyclerView_Adapter adapter = new MageNative_NewArrival_RecyclerView_Adapter(this, arrayList, id);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
