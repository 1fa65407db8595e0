/*
 * Robolectric tests of the full-screen player, opened either from the Videos page's fullscreen
 * button or from the search drawer's video and signal lists. Each test starts the main menu and
 * builds FullScreenVideoActivity from the intent the menu just started. It then checks the title,
 * bookmark and pause icons, the clip the player plays, the app-wide mute state and bookmark
 * document, and the intent the activity returns or sends. The tap, plays, icon, text and toastText
 * helpers come from AnimationsFragmentTest.
 */
package org.milania.lawsofcricket.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.icon;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.plays;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.tap;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.text;
import static org.milania.lawsofcricket.fragments.AnimationsFragmentTest.toastText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoActivityTest {

    private MainMenuActivity menu;
    private LOCApplication app;
    /**
     * Set by openFromVideosPage to the page player's position at the moment the fullscreen button
     * was pressed. Tests use it to check that the position is carried over and handed back.
     */
    private int pagePosition;

    @Before
    public void startApp() {
        menu = AppHost.startMainMenu();
        app = (LOCApplication) menu.getApplication();
    }

    private FullScreenVideoActivity openFromVideosPage(int item) {
        // Page 2 is the Videos page. The second of idle time gives it main-looper time before an
        // item is tapped.
        menu.gotoPage(2);
        AppHost.idle(1000);
        tap(menu.findViewById(R.id.list_view_animation_selector), item);
        pagePosition = ((TextureVideoView) menu.findViewById(R.id.video_view_animation)).getCurrentPosition();
        menu.findViewById(R.id.animation_fullscreen).performClick();
        // The menu starts the player for a result, so the intent is taken from the
        // started-for-result record and built into a running activity.
        return start(shadowOf(menu).getNextStartedActivityForResult().intent);
    }

    private static FullScreenVideoActivity start(Intent intent) {
        FullScreenVideoActivity fullScreen = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        // idle(0) runs what the new activity posted during setup without letting any playback time
        // pass.
        AppHost.idle(0);
        return fullScreen;
    }

    @Test
    public void opensThePagesVideoAtItsPositionWithItsBookmarkStatePlaysPausesAndReturnsThePosition() throws Exception {
        // The bookmark is stored before opening, so the full-screen page must read the stored
        // state. Item 1 of the selector is the Overthrows clip.
        app.addAnimationBookmark("Overthrows");
        FullScreenVideoActivity fullScreen = openFromVideosPage(1);
        assertEquals("Overthrows", text(fullScreen.findViewById(R.id.fullscreen_title_text_view)));
        assertEquals(R.drawable.bookmarkon, icon(fullScreen.findViewById(R.id.fullscreen_bookmark)));
        assertTrue(plays(fullScreen.mediaPlayer, R.raw.overthrows));
        assertEquals(pagePosition, fullScreen.mediaPlayer.getCurrentPosition());

        View pause = fullScreen.findViewById(R.id.fullscreen_pause);
        // Timing: the clip plays for 400 ms, is paused, waits 400 ms, then resumes. Only the first
        // 400 ms advance the clip, so the returned startTime is pagePosition + 400, not + 800.
        AppHost.idle(400);
        pause.performClick();
        assertFalse(fullScreen.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(pause));
        AppHost.idle(400);
        pause.performClick();
        assertTrue(fullScreen.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(pause));

        // This button sets the result read below: the position, whether the clip was playing, and
        // the bookmark state.
        fullScreen.findViewById(R.id.fullscreen_fullscreen).performClick();
        Intent result = shadowOf(fullScreen).getResultIntent();
        assertEquals(pagePosition + 400, result.getIntExtra("startTime", -1));
        assertTrue(result.getBooleanExtra("wasPlaying", false));
        assertTrue(result.getBooleanExtra("bookmarked", false));
    }

    @Test
    public void aPausedVideoOpensPausedAndItsUpdatesStopWithThePlayer() {
        menu.gotoPage(2);
        AppHost.idle(1000);
        // The page's video is paused before full screen opens, so the player must start paused and
        // show the play icon.
        menu.findViewById(R.id.animation_pause).performClick();
        menu.findViewById(R.id.animation_fullscreen).performClick();
        ActivityController<FullScreenVideoActivity> controller = Robolectric.buildActivity(FullScreenVideoActivity.class,
                shadowOf(menu).getNextStartedActivityForResult().intent).setup();
        AppHost.idle(0);
        FullScreenVideoActivity fullScreen = controller.get();
        assertFalse(fullScreen.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(fullScreen.findViewById(R.id.fullscreen_pause)));

        // After the activity is torn down, the time label is blanked and the clock advanced. A
        // periodic update still running would rewrite the label, so an empty label shows the
        // updates stopped.
        controller.pause().stop().destroy();
        TextView time = fullScreen.findViewById(R.id.time_current);
        time.setText("");
        AppHost.idle(500);
        assertEquals("", text(time));
    }

    @Test
    public void takesTheAppsMuteStateAndChangesItForEveryPlayer() {
        menu.gotoPage(2);
        AppHost.idle(1000);
        // Muting on the page sets the app's shared muted flag. The full-screen player must pick it
        // up, with volume 0 and the sound-off icon.
        menu.findViewById(R.id.animation_mute_button).performClick();
        FullScreenVideoActivity fullScreen = openFromVideosPage(3);
        View mute = fullScreen.findViewById(R.id.fullscreen_mute_button);
        assertEquals(0f, shadowOf(fullScreen.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_off, icon(mute));

        // Unmuting here clears the app-wide flag rather than a local one and restores full volume
        // on this player.
        mute.performClick();
        assertFalse(app.muted);
        assertEquals(1f, shadowOf(fullScreen.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_on, icon(mute));
    }

    @Test
    public void bookmarkRemovesAndAddsTheAnimationByItsTitle() throws Exception {
        // Item 3 is Wide Ball and it is bookmarked beforehand. The first tap removes it and the
        // second stores it again under its title.
        app.addAnimationBookmark("Wide Ball");
        View bookmark = openFromVideosPage(3).findViewById(R.id.fullscreen_bookmark);
        bookmark.performClick();
        assertEquals(0, app.getAnimationBookmark().length());
        assertEquals(R.drawable.bookmark, icon(bookmark));
        assertEquals("Bookmark removed", toastText());

        bookmark.performClick();
        assertEquals("[\"Wide Ball\"]", app.getAnimationBookmark().toString());
        assertEquals(R.drawable.bookmarkon, icon(bookmark));
        assertEquals("Bookmark added", toastText());
    }

    @Test
    public void shareSendsTheVideosShareUrl() {
        // Sharing item 4 sends a plain ACTION_SEND with the video's share text in EXTRA_TEXT.
        FullScreenVideoActivity fullScreen = openFromVideosPage(4);
        fullScreen.findViewById(R.id.fullscreen_share).performClick();
        Intent share = shadowOf(fullScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://apps.cricket-laws.example/animations/lbw", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchDrawerOpensVideosAndSignalsOnTheirRawClipsBookmarksSignalsByStemAndSharesThem() throws Exception {
        // Search results start the player with startActivity, not for a result, so the intent is
        // read with getNextStartedActivity. Position 4 of the video list plays the lbw clip.
        tap(menu.findViewById(R.id.search_list_view_video), 4);
        assertTrue(plays(start(shadowOf(menu).getNextStartedActivity()).mediaPlayer, R.raw.lbw));

        tap(menu.findViewById(R.id.search_list_view_umpire), 5);
        FullScreenVideoActivity signal = start(shadowOf(menu).getNextStartedActivity());
        assertEquals("Boundary Six", text(signal.findViewById(R.id.fullscreen_title_text_view)));
        assertTrue(plays(signal.mediaPlayer, R.raw.umpire_boundary_six));
        // Umpire signals are bookmarked by a lower-case form of the title, here "boundary six",
        // whereas animations keep their title.
        signal.findViewById(R.id.fullscreen_bookmark).performClick();
        assertEquals("[\"boundary six\"]", app.getUmpireBookmark().toString());
        signal.findViewById(R.id.fullscreen_share).performClick();
        Intent share = shadowOf(signal).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://apps.cricket-laws.example/umpire-signals/boundary-six", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
