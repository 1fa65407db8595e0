/*
 * Tests for the laws page opened from the first main-menu tile. It has two RecyclerViews: a bottom
 * row of eight section tabs that filters a top carousel of 44 law cards. The helpers scroll a list
 * to a position, let it settle and fetch the bound item view, so the assertions read the text and
 * background colours that binding set. Tapping a card is checked through the next started
 * activity's intent, whose extras carry the law id.
 */
package org.milania.lawsofcricket.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.activities.ViewLawActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LawsFragmentCarouselTest {

    private MainMenuActivity activity;
    private LawsFragmentCarousel page;

    /**
     * Each test starts a fresh activity and clicks through to the laws page; the cast fails if
     * another fragment sits in fragment_holder.
     */
    @Before
    public void openLawsPage() {
        activity = AppHost.startMainMenu();
        activity.findViewById(R.id.relative_layout_menu_1).performClick();
        AppHost.idle(1000);
        page = (LawsFragmentCarousel) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    @Test
    public void showsTheSectionsAndTheCarouselOfAllLaws() {
        // Eight tabs: tab 0 is "ALL LAWS" and tabs 1 to 7 are the sections listed in
        // eachSectionShowsItsOwnLaws.
        assertEquals(8, page.bottomPager.getAdapter().getItemCount());
        assertEquals("ALL LAWS", text(tab(0), R.id.text_view_bottom_list_title));
        assertEquals("SETTING UP THE GAME", text(tab(1), R.id.text_view_bottom_list_title));

        assertEquals(View.VISIBLE, page.topPager.getVisibility());
        assertEquals(44, page.topPager.getAdapter().getItemCount());
        View first = law(0);
        assertEquals("Law 1", text(first, R.id.text_view_number));
        assertEquals("Setting up the game", text(first, R.id.text_view_top_list_title));
        assertEquals("THE PLAYERS", text(first, R.id.text_view_main_title));
        assertEquals(Color.parseColor("#3c98c3"), colour(first, R.id.law_color_code));
    }

    @Test
    public void tappingASectionFiltersTheCarouselAndTappingItAgainHidesThenShowsIt() {
        // Section 2 holds laws 13 to 16, so the carousel shrinks to four cards starting at "Law
        // 13", and the selection marker moves from tab 0 to tab 2.
        tapSection(2);
        assertEquals(4, page.topPager.getAdapter().getItemCount());
        assertEquals("Law 13", text(law(0), R.id.text_view_number));
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.selected_section).getVisibility());
        assertEquals(View.INVISIBLE, tab(0).findViewById(R.id.selected_section).getVisibility());

        // Tapping the tab that is already selected hides the carousel (INVISIBLE, so it keeps its
        // space); a third tap shows it again, so the toggle depends on the current selection.
        tapSection(2);
        assertEquals(View.INVISIBLE, page.topPager.getVisibility());
        tapSection(2);
        assertEquals(View.VISIBLE, page.topPager.getVisibility());
    }

    @Test
    public void tappingALawInTheCarouselOpensItsLawPage() {
        // Unfiltered, position 4 is Law 5. After filtering to section 5 (laws 29 to 40), position
        // 2 gives lawId 31, so the id comes from the card's law and not from its place in the
        // filtered list.
        assertEquals(5, tapLaw(4).getIntExtra("lawId", 0));

        tapSection(5);
        Intent intent = tapLaw(2);
        assertEquals(31, intent.getIntExtra("lawId", 0));
        assertEquals("law", intent.getStringExtra("startWith"));
        // Replays the intent into a real ViewLawActivity to show that its lawId and startWith
        // extras are enough to open Law 31.
        ViewLawActivity lawPage = Robolectric.buildActivity(ViewLawActivity.class, intent).setup().get();
        assertEquals("Law 31", ((TextView) lawPage.findViewById(R.id.text_view_number)).getText().toString());
    }

    @Test
    public void eachSectionShowsItsOwnLaws() {
        // Each row is {tab, card count, first card label, last card label}. The counts
        // 12+4+7+5+12+2+2 add up to 44, the size of tab 0. Tab 0 comes last, so the loop leaves
        // the full list showing, which tapLaw(43) below relies on.
        String[][] sections = {
                {"1", "12", "Law 1", "Law 12"}, {"2", "4", "Law 13", "Law 16"},
                {"3", "7", "Law 17", "Law 23"}, {"4", "5", "Law 24", "Law 28"},
                {"5", "12", "Law 29", "Law 40"}, {"6", "2", "Law 41", "Law 42"},
                {"7", "2", "Preamble", "Appendices"}, {"0", "44", "Law 1", "Appendices"}};
        for (String[] s : sections) {
            tapSection(Integer.parseInt(s[0]));
            int count = Integer.parseInt(s[1]);
            assertEquals(s[0], count, page.topPager.getAdapter().getItemCount());
            assertEquals(s[0], s[2], text(law(0), R.id.text_view_number));
            assertEquals(s[0], s[3], text(law(count - 1), R.id.text_view_number));
        }
        // Position 43 is the Appendices card, and its lawId is still 44, so the two unnumbered
        // entries carry ids that follow on from the laws.
        assertEquals(44, tapLaw(43).getIntExtra("lawId", 0));
    }

    @Test
    public void deselectClearsTheItemsSelection() {
        // Drives the adapter directly; topFragments holds one map per card, and after deselect
        // that card's "selected" entry must be false.
        page.topPagerAdapter.setSelected(3);
        page.topPagerAdapter.deselect(3);
        assertEquals(false, page.topFragments.get(3).get("selected"));
    }

    @Test
    public void groupTitleAndColourFollowTheLawRangesAtTheirBorders() {
        // Each row pairs a law number with the colour and group title expected for it. Every range
        // is sampled at both edges (12/13, 16/17, 23/24, 28/29, 40/41), so an off-by-one in a
        // range check shows up as the wrong colour or title.
        Object[][] borders = {
                {12, "#3c98c3", "Setting up the game"}, {13, "#c33c3d", "Innings and Results"},
                {16, "#c33c3d", "Innings and Results"}, {17, "#e7c552", "THE OVER, SCORING RUNS, DEAD BALL AND EXTRAS"},
                {23, "#e7c552", "THE OVER, SCORING RUNS, DEAD BALL AND EXTRAS"}, {24, "#a929c8", "PLAYERS, SUBSTITUTES, RUNNERS AND PRACTICE"},
                {28, "#a929c8", "PLAYERS, SUBSTITUTES, RUNNERS AND PRACTICE"}, {29, "#e751ab", "APPEALS AND DISMISSALS"},
                {40, "#e751ab", "APPEALS AND DISMISSALS"}, {41, "#52e788", "Unfair Play"}};
        for (Object[] b : borders) {
            // Law n sits at position n - 1 in the unfiltered carousel.
            View item = law((Integer) b[0] - 1);
            assertEquals("Law " + b[0], text(item, R.id.text_view_number));
            assertEquals("Law " + b[0], Color.parseColor((String) b[1]), colour(item, R.id.law_color_code));
            assertEquals("Law " + b[0], Color.parseColor((String) b[1]), colour(item, R.id.text_underline));
            assertEquals("Law " + b[0], b[2], text(item, R.id.text_view_top_list_title));
        }

        // Positions 42 and 43 are Preamble and Appendices, which share a grey colour. Only the
        // preamble carries an image; the appendix expects no drawable at all, so binding must not
        // leave an image on that card.
        View preamble = law(42);
        assertEquals("Preamble", text(preamble, R.id.text_view_number));
        assertEquals("Preamble To The Laws:", text(preamble, R.id.text_view_top_list_title));
        assertEquals("PREAMBLE - THE SPIRIT OF CRICKET", text(preamble, R.id.text_view_main_title));
        assertEquals(Color.parseColor("#c0c4ca"), colour(preamble, R.id.law_color_code));
        assertEquals(R.drawable.preamable, shadowOf(((ImageView) preamble.findViewById(R.id.image_law)).getDrawable()).getCreatedFromResId());

        View appendix = law(43);
        assertEquals("Appendices", text(appendix, R.id.text_view_number));
        assertEquals("APPENDIX A - DEFINITIONS", text(appendix, R.id.text_view_main_title));
        assertEquals(Color.parseColor("#c0c4ca"), colour(appendix, R.id.law_color_code));
        assertNull(((ImageView) appendix.findViewById(R.id.image_law)).getDrawable());
    }

    /**
     * Scrolling first gets the item laid out; findViewByPosition returns null for a position with
     * no attached view, and callers would then throw.
     */
    private View tab(int position) {
        page.bottomPager.scrollToPosition(position);
        AppHost.idle(100);
        return page.bottomPager.getLayoutManager().findViewByPosition(position);
    }

    private void tapSection(int position) {
        tab(position).performClick();
        AppHost.idle(1000);
    }

    private View law(int position) {
        page.topPager.scrollToPosition(position);
        AppHost.idle(100);
        return page.topPager.getLayoutManager().findViewByPosition(position);
    }

    private Intent tapLaw(int position) {
        law(position).performClick();
        // getNextStartedActivity removes the recorded intent, so each tapLaw sees only the
        // activity its own click started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLawActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Works only if binding set a plain ColorDrawable as the background; any other drawable type
     * makes this cast throw.
     */
    private static int colour(View item, int id) {
        return ((ColorDrawable) item.findViewById(id).getBackground()).getColor();
    }
}
