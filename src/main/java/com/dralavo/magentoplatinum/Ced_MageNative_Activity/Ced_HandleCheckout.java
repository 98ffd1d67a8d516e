package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.os.Bundle;

/** The web checkout: the web page screen opened on the extra checkouturl. */
public class Ced_HandleCheckout extends MageNative_Weblink {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("link", getIntent().getStringExtra("checkouturl"));
        super.onCreate(savedInstanceState);
    }
}
