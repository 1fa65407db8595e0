/*
 * Shows an unfiltered list of umpire signals, one row per AnimationItem in data. Each row has a
 * thumbnail chosen from the item's name, the name itself, its duration and the fixed text
 * "Description". Rows are recycled through a ViewHolder stored as the row's tag. getLawNumbers
 * formats an item's law numbers as a phrase such as "Laws 18 and 19 ".
 */
package org.milania.lawsofcricket.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.items.AnimationItem;

public class UmpireListAdapter extends BaseAdapter {

    public ArrayList<AnimationItem> data;
    /**
     * Static, so every instance shares one inflater, and each new adapter's constructor replaces
     * it.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    private boolean umpire = false;

    public UmpireListAdapter(Context context, ArrayList<AnimationItem> data, boolean umpire) {
        super();
        this.data=data;
        this.context = context;
        this.umpire = umpire;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a row in either
        // case.
        if(data == null){
            return 0;
        }else{
            if(data.size() > 0){
                return data.size();
            }else {
                return 0;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A row is inflated and its views looked up only once. A recycled row reuses the holder
        // from its tag, and all four fields are overwritten below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_item_umpire, null);

            holder = new ViewHolder();
            holder.img = vi.findViewById(R.id.image_view_animations_list_content);
            holder.textTitle = vi.findViewById(R.id.animations_text_view_law_titles);
            holder.textLaws = vi.findViewById(R.id.animations_text_view_law_numbers);
            holder.textDuration = vi.findViewById(R.id.animations_text_view_time);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // position indexes data directly, because this adapter does no filtering.
        holder.img.setImageDrawable(getAnimationDrawable(data.get(position).name));

        holder.textTitle.setText(data.get(position).name);

        holder.textDuration.setText(data.get(position).duration);

        holder.textLaws.setText("Description");

        return vi;
    }

    /**
     * The name becomes "umpire_thumb_" plus the item name, lowercased, with spaces and hyphens
     * turned into underscores. If no drawable has that name, getIdentifier returns 0 and
     * umpire_thumb_image is used instead.
     */
    public Drawable getAnimationDrawable(String animationName) {
        Resources res = context.getResources();
        int drawableId = 0;
        animationName = "umpire_thumb_" + animationName.toLowerCase();
        animationName = animationName.replace(" ", "_");
        animationName = animationName.replace("-", "_");
        drawableId = res.getIdentifier(animationName, "drawable", context.getPackageName());
        if(drawableId == 0){
            drawableId = res.getIdentifier("umpire_thumb_image", "drawable", context.getPackageName());

        }
        return res.getDrawable(drawableId);
    }

    /**
     * Three laws ["1","2","3"] give "Laws 1 and 2 and 3 " with a trailing space, and one law gives
     * "Law 1". An empty array falls to the single-law branch, where getString(0) throws
     * JSONException.
     */
    public String getLawNumbers(int position) throws JSONException {
        String laws = "";

        JSONArray lawNumbers = data.get(position).lawNumbers;
        if (lawNumbers.length() > 1) {
            laws = "Law" + "s " ;

            for (int i = 0; i < lawNumbers.length(); i++) {

                if (i < lawNumbers.length() - 1) {
                    laws += lawNumbers.getString(i) + " and ";

                } else {

                    laws += lawNumbers.getString(i) + " ";
                }
            }
        } else {
            // single law
            laws = "Law" + " " + data.get(position).lawNumbers.getString(0);

        }
        return laws;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to an item if the list changes.
        return position;
    }

    public class ViewHolder {
        ImageView img;
        TextView textTitle;
        TextView textDuration;
        TextView textLaws;
    }
}
