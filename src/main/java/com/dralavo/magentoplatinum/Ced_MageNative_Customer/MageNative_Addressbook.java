package com.dralavo.magentoplatinum.Ced_MageNative_Customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralavo.magentoplatinum.Ced_MageNative_Activity.MageNative_CheckoutAddressListing;
import com.dralavo.magentoplatinum.R;

/**
 * The customer's address book: the checkout address list with edit and delete rows instead of a
 * pick, and its add control opening the address form.
 */
public class MageNative_Addressbook extends MageNative_CheckoutAddressListing {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MageNative_Addressbook.this, MageNative_AddAddress.class));
                overridePendingTransition(R.anim.magenative_slide_in, R.anim.magenative_slide_out);
            }
        });
    }

    @Override
    protected void applydata() {
        super.applydata();
        AddressList.setAdapter(new MageNative_AddressAdapter(this, addressinfo));
        AddressList.setOnItemClickListener(null);
    }
}
