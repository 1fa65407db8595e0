/*
 * Shows the user's bookmarked laws, animations and umpire signals as three tab panels, with only
 * one panel visible at a time. onCreateView inflates the layout and wires the three tab headers.
 * It places an animations child fragment and an umpires child fragment into their containers, then
 * shows the selected tab and calls initJson. initJson loads each full catalogue from assets, keeps
 * the entries found in the matching bookmark array held by the application object, and passes them
 * to a child fragment or to the laws list. When a bookmark array is empty, a placeholder image is
 * shown instead. The tab listeners and setTab share currentlySelected, and tapping a law row opens
 * ViewLawActivity.
 */
package org.milania.lawsofcricket.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.ViewLawActivity;
import org.milania.lawsofcricket.adapters.BookmarksAdapter;
import org.milania.lawsofcricket.utils.Utils;

public class BookmarksFragment extends Fragment {

    private TextView textViewLaw;
    private TextView textViewVideo;
    private TextView textViewUmpire;
    private ImageView imageViewLawVideo;
    private ImageView imageViewBall;
    private ImageView imageViewUmpire;

    private RelativeLayout bookmarkViewTab1;
    private RelativeLayout bookmarkViewTab2;
    private RelativeLayout bookmarkViewTab3;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Assigned in onCreateView before any tab can be clicked, so the tab listeners that pause it
     * always find it set.
     */
    public AnimationsFragment videoFragment;
    private UmpiresFragment umpiresFragment;

    private RelativeLayout lawsHolder;
    private RelativeLayout animationsHolder;
    private RelativeLayout umpiresHolder;

    View view;

    /**
     * Holds "law", "video" or "umpire"; setTab treats any value other than the last two as "law",
     * so the laws panel shows first.
     */
    private String currentlySelected = "law";

    public BookmarksFragment() {
    }

