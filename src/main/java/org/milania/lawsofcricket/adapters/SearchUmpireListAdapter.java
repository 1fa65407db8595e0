/*
 * Backs a searchable list of umpire-signal rows. Each visible title is matched against the full
 * title list, and the AnimationItem at the same index fills in the row's thumbnail, name and
 * duration. Search text runs through ItemFilter, which builds a new list of titles that contain
 * the query, ignoring case, with repeats removed, and swaps it into filteredData. originalData
 * keeps the full list, so every query searches all titles again. The title list and data must line
 * up, with title i describing data.get(i).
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

public class SearchUmpireListAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Items in the same order as the title list; getView reads data.get(i) for the index i where
     * the title was found.
     */
    public ArrayList<AnimationItem> data;
    private LayoutInflater mInflater;
    private JSONArray searchTermsArray;

    private Context context;

    /**
     * Both lists point at the constructor's list at first. Filtering only replaces filteredData
     * with a new list, so originalData stays the full list.
     */
    private ArrayList<String> originalData = null;
    public ArrayList<String> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();

    public SearchUmpireListAdapter(Context context, int resource, ArrayList<String> filteredData, ArrayList<AnimationItem>data) {
        super(context, resource);

        this.context = context;
        this.filteredData = filteredData;
        this.originalData = filteredData;
        this.data = data;

        // Cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);

        // Parsed from the "search_terms" asset. If the text is not a JSON array, the exception is
        // printed and searchTermsArray stays null.
        String jsonString = Utils.loadJSONFromAsset(context, "search_terms");
        try {
            searchTermsArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts only the titles that pass the current filter, not the full list.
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

        // A new row is inflated, and its views cached in a ViewHolder tag, only when no old row is
        // passed in. Otherwise the cached views are reused and every field is overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_umpire, null);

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

            // Equal titles resolve to their first occurrence, so a title that appears twice in
            // originalData always shows the first matching item.
            if (filteredData.get(position).equals(originalData.get(i))) {

                animationItem = data.get(i);

                break;

            }

        }

        holder.img.setImageDrawable(getAnimationDrawable(animationItem.name));

        holder.textTitle.setText(animationItem.name);

        holder.textDuration.setText(animationItem.duration);

        holder.textLaws.setText("Description");



        return convertView;
    }


    /**
     * Builds a drawable name from the title, lowercased with spaces and hyphens turned to
     * underscores: "No-Ball" becomes "umpire_thumb_no_ball". If no drawable has that name,
     * getIdentifier returns 0 and the generic umpire_thumb_image is used instead.
     */
    public Drawable getAnimationDrawable(String animationName) {

        Resources res = context.getResources();
        int drawableId = 0;

        animationName = "umpire_thumb_" + animationName.toLowerCase();

        animationName = animationName.replace(" ", "_");
        animationName = animationName.replace("-", "_");

        drawableId = res.getIdentifier(animationName, "drawable", context.getPackageName());

        if (drawableId == 0) {
            drawableId = res.getIdentifier("umpire_thumb_image", "drawable", context.getPackageName());
        }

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

            // The match is a case-insensitive substring test, so an empty query matches every
            // non-empty title.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<String> list = originalData;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {

                filterableString = list.get(i);

                // Empty titles never appear in results, not even for an empty query.
                if (filterableString.equals("")) {
                    continue;
                }

                if (filterableString.toLowerCase().contains(filterString)) {

                    nlist.add(list.get(i));


                }



            }
            // removeDuplicates edits nlist in place and returns the same list, so the size read on
            // the next line is already the deduplicated count.
            results.values = removeDuplicates(nlist);

            results.count = nlist.size();


            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            // Runs on the UI thread; notifyDataSetChanged makes the list redraw from the new
            // titles.
            filteredData = (ArrayList<String>) results.values;


            notifyDataSetChanged();
        }

    }



    /**
     * Keeps the first occurrence of each title in order, compacting in place. For [a, b, a, c] the
     * survivors are written to slots 0 to 2, giving [a, b, c, c], and then everything from shift
     * onward is trimmed, leaving [a, b, c].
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

        // Removes from the end of the list, so no remaining elements have to shift while it is
        // trimmed.
        while (shift < count) {
            count--;
            nlist.remove(count);
        }


        return nlist;

    }


}
