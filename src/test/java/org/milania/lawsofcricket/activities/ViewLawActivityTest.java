/*
 * Runs the law page under Robolectric by reaching it the way the app does: the main menu built
 * before each test is asked to show a law, and the intent it starts is rebuilt as a
 * ViewLawActivity. Each test then reads views, web view loads, started intents, toasts and toolbar
 * menu icons from that page to check the header, which tabs each law offers, panel switching,
 * video playback, outbound links, sharing, bookmarks and closing. The start helper also accepts
 * hand-built intents, so a missing or unknown law id can be fed in directly. Bookmarks go through
 * the shared LOCApplication, so a law stored from one page is seen by the next page opened in the
 * same test.
 */
package org.milania.lawsofcricket.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.fragments.AnimationsFragment;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewLawActivityTest {

    /**
     * Tab ids in on-screen order. assertTabs pairs its flags with these by index, so every call
     * passes one flag per tab, first to fifth.
     */
    private static final int[] TABS = {R.id.law_view_tab_1, R.id.law_view_tab_2, R.id.law_view_tab_3,
            R.id.law_view_tab_4, R.id.law_view_tab_5};
    /**
     * Panels for the first four tabs only, indexed 0 law text, 1 in action, 2 videos, 3 umpire.
     * The fifth tab opens the browser instead of a panel, so it has no entry.
     */
    private static final int[] PANELS = {R.id.law_view_contents_law, R.id.law_view_contents_action,
            R.id.law_view_contents_video, R.id.law_view_contents_umpire};

    /**
     * Every law page is opened from this activity, and open() reads the intent it starts.
     */
    private MainMenuActivity main;

    @Before
    public void startApp() {
        // A new main menu for each test, so the next started intent that open() reads belongs to
        // this test.
        main = AppHost.startMainMenu();
    }

    @Test
    public void headerShowsTheLawsNumberTitleColourAndPicture() {
        ViewLawActivity page = open(21);
        assertEquals("Law 21", text(page, R.id.text_view_number));
        assertEquals("Law 21 (No ball)", text(page, R.id.text_law_title));
        assertEquals("21\nNo ball", text(page, R.id.law_toolbar_title));
        // The strip colour is read from its ColorDrawable background. Law 21 sits in the 17-23
        // range, whose colour the border test also checks.
        assertEquals(Color.parseColor("#e7c552"), colour(page, R.id.law_color_code));
        assertEquals(R.drawable.law_21, shadowOf(((ImageView) page.findViewById(R.id.image_law)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void textOnlyLawShowsItsContentAndImages() {
        ViewLawActivity page = open(6);
        // Law 6 has text only, so just the law tab and the learn-the-law tab show, and the law
        // panel is the one visible.
        assertTabs(page, true, false, false, false, true);
        assertPanel(page, 0);
        // The shadow keeps the last loadDataWithBaseURL call. The asset base URL is what lets the
        // relative image path in the HTML resolve inside the app's assets.
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) page.findViewById(R.id.law_view_contents_law_webView)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", load.baseUrl);
        String html = load.data;
        // The start and end checks prove the law text is wrapped in a complete HTML page, not
        // loaded as a bare fragment.
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.contains("<h2>Law 6 - The pitch</h2><p>The pitch is a rectangle"));
        assertTrue(html.contains("<img src=\"images/pitch.png\" width=\"100%\">"));
        assertTrue(html.endsWith("</body>\n</html>"));
    }

    @Test
    public void inActionTabShowsItsPanel() {
        ViewLawActivity page = open(18);
        // Tab 2 switches to panel index 1, and its label turns white to mark the selection.
        page.findViewById(R.id.law_view_tab_2).performClick();
        assertPanel(page, 1);
        assertEquals(Color.WHITE, ((TextView) page.findViewById(R.id.textViewAction)).getCurrentTextColor());
        String html = shadowOf((WebView) page.findViewById(R.id.law_view_contents_law_action)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("A short run"));
    }

    @Test
    public void videosTabPlaysTheLawsFirstAnimation() {
        ViewLawActivity page = open(19);
        page.findViewById(R.id.law_view_tab_3).performClick();
        // The idle lets the videos fragment attach and its first video start before the checks.
        AppHost.idle(1000);
        assertPanel(page, 2);
        AnimationsFragment videos = (AnimationsFragment) page.getSupportFragmentManager().findFragmentById(R.id.video_fragment_holder);
        // Law 19 has exactly one animation, and it is the one loaded and playing.
        assertEquals(1, ((ListView) videos.getView().findViewById(R.id.list_view_animation_selector)).getAdapter().getCount());
        assertEquals("Overthrows", ((TextView) videos.getView().findViewById(R.id.animation_title_text_view)).getText().toString());
        TextureVideoView player = videos.getView().findViewById(R.id.video_view_animation);
        assertTrue(player.isPlaying());

        // Leaving the videos tab must stop the player, not only hide its panel.
        page.findViewById(R.id.law_view_tab_1).performClick();
        assertPanel(page, 0);
        assertFalse(player.isPlaying());
    }

    @Test
    public void umpireTabShowsTheLawsSignals() {
        ViewLawActivity page = open(19);
        page.findViewById(R.id.law_view_tab_4).performClick();
        assertPanel(page, 3);
        // The signal list is searched inside the umpire holder, because the videos panel uses the
        // same list id. Law 19 lists two signals.
        ListView signals = page.findViewById(R.id.umpire_fragment_holder).findViewById(R.id.list_view_animation_selector);
        assertEquals(2, signals.getAdapter().getCount());
    }

    @Test
    public void tabsShowOnlyWhatTheLawHas() {
        // Flags run tab 1 to tab 5. Laws 43 and 44 keep only the law tab, with no learn-the-law
        // link.
        assertTabs(open(1), true, false, false, false, true);
        assertTabs(open(2), true, false, false, true, true);
        assertTabs(open(18), true, true, true, false, true);
        assertTabs(open(21), true, true, true, true, true);
        assertTabs(open(25), true, false, true, false, true);
        assertTabs(open(43), true, false, false, false, false);
        assertTabs(open(44), true, false, false, false, false);
    }

    @Test
    public void withoutAStartTabOpensOnTheLawAndWithoutAKnownLawOnTheLawTabAlone() {
        // The intent carries a law id but no start tab, so the page opens on the law panel.
        ViewLawActivity page = start(new Intent().putExtra("lawId", 21));
        assertEquals("Law 21 (No ball)", text(page, R.id.text_law_title));
        assertPanel(page, 0);

        // With no law id, or with 99, which matches no law, only the law and learn-the-law tabs
        // show, and the law panel is visible.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("lawId", 99)}) {
            page = start(intent);
            assertTabs(page, true, false, false, false, true);
            assertPanel(page, 0);
        }
    }

    @Test
    public void learnTheLawOpensTheBrowserAtTheLawsRange() {
        ViewLawActivity page = open(21);
        page.findViewById(R.id.law_view_tab_5).performClick();
        // The fifth tab starts an ACTION_VIEW intent whose link names the range that holds the
        // law, 17-23 for law 21.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps.cricket-laws.example/learn-the-law/laws17-23/story_html5.html?lms=1", intent.getDataString());
    }

    @Test
    public void colourAndLinkFollowTheLawRangesAtTheirBorders() {
        // Each row holds a law id, the expected strip colour and the range text expected in the
        // link. The first and last law of every range are both listed, so a border that is off by
        // one fails: 16 must still give 13-16, and 17 must already give 17-23.
        Object[][] borders = {{1, "#3c98c3", "1-12"}, {12, "#3c98c3", "1-12"}, {13, "#c33c3d", "13-16"},
                {16, "#c33c3d", "13-16"}, {17, "#e7c552", "17-23"}, {23, "#e7c552", "17-23"},
                {24, "#a929c8", "24-28"}, {28, "#a929c8", "24-28"}, {29, "#e751ab", "29-40"},
                {40, "#e751ab", "29-40"}, {41, "#52e788", "41-42"}, {42, "#52e788", "41-42"}};
        for (Object[] b : borders) {
            ViewLawActivity page = open((Integer) b[0]);
            // The "Law n" message names the row that failed.
            assertEquals("Law " + b[0], Color.parseColor((String) b[1]), colour(page, R.id.law_color_code));
            page.findViewById(R.id.law_view_tab_5).performClick();
            assertEquals("Law " + b[0], "https://apps.cricket-laws.example/learn-the-law/laws" + b[2] + "/story_html5.html?lms=1",
                    shadowOf(page).getNextStartedActivity().getDataString());
        }

        // The preamble (43) and the appendix (44) show words where a number would go, and both use
        // the same grey strip.
        ViewLawActivity preamble = open(43);
        assertEquals("Preamble", text(preamble, R.id.text_view_number));
        assertEquals("Preamble - The Spirit of Cricket", text(preamble, R.id.text_law_title));
        assertEquals(Color.parseColor("#c0c4ca"), colour(preamble, R.id.law_color_code));
        // The drawable name is spelled as it is in the resources.
        assertEquals(R.drawable.preamable, shadowOf(((ImageView) preamble.findViewById(R.id.image_law)).getDrawable()).getCreatedFromResId());
        ViewLawActivity appendix = open(44);
        assertEquals("Appendices", text(appendix, R.id.text_view_number));
        assertEquals("Appendix A - Definitions", text(appendix, R.id.text_law_title));
        assertEquals(Color.parseColor("#c0c4ca"), colour(appendix, R.id.law_color_code));
    }

    @Test
    public void shareSendsTheLawsShareUrl() {
        ViewLawActivity page = open(21);
        // The share action is invoked through the toolbar menu without opening it.
        menu(page).performIdentifierAction(R.id.action_share, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("https://apps.cricket-laws.example/laws/law-21", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkTogglesAndOutlastsARestart() throws Exception {
        // The page starts with the empty bookmark icon, so no law may be stored before this test
        // runs.
        ViewLawActivity page = open(21);
        assertEquals(R.drawable.bookmark, bookmarkIcon(page));
        menu(page).performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals(R.drawable.bookmarkon, bookmarkIcon(page));
        assertEquals("Bookmark added", toastText());
        // The law is stored as the string "21".
        assertEquals("21", app().getLawBookmark().getString(0));

        // A second page instance reads the stored bookmark, so the state lives in the application
        // store and not in the page that set it.
        ViewLawActivity again = open(21);
        assertEquals(R.drawable.bookmarkon, bookmarkIcon(again));
        menu(again).performIdentifierAction(R.id.action_bookmark, 0);
        assertEquals(R.drawable.bookmark, bookmarkIcon(again));
        assertEquals("Bookmark removed", toastText());
        assertEquals(0, app().getLawBookmark().length());
    }

    @Test
    public void lawBookmarksAreAddedOnceAndRemovedOnlyWhenThere() throws Exception {
        // The store is used directly. Removing an absent law returns false, adding a law twice
        // keeps one entry, insertion order is kept, and animation bookmarks are a separate list.
        LOCApplication app = app();
        assertFalse(app.removeLawBookmark(5));
        app.addLawBookmark(5);
        app.addLawBookmark(5);
        app.addLawBookmark(12);
        JSONArray laws = app.getLawBookmark();
        assertEquals(2, laws.length());
        assertEquals("5", laws.getString(0));
        assertTrue(app.removeLawBookmark(5));
        assertFalse(app.removeLawBookmark(5));
        assertEquals("12", app.getLawBookmark().getString(0));
        assertEquals(0, app.getAnimationBookmark().length());
    }

    @Test
    public void closeFinishesTheLawPage() {
        ViewLawActivity page = open(21);
        Toolbar toolbar = toolbar(page);
        // The close button is the toolbar's ImageButton child (the navigation button). Every
        // ImageButton child found is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    private ViewLawActivity open(int lawId) {
        // showLaw starts an intent for the law, which start() then turns into a running page.
        main.showLaw(lawId);
        return start(shadowOf(main).getNextStartedActivity());
    }

    private ViewLawActivity start(Intent intent) {
        // setClass fixes the target component, so hand-built intents without one also open the law
        // page.
        intent.setClass(main, ViewLawActivity.class);
        // setup() takes the page through create, start and resume, and the idle then runs work it
        // posted while starting.
        ViewLawActivity page = Robolectric.buildActivity(ViewLawActivity.class, intent).setup().get();
        AppHost.idle(100);
        return page;
    }

    private static LOCApplication app() {
        return (LOCApplication) RuntimeEnvironment.getApplication();
    }

    private static Toolbar toolbar(ViewLawActivity page) {
        return page.findViewById(R.id.law_toolbar);
    }

    private static android.view.Menu menu(ViewLawActivity page) {
        return toolbar(page).getMenu();
    }

    private static int bookmarkIcon(ViewLawActivity page) {
        MenuItem item = menu(page).findItem(R.id.action_bookmark);
        // The icon's resource id is read from the shadow of its drawable, which records the
        // resource it came from.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private static String toastText() {
        // The toast uses a custom layout, and its message sits in text_view_bookmark.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_view_bookmark)).getText().toString();
    }

    private static void assertTabs(ViewLawActivity page, boolean... shown) {
        for (int i = 0; i < TABS.length; i++) {
            // 0 is View.VISIBLE and 8 is View.GONE, so hidden tabs must be GONE, not INVISIBLE.
            assertEquals("tab " + (i + 1), shown[i] ? 0 : 8, page.findViewById(TABS[i]).getVisibility());
        }
    }

    private static void assertPanel(ViewLawActivity page, int shown) {
        for (int i = 0; i < PANELS.length; i++) {
            // Exactly one panel is VISIBLE, and all the others are GONE.
            assertEquals("panel " + i, i == shown ? 0 : 8, page.findViewById(PANELS[i]).getVisibility());
        }
    }

    private static String text(ViewLawActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int colour(ViewLawActivity page, int id) {
        // The view's background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) page.findViewById(id).getBackground()).getColor();
    }
}
