package org.milania.lawsofcricket.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.transformer.LinearViewTransformer;
import com.gtomato.android.ui.widget.CarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.adapters.BottomTabAdapter;
import org.milania.lawsofcricket.adapters.TopLawCarouselAdapter;
import org.milania.lawsofcricket.utils.Utils;

/**
 * [Page]
 * Page for showing the carousel view (comprised of two horizontal view pagers), which is made up of the list of
 * ordered cricket laws, and the list of section names, to show filtered grouping of laws
 */
public class LawsFragmentCarousel extends Fragment {

    /* Adapters for both RecyclerViews */
    public BottomTabAdapter bottomPagerAdapter;

    /* Top view pager (carousel of laws) */
    public TopLawCarouselAdapter topPagerAdapter;

    /*
        Id of the law currently opened from the carousel
     */
    public int viewingLawId = -1;

    /*
        Integer storing the position of the last tab selected on
        the bottom view pager list (which section is selected)
    */
    private int lastTabSelected = 100;

    public static LawsFragmentCarousel newInstance() {
        return new LawsFragmentCarousel();
    }

    /*
        Variables to store screen size information and storage for item measurements,
        for positioning and scrolling
     */
    private float itemWidth;
    private float padding;
    private float firstItemWidth;
    private float allPixels;
    private float itemWidthTop;

    /*
        The currently selected position of the bottom view pager
        Used for getting data later on when an item is pressed
     */
    int currentPosition = 0;

