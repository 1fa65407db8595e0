/*
 * Shows bookmarked laws from a list of JSON objects, each row with a title, a number label and a
 * delete icon. Tapping delete asks the application object to drop the bookmark by law_id, then
 * removes the entry from the list and refreshes. The list passed to the constructor is therefore
 * changed by this adapter.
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

import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;

public class BookmarksAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<JSONObject> laws;

    /**
     * Constructor
     * @param context
     * @param laws
     */
    public BookmarksAdapter(Context context, ArrayList<JSONObject> laws) {
        this.context = context;
        this.laws = laws;
    }

    @Override
    public int getCount() {
        return laws.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return laws.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, but their child views are looked up again on every bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_law_bookmark, null);
        }

        TextView title = convertView.findViewById(R.id.text_view_bookmark_law_title);
        TextView number = convertView.findViewById(R.id.text_view_bookmark_law_number);
        ImageView remove = convertView.findViewById(R.id.image_view_delete);

        // The listener is rebound on every bind so it captures the current position; after a
        // removal, notifyDataSetChanged rebinds the rows, so later rows get positions shifted down
        // by one.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBookmark(position);
            }
        });

        try {
            title.setText(laws.get(position).getString("law_title"));
            // law_number is stored as a string and parsed here; values below 10000 read as e.g.
            // "Law 5", and larger ones show a bullet.
            int lawNumber = Integer.valueOf(laws.get(position).getString("law_number"));
            if (lawNumber < 10000) {
                number.setText("Law " + lawNumber);
            } else {
                number.setText("•");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Method to remove a bookmark
     * @param position
     */
    private void removeBookmark(int position) {
        try {
            LOCApplication locApplication = (LOCApplication) context.getApplicationContext();
            locApplication.removeLawBookmark(laws.get(position).getInt("law_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Local removal happens whether or not reading law_id above succeeded.
        laws.remove(position);
        notifyDataSetChanged();
    }
}
