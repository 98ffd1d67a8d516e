/*
 * Shows a horizontally scrolling strip of products that the launching Intent passes in. onCreate
 * sets the layout, then initViews prepares the RecyclerView, then populatRecyclerView reads four
 * parallel string-array extras plus an "Ids" list and zips them into data models. It hands those
 * models to MageNative_MostViewed_RecyclerView_Adapter. The RecyclerView lives in a static field
 * that initViews sets and populatRecyclerView reads, so the call order in onCreate matters.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

public class MageNative_MostViewed_Recycler extends AppCompatActivity {

    public static final String[] TITLES = {
            "Hood",
            "Full Sleeve Shirt",
            "Shirt",
            "Jean Jacket",
            "Jacket"
    };
    public static final Integer[] IMAGES = {R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, R.drawable.blazer, R.drawable.blazer};
    /**
     * Static, so it points at the view from the most recent onCreate; it stays null until
     * initViews runs.
     */
    private static RecyclerView recyclerView;
    private static String navigateFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.magenative_recyclerview);

        // Must come before populatRecyclerView, which calls setAdapter on the field assigned here.
        initViews();

        populatRecyclerView();
    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.MageNative_recycler_view);

        recyclerView.setHasFixedSize(true);

        // Horizontal orientation with reverseLayout false, so items run left to right in list
        // order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MageNative_MostViewed_Recycler.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    private void populatRecyclerView() {
        Intent intent = getIntent();
        // Passed straight to the adapter, which shares it with every view holder for click
        // handling.
        ArrayList<String> pro_ids = intent.getStringArrayListExtra("Ids");

        String[] pro_name = intent.getStringArrayExtra("product_name");
        String[] pro_img = intent.getStringArrayExtra("product_image");
        String[] pro_id = intent.getStringArrayExtra("product_id");
        String[] pro_price = intent.getStringArrayExtra("product_price");

        ArrayList<MageNative_New_arrival_Data_Model> arrayList = new ArrayList<>();
        // The name array sets the item count, so the other three arrays must be at least as long.
        // For example, three names give three models built from index 0, 1 and 2 of each array.
        for (int i = 0; i < pro_name.length; i++) {
            arrayList.add(new MageNative_New_arrival_Data_Model(pro_name[i], pro_img[i], pro_id[i], pro_price[i]));
        }

        MageNative_MostViewed_RecyclerView_Adapter adapter = new MageNative_MostViewed_RecyclerView_Adapter(MageNative_MostViewed_Recycler.this, arrayList, pro_ids);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
