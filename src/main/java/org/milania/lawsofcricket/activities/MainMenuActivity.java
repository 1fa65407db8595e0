/*
 * Hosts the app's main screen: a fragment holder that starts with the main menu, a left navigation
 * drawer that switches pages, and a right drawer that searches laws, animation videos and umpire
 * signals. Choosing a drawer item only records the page in changeViews, and gotoPage runs once the
 * drawer has finished closing. gotoPage replaces the holder's fragment, puts each replacement on
 * the back stack and recolours the status bar through updateToolbar. Search data is read once from
 * JSON assets into three filterable adapters, and tapping a result opens ViewLawActivity or
 * FullScreenVideoActivity with extras.
 */
package org.milania.lawsofcricket.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.adapters.MainNavDrawerListAdapter;
import org.milania.lawsofcricket.adapters.SearchListAdapter;
import org.milania.lawsofcricket.adapters.SearchUmpireListAdapter;
import org.milania.lawsofcricket.adapters.SearchVideoListAdapter;
import org.milania.lawsofcricket.fragments.AnimationsFragment;
import org.milania.lawsofcricket.fragments.BookmarksFragment;
import org.milania.lawsofcricket.fragments.ICCFragment;
import org.milania.lawsofcricket.fragments.InfoFragment;
import org.milania.lawsofcricket.fragments.LawsFragmentCarousel;
import org.milania.lawsofcricket.fragments.MainMenuFragment;
import org.milania.lawsofcricket.fragments.QuizFragment;
import org.milania.lawsofcricket.fragments.UmpiresFragment;
import org.milania.lawsofcricket.items.AnimationItem;
import org.milania.lawsofcricket.items.NavDrawerItem;
import org.milania.lawsofcricket.utils.Utils;

/**
 * Base activity of the main screen. onCreate must build both drawers before any drawer or search
 * listener can fire, because those listeners use the views and adapters found there.
 */
public class MainMenuActivity extends BaseActivity {

    boolean backStacking = true;
    /**
     * Page picked in the left drawer that is still waiting to be shown; -1 means nothing is
     * pending. onDrawerClosed reads it, opens the page and resets it to -1.
     */
    int changeViews = -1;
    private float lastTranslate = 0.0f;
    /**
     * Menu resource picked by updateToolbar for each page: menu_0 for the main menu, menu_1 for
     * laws, menu_2 for videos and menu_3 for pages 3 to 7.
     */
    private int menuRes = R.menu.menu_0;

    /**
     * Index of the page now shown, from 0 (main menu) to 7 (information), the same numbering
     * gotoPage and updateToolbar use. The drawer click listener compares it with the tapped row so
     * that tapping the current page does nothing beyond closing the drawer.
     */
    private int position = 0;
    private String[] navMenuTitles;
    private int[] navMenuColors;
    /**
     * Icon resources of the drawer rows, read index by index alongside navMenuTitles. It is
     * recycled in setUpLeftDrawer and must not be read after that.
     */
    private TypedArray navMenuIcons;

    private ArrayList<NavDrawerItem> navDrawerItems;
    private MainNavDrawerListAdapter adapter;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Law titles in asset order. The law search list filters them, and a tapped title is matched
     * back to its law_id in lawsArray.
     */
    private ArrayList<String> lawValues;
    private JSONArray lawsArray;
    private JSONArray videosArray;
    private JSONArray umpiresArray;
    private ArrayList<String> lawDisplayValues;
    private ArrayList<String> videoValues;
    private ArrayList<String> umpireValues;

    private SearchListAdapter searchAdapter;
    private SearchVideoListAdapter searchVideoAdapter;
    private SearchUmpireListAdapter searchUmpireAdapter;

    private ListView lawsSearchList;
    private ListView videosSearchList;
    private ListView signalsSearchList;
    private EditText searchEditText;
    private TextView textViewLaw;
    private TextView textViewVideo;
    private TextView textViewUmpire;
    private ImageView imageViewBall;
    private ImageView imageViewLawVideo;
    private ImageView imageViewUmpire;
    /**
     * Static handle to the most recently created instance, set in onCreate. A newer instance
     * overwrites it.
     */
    public static MainMenuActivity mainMenuActivityCtx;
    private LinearLayout noResultsLaws;
    private LinearLayout noResultsVideos;
    private LinearLayout noResultsUmpires;

