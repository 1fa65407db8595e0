package org.milania.lawsofcricket.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.items.ViewHolderTop;

/**
 * Uses the same padding offset as the bottom list. currentlySelected holds a data index, not an
 * adapter position.
 */
public class RecycleAdapterTop extends RecyclerView.Adapter<ViewHolderTop> {

    public int currentlySelected = -1;
    boolean changing = true;
    ArrayList<HashMap> data;
    ViewHolderTop selectedView;
    private int mNumItems;
    private static final int VIEW_TYPE_PADDING = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final float MIN_SCALE = 0.85f;

    /**
     * Constructor
     * @param myData
     */
    public RecycleAdapterTop(ArrayList myData) {
        this.mNumItems = myData.size();
        this.data = myData;
    }

    /**
     * Method to mark item in list as selected
     * @param position
     */
    public void setSelected(int position) {
        // Reset first, so a position that matches no item leaves -1. setSelected(3) marks data[2]
        // and sets currentlySelected to 2.
        currentlySelected = -1;

        position = position - 1;

        for (int i = 0 ; i < data.size() ; i++) {

            if(i != position) {
                data.get(i).put("selected", false);

            } else {
                data.get(i).put("selected", true);
                currentlySelected = i;
            }
        }
    }

    /**
     * Method to deselect all items in list
     */
    public void deSelectall() {
        // Cleared so that a later AnimateDeselect does nothing until a new view is set.
        selectedView = null;

        for(int i=0 ; i< data.size() ; i++) {
            data.get(i).put("selected", false);
        }

        currentlySelected = -1;
    }

    /**
     * Method to mark the item at an adapter position (offset by the leading padding) as deselected
     * @param i
     */
    public void deselect(int i){
        // Only clears the "selected" flag and does not update currentlySelected or selectedView.
        data.get(i - 1).put("selected", false);
    }

    @Override
    public int getItemCount() { //plus two for padding at the start and end
        return mNumItems + 2;

    }

    @Override
    public int getItemViewType(int position) {

        if ((position == 0) || (position == getItemCount() - 1)) {
            return  VIEW_TYPE_PADDING; //Represents padding

        } else {
            return  VIEW_TYPE_ITEM; //Represents item
        }

    }

    @Override
    public ViewHolderTop onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate custom rowcell xml layout i.e LayoutInflator
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_laws_top_list, parent, false);
        return new ViewHolderTop(view);
    }


    /**
     * Method to animate an item deselected
     */
    public void AnimateDeselect() {
        if ((selectedView != null) && (selectedView.highlight.getVisibility() == View.VISIBLE)) {
            selectedView.animateDeSelected();
        }
    }

    /**
     * Method to set the selected view
     * @param view
     */
    public void setSelectedView(ViewHolderTop view) {
        this.selectedView = view;
    }

    @Override
    public void onBindViewHolder(ViewHolderTop holder, int position) {
        // Only the position is stored here, and the data maps are not written into the holder.
        holder.positionOfHolder = position;
    }

    /**
     * Method to set data
     * @param dataIN
     */
    public void setData(ArrayList<HashMap> dataIN){
        data = dataIN;
        // Unlike the constructor's fixed count, this keeps getItemCount in step with the new list.
        // It does not notify the adapter.
        mNumItems = data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
