/*
 * Shows one law of cricket, picked by the lawId intent extra, as a page with up to four content
 * tabs plus an outside learn-the-law link. onCreate binds the views and adds the umpire and
 * animation fragments. initJson then reads the laws, laws_in_action and animations assets, fills
 * the header, and hands lists of video names to both fragments. getWhichTabs hides the tabs whose
 * data initJson did not find, populateLawWebView renders the law and in-action HTML into two
 * WebViews, and setTab shows the panel named by currentlySelected. The toolbar menu shares the law
 * and toggles its bookmark through the application object.
 */
package org.milania.lawsofcricket.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.fragments.AnimationsFragment;
import org.milania.lawsofcricket.fragments.UmpiresFragment;
import org.milania.lawsofcricket.utils.Utils;

public class ViewLawActivity extends BaseActivity {
    /**
     * Read from the lawId extra, and getInt gives 0 when that key is absent. It is matched against
     * each law's law_id and is also the key used for bookmarks.
     */
    int lawId;
    private String lawTitle;
    private Toolbar toolbar;
    private TextView lawToolbarTitle;

    /**
     * videosArray and umpireVideosArray stay null if initJson stops before reaching them, and
     * getWhichTabs treats that as no data. videosArray gets one entry per matching animation, and
     * only its length is read here.
     */
    JSONArray lawsArray, lawsInActionArray, videosArray, umpireVideosArray;
    /**
     * Empty until initJson finds the law. Without extras, or with a lawId that no law has, each
     * read of it throws a JSONException, so the page falls back to the law tab alone.
     */
    JSONObject lawJSON = new JSONObject(), lawInActionJSON;

    /**
     * Null when the activity is started without extras, in which case initJson loads only the laws
     * list and sets nothing else.
     */
    Bundle extras;

    /**
     * One of "law", "action", "video" or "umpire". It is set from the startWith extra and by the
     * tab click handlers, and setTab treats any other value as "law".
     */
    String currentlySelected = "law";

    /**
     * Visibility flags for the law, in-action, video and umpire tabs, in that order, recomputed by
     * getWhichTabs.
     */
    boolean[] showArray = {true,true,true,true};

    private TextView textViewLaw,
            textViewAction,
            textViewVideo,
            textViewUmpire;
    private TextView text_view_number, text_law_title;
    private ImageView imageViewBall,
            imageViewInAction,
            imageViewLawVideo,
            imageViewUmpire,
            image_law;
    private View text_underline, law_color_code;
    private RelativeLayout lawViewTab1, lawViewTab2, lawViewTab3, lawViewTab4, law_view_tab_5,
            lawViewContentsLaw, lawViewContentsAction,
            lawViewContentsVideo, lawViewContentsUmpire;
    private WebView lawViewContentsLawWebView, lawViewContentsLawAction;

    /**
     * Reused for both fragment transactions in findViews, so after onCreate it holds only the last
     * one.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private UmpiresFragment umpiresFragment;
    private AnimationsFragment videoFragment;
    private FrameLayout videoFragmentHolder;
    /**
     * Kept from onCreateOptionsMenu so the bookmark icon can be swapped later. It is null until
     * the menu has been created.
     */
    private Menu menu;
    private JSONArray bookmarks;
    /**
     * True when lawId appears in the application's stored bookmarks. It picks the bookmark menu
     * icon and whether a tap adds or removes the bookmark.
     */
    private boolean bookmarked = false;

