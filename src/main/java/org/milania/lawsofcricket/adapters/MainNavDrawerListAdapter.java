/*
 * Builds one drawer row per NavDrawerItem for a ListView. It reads the list it was given on every
 * call, so the rows follow that list's current size and order.
 */
package org.milania.lawsofcricket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.items.NavDrawerItem;

/**
 * Rows of the left drawer: each page's colour band, icon and title.
 */
public class MainNavDrawerListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    /**
     * Keeps the caller's list itself rather than a copy. The context is used only to inflate rows.
     */
    public MainNavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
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

    /**
     * The id is the position, so ids are not stable when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated. That is why all three views
        // are set again below: otherwise a reused row would keep the previous page's colour, icon
        // or title.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_nav_drawer, parent, false);
        }

        NavDrawerItem item = navDrawerItems.get(position);
        convertView.findViewById(R.id.nav_drawer_color).setBackgroundColor(item.color);
        ((ImageView) convertView.findViewById(R.id.nav_drawer_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.nav_drawer_title)).setText(item.title);

        return convertView;
    }
}
