package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The product page for the "product_id" extra: the product pager showing that one product.
 */
public class Ced_New_Product_View_Page extends MageNative_ProductViewFagment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putStringArrayListExtra("IDS", new ArrayList<>(Collections.singletonList(getIntent().getStringExtra("product_id"))));
        getIntent().putExtra("CURRENT", 0);
        super.onCreate(savedInstanceState);
    }
}
