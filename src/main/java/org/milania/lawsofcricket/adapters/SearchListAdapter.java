/*
 * Backs a searchable list of law titles. The filter matches the typed text against a JSON array of
 * search terms read from the search_terms asset, where entry i belongs to title i of originalData.
 * Matching titles are deduplicated and published as filteredData, which getCount, getItem and
 * getView read. getView recovers each title's law number by finding its index in originalData.
 */
package org.milania.lawsofcricket.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.utils.Utils;

/**
 * Lists law titles filtered through per-law search terms. Law N stands at index N - 1 of
 * originalData, so the number shown is the title's index plus one.
 */
public class SearchListAdapter extends ArrayAdapter<String> implements Filterable {
    private LayoutInflater mInflater;
    private ArrayList<String> originalData = null;
    /**
     * Starts as the same list object as originalData, so the unfiltered list is shown until the
     * first filter result replaces it.
     */
    private ArrayList<String> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private JSONArray searchTermsArray;
    private Context context;

    /**
     * Constructor
     * @param context
     * @param textViewResourceId
     * @param originalData
     * @param displayData
     */
    public SearchListAdapter(Context context, int textViewResourceId, ArrayList<String> originalData, ArrayList<String> displayData) {
        super(context, textViewResourceId);
        this.context = context;
        this.filteredData = originalData;
        this.originalData = originalData;
        mInflater = LayoutInflater.from(context);

        // Parse the search terms
        try {
            // A parse failure is only logged, leaving searchTermsArray null for the filter.
            this.searchTermsArray = new JSONArray(Utils.loadJSONFromAsset(context, "search_terms"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public String getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_list_item_laws, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.search_item_text_view);
            holder.lawNumber = convertView.findViewById(R.id.search_item_text_view_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(filteredData.get(position).toUpperCase());

        // Work out Law Number
        for (int i = 0; i < originalData.size();++i) {
            if (originalData.get(i).equals(filteredData.get(position))) {
                if (i > 41) {
                    holder.lawNumber.setText("");
                } else {
                    holder.lawNumber.setText("" + (i + 1));

                }
            }
        }

        return convertView;
    }

    @Override
    public android.widget.Filter getFilter() {
        return mFilter;
    }

    /**
     * Method to remove duplicates from an ArrayList
     * @param arrayList
     * @return
     */
    public ArrayList<String> removeDuplicates(ArrayList<String> arrayList) {
        // Compacts the list in place, keeping first occurrences in their order, then trims the
        // tail from the end. For [a, b, a, c], out ends at 3 and one removal leaves [a, b, c]. The
        // list passed in is itself changed and returned.
        int size = arrayList.size();
        int out = 0;
        {
            Set<String> encountered = new HashSet<>();
            for (int in = 0; in < size; in++) {
                String t = arrayList.get(in);
                boolean first = encountered.add(t);
                if (first) {
                    arrayList.set(out++, t);
                }
            }
        }

        while (out < size) {
            arrayList.remove(--size);
        }

        return arrayList;
    }

    /**
     * Custom filter for the law list
     * Keeps the laws whose search terms contain the search text
     */
    private class ItemFilter extends android.widget.Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the search text and each term are lower-cased, so matching ignores case. An
            // empty search text is contained in every term, so every title with at least one
            // non-empty term is kept.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final List<String> list = originalData;

            int count = list.size();
            ArrayList<String> nlist = new ArrayList<String>(count);

            Iterator it;
            String filterableString = "";
            for (int i = 0; i < count; i++) {
                try {
                    // Indexes the terms array with the title index, so the array needs at least as
                    // many entries as originalData. A missing entry throws JSONException, which is
                    // logged and skips that title.
                    it = searchTermsArray.getJSONObject(i).keys();

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        try {
                            filterableString = (String) searchTermsArray.getJSONObject(i).get(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Empty terms are skipped, so they never match.
                        if (!filterableString.equals("")) {
                            if (filterableString.toLowerCase().contains(filterString)) {
                                // A title is added once per matching key, which is why the list is
                                // deduplicated afterwards.
                                nlist.add(list.get(i));
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Remove duplicates
            nlist = removeDuplicates(nlist);

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so filteredData is swapped only here, just before the list is redrawn.
            filteredData = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Sub class to hold list views
     */
    static class ViewHolder {
        TextView text;
        TextView lawNumber;
    }
}
