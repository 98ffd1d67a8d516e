package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

/**
 * Products of the category whose id is the "ID" extra: the search results screen, fed by the
 * store's category products path instead of the search text.
 */
public class MageNative_ProductListing extends MageNative_Searchview {
    @Override
    String listingPath() {
        return "mobiconnect/category/categoryProducts/id/" + getIntent().getStringExtra("ID");
    }
}
