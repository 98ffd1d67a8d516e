/*
 * Shows a list of orders, one row per map of string fields, as an Android list adapter. The list
 * passed to the constructor is kept by reference, and its size sets the row count. For each row,
 * getView reuses or inflates the row layout, finds its text views, applies two asset fonts, and
 * fills the views from fixed map keys at that position.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Orders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_OrderAdapter  extends BaseAdapter {


    private Activity act;
    private ArrayList<HashMap<String, String>> data;
    @Nullable
    private static LayoutInflater inflater=null;
    public MageNative_OrderAdapter(MageNative_ShowOrder mageNative_showOrder,
                                   ArrayList<HashMap<String, String>> mylist) {
        act=mageNative_showOrder;
        data=mylist;

    }

    public int getCount() {

        return data.size();
    }

    public Object getItem(int position) {

        // Returns the position itself, not the row's map.
        return position;
    }

    public long getItemId(int position) {

        return position;
    }


    @Nullable
    public View getView(final int position, @Nullable View convertView, ViewGroup parent)
    {
        TextView shipto, orderdate, amount, prodname,orderid,price,status,primary_order;
        // A recycled row already holds the layout, so only a null convertView is inflated;
        // inflating with a null parent skips parent layout params.
        if (convertView == null) {
            inflater = (LayoutInflater) act
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.magenative_order_list_item, null);
        }


        shipto = (TextView) convertView
                .findViewById( R.id.MageNative_ship_to);

        orderdate = (TextView) convertView
                .findViewById( R.id.MageNative_order_date);

        prodname = (TextView) convertView
                .findViewById( R.id.MageNative_prodname);

        orderid = (TextView) convertView
                .findViewById( R.id.MageNative_order_id);

        price = (TextView) convertView
                .findViewById( R.id.MageNative_price_txt);

        status = (TextView) convertView
                .findViewById( R.id.MageNative_order_status);

        amount = (TextView) convertView
                .findViewById( R.id.MageNative_order_amount);
        primary_order = (TextView) convertView
                .findViewById( R.id.MageNative_order_primaryid);

        TextView inc=(TextView)convertView.findViewById(R.id.MageNative_orderid_txt);
        // Both fonts are loaded from assets again on every getView call, including for recycled
        // rows.
        Typeface font = Typeface.createFromAsset(act.getAssets(),"fonts/Roboto-Medium.ttf");
        Typeface font2 = Typeface.createFromAsset(act.getAssets(),"fonts/Roboto-Regular.ttf");

        //setting fonts
        inc.setTypeface(font);
        // shipto and price get a font, but no text is set on them here, so they keep the layout's
        // text.
        shipto.setTypeface(font);
        orderdate.setTypeface(font);
        prodname.setTypeface(font2);
        orderid.setTypeface(font2);
        price.setTypeface(font);
        status.setTypeface(font);
        amount.setTypeface(font2);



        // For example, position 2 gives the third map; getCount keeps the position below
        // data.size().
        HashMap<String, String> item=data.get(position);

        // A missing key yields null, which leaves that TextView empty.
        orderdate.setText(item.get( "date"));
        // The key-to-view pairing is set here, not by the view names: prodname shows ship_to.
        prodname.setText(item.get( "ship_to"));
        orderid.setText(item.get( "number"));
        status.setText(item.get( "order_status"));
        amount.setText(item.get( "total_amount"));
        // primary_order is filled but gets no typeface here.
        primary_order.setText(item.get( "order_id"));


        return convertView;
    }

}
