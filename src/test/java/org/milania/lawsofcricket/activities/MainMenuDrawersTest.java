/*
 * Robolectric tests of the main menu's two drawers. They cover the left drawer's eight pages, how
 * choosing one changes the shown fragment and status bar colour, and back handling with a drawer
 * open. They also cover the right search drawer's prompt, filtering, tabs and result taps. Helpers
 * open drawers from the toolbar, tap list rows using freshly built row views, type into the search
 * box, and step the drawers' slide animation frame by frame, because nothing is drawn.
 */
package org.milania.lawsofcricket.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.fragments.AnimationsFragment;
import org.milania.lawsofcricket.fragments.BookmarksFragment;
import org.milania.lawsofcricket.fragments.ICCFragment;
import org.milania.lawsofcricket.fragments.InfoFragment;
import org.milania.lawsofcricket.fragments.LawsFragmentCarousel;
import org.milania.lawsofcricket.fragments.MainMenuFragment;
import org.milania.lawsofcricket.fragments.QuizFragment;
import org.milania.lawsofcricket.fragments.UmpiresFragment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuDrawersTest {

    /**
     * Status bar and drawer-band colour for each page index from 0 to 7. The main menu and Laws
     * pages share toolbar blue.
     */
    private static final int[] PAGE_COLORS = {R.color.toolbar_blue, R.color.toolbar_blue, R.color.toolbar_green,
            R.color.toolbar_purple, R.color.bookmarks_actionbar_color, R.color.umpire_actionbar_color, R.color.side4,
            R.color.side5};

    private MainMenuActivity activity;
    private DrawerLayout drawers;

    @Before
    public void start() {
        activity = AppHost.startMainMenu();
        drawers = activity.findViewById(R.id.drawer_layout);
    }

    @Test
    public void leftDrawerListsEightPagesWithTitleIconAndColour() {
        activity.findViewById(R.id.toolbar_hamburger).performClick();
        settle();
        assertTrue(drawers.isDrawerOpen(Gravity.LEFT));

        String[] titles = {"Main Menu", "Laws", "Videos", "Quiz", "Bookmarks", "Umpire Signals", "ICC", "Information"};
        int[] icons = {R.drawable.ic_nav_home, R.drawable.filter_ball, R.drawable.filter_video, R.drawable.ic_nav_quiz,
                R.drawable.bookmark, R.drawable.filter_umpire_signal, R.drawable.ic_nav_icc, R.drawable.ic_nav_info};
        ListView pages = activity.findViewById(R.id.list_view_drawer_menu_left);
        // Each row is built with a null convertView, so it is freshly inflated by the adapter.
        for (int i = 0; i < 8; i++) {
            View row = pages.getAdapter().getView(i, null, pages);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.nav_drawer_title)).getText().toString());
            ImageView icon = row.findViewById(R.id.nav_drawer_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(color(PAGE_COLORS[i]), ((ColorDrawable) row.findViewById(R.id.nav_drawer_color).getBackground()).getColor());
        }
    }

    @Test
    public void choosingAPageShowsItOnceTheDrawerClosesWithItsStatusBarColour() {
        Class<?>[] pages = {MainMenuFragment.class, LawsFragmentCarousel.class, AnimationsFragment.class, QuizFragment.class,
                BookmarksFragment.class, UmpiresFragment.class, ICCFragment.class, InfoFragment.class};
        // Each page in this order differs from the one before it, starting from the main menu and
        // ending on it. Every choice is therefore a real change, and the run finishes back on page
        // 0.
        for (int page : new int[] {4, 1, 2, 3, 5, 6, 7, 0}) {
            Fragment before = shown();
            choose(page);
            // At first the chosen page is only recorded in changeViews. The fragment is not
            // swapped until the drawer has closed.
            assertEquals(page, activity.changeViews);
            assertSame(before, shown());

            settle();
            assertFalse(drawers.isDrawerOpen(Gravity.LEFT));
            assertEquals(pages[page], shown().getClass());
            assertEquals(color(PAGE_COLORS[page]), activity.getWindow().getStatusBarColor());
            // Closing the drawer carries out the change and resets changeViews to -1, meaning no
            // change is pending.
            assertEquals(-1, activity.changeViews);
        }
    }

    @Test
    public void choosingTheShownPageOnlyClosesTheDrawerAndAPageIsChosenOnce() {
        choose(7);
        settle();
        Fragment info = shown();
        // Choosing the page already shown leaves changeViews at -1. Closing the drawer then
        // replaces nothing, and the back stack still holds the single entry from the first choice.
        choose(7);
        assertEquals(-1, activity.changeViews);
        settle();
        assertFalse(drawers.isDrawerOpen(Gravity.LEFT));
        assertSame(info, shown());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back from Information returns to the main menu. The hamburger then opens and closes the
        // drawer, with settle giving the pop and both slides time to finish before the shown
        // fragment is checked.
        activity.onBackPressed();
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.toolbar_hamburger).performClick();
            settle();
        }
        assertTrue(shown() instanceof MainMenuFragment);
    }

    @Test
    public void backClosesADrawerThenReturnsToTheMainMenuThenLeaves() {
        // Two page changes in a row, yet one back later returns to the main menu, so pages replace
        // each other rather than stacking up.
        activity.gotoPage(3);
        settle();
        activity.gotoPage(6);
        settle();
        for (int icon : new int[] {R.id.toolbar_hamburger, R.id.toolbar_search}) {
            activity.findViewById(icon).performClick();
            settle();
            // With either drawer open, back only closes it and the ICC page stays.
            activity.onBackPressed();
            settle();
            assertFalse(drawers.isDrawerOpen(Gravity.LEFT) || drawers.isDrawerOpen(Gravity.RIGHT));
            assertTrue(shown() instanceof ICCFragment);
        }

        activity.onBackPressed();
        settle();
        assertTrue(shown() instanceof MainMenuFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(color(R.color.toolbar_blue), activity.getWindow().getStatusBarColor());
        assertFalse(activity.isFinishing());

        // On the main menu with an empty back stack, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchDrawerPromptsUntilTypedThenFiltersEachList() {
        activity.findViewById(R.id.toolbar_search).performClick();
        settle();
        assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
        View prompt = activity.findViewById(R.id.please_search);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // Matching ignores case, so upper-case "WICKET" still finds six laws. Any typed text hides
        // the prompt.
        search("WICKET");
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(6, items(R.id.search_list_view).size());

        search("ball");
        assertEquals(Arrays.asList("No Ball", "Wide Ball"), items(R.id.search_list_view_video));
        assertEquals(Arrays.asList("No Ball"), items(R.id.search_list_view_umpire));

        // Clearing the text shows the prompt again and restores the full list of 44 laws.
        search("");
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(44, items(R.id.search_list_view).size());
    }

    @Test
    public void searchTabsSwitchListsAndAnEmptyListShowsNoResults() {
        int[] tabs = {R.id.relative_layout_search_laws, R.id.relative_layout_search_videos, R.id.relative_layout_search_signals};
        int[] lists = {R.id.search_list_view, R.id.search_list_view_video, R.id.search_list_view_umpire};
        int[] labels = {R.id.textViewLaw, R.id.textViewVideo, R.id.textViewUmpire};
        int[] noResults = {R.id.ll_no_results_laws, R.id.ll_no_results_video, R.id.ll_no_results_umpire};
        // Tabs are clicked in the order 1, 2, 0, so each click moves away from a different tab.
        // The chosen tab's list and no-results view are shown, the others are gone, and only the
        // chosen tab's label is white.
        for (int tab : new int[] {1, 2, 0}) {
            activity.findViewById(tabs[tab]).performClick();
            for (int i = 0; i < 3; i++) {
                int shown = i == tab ? View.VISIBLE : View.GONE;
                assertEquals(shown, activity.findViewById(lists[i]).getVisibility());
                assertEquals(shown, activity.findViewById(noResults[i]).getVisibility());
                assertEquals(color(i == tab ? R.color.application_white : R.color.item_off),
                        ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
            }
        }

        // "zzz" matches nothing, so every list is empty and has a clear background.
        search("zzz");
        for (int list : lists) {
            assertEquals(0, items(list).size());
            assertEquals(color(R.color.clear), background(list));
        }
        // "umpire" turns the laws and signals lists white, while the videos list stays clear, like
        // the empty lists above.
        search("umpire");
        assertEquals(color(R.color.application_white), background(R.id.search_list_view));
        assertEquals(color(R.color.clear), background(R.id.search_list_view_video));
        assertEquals(color(R.color.application_white), background(R.id.search_list_view_umpire));
    }

    @Test
    public void tappingASearchResultOpensItsLawPageOrPlayer() {
        // The first result for "spirit" is law 43, opened by ViewLawActivity with its number as
        // lawId.
        search("spirit");
        Intent law = tap(R.id.search_list_view);
        assertEquals(ViewLawActivity.class.getName(), law.getComponent().getClassName());
        assertEquals(43, law.getIntExtra("lawId", 0));

        search("no ball");
        Intent video = tap(R.id.search_list_view_video);
        assertEquals(FullScreenVideoActivity.class.getName(), video.getComponent().getClassName());
        // The extras are the clip file name, the title and the type. The signal's file name is
        // "umpire_" followed by the title exactly as shown.
        assertEquals(Arrays.asList("no_ball.mp4", "No Ball", "animation"), extras(video));
        Intent signal = tap(R.id.search_list_view_umpire);
        assertEquals(FullScreenVideoActivity.class.getName(), signal.getComponent().getClassName());
        assertEquals(Arrays.asList("umpire_No Ball.mp4", "No Ball", "umpire"), extras(signal));
    }

    /**
     * Collects each adapter item's toString, in adapter order.
     */
    private List<String> items(int list) {
        Adapter adapter = ((ListView) activity.findViewById(list)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private Intent tap(int list) {
        ListView listView = activity.findViewById(list);
        // Taps position 0, the first result, with a freshly built row, and returns the activity
        // that the tap started.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> extras(Intent intent) {
        return Arrays.asList(intent.getStringExtra("video"), intent.getStringExtra("videoTitle"), intent.getStringExtra("videoType"));
    }

    /**
     * Reads the colour of a view whose background is a ColorDrawable.
     */
    private int background(int view) {
        return ((ColorDrawable) activity.findViewById(view).getBackground()).getColor();
    }

    /**
     * Opens the left drawer, lets it finish sliding, then clicks the row whose position and id
     * both equal the page index.
     */
    private void choose(int page) {
        activity.findViewById(R.id.toolbar_hamburger).performClick();
        settle();
        ListView list = activity.findViewById(R.id.list_view_drawer_menu_left);
        list.performItemClick(list.getAdapter().getView(page, null, list), page, page);
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.edit_text_search_box)).setText(text);
        // Lets what the text change posted to the main looper run before the lists are read.
        AppHost.idle(0);
    }

    /** Robolectric draws nothing, so each frame advances the drawers' slide as a draw would. */
    private void settle() {
        // 60 frames of 16 ms give about 0.96 s of slide. computeScroll advances the drawer's
        // settle, which drawing would otherwise drive.
        for (int frame = 0; frame < 60; frame++) {
            AppHost.idle(16);
            drawers.computeScroll();
        }
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * Resolves a colour resource to the ARGB int that views and the window report.
     */
    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }
}
