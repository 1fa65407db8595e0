/*
 * Builds a laws browser from two JSON assets: a horizontal list of sections at the bottom, a
 * cover-flow carousel above it of one section's laws, and a pane that renders a chosen law as HTML
 * in a WebView. Each list sums its own scroll offset from onScrolled and, once scrolling is idle,
 * snaps the nearest item to the centre and records its adapter position, which runs one ahead of
 * the list index. Tapping the centred section fills and raises the carousel, and tapping another
 * section scrolls it to the centre; tapping the centred law opens, swaps or closes the pane.
 * Dragging the bottom list lowers and hides the carousel.
 */
package org.milania.lawsofcricket.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.transformer.CoverFlowViewTransformer;
import com.gtomato.android.ui.widget.CarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.adapters.RecycleAdapterBottom;
import org.milania.lawsofcricket.adapters.RecycleAdapterTop;
import org.milania.lawsofcricket.items.ViewHolderBottom;
import org.milania.lawsofcricket.items.ViewHolderTop;
import org.milania.lawsofcricket.utils.ItemClickSupport;
import org.milania.lawsofcricket.utils.Utils;

public class LawsFragmentNew extends Fragment {

    /**
     * Snap geometry for the bottom list, in pixels: itemWidth is one item's width, padding the
     * space either side of a centred item, firstItemWidth the offset of list index 0's left edge,
     * and allPixels the sum of every dx reported by onScrolled.
     */
    private float itemWidth;
    private float padding;
    private float firstItemWidth;
    private float allPixels;
    /**
     * The same four values for the top carousel.
     */
    private float itemWidthTop;
    private float paddingTop;
    private float firstItemWidthTop;
    private float allPixelsTop;
    public RecyclerView bottomPager;
    public RecycleAdapterBottom bottomPagerAdapter;
    public RelativeLayout previewPane;
    public ImageView closePreview;
    public CarouselView topPager;

    public RelativeLayout topPagerHolder;
    public JSONArray lawsArray;
    public JSONArray sections;

    /**
     * Rows behind the carousel, as built by getTopFragments.
     */
    ArrayList<HashMap> topFragments;

    public float MIN_SCALE = 0.85f;
    /**
     * law_id of the law last rendered in the pane, passed to MainMenuActivity.showLaw when the
     * pane is tapped; -1 until a law has been shown.
     */
    public int viewingLawId = -1;

    public RecycleAdapterTop topPagerAdapter;
    ViewHolderTop currentSelectedView;

    /**
     * Adapter positions of the centred bottom and top items, each being the snapped list index
     * plus one, so 1 matches the first item centred at start-up; the tap handlers act on a tap
     * only at these positions.
     */
    int currentPosition = 1;
    int currentPositionTop = 1;

    /**
     * Set while the carousel's lowering animation runs, so later scroll events of the bottom list
     * do not start it again.
     */
    boolean animating = false;

