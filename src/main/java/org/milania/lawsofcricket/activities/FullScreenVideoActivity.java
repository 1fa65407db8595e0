/*
 * Plays one bundled raw video full screen, starting from the position, play state and bookmark
 * state passed in the launching intent. When it closes, it hands back the updated position, play
 * state, mute flag and bookmark flag as its result. onCreate binds the views, reads the extras and
 * calls initVideoView, which sets the resource URI and registers listeners; playback itself begins
 * in the prepared listener. A Handler re-posts mUpdateTimeTask every 100 ms to refresh the time
 * labels and seek bar and to hide the controls during idle playback. The mute flag lives on
 * LOCApplication, and bookmarks are stored there too, under a key that depends on the video type.
 */
package org.milania.lawsofcricket.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.milania.lawsofcricket.utils.Utils;

public class FullScreenVideoActivity extends BaseActivity implements View.OnClickListener {

public FullScreenVideoActivity() {
}

private TextureVideoView videoView;
private RelativeLayout videoHolder;
private RelativeLayout controls;

private LinearLayout contHold;
private LinearLayout contHoldTop;
private ImageButton pause;
private SeekBar mediacontrollerProgress;
private TextView time;
private TextView timeCurrent;
private ImageView imageView2;
private ImageView contBg;

private ImageButton fullscreenFullscreen;
private ImageButton fullscreenMuteButton;
private ImageButton fullscreenBookmark;
private ImageButton fullscreenShare;
private TextView fullscreenTitleTextView;

/**
 * File name of the clip; setVideo turns it into the name of a raw resource.
 */
String videoName = "";
String videoNameTitle = "";
/**
 * Position in milliseconds to seek to once the video is prepared; finish overwrites it with the
 * current position before returning it.
 */
int startTime = 100;
/**
 * Play state carried in from the caller and back out again in finish; when it is false, the
 * prepared listener pauses right after starting.
 */
boolean wasPlaying = false;
boolean ready = false;
/**
 * Player handed over by the prepared listener and null until then, so the mute button does nothing
 * before the video is prepared.
 */
MediaPlayer mediaPlayer;
Handler mHandler = new Handler();

/**
 * Expected to be "animation", "umpire" or "other"; it picks the bookmark store, the bookmark key
 * and the share prefix.
 */
String type = "animation";
boolean bookmarked = false;
/**
 * Used only for bookmarks of type "other"; the other two types are keyed by bookmarkKey.
 */
int videoNumber = -1;

private String shareUrl;

/**
 * Must run after setContentView and before any other method touches the views, because every later
 * method uses these fields.
 */
private void findViews() {
    this.videoHolder = findViewById(R.id.video_holder);
    this.videoView = findViewById(R.id.video_view_fullscreen);
    this.controls = findViewById(R.id.linear_layout_controls);
    this.imageView2 = findViewById(R.id.imageView2);
    this.contBg = findViewById(R.id.cont_bg);
    this.contHold = findViewById(R.id.cont_hold);
    this.pause = findViewById(R.id.fullscreen_pause);
    this.timeCurrent = findViewById(R.id.time_current);
    this.mediacontrollerProgress = findViewById(R.id.mediacontroller_progress);
    this.time = findViewById(R.id.time);
    this.contHoldTop = findViewById(R.id.cont_hold_top);
    fullscreenFullscreen = findViewById(R.id.fullscreen_fullscreen);
    fullscreenMuteButton = findViewById(R.id.fullscreen_mute_button);
    fullscreenBookmark = findViewById(R.id.fullscreen_bookmark);
    fullscreenShare = findViewById(R.id.fullscreen_share);
    fullscreenTitleTextView = findViewById(R.id.fullscreen_title_text_view);

    this.pause.setOnClickListener(this);
    fullscreenFullscreen.setOnClickListener(this);
    fullscreenMuteButton.setOnClickListener(this);
    fullscreenBookmark.setOnClickListener(this);
    fullscreenShare.setOnClickListener(this);
}

@Override
public void onClick(View v) {
    if(v == pause) {
        this.pausePlayVideo();
    } else if (v == fullscreenFullscreen) {
        // finish reads the play state handed back, so the player is paused after it.
        finish();
        videoView.pause();
    } else if (v == fullscreenMuteButton) {
        // The toggle is skipped until mediaPlayer has been supplied, so early taps change neither
        // the shared flag nor the icon.
        if (mediaPlayer != null) {
            if (((LOCApplication) getApplication()).muted) {
                ((LOCApplication) getApplication()).muted = false;
                mediaPlayer.setVolume(1, 1);
                fullscreenMuteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sound_on));
            } else {
                ((LOCApplication) getApplication()).muted = true;
                mediaPlayer.setVolume(0, 0);
                fullscreenMuteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sound_off));
            }
        }
    } else if (v == fullscreenBookmark) {
        // The local flag and icon change only when the store call throws no JSONException, so a
        // failed call leaves the button showing the old state.
        if (bookmarked) {
            try {
                if (type.equals("animation")) {
                    ((LOCApplication) getApplication()).removeAnimationBookmark(bookmarkKey());
                } else if (type.equals("umpire")) {
                    ((LOCApplication) getApplication()).removeUmpireBookmark(bookmarkKey());
                } else if (type.equals("other")) {
                    ((LOCApplication) getApplication()).removeOtherBookmark(videoNumber);
                }

                bookmarked = false;
                fullscreenBookmark.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmark));
            } catch (JSONException err) {
                err.printStackTrace();
            }
        } else {
            try {
                if (type.equals("animation")) {
                    ((LOCApplication) getApplication()).addAnimationBookmark(bookmarkKey());
                } else if (type.equals("umpire")) {
                    ((LOCApplication) getApplication()).addUmpireBookmark(bookmarkKey());
                } else if (type.equals("other")) {
                    ((LOCApplication) getApplication()).addOtherBookmark(videoNumber);
                }

                bookmarked = true;
                fullscreenBookmark.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmarkon));
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

    } else if(v == fullscreenShare) {
        // The shared label is a type prefix plus the displayed title, for example "signal-" and
        // then the title for an umpire video; an unrecognised type shares nothing.
        if(type.equals("animation")) {
            Utils.shareItem(FullScreenVideoActivity.this, "From the official Laws of Cricket app", this.shareUrl,
                    "anim-" + fullscreenTitleTextView.getText());
        } else if(type.equals("umpire")) {
            Utils.shareItem(FullScreenVideoActivity.this, "From the official Laws of Cricket app", this.shareUrl,
                    "signal-" + fullscreenTitleTextView.getText());
        } else if(type.equals("other")) {
            Utils.shareItem(FullScreenVideoActivity.this, "From the official Laws of Cricket app", this.shareUrl,
                    "other-" + fullscreenTitleTextView.getText());
        }
    }
}


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen_video);

    this.findViews();

    // Bundle reads missing extras as null or 0, so an intent without "time" starts at 0 rather
    // than the 100 ms default, and one without "videoNumber" gives 0 rather than -1.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
        videoName = extras.getString("video");
        videoNameTitle = extras.getString("videoTitle");
        startTime = extras.getInt("time");
        wasPlaying = extras.getBoolean("wasPlaying");
        videoNumber = extras.getInt("videoNumber");
        type = extras.getString("videoType");
        bookmarked = extras.getBoolean("bookmarked");
        this.shareUrl = extras.getString("share_url");

        fullscreenTitleTextView.setText(videoNameTitle);
    } else {
        finish();
    }

    // Removing the refresh task while the thumb is dragged keeps it from moving the bar under the
    // finger. On release, Utils.progressToTimer maps the bar position against the duration to
    // milliseconds, the video seeks there, and a new refresh chain starts.
    this.mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = videoView.getDuration();
            int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

            videoView.seekTo(currentPosition);

            updateProgressBar();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    });

    // Shows the incoming bookmark flag before any click can toggle it.
    if (bookmarked) {
        fullscreenBookmark.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmarkon));
    } else {
        fullscreenBookmark.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bookmark));
    }

    this.initVideoView();
}

