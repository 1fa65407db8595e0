/*
 * Backs a RecyclerView of titled entries held as maps with "text" and "selected" keys, framed by
 * one padding row at each end. Adapter positions are therefore one ahead of data indexes, and
 * setSelected, deselect and onBindViewHolder all subtract one. Selection lives only in the maps'
 * "selected" flags and is shown through a highlight view when rows are bound.
 */
package org.milania.lawsofcricket.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.items.ViewHolderBottom;

public class RecycleAdapterBottom extends RecyclerView.Adapter<ViewHolderBottom> {
    public int currentlySelected = -1;
    boolean changing = true;
    ArrayList<HashMap<String,Object>> data;

    /**
     * The item count is fixed at construction, so entries later added to or removed from data are
     * not reflected in getItemCount.
     */
    private final int mNumItems;
    private static final int VIEW_TYPE_PADDING = 1;
    private static final int VIEW_TYPE_ITEM = 2;


    public RecycleAdapterBottom(ArrayList myData) {
        this.mNumItems = myData.size();
        this.data = myData;
    }

    // Mark a specific object in the list as being selected
    public void setSelected(int position) {
        // Takes an adapter position: with three items, position 2 selects data index 1 and clears
        // the other two. Position 0 or the trailing padding matches no index, so every item is
        // cleared.
        position = position - 1;

        for (int i = 0; i < data.size(); i++) {
            if (i != position) {
                data.get(i).put("selected", false);
            } else {
                data.get(i).put("selected", true);
            }
        }
    }

    // Mark all objects in the list as deselected
    public void deSelectall() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).put("selected", false);
        }
    }

    // Mark the object at an adapter position (offset by the leading padding) as deselected
    public void deselect(int position) {
        // Only sets this item to false and leaves the others unchanged. Position 0 would index -1
        // and throw.
        data.get(position - 1).put("selected", false);
    }

    /**
     * Three data items give five rows: padding at 0, items at 1 to 3, and padding at 4.
     */
    @Override
    public int getItemCount() {
        // plus two for padding at the start and end
        return mNumItems + 2;
    }


    @Override
    public int getItemViewType(int position) {

        if ((position == 0) || (position == getItemCount() - 1)) {
            return  VIEW_TYPE_PADDING;
        } else {
            return  VIEW_TYPE_ITEM;
        }

    }

    @Override
    public ViewHolderBottom onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Both view types share ViewHolderBottom; only the inflated layout differs.
        if(viewType == VIEW_TYPE_ITEM) {
             view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_laws_bottom_list, parent, false);
            return new ViewHolderBottom(view);

        } else {
             view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_padding, parent, false);
            return new ViewHolderBottom(view);

        }
    }

    @Override
    public void onBindViewHolder(ViewHolderBottom holder, int position) {

        // Recorded for every row, padding included, before any early return.
        holder.positionOfHolder = position;

        if (position < 0) {
            return;
        }

        int viewType = getItemViewType(position);

        if(viewType == VIEW_TYPE_ITEM) {
            Log.i("VIEWHOLDER","Binding ViewHolderBottom: " + holder.getItemId());
            holder.text.setText(data.get(position-1).get("text").toString());

            // Direct unboxing requires each map to hold a Boolean under "selected" before it is
            // bound.
            if ((boolean) data.get(position - 1).get("selected")) {
                holder.highlight.setVisibility(View.VISIBLE);
                holder.selected = true;
            } else {
                holder.highlight.setVisibility(View.INVISIBLE);
                holder.selected = false;
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
