/*
 * Checks the bookmarks page, page 4 of the main menu, with bookmarks usually stored straight into
 * LOCApplication before open() builds a new main menu and goes to that page. The laws tab is read
 * row by row through column. The video and signal tabs each hold a player fragment in a container,
 * read through playerList and player. Tests cover ordering, opening a law, deleting, tab
 * switching, empty-tab pictures, bookmarks made on other pages, stopping players on back, and the
 * fragment count after the activity is recreated.
 */
package org.milania.lawsofcricket.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.activities.ViewLawActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookmarksFragmentTest {

    /**
     * The bookmark store is filled before open(), so the page builds its lists from it.
     */
    private LOCApplication app;
    private MainMenuActivity activity;

    @Before
    public void setUp() {
        AppHost.setUp();
        app = (LOCApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void lawsTabListsBookmarkedLawsInAssetOrderAndOpensOneOnTap() throws Exception {
        // Laws are added out of order, yet they are listed as 2, 21, 43, which is asset order.
        app.addLawBookmark(43);
        app.addLawBookmark(21);
        app.addLawBookmark(2);
        open();

        // The preamble row shows a bullet where a law number would go.
        assertEquals(Arrays.asList("Law 2", "Law 21", "•"), column(R.id.text_view_bookmark_law_number));
        assertEquals(Arrays.asList("Law 2 (The umpires)", "Law 21 (No ball)", "Preamble - The Spirit of Cricket"),
                column(R.id.text_view_bookmark_law_title));

        ListView laws = activity.findViewById(R.id.laws_bookmarks_listview);
        // Tapping row 1 (law 21) starts ViewLawActivity with that law's id as the lawId extra.
        laws.performItemClick(laws.getAdapter().getView(1, null, laws), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(21, intent.getIntExtra("lawId", 0));
        // Building the page from that intent proves the intent alone opens the right law.
        ViewLawActivity lawPage = Robolectric.buildActivity(ViewLawActivity.class, intent).setup().get();
        assertEquals("Law 21 (No ball)", ((TextView) lawPage.findViewById(R.id.text_law_title)).getText().toString());
    }

    @Test
    public void deleteIconRemovesALawFromTheListAndTheStore() throws Exception {
        app.addLawBookmark(2);
        app.addLawBookmark(21);
        open();

        ListView laws = activity.findViewById(R.id.laws_bookmarks_listview);
        // The delete icon sits inside the row view. Row 0 is law 2.
        laws.getAdapter().getView(0, null, laws).findViewById(R.id.image_view_delete).performClick();
        assertEquals(Arrays.asList("Law 21"), column(R.id.text_view_bookmark_law_number));
        JSONArray stored = app.getLawBookmark();
        assertEquals(1, stored.length());
        // getInt also accepts a law stored in string form.
        assertEquals(21, stored.getInt(0));

    }

    @Test
    public void tabsHighlightOneAndListBookmarkedVideosInTheirPlayers() throws Exception {
        app.addAnimationBookmark("Wide Ball");
        app.addAnimationBookmark("Runners");
        // The signal bookmark is stored in lower case but is listed as "No Ball", so signal titles
        // are matched ignoring case.
        app.addUmpireBookmark("no ball");
        open();
        assertSelected(0);

        activity.findViewById(R.id.bookmark_view_tab_2).performClick();
        assertSelected(1);
        // Runners comes before Wide Ball despite the order they were added, so the list follows
        // the player's own order.
        assertEquals(Arrays.asList("Runners", "Wide Ball"), playerList(R.id.animations_content));

        activity.findViewById(R.id.bookmark_view_tab_3).performClick();
        assertSelected(2);
        assertEquals(Arrays.asList("No Ball"), playerList(R.id.umpires_content));

        activity.findViewById(R.id.bookmark_view_tab_1).performClick();
        assertSelected(0);
    }

    @Test
    public void tabsWithoutBookmarksShowTheirNonePicture() {
        open();
        int[][] tabs = {{R.id.laws_content, R.id.no_laws_img}, {R.id.animations_content, R.id.no_animations_image},
                {R.id.umpires_content, R.id.no_umpire_image}};
        for (int[] tab : tabs) {
            assertEquals(View.GONE, activity.findViewById(tab[0]).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(tab[1]).getVisibility());
        }
    }

    @Test
    public void bookmarksMadeOnOtherPagesAppearInALaterActivity() {
        MainMenuActivity first = AppHost.startMainMenu();
        // Page 2 opens on Runners and page 5 on 3rd Umpire, and each bookmark button stores the
        // video showing on its page.
        first.gotoPage(2);
        AppHost.idle(1000);
        first.findViewById(R.id.animation_bookmark).performClick();
        first.gotoPage(5);
        AppHost.idle(1000);
        first.findViewById(R.id.animation_bookmark).performClick();

        open();
        assertEquals(Arrays.asList("Runners"), playerList(R.id.animations_content));
        assertEquals(Arrays.asList("3rd Umpire"), playerList(R.id.umpires_content));
    }

    @Test
    public void leavingThePageStopsItsPlayers() throws Exception {
        app.addAnimationBookmark("No Ball");
        app.addUmpireBookmark("no ball");
        open();
        AnimationsFragment animations = (AnimationsFragment) player(R.id.animations_content);
        UmpiresFragment signals = (UmpiresFragment) player(R.id.umpires_content);
        // The signal player has started on opening. Both players are checked only after leaving.
        assertTrue(signals.videoView.isPlaying());

        activity.onBackPressed();
        AppHost.idle(500);
        assertFalse(animations.videoView.isPlaying());
        assertFalse(signals.videoView.isPlaying());
    }

    @Test
    public void aRecreatedPageHoldsOnePlayerOfEachKind() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        controller.get().gotoPage(4);
        AppHost.idle(1000);
        controller.recreate();
        AppHost.idle(1000);
        Fragment page = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // The last BookmarksFragment among the activity's fragments is kept.
            page = fragment instanceof BookmarksFragment ? fragment : page;
        }
        // After recreation, the restored page holds two child fragments and a single view in the
        // animations container, not a restored copy beside a new one.
        assertEquals(2, page.getChildFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) page.getView().findViewById(R.id.animations_content)).getChildCount());
    }

    private void open() {
        activity = AppHost.startMainMenu();
        activity.gotoPage(4);
        AppHost.idle(1000);
    }

    private void assertSelected(int tab) {
        int[] labels = {R.id.textViewLaw, R.id.textViewVideo, R.id.textViewUmpire};
        int[] holders = {R.id.laws_holder, R.id.animations_holder, R.id.umpires_holder};
        for (int i = 0; i < 3; i++) {
            // The selected label is white and the others use the off colour. Only the selected
            // tab's holder is visible.
            int color = i == tab ? R.color.application_white : R.color.bookmarks_tab_text_color_off;
            assertEquals(ContextCompat.getColor(activity, color), ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
            assertEquals(i == tab ? View.VISIBLE : View.GONE, activity.findViewById(holders[i]).getVisibility());
        }
    }

    private List<String> column(int id) {
        ListView laws = activity.findViewById(R.id.laws_bookmarks_listview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < laws.getAdapter().getCount(); i++) {
            texts.add(((TextView) laws.getAdapter().getView(i, null, laws).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private Fragment player(int container) {
        // Returns the fragment that owns the first child view in the container.
        return FragmentManager.findFragment(((ViewGroup) activity.findViewById(container)).getChildAt(0));
    }

    private List<String> playerList(int container) {
        ListView list = activity.findViewById(container).findViewById(R.id.list_view_animation_selector);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.animations_text_view_law_titles)).getText().toString());
        }
        return titles;
    }
}