/**
 * The button shows the next available action, so a paused video shows the play icon.
 */
public void pausePlayVideo() {
    if(videoView.isPlaying()) {
        videoView.pause();
        wasPlaying = false;
        pause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play));
    } else {
        videoView.start();
        wasPlaying = true;
        pause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause));
    }
}

/**
 * Unlike pausePlayVideo, this never starts playback, so calling it on a paused video does nothing.
 */
public void pauseVideo() {
    if(videoView.isPlaying()) {
        videoView.pause();
        wasPlaying = false;
        pause.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play));
    }
}

/**
 * Reloads from the videoName and videoNameTitle fields, pausing the current playback first, and
 * reuses the listeners that initVideoView registered.
 */
public void loadVideo() {
    if(this.videoView.isPlaying()) {
        this.pauseVideo();
    }
    this.fullscreenTitleTextView.setText(videoNameTitle);
    this.setVideo(this.videoName);
}

/**
 * Only sets the source and registers listeners; nothing plays until the prepared listener runs.
 */
public void initVideoView() {
    this.setVideo(videoName);

    this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer m) {
            // The order is seek to startTime, start, begin the refresh chain, and then pause if
            // needed, so the video opens at the saved position. The volume follows the shared mute
            // flag each time the video is prepared.
            mediaPlayer = m;
            ready = true;

            if (videoView != null) {
                videoView.seekTo(startTime);
                videoView.start();

                pause.setImageDrawable(ContextCompat.getDrawable(FullScreenVideoActivity.this, R.drawable.pause));

                updateProgressBar();

                // A video that was paused where it came from opens paused.
                if (!wasPlaying) {
                    pauseVideo();
                }

                if (!((LOCApplication) getApplication()).muted) {
                    mediaPlayer.setVolume(1, 1);
                    fullscreenMuteButton.setImageDrawable(ContextCompat.getDrawable(FullScreenVideoActivity.this, R.drawable.sound_on));
                } else {
                    mediaPlayer.setVolume(0, 0);
                    fullscreenMuteButton.setImageDrawable(ContextCompat.getDrawable(FullScreenVideoActivity.this, R.drawable.sound_off));
                }
            }
        }

    });


    this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer arg0) {
            // The refresh task sees a stopped video and keeps resetting sinceTouched, so the
            // controls stay visible after the end.
            controls.setVisibility(View.VISIBLE);
        }

    });

    // A tap on the video or on its holder shows the controls and restarts the idle count.
    this.videoView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            controls.setVisibility(View.VISIBLE);
            sinceTouched = 0;
        }
    });

    this.videoHolder.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            controls.setVisibility(View.VISIBLE);
            sinceTouched = 0;
        }
    });
}

