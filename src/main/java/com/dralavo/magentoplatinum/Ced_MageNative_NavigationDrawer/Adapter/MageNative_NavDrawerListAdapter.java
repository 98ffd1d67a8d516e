/*
 * Binds each MageNative_NavDrawerItem in the list to one drawer row layout. It reuses the recycled
 * row view when the list passes one in, and it hides the icon when the item has no positive
 * resource id.
 */
package com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavo.magentoplatinum.Ced_MageNative_NavigationDrawer.Model.MageNative_NavDrawerItem;
import com.dralavo.magentoplatinum.R;

import java.util.ArrayList;

/** Rows of the navigation drawer: an icon and the title in MageNative_title. */
public class MageNative_NavDrawerListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MageNative_NavDrawerItem> navDrawerItems;

    public MageNative_NavDrawerListAdapter(Context context, ArrayList<MageNative_NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so an id names a different item once the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous item's icon and visibility, which is why both
        // branches below set visibility explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.magenative_drawer_list_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.MageNative_icon);
        TextView title = (TextView) convertView.findViewById(R.id.MageNative_title);
        int res = navDrawerItems.get(position).getIcon();
        // Real resource ids are positive, so -1 and 0 both mean no icon: an item built with icon
        // -1 gets its ImageView set to GONE.
        if (res > 0) {
            icon.setImageResource(res);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(navDrawerItems.get(position).getTitle());
        return convertView;
    }
}
