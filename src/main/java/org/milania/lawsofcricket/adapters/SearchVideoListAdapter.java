/*
 * Backs a searchable list of animation clips. Each row shows a thumbnail, title, duration and the
 * laws the clip covers. A row finds its AnimationItem by matching its title against the full title
 * list and reading data at the same index. ItemFilter narrows the titles to those that contain the
 * query, ignoring case. It leaves out titles that start with "october", removes repeats and
 * publishes a new filteredData, while originalData keeps the full list. getLawNumbers turns an
 * item's JSON law list into the row's subtitle.
 */
package org.milania.lawsofcricket.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.items.AnimationItem;
import org.milania.lawsofcricket.utils.Utils;

public class SearchVideoListAdapter extends ArrayAdapter<String> implements Filterable {

    public ArrayList<AnimationItem> data;
    private LayoutInflater mInflater;
    private JSONArray searchTermsArray;

    private Context context;

    private ArrayList<String> originalData = null;
    public ArrayList<String> filteredData = null;

    private ArrayList<String> originalDataIDs = null;
    private ArrayList<String> filteredDataIDs = null;

    private ItemFilter mFilter = new ItemFilter();

    public SearchVideoListAdapter(Context context, int resource, ArrayList<String> filteredData, ArrayList<AnimationItem>data) {
        super(context, resource);

        this.context = context;
        // Both fields start as the same list. Filtering later replaces filteredData only, so
        // originalData remains the complete search source.
        this.filteredData = filteredData;
        this.originalData = filteredData;
        this.data = data;

        // Cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);

        String jsonString = Utils.loadJSONFromAsset(context, "search_terms");
        try {
            searchTermsArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts only the titles that pass the current filter.
     */
    public int getCount() {
        return filteredData.size();
    }

    public String getItem(int position) {
        return filteredData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        AnimationItem animationItem = null;
        // Starts at the row position and is replaced by the matching index below. That index
        // matters because getLawNumbers reads data, which lines up with the full list, not the
        // filtered one.
        int animationIndex = position;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_animations, null);

            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.image_view_animations_list_content);
            holder.textTitle = convertView.findViewById(R.id.animations_text_view_law_titles);
            holder.textLaws = convertView.findViewById(R.id.animations_text_view_law_numbers);
            holder.textDuration = convertView.findViewById(R.id.animations_text_view_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Find the item whose title matches the filtered entry.
        for (int i = 0; i < originalData.size(); i++) {

            // The first equal title wins, so repeated titles all map to the earliest item.
            if (filteredData.get(position).equals(originalData.get(i))) {

                animationItem = data.get(i);
                animationIndex = i;

                break;

            }

        }

        // The thumbnail comes from the item's file field, not its display name.
        holder.img.setImageDrawable(getAnimationDrawable(animationItem.file));

        holder.textTitle.setText(animationItem.name);

        holder.textDuration.setText(animationItem.duration);

        try {
            holder.textLaws.setText(getLawNumbers(animationIndex));
        } catch (JSONException e) {
            // No law numbers: a recycled row must not keep the previous item's.
            holder.textLaws.setText("");
            e.printStackTrace();
        }



        return convertView;
    }

    /**
     * Formats the law list of data.get(position). ["18","19"] gives "Laws 18 and 19 " with a
     * trailing space, and ["42"] gives "Law 42". An empty array reaches getString(0), which throws
     * JSONException; getView handles that by blanking the text.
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

    /**
     * Looks up the drawable named "animation_list_" plus the file name exactly as given, with no
     * change of case or characters and no fallback image.
     */
    public Drawable getAnimationDrawable(String animationName) {

        Resources res = context.getResources();
        int drawableId = 0;

        animationName = "animation_list_" + animationName;

        drawableId = res.getIdentifier(animationName, "drawable", context.getPackageName());


        return res.getDrawable(drawableId);

    }


    public class ViewHolder {

        ImageView img;
        TextView textTitle;
        TextView textDuration;
        TextView textLaws;


    }

    public Filter getFilter() {
        return mFilter;
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test; an empty query keeps every non-empty
            // title.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<String> list = originalData;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {

                filterableString = list.get(i);

                if (filterableString.equals("")) {
                    continue;
                }

                if (filterableString.toLowerCase().contains(filterString)) {

                    // Titles beginning with "october", in any case, are dropped even when they
                    // match the query.
                    if (filterableString.toLowerCase().startsWith("october")) {
                        continue;
                    }

                    if (filterableString.toLowerCase().startsWith("october")) {
                        continue;
                    }

                    nlist.add(list.get(i));

                }



            }

            // removeDuplicates compacts nlist in place and returns it, so results.count below
            // already reflects the deduplicated size.
            results.values = removeDuplicates(nlist);

            results.count = nlist.size();


            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Publishing on the UI thread swaps the visible list; the full list in originalData is
            // untouched.
            filteredData = (ArrayList<String>) results.values;

            notifyDataSetChanged();
        }

    }



    /**
     * Keeps the first copy of each title in its original order. For [x, y, x] the unique values
     * are shifted forward to give [x, y, x], and then the tail from index 2 is trimmed, leaving
     * [x, y].
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> nlist) {

        int count = nlist.size();

        Set<String> set = new HashSet<String>();

        int shift = 0;

        for (int i = 0; i < count; i++) {

            String element = nlist.get(i);

            if(set.add(element)) {

                nlist.set(shift++, element);
            }

        }

        // Trims from the end, so no elements move during removal.
        while (shift < count) {
            count--;
            nlist.remove(count);
        }


        return nlist;

    }


}