    private Toolbar toolbar;

    private ImageView toolbarHamburger;
    private ImageView toolbarHamburgerX;
    private ImageView toolbarSearch;
    /**
     * Public so that other code can mark a fullscreen video; while it is false,
     * onConfigurationChanged forces the reported orientation to portrait.
     */
    public boolean fullscreenVideoShowing = false;
    private ImageView toolbarSearchX;
    /**
     * Root of the main content. The drawer slide callback moves it sideways so that it travels
     * with the opening drawer.
     */
    private CoordinatorLayout mainHolder;
    private MainMenuFragment mainMenuFragment;

    /**
     * Order matters here: both drawers are set up first, then the main menu fragment is added
     * without a back stack entry so it stays as the base page that gotoPage(0) returns to. The
     * toolbar must be the support action bar before updateToolbar(0) runs, because updateToolbar
     * calls getSupportActionBar().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainMenuActivityCtx = this;
        setContentView(R.layout.activity_main);

        setUpLeftDrawer();
        setUpRightDrawer();
        mainHolder = findViewById(R.id.main_screen);
        mainMenuFragment = MainMenuFragment.newInstance();
        mainMenuFragment.setArguments(this.getIntent().getExtras());

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.enter_left_anim,
                R.anim.exit_right_anim, R.anim.exit_right_anim);
        // The main menu fragment gets the launching intent's extras as its arguments, just like
        // the pages that gotoPage adds.
        fragmentTransaction.add(R.id.fragment_holder, mainMenuFragment);
        fragmentTransaction.commit();

        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar itself stays transparent, and updateToolbar only colours the status bar.
        toolbar.setBackgroundColor(getResColor(R.color.toolbar_transparent));
        updateToolbar(0);

        toolbarHamburger = findViewById(R.id.toolbar_hamburger);
        toolbarHamburgerX = findViewById(R.id.toolbar_hamburger_x);
        toolbarSearch = findViewById(R.id.toolbar_search);
        toolbarSearchX = findViewById(R.id.toolbar_search_x);


        // Both hamburger views toggle the left drawer and both search views toggle the right one.
        // closeDrawers closes whichever drawer is open, so a second tap on the same button closes
        // its drawer.
        toolbarHamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }
        });

        toolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }
        });

        toolbarHamburgerX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }
        });

        toolbarSearchX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.closeDrawers();
                }
            }
        });


        // Removes the icon the drawer toggle would put on the toolbar, leaving the custom
        // hamburger and search views as the only drawer controls.
        toolbar.setNavigationIcon(null);


        // This listener only logs whether the status bar is visible, judged by the
        // SYSTEM_UI_FLAG_FULLSCREEN bit of the new visibility. It changes no state.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            Log.i("UI", "StatusBar visible");
                        } else {
                            Log.i("UI", "StatusBar NOT visible");
                        }
                    }
                });

    }

    /**
     * Despite its name, this colours the status bar, not the toolbar. The window needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor has any effect, and below
     * Lollipop the method does nothing.
     */
    public void setToolbarColor(int theColor) {
        //if is at least lollipop

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //Set the color to what you want you status bar to be

            window.setStatusBarColor(theColor);
        }
    }

    /**
     * Applies the status bar colour and menu resource for a page index from 0 to 7, the same
     * numbering gotoPage uses; any other index leaves everything unchanged. invalidateOptionsMenu
     * asks the framework to rebuild the options menu after menuRes changes. Only case 0 also
     * clears the custom toolbar_title text.
     */
    public void updateToolbar(int position) {

        switch (position) {

            case 0:
                //Main Menu
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_blue));
                TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
                toolbarTitle.setText("");
                menuRes = R.menu.menu_0;
                invalidateOptionsMenu();
                break;
            case 1:
                //Laws
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_blue));
                menuRes = R.menu.menu_1;
                invalidateOptionsMenu();
                break;
            case 2:
                //Videos
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_green));
                menuRes = R.menu.menu_2;
                invalidateOptionsMenu();
                break;
            case 3:
                //Quiz
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.toolbar_purple));
                menuRes = R.menu.menu_3;
                invalidateOptionsMenu();
                break;
            case 4:
                //Bookmarks
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.bookmarks_actionbar_color));
                menuRes = R.menu.menu_3;
                invalidateOptionsMenu();
                break;
            case 5:
                //Umpires
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.umpire_actionbar_color));
                menuRes = R.menu.menu_3;
                invalidateOptionsMenu();
                break;
            case 6:
                //ICC
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.side4));
                menuRes = R.menu.menu_3;
                invalidateOptionsMenu();
                break;
            case 7:
                //Information
                getSupportActionBar().setTitle("");
                setToolbarColor(ContextCompat.getColor(this, R.color.side5));
                menuRes = R.menu.menu_3;
                invalidateOptionsMenu();
                break;
        }
    }

    /**
     * Shows one of the three search result lists and highlights its tab. Every list, no-results
     * layout, label and icon is first reset to hidden or tinted with item_off, and then the chosen
     * one is made visible with a white label and its untinted drawable. Index 1, and any value
     * other than 2 or 3, selects laws.
     */
    private void switchSearchList(int index) {

        lawsSearchList.setVisibility(View.GONE);
        videosSearchList.setVisibility(View.GONE);
        signalsSearchList.setVisibility(View.GONE);

        noResultsLaws.setVisibility(View.GONE);
        noResultsVideos.setVisibility(View.GONE);
        noResultsUmpires.setVisibility(View.GONE);

        textViewLaw.setTextColor(getResources().getColor(R.color.item_off));
        textViewVideo.setTextColor(getResources().getColor(R.color.item_off));
        textViewUmpire.setTextColor(getResources().getColor(R.color.item_off));

        imageViewBall.setImageDrawable(Utils.applyColorFilter(this, R.drawable.filter_ball, getResources().getColor(R.color.item_off)));
        imageViewLawVideo.setImageDrawable(Utils.applyColorFilter(this, R.drawable.filter_video, getResources().getColor(R.color.item_off)));
        imageViewUmpire.setImageDrawable(Utils.applyColorFilter(this, R.drawable.filter_umpire_signal, getResources().getColor(R.color.item_off)));

        switch (index) {
            case 1:
                lawsSearchList.setVisibility(View.VISIBLE);
                textViewLaw.setTextColor(Color.WHITE);
                imageViewBall.setImageResource(R.drawable.filter_ball);

                // The no-results layout of the chosen tab is made visible along with its list,
                // whether the list has rows or not.
                noResultsLaws.setVisibility(View.VISIBLE);

                break;
            case 2:
                videosSearchList.setVisibility(View.VISIBLE);
                textViewVideo.setTextColor(Color.WHITE);
                imageViewLawVideo.setImageResource(R.drawable.filter_video);

                noResultsVideos.setVisibility(View.VISIBLE);

                break;
            case 3:
                signalsSearchList.setVisibility(View.VISIBLE);
                textViewUmpire.setTextColor(Color.WHITE);
                imageViewUmpire.setImageResource(R.drawable.filter_umpire_signal);

                noResultsUmpires.setVisibility(View.VISIBLE);

                break;
            default:
                lawsSearchList.setVisibility(View.VISIBLE);
                textViewLaw.setTextColor(Color.WHITE);
                imageViewBall.setImageResource(R.drawable.filter_ball);

                noResultsLaws.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * Builds the right-hand search drawer. The views must be found before switchSearchList(1)
     * runs, because that method touches all of them. The text watcher registered here uses the
     * three adapters that are assigned later in the try block, so those must exist before the user
     * types.
     */
    private void setUpRightDrawer() {

        noResultsLaws = findViewById(R.id.ll_no_results_laws);
        noResultsVideos = findViewById(R.id.ll_no_results_video);
        noResultsUmpires = findViewById(R.id.ll_no_results_umpire);
        RelativeLayout relative_layout_search_laws = findViewById(R.id.relative_layout_search_laws);
        RelativeLayout relative_layout_search_videos = findViewById(R.id.relative_layout_search_videos);
        RelativeLayout relative_layout_search_signals = findViewById(R.id.relative_layout_search_signals);

        relative_layout_search_laws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSearchList(1);
            }
        });
        relative_layout_search_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSearchList(2);
            }
        });
        relative_layout_search_signals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSearchList(3);
            }
        });

        searchEditText = findViewById(R.id.edit_text_search_box);

        lawsSearchList = findViewById(R.id.search_list_view);
        videosSearchList = findViewById(R.id.search_list_view_video);
        signalsSearchList = findViewById(R.id.search_list_view_umpire);

        textViewLaw = findViewById(R.id.textViewLaw);
        textViewVideo = findViewById(R.id.textViewVideo);
        textViewUmpire = findViewById(R.id.textViewUmpire);

        imageViewBall = findViewById(R.id.image_view_ball);
        imageViewLawVideo = findViewById(R.id.image_view_law_video);
        imageViewUmpire = findViewById(R.id.image_view_umpire);

        switchSearchList(1);

        // On each edit, the please_search hint shows only while the box is empty, and the same
        // text is passed to all three adapters' filters, so switching tabs keeps the current
        // query.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) {
                    findViewById(R.id.please_search).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.please_search).setVisibility(View.GONE);
                }

                searchAdapter.getFilter().filter(s);
                searchVideoAdapter.getFilter().filter(s);
                searchUmpireAdapter.getFilter().filter(s);

                // A list gets a white background while its adapter reports at least one row, and a
                // clear background when it reports none, which lets the layout behind it show
                // through.
                if (searchAdapter.getCount() > 0) {
                    lawsSearchList.setBackgroundColor(ContextCompat.getColor(MainMenuActivity.this, R.color.application_white));
                } else {
                    lawsSearchList.setBackgroundColor(ContextCompat.getColor(MainMenuActivity.this, R.color.clear));

                }
                if (searchVideoAdapter.getCount() > 0) {
                    videosSearchList.setBackgroundColor(ContextCompat.getColor(MainMenuActivity.this, R.color.application_white));
                } else {
                    videosSearchList.setBackgroundColor(ContextCompat.getColor(MainMenuActivity.this, R.color.clear));

                }
                if (searchUmpireAdapter.getCount() > 0) {
                    signalsSearchList.setBackgroundColor(ContextCompat.getColor(MainMenuActivity.this, R.color.application_white));
                } else {
                    signalsSearchList.setBackgroundColor(ContextCompat.getColor(MainMenuActivity.this, R.color.clear));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each JSONException raised by a missing key or bad asset jumps to the catch at the end,
        // which skips all remaining steps, including creating the adapters and attaching the click
        // and scroll listeners. The laws asset is an object whose "laws" object holds a "laws"
        // array, while the animations and umpire_signals assets are top-level arrays.
        try {
            JSONObject obj = new JSONObject(Utils.loadJSONFromAsset(MainMenuActivity.this, "laws"));
            JSONObject lawObj = obj.getJSONObject("laws");
            lawsArray = lawObj.getJSONArray("laws");
            videosArray = new JSONArray(Utils.loadJSONFromAsset(MainMenuActivity.this, "animations"));
            umpiresArray = new JSONArray(Utils.loadJSONFromAsset(MainMenuActivity.this, "umpire_signals"));

            lawValues = new ArrayList<String>();
            for (int i = 0; i < lawsArray.length(); i++) {

                JSONObject mainObject = lawsArray.getJSONObject(i);
                lawValues.add(mainObject.getString("law_title"));

            }

            // Kept alongside videoValues in the same asset order. The video click handler looks up
            // the full AnimationItem by name here, because the adapter row only gives back the
            // name.
            final ArrayList<AnimationItem> videoAnimationItems = new ArrayList<AnimationItem>();
            videoValues = new ArrayList<String>();
            for (int i = 0; i < videosArray.length(); i++) {

                JSONObject mainObject = videosArray.getJSONObject(i);
                videoValues.add(mainObject.getString("name"));

                AnimationItem animationItem;
                // share_url is optional for animations and defaults to an empty string. name,
                // thumb, video, time and law_nums are all required, and getString or getJSONArray
                // throws if one is missing.
                String shareUrl = mainObject.has("share_url") ? mainObject.getString("share_url") : "";
                animationItem = new AnimationItem(mainObject.getString("name"), mainObject.getString("thumb"), mainObject.getString("video"), mainObject.getString("time"), mainObject.getJSONArray("law_nums"), shareUrl);
                videoAnimationItems.add(animationItem);
            }

            final ArrayList<AnimationItem> umpireAnimationItems = new ArrayList<AnimationItem>();
            umpireValues = new ArrayList<String>();
            for (int i = 0; i < umpiresArray.length(); i++) {

                JSONObject mainObject = umpiresArray.getJSONObject(i);
                umpireValues.add(mainObject.getString("name"));
                // Umpire signals need only name, video and share_url. They get an empty thumb, a
                // single-space time and null law numbers.
                AnimationItem animationItem = new AnimationItem(mainObject.getString("name"), "", mainObject.getString("video"), " ", null, mainObject.getString("share_url"));
                umpireAnimationItems.add(animationItem);
            }


            searchAdapter = new SearchListAdapter(this, android.R.layout.simple_list_item_1, lawValues, lawDisplayValues);
            searchVideoAdapter = new SearchVideoListAdapter(this, android.R.layout.simple_list_item_1, videoValues, videoAnimationItems);
            searchUmpireAdapter = new SearchUmpireListAdapter(this, android.R.layout.simple_list_item_1, umpireValues, umpireAnimationItems);
            lawsSearchList.setAdapter(searchAdapter);
            videosSearchList.setAdapter(searchVideoAdapter);
            signalsSearchList.setAdapter(searchUmpireAdapter);

            // Maps the tapped filtered title back to its law_id by a linear scan of lawsArray. The
            // loop does not stop at a match, so every entry with that exact title is passed to
            // showLaw.
            lawsSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard(view);

                    for (int i = 0; i < lawsArray.length(); i++) {
                        try {
                            JSONObject mainObject = lawsArray.getJSONObject(i);
                            if (mainObject.getString("law_title").equals(searchAdapter.getItem(position))) {

                                showLaw(mainObject.getInt("law_id"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            // The row index refers to the filtered list, so the name is read from
            // searchVideoAdapter.filteredData and matched case-insensitively against every item.
            // If several names match, the last one wins, and with no match no activity starts.
            videosSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard(view);
                    Intent intent = new Intent(MainMenuActivity.this, FullScreenVideoActivity.class);
                    AnimationItem item = null;

                    for (int i = 0; i < videoAnimationItems.size(); i++) {
                        if (videoAnimationItems.get(i).name.equalsIgnoreCase(searchVideoAdapter.filteredData.get(position))) {
                            item = videoAnimationItems.get(i);
                        }
                    }
                    if (item != null) {
                        intent.putExtra("time", 0);
                        intent.putExtra("video", item.video);
                        intent.putExtra("videoTitle", item.name);
                        intent.putExtra("share_url", item.shareUrl);
                        // videoNumber carries the position inside the filtered search list, not
                        // the item's index in the animations asset.
                        intent.putExtra("videoNumber", position);
                        intent.putExtra("videoType", "animation");
                        intent.putExtra("bookmarked", false);
                        intent.putExtra("muted", false);
                        intent.putExtra("wasPlaying", true);

                        startActivity(intent);
                    }
                }
            });

            // Works like the video handler, but the name match is case-sensitive. The video name
            // gets the "umpire_" prefix and the videoType is "umpire", so the player can tell
            // signal clips from animations.
            signalsSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard(view);
                    Intent intent = new Intent(MainMenuActivity.this, FullScreenVideoActivity.class);
                    AnimationItem item = null;

                    for (int i = 0; i < umpireAnimationItems.size(); i++) {
                        if (umpireAnimationItems.get(i).name.equals(searchUmpireAdapter.filteredData.get(position))) {
                            item = umpireAnimationItems.get(i);
                        }
                    }
                    if (item != null) {
                        intent.putExtra("time", 0);
                        intent.putExtra("video", "umpire_" + item.video);
                        intent.putExtra("videoTitle", item.name);
                        intent.putExtra("share_url", item.shareUrl);
                        intent.putExtra("videoNumber", position);
                        intent.putExtra("videoType", "umpire");
                        intent.putExtra("bookmarked", false);
                        intent.putExtra("muted", false);
                        intent.putExtra("wasPlaying", true);

                        startActivity(intent);
                    }
                }
            });

            // One listener is shared by all three result lists: any change of scroll state,
            // including the start of a drag, hides the soft keyboard.
            AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    hideKeyboard(view);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            };
            lawsSearchList.setOnScrollListener(onScrollListener);
            videosSearchList.setOnScrollListener(onScrollListener);
            signalsSearchList.setOnScrollListener(onScrollListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the soft keyboard using the window token of the given view. Any view attached to this
     * window works.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds the left navigation drawer and the DrawerLayout callbacks that both drawers share.
     * navMenuTitles decides how many rows there are, so the icon and colour arrays must hold at
     * least as many entries.
     */
    private void setUpLeftDrawer() {
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        navMenuColors = getResources().getIntArray(R.array.nav_drawer_color);

        mDrawerLayout = findViewById(R.id.drawer_layout);

        // With a transparent scrim the content is not dimmed. Instead onDrawerSlide moves the
        // content aside.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.temp, R.string.temp) {

            // While one drawer is sliding the other is locked closed, so only one can be open at a
            // time. The content moves by drawer width times slideOffset: for a 300 px drawer at
            // offset 0.5 it moves 150 px right for the left drawer and 150 px left (-150) for the
            // right one.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

                // Lock the other drawer while one slides and move the main content along with it
                if (drawerView.getId() == R.id.left_drawer_id) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.right_drawer_id));
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.left_drawer_id));
                }
                if (drawerView.getId() == R.id.left_drawer_id) {
                    float moveFactor = (drawerView.getWidth() * slideOffset);
                    mainHolder.setTranslationX(moveFactor);
                } else {
                    float moveFactor = (drawerView.getWidth() * slideOffset);
                    mainHolder.setTranslationX(-moveFactor);
                }

            }

            // Unlocks both drawers again, then runs any page change the drawer click deferred.
            // Navigating only after the close means the fragment transaction does not run while
            // the drawer is still animating, and clearChoices drops the row highlight.
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.right_drawer_id));
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.left_drawer_id));

                if (changeViews >= 0) {
                    gotoPage(changeViews);
                    mDrawerList.clearChoices();
                    changeViews = -1;
                }
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.addDrawerListener(mDrawerToggle);


        // A second listener that hides the keyboard as soon as any drawer starts to slide, for
        // example when the search drawer is closed while typing.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mDrawerList = findViewById(R.id.list_view_drawer_menu_left);

        navDrawerItems = new ArrayList<NavDrawerItem>();

        for (int i = 0; i < navMenuTitles.length; i++) {
            // getResourceId returns -1 for a row whose icon entry is missing or not a resource.
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1), navMenuColors[i]));
        }

        navMenuIcons.recycle();

        adapter = new MainNavDrawerListAdapter(getBaseContext(), navDrawerItems);

        mDrawerList.setAdapter(adapter);

        // A tap closes the left drawer and, if the row differs from the current page, stores it in
        // changeViews. The page switch itself happens in onDrawerClosed.
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("DRAWER", "OnItemSelectedListener : " + parent.getItemAtPosition(MainMenuActivity.this.position).toString());

                if (mDrawerLayout.isShown()) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

                if (MainMenuActivity.this.position != position) {
                    changeViews = position;
                }
            }
        });
    }

    /**
     * Hides or shows the action bar and sets or clears the window's FLAG_FULLSCREEN together. The
     * null checks cover an activity that has no support action bar.
     */
    public void hideToolbar(boolean hide) {
        if (hide) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Switches the fragment holder to a page from 0 to 7. position and the toolbar colour always
     * update. Fragment work is skipped once state is saved, so in that case the toolbar can change
     * without the page changing. Pages 1 to 7 replace the holder and add to the back stack, so
     * going from the menu to laws to quiz leaves two entries, and page 0 pops them all.
     */
    public void gotoPage(int index) {
        Fragment fragment;

        if (findViewById(R.id.fragment_holder) != null) {
            int backStackId = 0;

            position = index;
            updateToolbar(position);

            // Once the activity has saved its state, only position and the toolbar change here;
            // no fragment transaction may run then.
            if (!fragmentManager.isStateSaved()) {
                if (fragmentManager.getBackStackEntryCount() > 0) {

                    // A video playing in the outgoing animations or bookmarks fragment is paused
                    // before that fragment is replaced or popped.
                    if (getCurrentFragment() instanceof AnimationsFragment) {
                        ((AnimationsFragment) getCurrentFragment()).pauseVideo();
                    } else if (getCurrentFragment() instanceof BookmarksFragment) {
                        if (((BookmarksFragment) getCurrentFragment()).videoFragment != null) {
                            ((BookmarksFragment) getCurrentFragment()).videoFragment.pauseVideo();
                        }
                    }
                    // The id of the oldest back stack entry, which page 0 pops inclusively. It
                    // stays 0 when the stack is empty.
                    FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
                    backStackId = first.getId();
                }

                // update the main content by replacing fragments
                switch (index) {

                    case 0:
                        // Every entry down to and including the first one is popped, which leaves
                        // only the main menu fragment added in onCreate without a back stack entry.
                        fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        break;

                    case 1:
                        fragment = LawsFragmentCarousel.newInstance();

                        fragment.setArguments(this.getIntent().getExtras());

                        fragmentTransaction = fragmentManager.beginTransaction();
                        // The four animations are enter, exit, pop enter and pop exit. Pages 1 to
                        // 5 also receive the launching intent's extras as arguments, while ICC and
                        // information pages get none.
                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();

                        break;

                    case 2:

                        fragment = AnimationsFragment.newInstance();

                        fragment.setArguments(this.getIntent().getExtras());

                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();

                        break;
                    case 3:

                        fragment = QuizFragment.newInstance();

                        fragment.setArguments(this.getIntent().getExtras());

                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();

                        break;

                    case 4:

                        fragment = BookmarksFragment.newInstance();

                        fragment.setArguments(this.getIntent().getExtras());

                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();

                        break;

                    case 5:

                        fragment = UmpiresFragment.newInstance();
                        fragment.setArguments(this.getIntent().getExtras());

                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();
                        break;

                    case 6:

                        fragment = new ICCFragment();

                        fragmentTransaction = fragmentManager.beginTransaction();

                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        if(getCurrentFragment() instanceof AnimationsFragment){
                            ((AnimationsFragment) getCurrentFragment()).pauseVideo();
                        }

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();

                        break;

                    case 7:
                        fragment = new InfoFragment();

                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_left_anim, R.anim.exit_left_anim,
                                R.anim.enter_right_anim, R.anim.exit_right_anim);

                        fragmentTransaction.replace(R.id.fragment_holder, fragment);

                        fragmentTransaction.addToBackStack(null);

                        fragmentTransaction.commit();
                        break;


                    default:
                        break;
                }
            }

        }

    }

    /**
     * Returns the fragment that currently fills fragment_holder, or null if the holder is empty.
     */
    private Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(R.id.fragment_holder);
    }

    /**
     * Opens a law with the default starting section "law".
     */
    public void showLaw(int id) {
        showLaw(id, "law");
    }

    /**
     * Starts ViewLawActivity with the law id and the name of the section to start with as the
     * extras lawId and startWith.
     */
    public void showLaw(int id, String startWith) {
        Intent intent = new Intent(MainMenuActivity.this, ViewLawActivity.class);

        intent.putExtra("lawId", id);
        intent.putExtra("startWith", startWith);

        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action_search item opens the right-hand search drawer; every other item goes to the
        // default handling.
        if (id == R.id.action_search) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unless a fullscreen video is showing, the new configuration's orientation is rewritten to
     * portrait before the superclass sees it, so the rest of the handling treats the screen as
     * portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!fullscreenVideoShowing)
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;

        super.onConfigurationChanged(newConfig);
        Log.i("CHANGELAYOUT", "Config Changed");
    }

    /**
     * Resolves a colour resource id to a colour int for this activity's context.
     */
    public int getResColor(int c) {
        return ContextCompat.getColor(this, c);
    }

    /**
     * Back first closes an open drawer. With no back stack entries it falls through to the default
     * handling, which leaves the activity. Otherwise gotoPage(0) pops every entry, so Back returns
     * to the main menu in one step however many pages were opened.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else {
            if (fragmentManager.getBackStackEntryCount() < 1) {
                Log.i("BACK", "super.onBackPressed();");
                super.onBackPressed();
            } else {
                gotoPage(0);
            }
        }
    }
}