    /**
     * The Bundle is empty, so the fragment carries no arguments beyond being created through the
     * usual fragment path.
     */
    public static BookmarksFragment newInstance() {
        Bundle args = new Bundle();

        BookmarksFragment fragment = new BookmarksFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.view = inflater.inflate(
                R.layout.fragment_bookmarks,
                container,
                false
        );

        this.textViewLaw = view.findViewById(R.id.textViewLaw);
        this.textViewVideo = view.findViewById(R.id.textViewVideo);
        this.textViewUmpire = view.findViewById(R.id.textViewUmpire);
        this.imageViewBall = view.findViewById(R.id.image_view_ball);
        this.imageViewLawVideo = view.findViewById(R.id.image_view_law_video);
        this.imageViewUmpire = view.findViewById(R.id.image_view_umpire);

        bookmarkViewTab1 = view.findViewById(R.id.bookmark_view_tab_1);
        bookmarkViewTab2  = view.findViewById(R.id.bookmark_view_tab_2);
        bookmarkViewTab3  = view.findViewById(R.id.bookmark_view_tab_3);


        // Leaving the video tab pauses the animation player, so a clip does not keep running while
        // its panel is hidden.
        bookmarkViewTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelected = "law";
                videoFragment.pauseVideo();

                setTab();
            }
        });
        // No pause is needed here because this tab shows the player.
        bookmarkViewTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelected = "video";
                setTab();
            }
        });
        bookmarkViewTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelected = "umpire";
                videoFragment.pauseVideo();
                setTab();
            }
        });

        // It starts with an empty array because initJson supplies the bookmarked list later
        // through setData.
        videoFragment = AnimationsFragment.newInstance(true, new JSONArray() );


        // Each child fragment goes into its own container inside this fragment's layout, using one
        // committed transaction per child. It replaces any child that an earlier view of this
        // page, or the state it was restored from, left in that container.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.animations_content, videoFragment);
        fragmentTransaction.commit();


        // Placed into umpires_content by a separate transaction of its own, committed in the same
        // way as the animations child.
        umpiresFragment = UmpiresFragment.newInstance(true);

        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.umpires_content, umpiresFragment);
        fragmentTransaction.commit();


        lawsHolder = view.findViewById(R.id.laws_holder);
        animationsHolder = view.findViewById(R.id.animations_holder);
        umpiresHolder = view.findViewById(R.id.umpires_holder);

        // Must come after the three holders are looked up just above, because setTab changes their
        // visibility.
        setTab();

        // Runs after both child fragments exist, because it calls setData on them. A JSONException
        // is only printed, and it stops initJson at that point, so any later section stays
        // unfilled; for example, a bad animations asset leaves the umpire and law lists empty.
        try {
            initJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Every panel is hidden and every tab is dimmed first, so exactly one panel ends up visible
     * whatever the previous selection was.
     */
    public void setTab() {

        lawsHolder.setVisibility(View.GONE);
        animationsHolder.setVisibility(View.GONE);
        umpiresHolder.setVisibility(View.GONE);

        textViewLaw.setTextColor(getResources().getColor(R.color.bookmarks_tab_text_color_off));
        textViewVideo.setTextColor(getResources().getColor(R.color.bookmarks_tab_text_color_off));
        textViewUmpire.setTextColor(getResources().getColor(R.color.bookmarks_tab_text_color_off));
        imageViewBall.setImageDrawable(Utils.applyColorFilter(getActivity(), R.drawable.filter_ball, getResources().getColor(R.color.bookmarks_tab_text_color_off)));
        imageViewLawVideo.setImageDrawable(Utils.applyColorFilter(getActivity(), R.drawable.filter_video, getResources().getColor(R.color.bookmarks_tab_text_color_off)));
        imageViewUmpire.setImageDrawable(Utils.applyColorFilter(getActivity(), R.drawable.filter_umpire_signal, getResources().getColor(R.color.bookmarks_tab_text_color_off)));

        // The selected icon is reset to its plain drawable, dropping the colour filter applied
        // above, and its label turns white.
        if(currentlySelected.equals("video")) {
            animationsHolder.setVisibility(View.VISIBLE);
            textViewVideo.setTextColor(Color.WHITE);
            imageViewLawVideo.setImageResource(R.drawable.filter_video);
        }
        else if(currentlySelected.equals("umpire")) {
            umpiresHolder.setVisibility(View.VISIBLE);
            textViewUmpire.setTextColor(Color.WHITE);
            imageViewUmpire.setImageResource(R.drawable.filter_umpire_signal);
        }
        else {
            lawsHolder.setVisibility(View.VISIBLE);
            textViewLaw.setTextColor(Color.WHITE);
            imageViewBall.setImageResource(R.drawable.filter_ball);
        }
    }

    /**
     * Runs three sections in the same pattern: load the asset catalogue, match it against the
     * stored bookmarks, then fill the list or show the placeholder.
     */
    public void initJson() throws JSONException {

        String str = Utils.loadJSONFromAsset(getActivity(), "animations");

        JSONArray allAnimations = new JSONArray(str);

        JSONArray animationBookmark = ((LOCApplication) getActivity().getApplication()).getAnimationBookmark();
        ArrayList<String> savedAnimations;


        // The bookmark loop is outer, so the result follows bookmark order. A bookmark with no
        // matching name adds nothing, and two catalogue entries with the same name add both. For
        // example, the video "Run_Out.mp4" becomes "Run_Out" and then "run_out".
        if(animationBookmark.length() > 0) {
            savedAnimations = new ArrayList<String>();

            for (int i = 0; i < animationBookmark.length(); i++) {

                for (int j = 0; j < allAnimations.length(); j++) {

                    String animationName = allAnimations.getJSONObject(j).getString("name");

                    if(animationBookmark.getString(i).equals(animationName)) {
                        savedAnimations.add( allAnimations.getJSONObject(j).getString("video").replace(".mp4", "").toLowerCase() );
                    }
                }
            }

            videoFragment.setData(getActivity(), savedAnimations);
            // The content container and its placeholder image are always set to opposite
            // visibility.
            this.view.findViewById(R.id.animations_content).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.no_animations_image).setVisibility(View.GONE);
        }
        else {
            this.view.findViewById(R.id.animations_content).setVisibility(View.GONE);
            this.view.findViewById(R.id.no_animations_image).setVisibility(View.VISIBLE);
        }

        //END videos

        str = Utils.loadJSONFromAsset(getActivity(), "umpire_signals");

        JSONArray allUmpireSignals = new JSONArray(str);

        JSONArray umpiresBookmark = ((LOCApplication) getActivity().getApplication()).getUmpireBookmark();
        ArrayList<String>  savedUmpires;

        if(umpiresBookmark.length() > 0) {

            savedUmpires = new ArrayList<String>();

            for (int i = 0; i < umpiresBookmark.length(); i++) {

                for (int j = 0; j < allUmpireSignals.length(); j++) {

                    // Umpire bookmarks are stored as keys rather than names. Each key is the video
                    // file name, lowercased and stripped of ".mp4", so "Bye.MP4" becomes "bye.mp4"
                    // and then "bye". The comparison uses equals on the raw element, so only
                    // string elements can match.
                    String signalKey = allUmpireSignals.getJSONObject(j).getString("video").toLowerCase().replace(".mp4", "");

                    if(umpiresBookmark.get(i).equals(signalKey) ) {
                        savedUmpires.add(allUmpireSignals.getJSONObject(j).getString("video").toLowerCase().replace(".mp4", ""));
                    }
                }
            }

            umpiresFragment.setData(getActivity(), savedUmpires);
            this.view.findViewById(R.id.umpires_content).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.no_umpire_image).setVisibility(View.GONE);
        }
        else {
            this.view.findViewById(R.id.umpires_content).setVisibility(View.GONE);
            this.view.findViewById(R.id.no_umpire_image).setVisibility(View.VISIBLE);
        }

        str = Utils.loadJSONFromAsset(getActivity(),"laws");

        JSONObject lawsRoot  = new JSONObject(str);
        JSONArray allLaws = lawsRoot.getJSONObject("laws").getJSONArray("laws");
        JSONArray lawsBookmark = ((LOCApplication) getActivity().getApplication()).getLawBookmark();

        // Here the catalogue loop is outer, so bookmarked laws are listed in catalogue order, not
        // in the order they were saved. They are matched on integer law_id.
        if(lawsBookmark.length() > 0) {
            listdataLaws = new ArrayList<JSONObject>();

            for (int i = 0; i < allLaws.length(); i++) {
                for (int j = 0; j < lawsBookmark.length(); j++) {
                    if (allLaws.getJSONObject(i).getInt("law_id") == lawsBookmark.getInt(j)) {
                        listdataLaws.add(allLaws.getJSONObject(i));
                    }
                }
            }

            BookmarksAdapter adapter = new BookmarksAdapter(this.getActivity(), listdataLaws);
            ListView listView = this.view.findViewById(R.id.laws_bookmarks_listview);
            listView.setAdapter(adapter);

            // position indexes listdataLaws, the same list given to the adapter, so each row maps
            // back to its own law object.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        showLaw(listdataLaws.get(position).getInt("law_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            this.view.findViewById(R.id.laws_content).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.no_laws_img).setVisibility(View.GONE);
        }
        else {
            this.view.findViewById(R.id.laws_content).setVisibility(View.GONE);
            this.view.findViewById(R.id.no_laws_img).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filled only when law bookmarks exist; the row click listener that reads it is attached only
     * in that case.
     */
    ArrayList<JSONObject> listdataLaws;


    /**
     * Opens the law on its "law" view by default.
     */
    public void showLaw(int lawId) {
        showLaw(lawId, "law");
    }

    /**
     * Starts ViewLawActivity with the law id and the starting view passed as the extras "lawId"
     * and "startWith".
     */
    public void showLaw(int lawId, String startWith) {
        Intent intent = new Intent(getActivity(), ViewLawActivity.class);
        intent.putExtra("lawId", lawId);
        intent.putExtra("startWith", startWith);

        startActivity(intent);
    }

}
