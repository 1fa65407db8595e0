/*
 * Tests for the umpire-signals page, shown as page 5 of the main menu. It borrows helpers from
 * AnimationsFragmentTest to tap list rows, read text and icons, check which raw clip the page's
 * MediaPlayer is playing, and make the full-screen round trip. Bookmarks and the mute flag live on
 * LOCApplication, so changes made on the videos page or in FullScreenVideoActivity show up on this
 * page.
 */
package org.milania.lawsofcricket.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.assertLeavingStopsThePage;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.icon;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.openFullScreen;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.plays;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.returnFromFullScreen;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.tap;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.text;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.toastText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.FullScreenVideoActivity;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UmpiresFragmentTest {

    private ActivityController<MainMenuActivity> controller;
    private MainMenuActivity activity;
    private UmpiresFragment page;

    @Before
    public void openUmpireSignalsPage() {
        // A law page embeds this fragment through newInstance(true), which sets the shared flag.
        UmpiresFragment.newInstance(false);
        AppHost.setUp();
        // The controller is kept so the full-screen tests can drive the activity's lifecycle
        // through the shared helpers.
        controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        activity = controller.get();
        AppHost.idle(0);
        activity.gotoPage(5);
        AppHost.idle(1000);
        // This cast fails if page 5 did not put an UmpiresFragment in fragment_holder.
        page = (UmpiresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private <T extends View> T view(int id) {
        return page.getView().findViewById(id);
    }

    private void tapItem(int position) {
        tap(view(R.id.list_view_animation_selector), position);
    }

    private LOCApplication app() {
        return (LOCApplication) activity.getApplication();
    }

    @Test
    public void listsEverySignalAndPlaysTheThirdUmpireOnceOpened() {
        ListView list = view(R.id.list_view_animation_selector);
        // Six signals; the row at index 5, Boundary Six, uses the shared umpire thumbnail.
        assertEquals(6, list.getAdapter().getCount());
        View boundarySix = list.getAdapter().getView(5, null, list);
        assertEquals("Boundary Six", text(boundarySix.findViewById(R.id.animations_text_view_law_titles)));
        assertEquals(R.drawable.umpire_thumb_image, icon(boundarySix.findViewById(R.id.image_view_animations_list_content)));

        // With no row tapped, the page plays the third-umpire clip as soon as it opens.
        assertTrue(plays(page.mediaPlayer, R.raw.umpire_3rd_umpire));
    }

    @Test
    public void tappingASignalPlaysItsUmpireClipWithItsTitleAndBookmarkState() throws Exception {
        // The bookmark is stored beforehand as the lower-case stem. Choosing "Boundary Four" shows
        // it as on, and choosing row 2 turns the icon off, so the bookmark state is worked out
        // again for each chosen signal.
        app().addUmpireBookmark("boundary four");
        tapItem(4);
        assertEquals("Boundary Four", text(view(R.id.animation_title_text_view)));
        assertEquals(R.drawable.bookmarkon, icon(view(R.id.animation_bookmark)));
        assertTrue(plays(page.mediaPlayer, R.raw.umpire_boundary_four));

        tapItem(2);
        assertEquals(R.drawable.bookmark, icon(view(R.id.animation_bookmark)));
        assertTrue(plays(page.mediaPlayer, R.raw.umpire_wide));
    }

    @Test
    public void controlsWaitTwoSecondsOfPlaybackAfterAnotherSignalIsChosen() {
        tapItem(2);
        // A tap on the video area 1.5 s after choosing a new signal must bring the controls up.
        view(R.id.video_holder).performClick();
        AppHost.idle(1500);
        assertEquals(View.VISIBLE, view(R.id.linear_layout_controls).getVisibility());
    }

    @Test
    public void leavingThePageStopsItsPlayerAndItsUpdates() {
        assertLeavingStopsThePage(activity, page.getView());
    }

    @Test
    public void muteSetOnTheVideosPageIsTakenAndChangedHere() {
        // Page 2 is the videos page with its own mute button. Muting there sets the app-wide flag,
        // so page 5 starts at volume 0 with the sound_off icon.
        activity.gotoPage(2);
        AppHost.idle(1000);
        activity.findViewById(R.id.animation_mute_button).performClick();
        activity.gotoPage(5);
        AppHost.idle(1000);
        // Fetched again because switching pages puts a different fragment instance in
        // fragment_holder.
        page = (UmpiresFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertEquals(0f, shadowOf(page.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_off, icon(view(R.id.animation_mute_button)));

        // Unmuting here clears the app flag and raises the player back to full volume.
        view(R.id.animation_mute_button).performClick();
        assertFalse(app().muted);
        assertEquals(1f, shadowOf(page.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void bookmarkStoresTheSignalByItsLowerCaseStemAndAgainRemovesIt() throws Exception {
        tapItem(1);
        view(R.id.animation_bookmark).performClick();
        // The bookmark list prints as JSON-style text holding the lower-case stem, and each change
        // is confirmed by a toast.
        assertEquals("[\"no ball\"]", app().getUmpireBookmark().toString());
        assertEquals(R.drawable.bookmarkon, icon(view(R.id.animation_bookmark)));
        assertEquals("Bookmark added", toastText());

        view(R.id.animation_bookmark).performClick();
        assertEquals(0, app().getUmpireBookmark().length());
        assertEquals(R.drawable.bookmark, icon(view(R.id.animation_bookmark)));
        assertEquals("Bookmark removed", toastText());
    }

    @Test
    public void shareNeedsAChosenSignalAndSendsItsShareUrl() {
        view(R.id.animation_share).performClick();
        // With no signal chosen, share starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapItem(3);
        view(R.id.animation_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 3 is the out signal, and the shared text is a fixed URL ending in that stem.
        assertEquals("https://apps.cricket-laws.example/umpire-signals/out", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullScreenRoundTripBookmarksByStemAndThePageGoesOnPlayingTheSignal() throws Exception {
        tapItem(1);
        // A bookmark set in full screen goes into the app's list. After returning, the page's icon
        // shows it and the same clip keeps playing, so the page picks up state on its return.
        FullScreenVideoActivity fullScreen = openFullScreen(controller, view(R.id.animation_fullscreen));
        fullScreen.findViewById(R.id.fullscreen_bookmark).performClick();
        assertEquals("[\"no ball\"]", app().getUmpireBookmark().toString());
        returnFromFullScreen(controller, fullScreen);

        assertEquals(R.drawable.bookmarkon, icon(view(R.id.animation_bookmark)));
        assertTrue(plays(page.mediaPlayer, R.raw.umpire_no_ball));
    }
}
