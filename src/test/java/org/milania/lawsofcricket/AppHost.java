package org.milania.lawsofcricket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.milania.lawsofcricket.activities.MainMenuActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part in a test run: Robolectric creates no content providers, so Picasso's is set
 * up here, and its media player knows no clip, so each one is given the decoder's answer of a
 * three-second video.
 */
public final class AppHost {

    public static final int CLIP_MILLISECONDS = 3000;

    private AppHost() {
    }

    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLISECONDS, 0));
    }

    public static MainMenuActivity startMainMenu() {
        setUp();
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Runs what the main looper has due within the given time, animations and playback included.
     */
    public static void idle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }
}
