/*
 * Lists sort options, where each row's data is a map from option label to direction. A row is
 * drawn green when its label equals the order passed in and its direction equals the chosen
 * direction, and in the normal text color otherwise. With the two-argument constructor both are
 * empty strings, so no row matches unless a map holds an empty key with an empty value.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dralavo.magentoplatinum.Ced_MageNative_FontSetting.MageNative_FontSetting;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MageNative_SortAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	@Nullable
	private static LayoutInflater inflater = null;
	String ord = "";
	String seldirection = "";

	public MageNative_SortAdapter(Activity a, ArrayList<HashMap<String, String>> d)
	{
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
    public MageNative_SortAdapter(Activity a, ArrayList<HashMap<String, String>> d,String order,String direction)
    {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    ord = order;
	    seldirection = direction;

    }
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Nullable
	@Override
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses a recycled row view and inflates a new one only when none is given.
		if (convertView == null)
			vi = inflater.inflate(R.layout.magenative_sort_components, null);
		TextView sortlabel = (TextView) vi.findViewById(R.id.MageNative_SortLabel);
		// The font is reapplied on every call, recycled rows included.
		MageNative_FontSetting fontsetter = new MageNative_FontSetting();
		fontsetter.setFontforTextviews(sortlabel, "Roboto-Regular.ttf", activity);
		TextView sortdirection = (TextView) vi.findViewById(R.id.MageNative_sortDirection);
		HashMap<String, String> results = new HashMap<String, String>();
		results = data.get(position);
		// Each key overwrites the same two text views, so with several keys the last one iterated
		// is what shows; one-entry maps give one option per row, e.g. {"price":"asc"} with order
		// "price" and direction "asc" shows green.
		for (String label : results.keySet()) {
			if(label.equals(ord) && results.get(label).equals(seldirection)) {
				sortlabel.setText(label);
				sortdirection.setText(results.get(label));
				sortlabel.setTextColor(activity.getResources().getColor(R.color.green));
				sortdirection.setTextColor(activity.getResources().getColor(R.color.green));
			} else {
				sortlabel.setText(label);
				sortdirection.setText(results.get(label));
				sortlabel.setTextColor(activity.getResources().getColor(R.color.textcolor));
				sortdirection.setTextColor(activity.getResources().getColor(R.color.textcolor));
            }
		}
		
		return vi;
	}


}
