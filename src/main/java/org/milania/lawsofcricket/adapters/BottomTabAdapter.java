package org.milania.lawsofcricket.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.milania.lawsofcricket.R;

/**
 * Each item is a map holding "text" and "selected". Selection state lives in these maps, not in
 * the views.
 */
public class BottomTabAdapter extends RecyclerView.Adapter<BottomTabAdapter.MyViewHolder> {

    ArrayList<HashMap<String,Object>> data;


    /**
     * Each adapter's own listener. A click before any listener is set throws NullPointerException.
     */
    private BottomTabAdapter.ClickListener clickListener;

    /**
     * Set the on item click listener
     * @param clickListener
     */
    public void setOnItemClickListener(BottomTabAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //provide default constructor to this class which takes the data as a parameter
    public BottomTabAdapter(ArrayList myData) {
        this.data = myData;
    }

    /**
     * Method to mark item selected
     * @param index
     */
    public void setSelected(int index) {
        // This leaves exactly one item selected. An index outside the list deselects every item.
        // Rows are not rebound here, so the caller must notify the adapter.
        for(int i=0 ; i< data.size() ; i++) {
            if(i != index) {
                data.get(i).put("selected", false);
            } else {
                data.get(i).put("selected", true);
            }
        }
    }

    /**
     * Method to mark all items deselected
     */
    public void deSelectall() {
        for(int i=0 ; i< data.size() ; i++) {
            data.get(i).put("selected", false);
        }
    }

    /**
     * Method to mark a single item as deselected, leaving the others unchanged
     * @param i
     */
    public void deselect(int i) {
        data.get(i).put("selected", false);
    }



    //This class implements the various click listeners and defines methods to perform on those click events
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView title;
        public View selected_section;


        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.text_view_bottom_list_title);
            selected_section = itemView.findViewById(R.id.selected_section);


        }
        //This method defines what to do when a user clicks on a particular item in the list of items
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout is changing,
            // and that value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), v);
        }



    }


   //    defining callback interface
    public interface ClickListener {
        void onItemClick(int position, View v);
    }




    @Override
    public BottomTabAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate custom rowcell xml layout i.e LayoutInflator
        View itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_laws_bottom_list, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
//      updating the title textview with data
        holder.title.setText(data.get(position).get("text").toString());


        // Comparing through toString accepts a Boolean true or a string "true" in any case. A
        // missing "selected" key throws NullPointerException.
        if(data.get(position).get("selected").toString().equalsIgnoreCase("true")) {
            holder.selected_section.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so row height does not change with selection.
            holder.selected_section.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        //data is the arraylist of type HashMap containing key value pair
        return data.size();
    }



}