    /*
        Variable to store the currently selected position in the carousel
     */
    int currentPositionTop = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
        Main write function for creating the view, loading screen sizes and measurements, calculating the padding,
        loading views and setting up the content of the view pagers, by hooking up the data sources to the adapters
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_laws_fragment_carousel, container, false);

        // GET SCREEN DIMENSIONS AND CALCULATE PADDING
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        itemWidth = getResources().getDimension(R.dimen.item_width);
        float screenWidth = size.x;
        // Centres one item on screen; a 1080 px screen with 300 px items gives 390 px on each
        // side, so the first and last items can reach the middle.
        padding = (screenWidth - itemWidth) / 2;
        firstItemWidth = getResources().getDimension(R.dimen.padding_item_width);

        allPixels = 0;

        itemWidthTop = getResources().getDimension(R.dimen.item_width);

        // LOAD THE ASSETS
        try {
            sections = new JSONArray(Utils.loadJSONFromAsset(getActivity(), "sections"));
            lawsArray = new JSONObject(Utils.loadJSONFromAsset(getActivity(), "laws")).getJSONObject("laws").getJSONArray("laws");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // BUILD THE BOTTOM VIEW PAGER
        bottomPager = rootView.findViewById(R.id.view_pager_bottom);
        // The same padding goes on both sides and is truncated to whole pixels.
        bottomPager.setPadding((int) padding, bottomPager.getPaddingTop(), (int) padding, bottomPager.getPaddingBottom());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomPager.setLayoutManager(layoutManager);
        ArrayList bottomArrayList = getBottomFragments();
        bottomPagerAdapter = new BottomTabAdapter(bottomArrayList);
        bottomPagerAdapter.setOnItemClickListener(new BottomTabAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i("RECYCLEVIEW", "Pressed  position " + position);
                currentPosition = position;

                // 100 marks that no tab has been pressed yet, so the first press always loads a
                // section; a real tab at position 100 would be taken for this state.
                if (lastTabSelected == 100) {
                    topFragments = getTopFragments(position);
                    topPagerAdapter.setData(topFragments);
                    topPagerAdapter.setSelected(position);
                    topPagerAdapter.notifyDataSetChanged();
                    // Detaching and reattaching the adapter makes the carousel rebind every item
                    // from the new list instead of reusing views built for the old section.
                    topPager.setAdapter(null);
                    topPager.setAdapter(topPagerAdapter);
                    topPager.invalidate();
                    bottomPagerAdapter.setSelected(position);
                    bottomPagerAdapter.notifyDataSetChanged();
                    topPager.setVisibility(View.VISIBLE);
                    lastTabSelected = position;
                    topPager.scrollToPosition(0);
                } else if (lastTabSelected != position) {
                    // The carousel stays hidden while its data is swapped and is shown again once
                    // it is rebuilt and reset to the first item.
                    topPager.setVisibility(View.INVISIBLE);
                    topFragments = getTopFragments(position);
                    topPagerAdapter.setData(topFragments);
                    topPagerAdapter.setSelected(position);
                    topPagerAdapter.notifyDataSetChanged();
                    topPager.setAdapter(null);
                    topPager.setAdapter(topPagerAdapter);
                    topPager.invalidate();
                    bottomPagerAdapter.setSelected(position);
                    bottomPagerAdapter.notifyDataSetChanged();
                    topPager.setVisibility(View.VISIBLE);
                    topPager.scrollToPosition(0);
                    lastTabSelected = position;
                } else if (lastTabSelected == position) {
                    if (topPager.getVisibility() == View.VISIBLE) {
                        topPager.setVisibility(View.INVISIBLE);
                    } else {
                        topPager.setVisibility(View.VISIBLE);
                    }
                }

                // Every press, including a toggle, scrolls the pressed tab back into place.
                bottomPager.smoothScrollToPosition(position);
            }
        });

        bottomPager.setAdapter(bottomPagerAdapter);

        // BUILD THE CAROUSEL VIEW PAGER

        topPager = rootView.findViewById(R.id.view_pager_top);
        // The carousel starts with the full law list (section index 0).
        topFragments = getTopFragments(0);
        final LinearViewTransformer pageTransformer = new LinearViewTransformer();
        topPager.setTransformer(pageTransformer);
        topPager.setClickToScroll(false);
        topPager.setEnableFling(false);
        topPagerAdapter = new TopLawCarouselAdapter(topFragments, getActivity());
        topPager.setAdapter(topPagerAdapter);

        /*
            Open the Law from position Item
         */
        topPager.setOnItemClickListener(new CarouselView.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.Adapter parent, View view, int position, int id) {
                // The bottom tab selection decides how a carousel position maps to a law id.
                int selectedPosition = currentPosition;

                try {
                    // Tab 0 lists every law in file order, so the carousel position indexes
                    // lawsArray directly.
                    if (selectedPosition == 0) {
                        JSONObject jsonObject = lawsArray.getJSONObject(position);
                        viewingLawId = jsonObject.getInt("law_id");
                        ((MainMenuActivity) getActivity()).showLaw(viewingLawId);
                    } else {
                        // The item id is used as an index into this section's law id list, so that
                        // list must be in the same order as the carousel items.
                        JSONArray currentSectionLawsIds = sections.getJSONObject(selectedPosition).getJSONArray("laws");
                        viewingLawId = currentSectionLawsIds.getInt(id);
                        ((MainMenuActivity) getActivity()).showLaw(viewingLawId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Method for scrolling the Bottom pager to position
     *
     * @param position the number of position to scroll
     */
    private void scrollListToPosition(int position) {
        bottomPager.smoothScrollToPosition(position);
    }

    /**
     * Method for calculating the position for the Bottom pager and call scroll
     */
    private void calculatePositionAndScroll() {
        // Converts scroll offset into the tab under the centre; for example, allPixels 600,
        // padding 390, firstItemWidth 90 and itemWidth 300 give round(900 / 300) = 3.
        int expectedPosition = Math.round((allPixels + padding - firstItemWidth) / itemWidth);
        // Only -1 is lifted to 0; lower results pass through unchanged.
        if (expectedPosition == -1) {
            expectedPosition = 0;
        } else if (expectedPosition >= bottomPager.getAdapter().getItemCount() - 2) {
            --expectedPosition;
        }
        scrollListToPosition(expectedPosition);
    }

    public JSONArray lawsArray;
    public JSONArray sections;
    public RecyclerView bottomPager;
    public CarouselView topPager;
    ArrayList<HashMap> topFragments;

    /**
     * Creates the list of items for the Top View Pager (carousel)
     *
     * @param selectedPosition the position of the currently selected position in the bottom pager (sections)
     *
     *  Uses the loaded list of laws (lawsArray) and their sections (sections)
     *  For a section other than the first, filters the list of all laws to get only its associated laws
     *  A list of law fragments is built first but not used
     *  The returned list includes the title, law number, and "selected" for each law
     */
    private ArrayList<HashMap> getTopFragments(int selectedPosition) {

        List<Fragment> fragments = new ArrayList<>();

        try {
            // Index 0 means all laws; any positive index filters to the ids listed under that
            // section.
            if (selectedPosition > 0) {
                JSONArray currentSectionLawsIds = sections.getJSONObject(selectedPosition).getJSONArray("laws");

                // Output keeps lawsArray order, not the order of the section's id list.
                for (int cursor = 0; cursor < lawsArray.length(); cursor++) {

                    int currentLawId = lawsArray.getJSONObject(cursor).getInt("law_id");
                    for (int cursor2 = 0; cursor2 < currentSectionLawsIds.length(); cursor2++) {
                        if (currentSectionLawsIds.getInt(cursor2) == currentLawId) {
                            String lawName = lawsArray.getJSONObject(cursor).getString("law_title");
                            fragments.add(LawsTopListFragment.newInstance(lawName.replace("Law " + (cursor + 1) + " (", "").replace(")", "").toUpperCase(), (cursor + 1) + ""));
                            // Ends the inner search at the first match, so a law is added once
                            // even if its id repeats in the section.
                            cursor2 = currentSectionLawsIds.length();
                        }
                    }
                }
            } else {
                for (int cursor = 0; cursor < lawsArray.length(); cursor++) {
                    String lawName = lawsArray.getJSONObject(cursor).getString("law_title");
                    fragments.add(LawsTopListFragment.newInstance(lawName.replace("Law " + (cursor + 1) + " (", "").replace(")", "").toUpperCase(), (cursor + 1) + ""));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<HashMap> listArray = new ArrayList<>();

        try {
            if (selectedPosition > 0) {
                JSONArray currentSectionLawsIds = sections.getJSONObject(selectedPosition).getJSONArray("laws");

                for (int cursor = 0; cursor < lawsArray.length(); cursor++) {

                    int currentLawId = lawsArray.getJSONObject(cursor).getInt("law_id");
                    for (int cursor2 = 0; cursor2 < currentSectionLawsIds.length(); cursor2++) {
                        if (currentSectionLawsIds.getInt(cursor2) == currentLawId) {
                            String lawName = lawsArray.getJSONObject(cursor).getString("law_title");
                            // Strips a prefix only when its number equals the law's position plus
                            // one: "Law 5 (The bat)" at index 4 becomes "THE BAT". Every ")" in
                            // the title is removed.
                            String name = lawName.replace("Law " + (cursor + 1) + " (", "").replace(")", "").toUpperCase();
                            // The shown number comes from law_number, not from the law's position.
                            String num = lawsArray.getJSONObject(cursor).getString("law_number");
                            // Same early exit as above: one entry per law.
                            cursor2 = currentSectionLawsIds.length();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("num", num);
                            map.put("text", name);
                            // No carousel item starts selected.
                            map.put("selected", false);
                            listArray.add(map);
                        }
                    }
                }
            } else {
                for (int cursor = 0; cursor < lawsArray.length(); cursor++) {
                    String lawName = lawsArray.getJSONObject(cursor).getString("law_title");
                    String name = lawName.replace("Law " + (cursor + 1) + " (", "").replace(")", "").toUpperCase();
                    String num = lawsArray.getJSONObject(cursor).getString("law_number");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("num", num);
                    map.put("text", name);
                    map.put("selected", false);
                    listArray.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listArray;
    }

    /*
        Method called within onCreateView for creating a reference for the fragments to be added to the bottom view pager (sections)
     */
    private ArrayList<HashMap> getBottomFragments() {

        ArrayList<HashMap> listArray = new ArrayList<>();

        try {
            // Tab positions equal indexes into sections, which is how a pressed position selects
            // that section's laws.
            for (int cursor = 0; cursor < sections.length(); cursor++) {
                HashMap<String, Object> map = new HashMap<>();
                // Tab numbers are 1-based integers, unlike the carousel's string law numbers.
                map.put("num", cursor + 1);
                map.put("text", ((JSONObject) sections.get(cursor)).getString("name").toUpperCase());
                map.put("selected", false);
                listArray.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listArray;

    }

}
