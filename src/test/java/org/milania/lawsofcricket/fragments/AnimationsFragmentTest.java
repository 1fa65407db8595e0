/*
 * Drives the animations page of the main menu. Before each test a main menu is built through a
 * controller, its second menu entry is tapped, and the AnimationsFragment is taken from the
 * fragment holder. Tests tap list rows, buttons and the seek bar, then read the fragment's media
 * player through its Robolectric shadow to check what plays, where it is and at what volume. The
 * non-private static helpers wrap these steps, including a full-screen round trip that pauses,
 * stops, restarts and resumes the host through the controller.
 */
package org.milania.lawsofcricket.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milania.lawsofcricket.AppHost;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.FullScreenVideoActivity;
import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AnimationsFragmentTest {

    /**
     * The controller is kept so the full-screen helpers can move the host through its lifecycle.
     */
    private ActivityController<MainMenuActivity> controller;
    private MainMenuActivity activity;
    private AnimationsFragment page;

    @Before
    public void openVideosPage() {
        AppHost.setUp();
        controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        activity = controller.get();
        AppHost.idle(0);
        activity.findViewById(R.id.relative_layout_menu_2).performClick();
        // The idle gives the fragment transaction time to finish and the first video time to
        // start.
        AppHost.idle(1000);
        page = (AnimationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    public static boolean plays(MediaPlayer player, int rawId) {
        Uri uri = Uri.parse("android.resource://org.milania.lawsofcricket/" + rawId);
        // This is true only when the player is playing and its data source equals the raw resource
        // URI built from the package and the resource id.
        return player.isPlaying() && DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri).equals(shadowOf(player).getDataSource());
    }

    public static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String toastText() {
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.text_view_bookmark));
    }

    public static void tap(ListView list, int position) {
        // The row view is built fresh, and the position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The idle gives the newly chosen video time to be prepared and started.
        AppHost.idle(500);
    }

    /**
     * Taps a page's full-screen button and starts the player from the app's own intent, with the
     * page stopped behind it.
     */
    public static FullScreenVideoActivity openFullScreen(ActivityController<MainMenuActivity> controller, View button) {
        button.performClick();
        // The full-screen player is started for a result, so its intent is taken from the
        // started-for-result record.
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The host is paused and stopped before the player is built, as when a full-screen
        // activity covers it.
        controller.pause().stop();
        FullScreenVideoActivity fullScreen = Robolectric.buildActivity(FullScreenVideoActivity.class, request).setup().get();
        AppHost.idle(0);
        return fullScreen;
    }

    /**
     * Leaves the player with its own button and hands its result back to the resumed page.
     */
    public static void returnFromFullScreen(ActivityController<MainMenuActivity> controller, FullScreenVideoActivity fullScreen) {
        // The player's own exit button sets its result and finishes it.
        fullScreen.findViewById(R.id.fullscreen_fullscreen).performClick();
        controller.restart();
        // The result intent from the player is delivered to the host, matched to the original
        // request intent.
        shadowOf(controller.get()).receiveResult(fullScreen.getIntent(), 75, shadowOf(fullScreen).getResultIntent());
        // The host resumes only after the result arrives, so the page sees the bookmark and
        // position from full screen when it comes back.
        controller.resume();
        AppHost.idle(500);
    }

    /**
     * Leaves a video page with back: neither its player nor its time updates go on.
     */
    static void assertLeavingStopsThePage(MainMenuActivity activity, View page) {
        TextureVideoView player = page.findViewById(R.id.video_view_animation);
        TextView time = page.findViewById(R.id.time_current);
        activity.onBackPressed();
        AppHost.idle(1000);
        assertFalse(player.isPlaying());
        // The time is blanked after leaving. If the update loop were still running, the idle would
        // write a time back, and the final check would fail.
        time.setText("");
        AppHost.idle(500);
        assertEquals("", text(time));
    }

    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not seek. The page seeks when tracking stops, so that listener
        // call is made by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppHost.idle(200);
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
    public void listsEveryAnimationAndPlaysTheFirstVideoOnceOpened() {
        ListView list = view(R.id.list_view_animation_selector);
        // Five animations. The first row is Runners, for law 25, lasting 0:03.
        assertEquals(5, list.getAdapter().getCount());
        View runners = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.animation_list_runners, icon(runners.findViewById(R.id.image_view_animations_list_content)));
        assertEquals("Runners", text(runners.findViewById(R.id.animations_text_view_law_titles)));
        assertEquals("Law 25", text(runners.findViewById(R.id.animations_text_view_law_numbers)));
        assertEquals("0:03", text(runners.findViewById(R.id.animations_text_view_time)));
        View overthrows = list.getAdapter().getView(1, null, list);
        // The trailing space is part of the text the row shows.
        assertEquals("Laws 18 and 19 ", text(overthrows.findViewById(R.id.animations_text_view_law_numbers)));

        assertTrue(plays(page.mediaPlayer, R.raw.runners_update_master01_1));
    }

    @Test
    public void tappingAnItemPlaysItWithItsTitleAndBookmarkState() throws Exception {
        // The bookmark is stored before the tap, so the icon must come from the store when the
        // item loads.
        app().addAnimationBookmark("No Ball");
        tapItem(2);
        assertEquals("No Ball", text(view(R.id.animation_title_text_view)));
        assertEquals(R.drawable.bookmarkon, icon(view(R.id.animation_bookmark)));
        assertTrue(plays(page.mediaPlayer, R.raw.no_ball));

        tapItem(1);
        assertEquals(R.drawable.bookmark, icon(view(R.id.animation_bookmark)));
        assertTrue(plays(page.mediaPlayer, R.raw.overthrows));
    }

    @Test
    public void playPauseTogglesThePlayerAndTheButtonWhileSeekBarAndTimesFollowAndADragSeeks() {
        tapItem(0);
        AppHost.idle(1000);
        SeekBar bar = view(R.id.mediacontroller_progress);
        // Times are cut to whole seconds: 1600 ms shows as 0:01.
        assertEquals(1600, page.mediaPlayer.getCurrentPosition());
        assertEquals(33, bar.getProgress());
        assertEquals("0:01", text(view(R.id.time_current)));
        assertEquals("0:03", text(view(R.id.time)));

        view(R.id.animation_pause).performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(view(R.id.animation_pause)));
        drag(bar, 67);
        // After the drag to 67, the player sits at 2000 ms and the bar reads 66, so the bar is
        // recomputed from the player's position rather than kept at the dragged value.
        assertEquals(2000, page.mediaPlayer.getCurrentPosition());
        assertEquals(66, bar.getProgress());
        assertEquals("0:02", text(view(R.id.time_current)));

        view(R.id.animation_pause).performClick();
        assertTrue(page.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(view(R.id.animation_pause)));
    }

    @Test
    public void controlsHideAfterTwoSecondsOfPlaybackAndReturnOnATapAlsoAfterAnotherVideo() {
        // Pausing, rewinding to 0 and playing again starts the hide timer from a known point.
        view(R.id.animation_pause).performClick();
        drag(view(R.id.mediacontroller_progress), 0);
        view(R.id.animation_pause).performClick();
        View controls = view(R.id.linear_layout_controls);
        // Still visible at 1800 ms and gone by 2200 ms, so the hide delay falls between the two.
        AppHost.idle(1800);
        assertEquals(View.VISIBLE, controls.getVisibility());
        AppHost.idle(400);
        assertEquals(View.GONE, controls.getVisibility());
        view(R.id.video_holder).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        // After two video changes, a tap must show the controls and keep them for 1500 ms, so a
        // timer left over from an earlier video may not hide them early.
        tapItem(1);
        tapItem(2);
        view(R.id.video_holder).performClick();
        AppHost.idle(1500);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void leavingThePageStopsItsPlayerAndItsUpdates() {
        assertLeavingStopsThePage(activity, page.getView());
    }

    @Test
    public void muteIsOneStateForTheAppAndEveryNewPlayerTakesIt() {
        View mute = view(R.id.animation_mute_button);
        mute.performClick();
        // Mute is a flag on the application. It sets the player's volume to 0, a player created by
        // the next tap starts at 0, and unmuting restores 1.
        assertTrue(app().muted);
        assertEquals(0f, shadowOf(page.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_off, icon(mute));

        tapItem(3);
        assertEquals(0f, shadowOf(page.mediaPlayer).getLeftVolume(), 0f);

        mute.performClick();
        assertFalse(app().muted);
        assertEquals(1f, shadowOf(page.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.sound_on, icon(mute));
    }

    @Test
    public void bookmarkAddsThePlayingAnimationByTitleAndAgainRemovesIt() throws Exception {
        tapItem(4);
        view(R.id.animation_bookmark).performClick();
        // The animation is stored by its title in a JSON array.
        assertEquals("[\"Leg Before Wicket\"]", app().getAnimationBookmark().toString());
        assertEquals(R.drawable.bookmarkon, icon(view(R.id.animation_bookmark)));
        assertEquals("Bookmark added", toastText());

        view(R.id.animation_bookmark).performClick();
        assertEquals(0, app().getAnimationBookmark().length());
        assertEquals(R.drawable.bookmark, icon(view(R.id.animation_bookmark)));
        assertEquals("Bookmark removed", toastText());
    }

    @Test
    public void shareSendsThePlayingAnimationsShareUrl() {
        tapItem(3);
        view(R.id.animation_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is built from the chosen animation, here Wide Ball.
        assertEquals("https://apps.cricket-laws.example/animations/wide-ball", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkMadeInFullScreenIsStoredByTitleAndThePageIconFollowsOnReturn() throws Exception {
        tapItem(2);
        // Full screen is opened on the No Ball video chosen by the tap.
        FullScreenVideoActivity fullScreen = openFullScreen(controller, view(R.id.animation_fullscreen));
        fullScreen.findViewById(R.id.fullscreen_bookmark).performClick();
        assertEquals("[\"No Ball\"]", app().getAnimationBookmark().toString());
        returnFromFullScreen(controller, fullScreen);

        // After the return, the same video plays again, and the page icon shows the bookmark made
        // in full screen.
        assertTrue(plays(page.mediaPlayer, R.raw.no_ball));
        assertEquals(R.drawable.bookmarkon, icon(view(R.id.animation_bookmark)));
        view(R.id.animation_bookmark).performClick();
        assertEquals(0, app().getAnimationBookmark().length());
    }
}
