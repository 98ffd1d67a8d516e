package com.dralavo.magentoplatinum.Ced_MageNative_MarketPlaceSection;

import android.os.Bundle;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_Weblink;
import com.dralavo.magentoplatinum.R;

/** The store's marketplace sellers page, shown in the web page screen. */
public class MageNative_MarketPlaceSeller extends MageNative_Weblink {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("link", getResources().getString(R.string.base_url) + "page/marketplace");
        super.onCreate(savedInstanceState);
    }
}