    // newInstance constructor for creating fragment with arguments
    public static LawsFragmentNew newInstance() {
        Bundle args = new Bundle();
        LawsFragmentNew fragmentFirst = new LawsFragmentNew();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_laws, container, false);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);

        // Item sizes used to snap the pagers to the centred item
        itemWidth = getResources().getDimension(R.dimen.item_width);
        // With a 1080 px wide screen and a 300 px item this is (1080 - 300) / 2 = 390, the gap
        // that puts the item in the middle.
        padding = (outSize.x - itemWidth) / 2;
        firstItemWidth = getResources().getDimension(R.dimen.padding_item_width);
        allPixels = 0;

        itemWidthTop = getResources().getDimension(R.dimen.item_width);
        paddingTop = (outSize.x - itemWidthTop) / 2;
        firstItemWidthTop = getResources().getDimension(R.dimen.padding_item_width);
        allPixelsTop = 0;

        // If either asset fails to parse the exception is only logged, so sections or lawsArray
        // can stay null for everything below.
        try {
            String sectionsJson = Utils.loadJSONFromAsset(getActivity(), "sections");
            sections = new JSONArray(sectionsJson);

            String lawsJson = Utils.loadJSONFromAsset(getActivity(), "laws");
            JSONObject obj = new JSONObject(lawsJson);
            JSONObject laws = obj.getJSONObject("laws");
            lawsArray = laws.getJSONArray("laws");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        previewPane = rootView.findViewById(R.id.relative_layout_law_view);
        closePreview = rootView.findViewById(R.id.image_view_close_image);
        closePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePane();
            }
        });

        // Top Pager
        topPager = rootView.findViewById(R.id.view_pager_top);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity().getApplicationContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        topPagerHolder = rootView.findViewById(R.id.rl_top_holder);
        // The carousel starts with every law (section index 0) and stays hidden until a section is
        // tapped.
        topFragments = getTopFragments(0);

        topPager.setTransformer(new CoverFlowViewTransformer());
        topPager.setClickToScroll(false);
        topPager.setEnableFling(false);

        topPagerAdapter = new RecycleAdapterTop(topFragments);
        topPager.setAdapter(topPagerAdapter);

        // Tracks the carousel's scroll offset and snaps it to the centred item, whose position
        // taps are checked against, as the bottom pager does below.
        topPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Snap only once movement has stopped, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    calculatePositionAndScrollTop();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every horizontal dx is summed so the snap can work out which law is centred.
                allPixelsTop = allPixelsTop + dx;
            }
        });

        ItemClickSupport.addTo(topPager).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View view) {
                // Only the centred law reacts; taps on its neighbours are ignored.
                if(position == currentPositionTop){
                    Log.i("RECYCLEVIEW","Pressed  position " + position);
                    ViewHolderTop vh = (ViewHolderTop) topPager.getChildViewHolder(view);
                    currentSelectedView = vh;

                    // When currentlySelected + 1 differs from the tapped position, a different law
                    // (or none) was selected, so the tapped one is highlighted and shown;
                    // otherwise the same law was tapped again, and the pane closes and the
                    // selection clears.
                    if(topPagerAdapter.currentlySelected+1 != position) {
                        topPagerAdapter.AnimateDeselect();
                        vh.animateSelected();

                        // An open pane first slides down and is refilled when that animation ends;
                        // a closed one is filled and raised at once. position - 1 turns the
                        // adapter position into a list index.
                        if(previewPane.getVisibility() == View.VISIBLE) {
                            hideAndShow(position - 1);
                        }else {
                            populateWebView(position - 1);
                        }
                        topPagerAdapter.setSelected(position);
                        topPagerAdapter.setSelectedView(vh);
                    }else{
                        hidePane();
                        topPagerAdapter.AnimateDeselect();
                        topPagerAdapter.setSelected(-1);
                        topPagerAdapter.setSelectedView(null);
                    }
                }
            }
        });

        // Bottom Pager
        bottomPager = rootView.findViewById(R.id.view_pager_bottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomPager.setLayoutManager(layoutManager);
        ArrayList<HashMap> bottomListItems = getBottomFragments();

        bottomPagerAdapter = new RecycleAdapterBottom(bottomListItems);
        bottomPager.setAdapter(bottomPagerAdapter);

        bottomPager.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                synchronized (this) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        calculatePositionAndScroll();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any drag of the bottom list while the carousel is showing clears the section
                // highlight and slides the carousel down; it is set GONE only when the animation
                // ends, and animating keeps further dx events from restarting it meanwhile.
                allPixels = allPixels + dx;

                if(!animating && topPagerHolder.getVisibility() == View.VISIBLE){
                    bottomPagerAdapter.deSelectall();
                    animating = true;
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.laws_pager_down);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            topPagerHolder.setVisibility(View.GONE);
                            animating = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    topPagerHolder.startAnimation(animation);

                }
            }
        });

        ItemClickSupport.addTo(bottomPager).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View view) {
                // A tap on the centred section opens its carousel; a tap on any other section only
                // scrolls that section to the centre, where the idle snap then updates
                // currentPosition.
                if(position == currentPosition){
                    Log.i("RECYCLEVIEW","Pressed  position " + position);

                    ViewHolderBottom vh = (ViewHolderBottom) bottomPager.getChildViewHolder(view);

                    // Nothing happens if the carousel is already up; position - 1 is the section
                    // index, and index 0 lists every law.
                    if(topPagerHolder.getVisibility() != View.VISIBLE){
                        topFragments = getTopFragments(position - 1);

                        topPagerAdapter.setData(topFragments);
                        topPagerAdapter.notifyDataSetChanged();
                        // Detaching and reattaching the adapter makes the carousel rebuild its
                        // views from the new rows.
                        topPager.setAdapter(null);
                        topPager.setAdapter(topPagerAdapter);
                        topPager.invalidate();

                        // The tapped section stays highlighted until the next drag of the bottom
                        // list clears it through deSelectall.
                        vh.animateSelected();

                        bottomPagerAdapter.setSelected(position);
                        bottomPagerAdapter.notifyDataSetChanged();


                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.laws_pager__up);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animating = false;
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        topPagerHolder.setVisibility(View.VISIBLE);
                        topPagerHolder.startAnimation(animation);

                        // Top geometry is recomputed and allPixelsTop zeroed so the offset is
                        // counted afresh for the new list, then the first law is brought to the
                        // centre.
                        itemWidthTop = getResources().getDimension(R.dimen.item_width);
                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        Point outSize = new Point();
                        display.getSize(outSize);
                        paddingTop = (outSize.x - itemWidthTop) / 2;
                        firstItemWidthTop = getResources().getDimension(R.dimen.padding_item_width);
                        allPixelsTop = 0;
                        scrollListToPositionTop(0);

                    }
                }else{
                    scrollListToPosition(position - 1);
                }
            }
        });

        // Centres the first section at start-up; with allPixels at 0 this scrolls by
        // firstItemWidth - padding, or not at all when the two are equal.
        scrollListToPosition(0);

        topPagerHolder.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Mirrors calculatePositionAndScroll for the carousel, using the top geometry and
     * allPixelsTop, and stores the result in currentPositionTop.
     */
    private void calculatePositionAndScrollTop() {
        int expectedPosition = Math.round((allPixelsTop + paddingTop - firstItemWidthTop) / itemWidthTop);

        if (expectedPosition == -1) {
            expectedPosition = 0;
        } else if (expectedPosition >= topPager.getAdapter().getItemCount() - 2){
            expectedPosition--;
        }
        scrollListToPositionTop(expectedPosition);
        expectedPosition++;
        currentPositionTop = expectedPosition;
    }

    private void scrollListToPositionTop(int position) {
        float actualPosition = position * itemWidthTop + firstItemWidthTop;
        final float targetScrollPos = actualPosition - paddingTop;
        final float missingPx = targetScrollPos - allPixelsTop;
        if (missingPx != 0) {
            topPager.smoothScrollBy((int) missingPx, 0);
        }
    }

    /**
     * Turns the summed offset into the index of the item nearest the centre and snaps to it. With
     * itemWidth 300, padding 390, firstItemWidth 390 and allPixels 640, (640 + 390 - 390) / 300 =
     * 2.13 rounds to 2, so the list scrolls by -40 px to index 2 and currentPosition becomes 3.
     */
    private void calculatePositionAndScroll() {
        int expectedPosition = Math.round((allPixels + padding - firstItemWidth) / itemWidth);

        // A result of -1 is raised to 0, and any index at or past itemCount - 2 is lowered by one,
        // so with 10 adapter items an estimate of 8 snaps to 7.
        if (expectedPosition == -1) {
            expectedPosition = 0;
        } else if (expectedPosition >= bottomPager.getAdapter().getItemCount() - 2){
            expectedPosition--;
        }
        scrollListToPosition(expectedPosition);
        // Stored one higher because adapter positions run one ahead of list indices, as the tap
        // handlers' position - 1 shows.
        expectedPosition++;
        currentPosition = expectedPosition;
    }

    /**
     * Centres list index position: its left edge is at position * itemWidth + firstItemWidth, the
     * scroll target is that minus padding, and only the difference from allPixels is scrolled.
     * From allPixels 0, index 2 with the numbers above gives 990 - 390 = 600 px. The int cast
     * drops any fraction, and onScrolled adds the distance actually moved to allPixels.
     */
    private void scrollListToPosition(int position) {
        float actualPosition = position * itemWidth + firstItemWidth;
        final float targetScrollPos = actualPosition - padding;
        final float missingPx = targetScrollPos - allPixels;
        if (missingPx != 0) {
            bottomPager.smoothScrollBy((int) missingPx, 0);
        }
    }

    /**
     * Slides the open pane down and refills it with law position only when that animation ends.
     * The pane is set INVISIBLE at once, which populateWebView relies on to slide it back up.
     */
    private void hideAndShow(final int position) {
        if(previewPane.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    populateWebView(position);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            previewPane.startAnimation(animation);
            previewPane.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the pane down and leaves it INVISIBLE; does nothing when it is not showing.
     */
    private void hidePane() {
        if(previewPane.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);

            previewPane.startAnimation(animation);
            previewPane.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Raises the pane if it is INVISIBLE, builds an HTML page for one law and loads it with its
     * title into the activity's WebView.
     */
    private void populateWebView(int position){
        if(previewPane.getVisibility() == View.INVISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
            previewPane.startAnimation(animation);
            previewPane.setVisibility(View.VISIBLE);
        }

        // The centred bottom section decides how position is read: currentPosition 1 gives section
        // 0, where position indexes lawsArray directly.
        int section = currentPosition - 1;

        String htmlString = Utils.getHtmlString(getActivity());
        String title = "";
        String lawTitle;

        try {
            // The first section lists every law; other sections hold law ids
            if( section <= 0){
                // Titles lose their "Law N (" prefix and every ")" and are upper-cased, so "Law 3
                // (Name)" at index 2 becomes "NAME"; N is the index plus one, so the prefix is
                // stripped only when the law's number matches its place in the array.
                JSONObject law = lawsArray.getJSONObject(position);
                viewingLawId = law.getInt("law_id");
                htmlString = htmlString + law.getString("law_content");
                lawTitle = law.getString("law_title");
                int pos = position + 1;
                lawTitle = lawTitle.replace("Law " + pos + " (", "");
                lawTitle = lawTitle.replace(")", "");
                lawTitle = lawTitle.toUpperCase();
                title = title + lawTitle;

                if(law.has("images")){
                    JSONArray images = law.getJSONArray("images");
                    for(int y = 0; y < images.length(); y++){
                        htmlString = htmlString + "<br><img src=\"images/"+images.getString(y).toLowerCase()+".png\" width=\"100%\">";
                    }
                }
            }else{
                // Here position picks a law_id from the section's own laws array, and lawsArray is
                // searched for the law with that id.
                int sectionLawId = sections.getJSONObject(section).getJSONArray("laws").getInt(position);
                viewingLawId = sectionLawId;

                for(int x = 0; x < lawsArray.length(); x++){
                    JSONObject law = lawsArray.getJSONObject(x);
                    int lawId = law.getInt("law_id");

                    if(lawId == sectionLawId){
                        htmlString = htmlString + law.getString("law_content");
                        lawTitle = law.getString("law_title");

                        lawTitle = lawTitle.replace("Law " + (x + 1) + " (", "");
                        lawTitle = lawTitle.replace(")", "");
                        lawTitle = lawTitle.toUpperCase();
                        title = lawTitle;
                        // Stop searching once the law has been found
                        x = lawsArray.length();

                        if(law.has("images")){
                            JSONArray images = law.getJSONArray("images");
                            for(int y = 0; y < images.length(); y++){
                                htmlString = htmlString + "<br><img src=\"images/"+images.getString(y).toLowerCase()+".png\" width=\"100%\">";
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page is closed here, after whatever Utils.getHtmlString supplied at the start.
        htmlString = htmlString + "</body>\n" +
                "</html>";
        Log.i("htmlString", htmlString);
        // Both views are looked up through the activity, so the fragment must be attached and the
        // activity's layout must contain these ids.
        WebView webView = getActivity().findViewById(R.id.web_view_content);
        TextView titleView = getActivity().findViewById(R.id.text_view_law_view_title);
        titleView.setText(title);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", null);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Returning true consumes every touch, so the WebView does not handle it itself; each
        // finger lift opens the law through MainMenuActivity.showLaw, which needs the host
        // activity to be a MainMenuActivity.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((MainMenuActivity) getActivity()).showLaw(viewingLawId);
                }
                return true;
            }
        });
    }

    /**
     * Builds the carousel rows for a section index: 0 or below lists every law, a higher value
     * only the laws whose law_id appears in that section's laws array. Rows follow lawsArray
     * order, not the section's order, and each law is added at most once even if its id repeats in
     * the section. Each row holds num (the law_number string), text (the cleaned upper-case title)
     * and selected as false.
     */
    private ArrayList<HashMap> getTopFragments(int position){
        List<Fragment> list = new ArrayList<Fragment>();

        try {
            if(position > 0){
                JSONArray laws = sections.getJSONObject(position).getJSONArray("laws");

                for(int x = 0; x < lawsArray.length(); x++){
                    JSONObject law = lawsArray.getJSONObject(x);
                    int id = law.getInt("law_id");

                    for(int y = 0; y < laws.length(); y++){
                        int lawNum = laws.getInt(y);

                        if(id == lawNum){
                            String text = lawsArray.getJSONObject(x).getString("law_title");
                            int lawNumber = x + 1;
                            text = text.replace("Law " + lawNumber + " (", "");
                            text = text.replace(")", "");
                            text = text.toUpperCase();
                            String num = ""+(x + 1);
                            list.add(LawsTopListFragment.newInstance(text, num));
                            y = laws.length();
                        }
                    }
                }
            }else {
                for (int x = 0; x < lawsArray.length(); x++) {
                    String text = lawsArray.getJSONObject(x).getString("law_title");
                    text = text.replace("Law " + (x + 1) + " (", "");
                    text = text.replace(")", "");
                    text = text.toUpperCase();
                    String num = ""+(x + 1);
                    list.add(LawsTopListFragment.newInstance(text, num));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<HashMap> listItems = new ArrayList<HashMap>();

        try {
            if(position > 0){
                JSONArray laws = sections.getJSONObject(position).getJSONArray("laws");

                for(int x = 0; x < lawsArray.length(); x++){
                    JSONObject law = lawsArray.getJSONObject(x);
                    int id = law.getInt("law_id");

                    for(int y = 0; y < laws.length(); y++){
                        int lawNum = laws.getInt(y);

                        if(id == lawNum){
                            String info = lawsArray.getJSONObject(x).getString("law_title");

                            info = info.replace("Law " + (x + 1) + " (", "");
                            info = info.replace(")", "");
                            info = info.toUpperCase();

                            String num = lawsArray.getJSONObject(x).getString("law_number");

                            y = laws.length();
                            HashMap<String,Object> map = new HashMap<String,Object>();
                            map.put("num", num);
                            map.put("text", info);
                            map.put("selected", false);
                            listItems.add(map);
                        }
                    }
                }
            }else {
                for (int x = 0; x < lawsArray.length(); x++) {
                    String info = lawsArray.getJSONObject(x).getString("law_title");

                    info = info.replace("Law " + (x + 1) + " (", "");
                    info = info.replace(")", "");
                    info = info.toUpperCase();

                    String num = lawsArray.getJSONObject(x).getString("law_number");

                    HashMap<String,Object> map = new HashMap<String,Object>();
                    map.put("num", num);
                    map.put("text", info);
                    map.put("selected", false);
                    listItems.add(map);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listItems;
    }

    /**
     * One row per section in file order: num is the 1-based index as an Integer, text the
     * upper-cased name and selected false. A parse failure keeps the rows built before it.
     */
    private ArrayList<HashMap> getBottomFragments(){
        ArrayList<HashMap> listItems = new ArrayList<HashMap>();

        try {
            for (int x = 0; x < sections.length(); x++) {
                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("num",  (x + 1));
                map.put("text", ( (JSONObject) sections.get(x)).getString("name").toUpperCase());
                map.put("selected", false);
                listItems.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listItems;
    }

    /**
     * Pager adapter over a plain fragment list: getItem and getCount read the list directly, and
     * setFragments replaces it without calling notifyDataSetChanged.
     */
    class TopPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TopPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