    /**
     * Must run before initJson, which writes into the header views found here and calls setData on
     * both fragments created here.
     */
    private void findViews() {
        text_view_number = findViewById(R.id.text_view_number);
        image_law = findViewById(R.id.image_law);
        text_law_title = findViewById(R.id.text_law_title);
        text_underline = findViewById(R.id.text_underline);
        law_color_code = findViewById(R.id.law_color_code);

        textViewLaw = findViewById(R.id.textViewLaw);
        textViewAction = findViewById(R.id.textViewAction);
        textViewVideo = findViewById(R.id.textViewVideo);
        textViewUmpire = findViewById(R.id.textViewUmpire);

        imageViewBall = findViewById(R.id.image_view_ball);
        imageViewInAction = findViewById(R.id.image_view_in_action);
        imageViewLawVideo = findViewById(R.id.image_view_law_video);
        imageViewUmpire = findViewById(R.id.image_view_umpire);

        lawViewTab1 = findViewById(R.id.law_view_tab_1);
        lawViewTab2 = findViewById(R.id.law_view_tab_2);
        lawViewTab3 = findViewById(R.id.law_view_tab_3);
        lawViewTab4 = findViewById(R.id.law_view_tab_4);
        law_view_tab_5 = findViewById(R.id.law_view_tab_5);
        lawViewContentsLawWebView = findViewById(R.id.law_view_contents_law_webView);
        lawViewContentsLawAction = findViewById(R.id.law_view_contents_law_action);

        lawViewContentsLaw = findViewById(R.id.law_view_contents_law);
        lawViewContentsAction = findViewById(R.id.law_view_contents_action);
        lawViewContentsVideo = findViewById(R.id.law_view_contents_video);
        lawViewContentsUmpire = findViewById(R.id.law_view_contents_umpire);


        toolbar = findViewById(R.id.law_toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked because lawToolbarTitle, filled by setLawTitle,
        // shows the title instead.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_clear_white_36dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TOOLBAR","home selected");
                // Goes back as the system back button would, since onBackPressed here only calls
                // super.
                onBackPressed();
            }
        });

        lawToolbarTitle = findViewById(R.id.law_toolbar_title);
        lawToolbarTitle.setText("");

        videoFragmentHolder = findViewById(R.id.video_fragment_holder);


        // Each fragment is added in its own transaction. commit only schedules the change, so the
        // fragments are attached after this method returns.
        umpiresFragment = UmpiresFragment.newInstance(true);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.umpire_fragment_holder,umpiresFragment);
        fragmentTransaction.commit();

        videoFragment = AnimationsFragment.newInstance(true, new JSONArray());
        // setArguments replaces the fragment's arguments bundle with the intent's extras, which
        // carry lawId and, when sent, startWith.
        videoFragment.setArguments(getIntent().getExtras());

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.video_fragment_holder,videoFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_view);

        findViews();

        // A JSONException is only logged, leaving the state initJson had reached. The steps below
        // still run and hide the tabs that lack data.
        try {
            initJson();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every tab except the video tab calls pauseVideo before switching, so the animation is
        // paused whenever its panel is left.
        lawViewTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelected = "law";
                videoFragment.pauseVideo();
                setTab();
            }
        });

        lawViewTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelected = "action";
                videoFragment.pauseVideo();
                setTab();
            }
        });

        lawViewTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video tab leaves the player as it is.
                currentlySelected = "video";
                setTab();
            }
        });

        lawViewTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlySelected = "umpire";
                videoFragment.pauseVideo();
                setTab();
            }
        });

        // Sends an ACTION_VIEW intent for a learn-the-law page chosen by lawNum, using the same
        // bands initJson uses for colours. For example, lawNum 14 is over 12 and up to 16, so it
        // takes the second page. The chain covers every int, so the intent always gets data.
        // lawNum is 0 if initJson never matched a law, and 0 picks the first page.
        law_view_tab_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                if(lawNum <= 12) {
                    i.setData(Uri.parse("https://apps.cricket-laws.example/learn-the-law/laws1-12/story_html5.html?lms=1"));
                } else if(lawNum > 12 && lawNum <= 16) {
                    i.setData(Uri.parse("https://apps.cricket-laws.example/learn-the-law/laws13-16/story_html5.html?lms=1"));
                } else if(lawNum > 16 && lawNum <= 23) {
                    i.setData(Uri.parse("https://apps.cricket-laws.example/learn-the-law/laws17-23/story_html5.html?lms=1"));
                } else if(lawNum > 23 && lawNum <= 28) {
                    i.setData(Uri.parse("https://apps.cricket-laws.example/learn-the-law/laws24-28/story_html5.html?lms=1"));
                } else if(lawNum > 28 && lawNum <= 40) {
                    i.setData(Uri.parse("https://apps.cricket-laws.example/learn-the-law/laws29-40/story_html5.html?lms=1"));
                } else if (lawNum > 40) {
                    i.setData(Uri.parse("https://apps.cricket-laws.example/learn-the-law/laws41-42/story_html5.html?lms=1"));
                }
                startActivity(i);
            }
        });
        // Order matters: getWhichTabs and populateLawWebView read what initJson set, and setTab
        // runs last so that the panel named by startWith is the one shown.
        getWhichTabs();
        populateLawWebView();
        setTab();


        // Status bar colouring needs API 21 or later, so older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // change the color
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.laws_actionbar_color));
        }
        try {
            lawJSON.getString("law_number");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * law_number of the matched law, which stays 0 when nothing matched. It decides the header,
     * the colours, the learn-the-law page and whether that link is shown.
     */
    private int lawNum;

    /**
     * Fills state in this order: bookmark flag, start tab, the matched law and header, its
     * in-action entry, its animations, then its umpire videos. Any JSONException ends the method
     * at that point and leaves the later parts unset.
     */
    public void initJson() throws JSONException {
        lawsArray = (new JSONObject(Utils.loadJSONFromAsset(this, "laws"))).getJSONObject("laws").getJSONArray("laws");

        extras = getIntent().getExtras();

        if(extras != null) {
            lawId = extras.getInt("lawId");

            // Check if bookmarked
            bookmarked = false;
            // Stored bookmarks are compared as strings, so lawId 9 matches "9". The loop runs to
            // the end, so a duplicate entry only sets the flag again.
            bookmarks = ((LOCApplication) getApplication()).getLawBookmark();
            for(int idx = 0; idx < bookmarks.length(); idx++) {
                if((lawId+"").equals(bookmarks.getString(idx))) {
                    bookmarked = true;
                }
            }

            // Which tab to start with, the law tab when none is given
            currentlySelected = extras.getString("startWith", "law");

            // Linear search by law_id. On a match, i is set to the array length so the loop ends
            // after this row.
            for(int i = 0; i < lawsArray.length();i++){
                final JSONObject row = lawsArray.getJSONObject(i);

                int lawIdTmp = row.getInt("law_id");

                if(lawId == lawIdTmp) {
                    lawJSON = lawsArray.getJSONObject(i);
                    lawTitle = lawsArray.getJSONObject(i).getString("law_title");
                    // originalTitle keeps the full title for the header, while lawTitle is
                    // stripped for the toolbar. Stripping uses the row's position, not law_number,
                    // so "Law N (" is removed only when N equals the index plus one.
                    originalTitle = lawTitle;
                    lawTitle = lawTitle.replace("Law "+(i+1)+" (","");
                    lawTitle = lawTitle.replace(")","");
                    if(lawId > 7) {
                        // Entries with lawId above 7 get the law's number (its index plus one) and a
                        // newline before the stripped title. For example, i = 8 with "Preparation"
                        // gives "9\nPreparation". Lower ids show the stripped title alone.
                        lawTitle = (i+1)+"\n"+lawTitle;
                    } else {
                        lawTitle = ""+lawTitle;
                    }
                    setLawTitle(lawTitle);
                    i = lawsArray.length();

                    lawNum = lawJSON.getInt("law_number");

                    // law_number 10000 is shown as the Preamble, and 10001 to 10005 as Appendices,
                    // each with the same fixed colour. Only the Preamble also sets an image.
                    if(lawNum == 10000) {
                        text_view_number.setText("Preamble");
                        text_law_title.setText(originalTitle);
                        image_law.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.preamable));
                        text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
                        law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
                    } else if (lawNum == 10001) {
                        text_view_number.setText("Appendices");
                        text_law_title.setText(originalTitle);
                        text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
                        law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
                    } else if(lawNum == 10002) {
                        text_view_number.setText("Appendices");
                        text_law_title.setText(originalTitle);
                        text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
                        law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
                    } else if(lawNum == 10003) {
                        text_law_title.setText(originalTitle);
                        text_view_number.setText("Appendices");
                        text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
                        law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
                    } else if(lawNum == 10004) {
                        text_view_number.setText("Appendices");
                        text_law_title.setText(originalTitle);
                        text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
                        law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
                    } else if(lawNum == 10005) {
                        text_view_number.setText("Appendices");
                        text_law_title.setText(originalTitle);
                        text_underline.setBackgroundColor(Color.parseColor("#c0c4ca"));
                        law_color_code.setBackgroundColor(Color.parseColor("#c0c4ca"));
                    } else {
                        // getIdentifier finds the drawable by name at runtime, so law 9 loads
                        // law_9 and shows "Law 9". Each numbered law needs a matching law_<n>
                        // drawable in the package.
                        int lawImage = this.getResources().getIdentifier("law_" + lawNum, "drawable", "org.milania.lawsofcricket");
                        image_law.setImageDrawable(ContextCompat.getDrawable(this,lawImage));
                        text_view_number.setText("Law " + lawNum);
                    }

                    // Numbered laws get a band colour on the underline and colour strip, with
                    // bands 1-12, 13-16, 17-23, 24-28, 29-40 and over 40. lawNum 0 or below
                    // matches no band and keeps the layout's colours and title text.
                    if(lawNum < 9999) {

                        if (lawNum > 0 && lawNum <= 12) {
                            text_law_title.setText(originalTitle);
                            text_underline.setBackgroundColor(Color.parseColor("#3c98c3"));
                            law_color_code.setBackgroundColor(Color.parseColor("#3c98c3"));
                        } else if (lawNum > 12 && lawNum <= 16) {
                            text_law_title.setText(originalTitle);
                            text_underline.setBackgroundColor(Color.parseColor("#c33c3d"));
                            law_color_code.setBackgroundColor(Color.parseColor("#c33c3d"));

                        } else if (lawNum > 16 && lawNum <= 23) {
                            text_law_title.setText(originalTitle);
                            text_underline.setBackgroundColor(Color.parseColor("#e7c552"));
                            law_color_code.setBackgroundColor(Color.parseColor("#e7c552"));
                        } else if (lawNum > 23 && lawNum <= 28) {
                            text_law_title.setText(originalTitle);
                            text_underline.setBackgroundColor(Color.parseColor("#a929c8"));
                            law_color_code.setBackgroundColor(Color.parseColor("#a929c8"));

                        } else if (lawNum > 28 && lawNum <= 40) {
                            text_law_title.setText(originalTitle);
                            text_underline.setBackgroundColor(Color.parseColor("#e751ab"));
                            law_color_code.setBackgroundColor(Color.parseColor("#e751ab"));
                        } else if (lawNum > 40) {
                            text_law_title.setText(originalTitle);
                            text_underline.setBackgroundColor(Color.parseColor("#52e788"));
                            law_color_code.setBackgroundColor(Color.parseColor("#52e788"));
                        }
                    }
                }
            }

            lawsInActionArray = (new JSONObject(Utils.loadJSONFromAsset(this, "laws_in_action"))).getJSONObject("laws_in_action").getJSONArray("law_in_action");

            extras = getIntent().getExtras();
            // An empty law_in_action_id means the law has no in-action page, so lawInActionJSON
            // stays null and the tab is hidden. Otherwise the first entry with that id is taken,
            // and no match also leaves it null.
            if (!lawJSON.get("law_in_action_id").equals("")) {
                int lawInActionId = lawJSON.getInt("law_in_action_id");
                for (int j = 0; j < lawsInActionArray.length(); j++) {
                    if (lawInActionId == lawsInActionArray.getJSONObject(j).getInt("law_in_action_id")) {
                        lawInActionJSON = lawsInActionArray.getJSONObject(j);
                        j = lawsInActionArray.length();
                    }
                }
                lawsInActionArray = (new JSONObject(Utils.loadJSONFromAsset(this, "laws_in_action"))).getJSONObject("laws_in_action").getJSONArray("law_in_action");
            }


            // Collects the animations whose law_nums list contains this law's number. The inner
            // loop stops at the first hit, so an animation that lists a number twice is added only
            // once.
            JSONArray animations = new JSONArray(Utils.loadJSONFromAsset(this, "animations"));
            videosArray = new JSONArray();
            JSONArray videoNamesArray = new JSONArray();
            int lawNumber = lawJSON.getInt("law_number");

            for(int i = 0; i < animations.length(); i++) {
                JSONObject videoData = (JSONObject) animations.get(i);
                JSONArray tmpLawNums = videoData.getJSONArray("law_nums");

                for(int j = 0; j < tmpLawNums.length(); j++) {
                    if(lawNumber == tmpLawNums.getInt(j)) {
                        videosArray.put(tmpLawNums);

                        // The suffix is removed before lower-casing, so "Bowling.mp4" becomes
                        // "bowling" but "Bowling.MP4" becomes "bowling.mp4".
                        String videoName = videoData.getString("video").replace(".mp4","").toLowerCase();
                        videoNamesArray.put(videoName);
                        j = tmpLawNums.length();
                    }
                }

            }
            // setData on the video fragment is called only when at least one animation matched.
            if(videosArray.length() > 0) {
                ArrayList<String> tmpArray = new ArrayList<String>();
                for(int i = 0; i < videoNamesArray.length();i++) {
                    tmpArray.add(videoNamesArray.get(i).toString());
                }

                videoFragment.setData(this,tmpArray);
            }

            // Any umpire_videos key, even one holding an empty array, sets umpireVideosArray and
            // so shows the umpire tab.
            if(lawJSON.has("umpire_videos")) {
                umpireVideosArray = lawJSON.getJSONArray("umpire_videos");
                ArrayList<String> tmpArray = new ArrayList<String>();
                if(umpireVideosArray != null) {
                    for (int i = 0; i < umpireVideosArray.length(); i++) {
                        tmpArray.add(umpireVideosArray.get(i).toString());
                    }
                    umpiresFragment.setData(this,tmpArray);
                }
            }
        }


    }

    /**
     * Must run after initJson. The law tab is always shown. In-action needs lawInActionJSON,
     * videos need a non-empty videosArray, and umpire signals need umpireVideosArray to be set.
     */
    public void getWhichTabs() {
        // Law Contents = 0
        showArray[0] = true;
        // Law In Action = 1
        if(lawInActionJSON != null) {
            showArray[1] = true;
        } else {
            showArray[1] = false;
        }
        // Law Videos = 2
        if(videosArray != null && videosArray.length() > 0) {
            showArray[2] = true;
        } else {
            showArray[2] = false;
        }
        // Umpire Signals Videos = 3
        if(umpireVideosArray != null){
            showArray[3] = true;
        } else {
            showArray[3] = false;
        }
        // Law Contents = 0
        if(!showArray[0]) {
            lawViewTab1.setVisibility(View.GONE);
        } else {
            lawViewTab1.setVisibility(View.VISIBLE);
        }
        // Law In Action = 1
        if(!showArray[1]) {
            lawViewTab2.setVisibility(View.GONE);
        } else {
            lawViewTab2.setVisibility(View.VISIBLE);
        }
        // Law Videos = 2
        if(!showArray[2]) {
            lawViewTab3.setVisibility(View.GONE);
        } else {
            lawViewTab3.setVisibility(View.VISIBLE);
        }
        // Law Umpire Signals Videos = 3
        if(!showArray[3]) {
            lawViewTab4.setVisibility(View.GONE);
        } else {
            lawViewTab4.setVisibility(View.VISIBLE);
        }

        // Learn-the-law link: shown for numbered laws, hidden for preamble and appendices (>= 10000)
        if(lawNum < 10000) {
            law_view_tab_5.setVisibility(View.VISIBLE);
        } else {
            law_view_tab_5.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the custom toolbar TextView, while the action bar's own title stays blank as
     * findViews left it.
     */
    public void setLawTitle(String lawTitle) {
        lawToolbarTitle.setText(lawTitle);
    }

    private String originalTitle;

    /**
     * Hides all four panels and turns every label and icon to the item_off colour, then shows only
     * the selected panel with a white label. Any value other than the three named ones shows the
     * law panel.
     */
    public void setTab() {

        lawViewContentsLaw.setVisibility(View.GONE);
        lawViewContentsAction.setVisibility(View.GONE);
        lawViewContentsVideo.setVisibility(View.GONE);
        lawViewContentsUmpire.setVisibility(View.GONE);

        textViewLaw.setTextColor(getResources().getColor(R.color.item_off));
        textViewAction.setTextColor(getResources().getColor(R.color.item_off));
        textViewVideo.setTextColor(getResources().getColor(R.color.item_off));
        textViewUmpire.setTextColor(getResources().getColor(R.color.item_off));

        // Unselected icons go through Utils.applyColorFilter with item_off. The selected tab below
        // sets its plain resource instead.
        imageViewBall.setImageDrawable(Utils.applyColorFilter(this,R.drawable.filter_ball,getResources().getColor(R.color.item_off)));
        imageViewInAction.setImageDrawable(Utils.applyColorFilter(this,R.drawable.filter_law_in_action,getResources().getColor(R.color.item_off)));
        imageViewLawVideo.setImageDrawable(Utils.applyColorFilter(this,R.drawable.filter_video,getResources().getColor(R.color.item_off)));
        imageViewUmpire.setImageDrawable(Utils.applyColorFilter(this, R.drawable.filter_umpire_signal, getResources().getColor(R.color.item_off)));

        if (currentlySelected.equals("action")) {
            lawViewContentsAction.setVisibility(View.VISIBLE);
            textViewAction.setTextColor(Color.WHITE);
            imageViewInAction.setImageResource(R.drawable.filter_law_in_action);

        } else if(currentlySelected.equals("video")) {
            lawViewContentsVideo.setVisibility(View.VISIBLE);
            textViewVideo.setTextColor(Color.WHITE);
            imageViewLawVideo.setImageResource(R.drawable.filter_video);
        } else if(currentlySelected.equals("umpire")) {
            lawViewContentsUmpire.setVisibility(View.VISIBLE);
            textViewUmpire.setTextColor(Color.WHITE);
            imageViewUmpire.setImageResource(R.drawable.filter_umpire_signal);
        } else {
            lawViewContentsLaw.setVisibility(View.VISIBLE);
            textViewLaw.setTextColor(Color.WHITE);
            imageViewBall.setImageResource(R.drawable.filter_ball);
        }
    }

    /**
     * Builds the law page from the prefix returned by Utils.getHtmlString, the law_content, one
     * full-width image per entry in images, and closing tags. If law_content is missing, the
     * images are skipped too, but the page is still closed and loaded.
     */
    private void populateLawWebView() {
        String html = Utils.getHtmlString(this);

        try {
            html += lawJSON.getString("law_content");
            if(lawJSON.has("images")) {
                JSONArray images = lawJSON.getJSONArray("images");
                for(int i = 0; i < images.length();i++) {
                    String imgName = images.getString(i);
                    // Image names are lower-cased and resolved against the base URL below, so
                    // "Pitch" loads assets/images/pitch.png.
                    html += "<br><img src=\"images/"+imgName.toLowerCase()+".png\" width=\"100%\">";
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        html += "</body>\n" +
            "</html>";


        // Removes embed blocks lazily, from "[" to the next "/embed]", so "[embed]x[/embed]"
        // vanishes. The dot does not match line breaks, so a block that spans lines is left in
        // place.
        String embedPattern = "\\[(.*?)\\/embed\\]";
        html = html.replaceAll(embedPattern,"");

        // Entities are decoded after the page is assembled, so escaped tags in the content are
        // rendered as HTML. &amp; is left as is.
        html = html.replace("&quot;","'");
        html = html.replace("&lt;","<");
        html = html.replace("&gt;",">");

        String mimeType = "text/html";
        String encoding = "UTF-8";

        // The asset base URL lets the relative images/ paths resolve inside the app's assets.
        lawViewContentsLawWebView.loadDataWithBaseURL("file:///android_asset/",html,mimeType,encoding,null);

        // The in-action page uses the images folder itself as its base and skips the embed removal
        // and entity decoding done above.
        if(lawInActionJSON != null) {
            html = Utils.getHtmlString(this);

            try {
                html += lawInActionJSON.getString("in_action_content");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            html += "</body>\n" +
                    "</html>";

            lawViewContentsLawAction.loadDataWithBaseURL("file:///android_asset/images/",html,mimeType,encoding,null);
        }
    }

    /**
     * Only defers to the default behaviour, and the toolbar's close icon routes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_laws_view, menu);

        // menu.getItem(1) relies on the bookmark entry being the second item in menu_laws_view.
        // The same index is used when toggling.
        if(bookmarked) {
            menu.getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.bookmarkon));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.action_share:
                try {
                    // The subject is "law-" plus law_number, for example "law-9". A missing
                    // share_url or law_number throws before shareItem is called, so nothing is
                    // shared.
                    Utils.shareItem(this,"From the official Laws of Cricket app",lawJSON.getString("share_url"),"law-"+lawJSON.getString("law_number"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_bookmark:
                // Adding sets the flag and icon only after addLawBookmark returns. Removal changes
                // them only when removeLawBookmark returns true. A JSONException leaves both
                // unchanged.
                if(!bookmarked) {
                    try {
                        ((LOCApplication) getApplication()).addLawBookmark(lawId);
                        bookmarked= true;
                        menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.bookmarkon));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if(((LOCApplication) getApplication()).removeLawBookmark(lawId)) {
                            bookmarked = false;
                            menu.getItem(1).setIcon(ContextCompat.getDrawable(this,R.drawable.bookmark));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Share and bookmark report the item as handled even when a JSONException was caught.
        return true;
    }
}