/**
 * The key the other pages bookmark this video under: an animation by its title, an umpire signal
 * by its lower-case video stem without the "umpire_" prefix of its raw resource.
 */
private String bookmarkKey() {
    if (type.equals("umpire")) {
        return videoName.toLowerCase().replace(".mp4", "").replaceFirst("^umpire_", "");
    }
    return videoNameTitle;
}

/**
 * Example: "Law 18.mp4" loses ".mp4", is lower-cased and has its spaces replaced, giving "law_18",
 * which is looked up as a raw resource of this package. getIdentifier returns 0 when no such
 * resource exists, and the URI carries the numeric id.
 */
public void setVideo(String video) {
    String videoReference = video.replace(".mp4", "").toLowerCase().replace(" ", "_");

    if(type.equals("umpire")) {
    }

    int vidId = getResources().getIdentifier(videoReference, "raw",
            getPackageName());
    String uri = "android.resource://" + getPackageName() + "/" + vidId;
    this.videoView.setVideoURI(Uri.parse(uri));
}

/**
 * Posts a single refresh without removing one that is already pending, so callers that may have a
 * chain running remove mUpdateTimeTask first, as the seek bar listener does.
 */
public void updateProgressBar() {
    mHandler.postDelayed(mUpdateTimeTask, 100);
}

/**
 * Milliseconds of playback since the last tap, counted in 100 ms steps by mUpdateTimeTask.
 */
public int sinceTouched = 0;
private Runnable mUpdateTimeTask = new Runnable() {
    public void run() {
        if (videoView != null) {
            long totalDuration = videoView.getDuration();
            long currentDuration = videoView.getCurrentPosition();

            time.setText(Utils.milliSecondsToTimer(totalDuration));
            timeCurrent.setText(Utils.milliSecondsToTimer(currentDuration));

            int progress = Utils.getProgressPercentage(currentDuration, totalDuration);

            mediacontrollerProgress.setProgress(progress);

            // Re-post every 100 ms; the chain keeps running while paused and stops only when the
            // callback is removed, at the latest in onDestroy.
            mHandler.postDelayed(this, 100);

            // hide the controls after two seconds of playback without a touch
            if(videoView.isPlaying()) {
                // Twenty ticks of 100 ms reach 2000 and hide the controls; any pause resets the
                // count, so after a pause the two seconds start over.
                sinceTouched += 100;

                if (sinceTouched >= 2000) {
                    controls.setVisibility(View.GONE);
                }
            } else {
                sinceTouched = 0;
            }
        }
    }
};

@Override
protected void onDestroy() {
    // Removing the task stops the chain, so the Handler no longer touches this activity's views
    // after it is destroyed.
    mHandler.removeCallbacks(mUpdateTimeTask);
    super.onDestroy();
}

/**
 * Overridden so that closing through the fullscreen button or a default Back press stores the
 * current position and play state in the result intent.
 */
public void finish() {
    startTime = videoView.getCurrentPosition();

    if(this.videoView != null) {
        if(this.videoView.isPlaying()) {
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
    }

    Intent intent = new Intent();
    intent.putExtra("wasPlaying", wasPlaying);
    intent.putExtra("muted", ((LOCApplication)getApplication()).muted);
    intent.putExtra("startTime", startTime);
    intent.putExtra("bookmarked", bookmarked);

    // setResult has to come before super.finish for the caller to receive these extras with code
    // 75.
    setResult(75, intent);

    super.finish();
}

}
