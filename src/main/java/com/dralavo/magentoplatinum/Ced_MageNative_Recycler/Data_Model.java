package com.dralavo.magentoplatinum.Ced_MageNative_Recycler;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_New_arrival_Data_Model;

/** One product row of RecyclerView_Adapter: the product strips' model under this package's name. */
public class Data_Model extends MageNative_New_arrival_Data_Model {
    public Data_Model(String title, String image, String id, String price) {
        super(title, image, id, price);
    }
}
