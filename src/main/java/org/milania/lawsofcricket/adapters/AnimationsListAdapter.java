/*
 * Feeds a list view with one row per AnimationItem, showing a thumbnail, a title, a duration and a
 * law line. The umpire flag is fixed at construction and switches both the thumbnail lookup and
 * the law line. In law mode the row shows "Law N" text built from the item's JSON law numbers and
 * loads an animation_list_ drawable. In umpire mode it shows fixed "Description" text and loads an
 * umpire_thumb_ drawable, falling back to a default image. Rows are recycled through a ViewHolder
 * kept in each view's tag.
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

public class AnimationsListAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by every instance and replaced by each constructor call; all
     * instances read it in getView.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    private boolean umpire = false;
    public ArrayList<AnimationItem> data;

    /**
     * Constructor
     * @param activity
     * @param data
     */
    public AnimationsListAdapter(Context activity, ArrayList<AnimationItem> data, boolean umpire) {
        this.data = data;
        this.context = activity;
        this.umpire = umpire;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host list shows no rows instead of failing.
        if (data == null) {
            return 0;
        }

        if (data.size() <= 0) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Method to return the required view
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // stored in their tag, so the ids here and the fields in ViewHolder must stay in step.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_animations, null);
            viewHolder = new ViewHolder();
            viewHolder.img = convertView.findViewById(R.id.image_view_animations_list_content);
            viewHolder.textTitle = convertView.findViewById(R.id.animations_text_view_law_titles);
            viewHolder.textLaws = convertView.findViewById(R.id.animations_text_view_law_numbers);
            viewHolder.textDuration = convertView.findViewById(R.id.animations_text_view_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //Init
        viewHolder.img.setImageDrawable(getAnimationDrawable(data.get(position).file));
        viewHolder.textTitle.setText(data.get(position).name);
        viewHolder.textDuration.setText(data.get(position).duration);

        if (!umpire) {
            try {
                // A malformed law array is only logged, leaving whatever law text the recycled row
                // held before.
                viewHolder.textLaws.setText(getLawNumbers(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.textLaws.setText("Description");
        }

        return convertView;
    }

    /**
     * Method to get a string of law numbers used in the animation
     * @param position
     * @return
     * @throws JSONException
     */
    public String getLawNumbers(int position) throws JSONException {
        String laws;

        // Two or more numbers are joined with " and ", e.g. ["18","19"] gives "Laws 18 and 19 "
        // with a trailing space, while a single number gives "Law 18" with none. An empty array
        // goes to the else branch, where getString(0) throws JSONException.
        JSONArray lawsJSONArray = data.get(position).lawNumbers;

        if (lawsJSONArray.length() > 1) {
            laws = "Law" + "s ";

            for (int i = 0; i < lawsJSONArray.length(); i++) {
                if (i < lawsJSONArray.length() - 1) {
                    laws += lawsJSONArray.getString(i) + " and ";
                } else {
                    laws += lawsJSONArray.getString(i) + " ";
                }
            }
        } else {
            laws = "Law " + data.get(position).lawNumbers.getString(0);
        }

        return laws;
    }

    /**
     * Method to get the animation drawable
     * @param file
     * @return
     */
    public Drawable getAnimationDrawable(String file) {
        Resources resources = context.getResources();

        if (!umpire) {
            // Unlike umpire mode, no fallback is tried here, so a drawable with the name built
            // from the file must exist.
            return resources.getDrawable(resources.getIdentifier("animation_list_" + file, "drawable", context.getPackageName()));
        }

        // The name is lower-cased with spaces and hyphens turned to underscores, e.g. "No-Ball
        // Call" becomes umpire_thumb_no_ball_call; getIdentifier returns 0 when no such drawable
        // exists, which triggers the umpire_thumb_image fallback.
        int id = resources.getIdentifier("umpire_thumb_" + file.toLowerCase().replace(" ", "_").replace("-", "_"), "drawable", context.getPackageName());
        if (id == 0) {
            id = resources.getIdentifier("umpire_thumb_image", "drawable", context.getPackageName());
        }

        return resources.getDrawable(id);
    }

    /**
     * Sub class to hold list views
     */
    public class ViewHolder {
        ImageView img;
        TextView textTitle;
        TextView textLaws;
        TextView textDuration;
    }
}
