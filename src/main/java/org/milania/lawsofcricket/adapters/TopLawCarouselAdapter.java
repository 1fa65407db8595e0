/*
 * Feeds a RecyclerView of law cards built from maps that hold "num", "text" and "selected". Each
 * card's label, heading, title, picture and colour bars come from "num". Codes 10000 to 10005 are
 * fixed Preamble and Appendices cards. Any other number loads the picture "law_<num>" through
 * Picasso and takes its heading and colour from the range the number falls in. Taps pass from each
 * holder to the single ClickListener given to setOnItemClickListener. The selection helpers only
 * rewrite the "selected" flags and leave redrawing to the caller.
 */
package org.milania.lawsofcricket.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.milania.lawsofcricket.R;

public class TopLawCarouselAdapter extends RecyclerView.Adapter<TopLawCarouselAdapter.MyViewHolder> {
    /**
     * Raw maps read for "num", a numeric string, and "text"; the "selected" key is written by the
     * helpers below.
     */
    ArrayList<HashMap>data;
    private Context mContext;
    //view click listener
    private ClickListener clickListener;
    /**
     * Marks the given position true and every other entry false. A position outside the list
     * leaves all entries false. Nothing is redrawn here, so the caller must notify the adapter.
     */
    public void setSelected(int position){
        for (int i=0;i<data.size();i++){
            if(i!=position){
                data.get(i).put("selected",false);
            }else {
                data.get(i).put("selected",true);

            }
        }
    }
    /**
     * Clears every "selected" flag without redrawing.
     */
    public void deSelectall(){

        for (int i=0;i<data.size();i++){
            data.get(i).put("selected",false);

        }
    }
    /**
     * Throws IndexOutOfBoundsException if i is outside the list.
     */
    public void deselect(int i) {
        data.get(i).put("selected",false);
    }
    /**
     * Caches one card's views and turns a tap anywhere on the card into a position callback.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView text_view_number;
        public ImageView image_law;

        public View text_underline;
        public View law_color_code;
        public TextView text_view_top_list_title;
        public TextView text_view_main_title;


        public MyViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            this.text_view_number = v.findViewById(R.id.text_view_number);
            this.image_law = v.findViewById(R.id.image_law);

            this.text_underline = v.findViewById(R.id.text_underline);
            this.law_color_code = v.findViewById(R.id.law_color_code);
            this.text_view_top_list_title = v.findViewById(R.id.text_view_top_list_title);
            this.text_view_main_title = v.findViewById(R.id.text_view_main_title);

        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before the first tap, because clickListener is
            // used here without a null check. getAdapterPosition returns RecyclerView.NO_POSITION
            // (-1) for a card whose position is being recalculated.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(ClickListener clickListener) {

        this.clickListener = clickListener;

    }

    /**
     * Takes a raw list so any list of maps can be passed in; the field holds this same list
     * object.
     */
    public TopLawCarouselAdapter(ArrayList data, Context act) {
        this.data = data;
        mContext = act;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // attachToRoot is false because the RecyclerView adds the card to itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_laws_top_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A recycled card may still have a law picture loading; it must not land on this card.
        Picasso.get().cancelRequest(holder.image_law);
        // Each special code sets all four card fields and both colour bars itself, since the range
        // block below skips numbers of 10000 and above.
        if(data.get(position).get("num").toString().equalsIgnoreCase("10000")){
            holder.text_view_number.setText("Preamble");
            holder.text_view_top_list_title.setText("Preamble To The Laws:");
            holder.text_view_main_title.setText(data.get(position).get("text").toString());
            // The preamble picture is a bundled drawable set directly rather than loaded through
            // Picasso.
            holder.image_law.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.preamable));
            holder.text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
            holder.law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
        }else if(data.get(position).get("num").toString().equalsIgnoreCase("10001")){
            holder.text_view_number.setText("Appendices");
            holder.text_view_top_list_title.setText("Appendices");
            holder.text_view_main_title.setText(data.get(position).get("text").toString());
            // Appendix cards show a plain dark background instead of a picture.
            // setImageDrawable(null) clears any picture left from the card's earlier use.
            holder.image_law.setBackgroundColor(Color.parseColor("#1F3243"));
            holder.image_law.setImageDrawable(null);
            holder.text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
            holder.law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
        }else if(data.get(position).get("num").toString().equalsIgnoreCase("10002")){
            holder.text_view_number.setText("Appendices");
            holder.text_view_top_list_title.setText("Appendices");
            holder.text_view_main_title.setText(data.get(position).get("text").toString());
            holder.image_law.setBackgroundColor(Color.parseColor("#1F3243"));
            holder.image_law.setImageDrawable(null);
            holder.text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
            holder.law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
        }else if(data.get(position).get("num").toString().equalsIgnoreCase("10003")){
            holder.text_view_number.setText("Appendices");
            holder.text_view_top_list_title.setText("Appendices");
            holder.text_view_main_title.setText(data.get(position).get("text").toString());
            holder.image_law.setBackgroundColor(Color.parseColor("#1F3243"));
            holder.image_law.setImageDrawable(null);
            holder.text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
            holder.law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
        }else if(data.get(position).get("num").toString().equalsIgnoreCase("10004")){
            holder.text_view_number.setText("Appendices");
            holder.text_view_top_list_title.setText("Appendices");
            holder.text_view_main_title.setText(data.get(position).get("text").toString());

            holder.image_law.setBackgroundColor(Color.parseColor("#1F3243"));
            holder.image_law.setImageDrawable(null);
            holder.text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
            holder.law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
        }else if(data.get(position).get("num").toString().equalsIgnoreCase("10005")){
            holder.text_view_number.setText("Appendices");
            holder.text_view_top_list_title.setText("Appendices");
            holder.image_law.setImageDrawable(null);
            holder.text_view_main_title.setText(data.get(position).get("text").toString());
            holder.image_law.setBackgroundColor(Color.parseColor("#1F3243"));
            holder.text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
            holder.law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
        }else{
            // Load the law image by its resource name.
            int id = mContext.getResources().getIdentifier("law_"+data.get(position).get("num").toString(), "drawable", "org.milania.lawsofcricket");
            // Picasso scales the picture to 350 by 150 pixels, cropping from the centre to fill
            // that size.
            Picasso.get().load(id).centerCrop().resize(350, 150)
                    .centerCrop().into(holder.image_law);
            // Only the number label is set here; heading, title and colours come from the range
            // block below.
            holder.text_view_number.setText("Law"+" "+data.get(position).get("num").toString());
        }

        int lawno=0;
        // "num" must parse as an int, or NumberFormatException is thrown; the special codes also
        // pass through here.
        lawno=Integer.parseInt(data.get(position).get("num").toString());
        // Ranges 1 to 12, 13 to 16, 17 to 23, 24 to 28, 29 to 40 and above 40 each get their own
        // colour and heading. For example, "20" falls in 17 to 23 and gets the #e7c552 bars. A
        // number of 0 or below gets no heading, title or colour.
        if(lawno<10000) {
            if(lawno>0&&lawno<=12){
                holder.text_underline.setBackgroundColor(Color.parseColor("#3c98c3"));
                holder.law_color_code.setBackgroundColor(Color.parseColor("#3c98c3"));
                holder.text_view_top_list_title.setText("Setting up the game");
                holder.text_view_main_title.setText(data.get(position).get("text").toString());

            }else if(lawno>12&&lawno<=16){
                holder.text_underline.setBackgroundColor(Color.parseColor("#c33c3d"));
                holder.law_color_code.setBackgroundColor(Color.parseColor("#c33c3d"));
                holder.text_view_top_list_title.setText("Innings and Results");
                holder.text_view_main_title.setText(data.get(position).get("text").toString());

            }else if(lawno>16&&lawno<=23){
                holder.text_underline.setBackgroundColor(Color.parseColor("#e7c552"));
                holder.law_color_code.setBackgroundColor(Color.parseColor("#e7c552"));
                holder.text_view_top_list_title.setText("THE OVER, SCORING RUNS, DEAD BALL AND EXTRAS");
                holder.text_view_main_title.setText(data.get(position).get("text").toString());

            }else if(lawno>23&&lawno<=28){
                holder.text_underline.setBackgroundColor(Color.parseColor("#a929c8"));
                holder.law_color_code.setBackgroundColor(Color.parseColor("#a929c8"));
                holder.text_view_top_list_title.setText("PLAYERS, SUBSTITUTES, RUNNERS AND PRACTICE");
                holder.text_view_main_title.setText(data.get(position).get("text").toString());
            }else if(lawno>28&&lawno<=40){
                holder.text_underline.setBackgroundColor(Color.parseColor("#e751ab"));
                holder.law_color_code.setBackgroundColor(Color.parseColor("#e751ab"));
                holder.text_view_top_list_title.setText("APPEALS AND DISMISSALS");
                holder.text_view_main_title.setText(data.get(position).get("text").toString());

            }else if(lawno>40){
                holder.text_underline.setBackgroundColor(Color.parseColor("#52e788"));
                holder.law_color_code.setBackgroundColor(Color.parseColor("#52e788"));
                holder.text_view_top_list_title.setText("Unfair Play");
                holder.text_view_main_title.setText(data.get(position).get("text").toString());

            }



        }
    }

    @Override
    public int getItemCount() {
        // Counts every map, with no filtering.
        return data.size();
    }

    /**
     * Swaps the list reference without notifying, so the caller must trigger a redraw.
     */
    public void setData(ArrayList<HashMap> _data) {
        this.data = _data;
    }

    /**
     * Implemented by the screen that owns the carousel; it receives the tapped adapter position
     * and the card view.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
