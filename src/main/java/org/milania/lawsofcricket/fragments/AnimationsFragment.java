/*
 * Plays short animation clips bundled as raw video resources, with a custom control bar and a list
 * for picking clips, built from the "animations" JSON asset. When embedded in another screen, the
 * list is narrowed to clips sharing a law number with the given list. onCreateView builds the list
 * and wires the controls. initVideoView then sets a clip on the view and installs the prepared,
 * completion and tap listeners. Once a clip is prepared it plays, and a Handler-driven runnable
 * refreshes the time labels every 100 ms and hides the controls after two seconds without a touch.
 * Mute state and bookmarks, which are keyed by clip title, live on LOCApplication and are shared
 * with the full-screen activity.
 */
package org.milania.lawsofcricket.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.FullScreenVideoActivity;
import org.milania.lawsofcricket.adapters.AnimationsListAdapter;
import org.milania.lawsofcricket.items.AnimationItem;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.milania.lawsofcricket.utils.Utils;

/**
 * Listens for clicks itself so that the prev, rew, ffwd and next buttons can share the one onClick
 * below.
 */
public class AnimationsFragment extends Fragment implements View.OnClickListener {

    /**
     * Gives an empty arguments Bundle and leaves notInOwnScreen false, so onCreateView lists every
     * animation and lawNums stays null.
     */
    public static AnimationsFragment newInstance() {
        Bundle args = new Bundle();
        AnimationsFragment fragment = new AnimationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    TextureVideoView videoView;
    TextView videoTitle;

    /* Controller stuff */
    Handler mHandler = new Handler();
    /**
     * Set only in onPrepared, so it stays null until the first clip is prepared, and the mute
     * button does nothing before then.
     */
    MediaPlayer mediaPlayer;
    RelativeLayout controls;
    ImageButton muteButton, prev, rew, pause, ffwd, next, fullscreenButton, bookmarkButton;

    SeekBar mediacontrollerProgress;
    TextView time, timeCurrent;
    /**
     * Becomes true on the first prepare and is not reset anywhere here; until then, clicks
     * reaching onClick are ignored.
     */
    boolean ready = false;
    /**
     * Title and file of the clip assumed at start; the title drives the first bookmark check in
     * onCreateView.
     */
    String playingVideo = "runners_eng.mp4";
    String playingVideotitle = "Runners";

    private ImageView shareButton;

    RelativeLayout videoHolder;
    AnimationsListAdapter adapter ;
    View thisView;

    /**
     * Portrait video size in pixels: the full screen width, with a height derived from it for a
     * 16:9 frame.
     */
    int width;
    int height;
    /**
     * True when the fragment is embedded and filtering by lawNums; it also makes initVideoView
     * take the clip from playingVideo rather than videoName.
     */
    private boolean notInOwnScreen = false;
    private JSONArray lawNums;
    /**
     * The full, unfiltered animation list parsed from the asset; the full-screen button indexes
     * into this, not into data.
     */
    private JSONArray animationsJSON;


    RelativeLayout.LayoutParams portLP;
    RelativeLayout.LayoutParams horLP;
    /**
     * Landscape sizes take the screen's portrait width and height the other way round.
     */
    int heightLand;
    int widthLand;
    boolean wasPlaying = false;

    FrameLayout toolbarHolder;

    /**
     * Lets onResume skip its first call, because the first playback setup comes from onCreateView
     * or from the entering animation.
     */
    boolean firstRun = true;

    /**
     * Raw list holding AnimationItem objects in the same order as the adapter, so list positions
     * and currentVid index it directly.
     */
    ArrayList data;
    int currentVid = 0;
    /**
     * Name of the raw resource to play when not embedded; setVideo overwrites it with each
     * normalised name it loads.
     */
    String videoName = "runners_update_master01_1";
    private boolean bookmarked;


    /**
     * Both values go onto fields rather than into the arguments Bundle. When notInOwnScreen is
     * true, lawNums must be non-null because onCreateView loops over it.
     */
    public static AnimationsFragment newInstance(boolean notInOwnScreen,
                                                 JSONArray lawNums) {
        Bundle args = new Bundle();
        AnimationsFragment fragment = new AnimationsFragment();
        fragment.setArguments(args);
        fragment.notInOwnScreen = notInOwnScreen;
        fragment.lawNums = lawNums;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animations, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        // Keeps a 16:9 frame from the width: for a width of 1080, 1080 / 16 * 9 is 607.5, which
        // the cast cuts to 607.
        height = (int) ((double)width/16*9);
        heightLand = displayMetrics.widthPixels;
        widthLand = displayMetrics.heightPixels;

        // Lets the root view take focus when touched and asks for focus at once.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        videoHolder = view.findViewById(R.id.video_holder);
        // Applies the 16:9 height to the holder before layout, so the video area has a fixed size
        // whatever the list below holds.
        videoHolder.getLayoutParams().height = height;


        videoView = view.findViewById(R.id.video_view_animation);

        controls = view.findViewById(R.id.linear_layout_controls);
        toolbarHolder = view.findViewById(R.id.anim_actionbar_holder);


        shareButton = view.findViewById(R.id.animation_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentVid != -1) {

                    // Shares the current item's share URL, with "anim-" before the title as the
                    // last argument, for example "anim-Runners". The URL is an empty string for
                    // entries without share_url.
                    Utils.shareItem(
                            getActivity(),
                            "From the official Laws of Cricket app",
                            ((AnimationItem)data.get(currentVid)).shareUrl,
                            "anim-" + playingVideotitle);

                }
            }
        });

        thisView = view;

        // then get data.
        try {
            // The asset is parsed on every view creation, so animationsJSON is always fresh even
            // when data is reused.
            animationsJSON = new JSONArray(Utils.loadJSONFromAsset(getActivity(),
                    "animations"));
            // The list is built only when data is null, so a list from an earlier view or from
            // setData is kept as it is.
            if (data == null) {
                data = new ArrayList<AnimationItem>();
                for (int i = 0; i < animationsJSON.length(); i++) {
                    JSONObject jo = animationsJSON.getJSONObject(i);
                    AnimationItem item = null;
                    // share_url is optional in the asset; a missing one becomes an empty string
                    // and the entry's name and file are logged.
                    if(jo.has("share_url")){
                        item = new AnimationItem(jo.getString("name"), jo.getString("thumb"),
                                jo.getString("video"), jo.getString("time"), jo.getJSONArray("law_nums"),jo.getString("share_url"));
                    }
                    else{
                        item = new AnimationItem(jo.getString("name"), jo.getString("thumb"),
                                jo.getString("video"), jo.getString("time"), jo.getJSONArray("law_nums"),"");
                        Log.i("MISSING",jo.getString("name")+" "+jo.getString("video"));
                    }

                    // When embedded, only animations that share at least one law number with
                    // lawNums are listed, each once. lawNums must then be non-null.
                    if (notInOwnScreen) {
                        for (int j = 0; j < lawNums.length(); j++) {
                            for (int k = 0; k < item.lawNumbers.length(); k++) {
                                // Example: lawNums [18, 30] and an item with law_nums [30] add the
                                // item once; the contains check stops a second match from adding
                                // it again.
                                if (lawNums.getInt(j) == item.lawNumbers.getInt(k) && !data.contains(item)) {

                                    data.add(item);

                                }
                            }
                        }
                    } else {
                        data.add(item);
                    }
                }

            }

            // A new adapter is made over the current data on each view creation; if parsing
            // failed, the adapter keeps whatever value it already had.
            adapter = new AnimationsListAdapter(getActivity(), data, false);



        } catch (JSONException e1) {
            // A parse failure is only logged, leaving data and adapter as they were.
            Crashlytics.logException(e1);
        }


        ListView listView = thisView.findViewById(R.id.list_view_animation_selector);

        // When setAdapter is called, at this stage adpater can be null;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is used directly as an index into data, which matches because the
                // adapter was built from that same list.
                loadVideo(position);
            }
        });

        videoTitle = thisView.findViewById(R.id.animation_title_text_view);
        videoTitle.setText(playingVideotitle);

        muteButton = thisView.findViewById(R.id.animation_mute_button);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // The flag lives on the application object, so the choice carries over to
                    // later clips, to onPrepared and to the full-screen activity.
                    if (((LOCApplication) getActivity().getApplication()).muted) {
                        ((LOCApplication) getActivity().getApplication()).muted = false;
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sound_on));
                    } else {
                        ((LOCApplication) getActivity().getApplication()).muted = true;
                        mediaPlayer.setVolume(0.0f, 0.0f);
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sound_off));
                    }
                }
            }
        });

        bookmarkButton = thisView.findViewById(R.id.animation_bookmark);

        try {
            // Sets the starting bookmark icon by matching the default title against the stored
            // titles.
            JSONArray bookmarks = ((LOCApplication) getActivity().getApplication()).getAnimationBookmark();
            // Prints the stored bookmarks with an indent of two spaces.
            Log.d("DEBUG", bookmarks.toString(2));

            for(int i = 0; i < bookmarks.length(); i++) {
                if(bookmarks.getString(i).equals(playingVideotitle)) {
                    bookmarked = true;
                    bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                }
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }

        bookmarkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("BOOKMARKS","Pressed the bookmarks button");
                try {
                    // Flips the bookmark for the clip now playing, keyed by its title, and swaps
                    // the icon to match.
                    if(bookmarked) {
                        bookmarked = false;
                        ((LOCApplication) getActivity().getApplication()).removeAnimationBookmark(playingVideotitle);
                        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));

                    } else {

                        bookmarked = true;
                        ((LOCApplication) getActivity().getApplication()).addAnimationBookmark(playingVideotitle);
                        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                    }
                } catch (JSONException e) {
                    Crashlytics.logException(e);
                }
            }
        });

        fullscreenButton = thisView.findViewById(R.id.animation_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current position, file, title, mute state and play state so the
                // full-screen activity can pick up from the same point.
                Intent i = new Intent(getActivity(), FullScreenVideoActivity.class);
                i.putExtra("time", videoView.getCurrentPosition());
                i.putExtra("video", playingVideo);
                i.putExtra("videoTitle", playingVideotitle);
                // Finds the clip's index in the unfiltered asset list by comparing file names
                // without regard to case; setting j to the length ends the loop at the first
                // match, and -1 stays if nothing matches.
                int num = -1;
                for(int j = 0; j < animationsJSON.length(); j++) {
                    try {
                        if(playingVideo.toLowerCase().equals(animationsJSON.getJSONObject(j).getString("video").toLowerCase())) {
                            num = j;
                            j = animationsJSON.length();
                        }
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                    }
                }
                i.putExtra("videoNumber", num);
                i.putExtra("videoType", "animation");
                i.putExtra("bookmarked", bookmarked);

                if (((LOCApplication) getActivity().getApplication()).muted) {
                    i.putExtra("muted", true);
                } else {
                    i.putExtra("muted", false);
                }

                if (videoView.isPlaying()) {
                    i.putExtra("wasPlaying", true);
                } else {
                    i.putExtra("wasPlaying", false);
                }
                // The share URL comes from data at currentVid, the filtered list, whereas
                // videoNumber above indexes the full asset list.
                i.putExtra("share_url",((AnimationItem)data.get(currentVid)).shareUrl);
                // Pauses here so the clip doesn't keep playing behind the new activity; request
                // code 75 is sent, though onActivityResult doesn't check it.
                pauseVideo();
                startActivityForResult(i, 75);

            }
        });

        prev = thisView.findViewById(R.id.prev);
        rew = thisView.findViewById(R.id.rew);
        pause = thisView.findViewById(R.id.animation_pause);
        ffwd = thisView.findViewById(R.id.ffwd);
        next = thisView.findViewById(R.id.next);
        timeCurrent = thisView.findViewById(R.id.time_current);
        mediacontrollerProgress = thisView.findViewById(R.id.mediacontroller_progress);
        time = thisView.findViewById(R.id.time);

        prev.setOnClickListener(this);
        rew.setOnClickListener(this);
        ffwd.setOnClickListener(this);
        next.setOnClickListener(this);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePlayVideo();
            }
        });


        mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the timer updates so they don't fight the drag, then converts the seek bar
                // progress back to milliseconds of the clip's duration, seeks, and restarts the
                // updates.
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = videoView.getDuration();
                int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
                videoView.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timer as soon as dragging starts, so the runnable doesn't move the
                // thumb under the finger.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromTouch) {

            }
        });

        // When embedded with at least one match, the first matching clip starts at once; otherwise
        // playback waits for the entering animation or for a later resume.
        if(data != null) {
            if (notInOwnScreen && data.size() > 0) {
                playingVideo = ((AnimationItem) data.get(0)).video;
                playingVideotitle = ((AnimationItem) data.get(0)).name;
                initVideoView();
            }
        }
        return view;
    }


    @Override
    public void onResume(){
        super.onResume();
        // Looks the view up again from the saved root if the reference is missing.
        if(videoView == null){
            videoView = thisView.findViewById(R.id.video_view_animation);
        }
        // Later resumes set playback up again because onPause stopped it rather than pausing it.
        if(firstRun){
            firstRun = false;
        }else{
            initVideoView();
        }

    }

    /**
     * Only the bookmark state is read back from the full-screen activity, whatever the request or
     * result code; the result Intent must carry extras holding "bookmarked".
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        if(videoView == null){
            videoView = thisView.findViewById(R.id.video_view_animation);
        }
        bookmarked = data.getExtras().getBoolean("bookmarked");

        if(bookmarked) {
            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
        } else {
            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));
        }

    }
    @Override
    public void onClick(View v) {
        // Resets the idle counter so a tap keeps the controls showing; prev and rew have empty
        // branches, and ffwd and next match no branch.
        if(ready){
            sinceTouched = 0;
            if (v == prev) {
            } else if (v == rew) {
            } else if (v == pause) {
                pausePlayVideo();
            }
        }

    }

    /**
     * Toggles playback and shows the icon for the action now available: play while paused, pause
     * while playing.
     */
    public void pausePlayVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play));
        } else {
            videoView.start();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pause));
        }
    }

    /**
     * Pauses only if playing, so calling it on a stopped or paused clip changes nothing.
     */
    public void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play));
        }
    }

    /**
     * Falls back to loading nextAnim itself when the superclass gives none, so the listener is
     * attached either way to an entering transition. Playback is set up only when it ends, through
     * onAnimationEnded; a leaving page sets up none. When nextAnim is 0 and no animation exists,
     * no such call comes from here.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (animation == null && nextAnim != 0)
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        if (animation != null && enter)
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    onAnimationStarted();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationEnded();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    onAnimationRepeated();
                }
            });
        return animation;
    }

    /**
     * Empty hooks for subclasses; only the end of the animation triggers work here.
     */
    protected void onAnimationStarted() {

    }

    protected void onAnimationRepeated() {
    }

    /**
     * Playback starts only after the entering transition, so video setup doesn't run while the
     * page is still moving.
     */
    protected void onAnimationEnded() {
        initVideoView();
    }


    /**
     * Switches to the clip at a list position: it records the index, updates the title, recomputes
     * the bookmark state for the new title and sets the lowercased file on the view. It sets no
     * listeners itself; those installed earlier by initVideoView stay on the view.
     */
    public void loadVideo(int position) {
        this.currentVid = position;
        String video = ((AnimationItem)data.get(position)).video.toLowerCase();
        if (videoView.isPlaying()) {
            pauseVideo();
        }

        playingVideo = video;

        videoTitle.setText(((AnimationItem) data.get(position)).name);
        playingVideotitle = ((AnimationItem) data.get(position)).name;

        // Clears the bookmark first so the icon is correct when the new title matches no stored
        // one.
        bookmarked = false;
        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));

        try {
            JSONArray bookmarks = ((LOCApplication) getActivity().getApplication()).getAnimationBookmark();

            for(int i = 0; i < bookmarks.length(); i++) {
                if(((AnimationItem) data.get(position)).name.equals(bookmarks.getString(i))) {
                    bookmarked = true;
                    bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                }
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }

        setVideo(video);
    }


    // start the video. Initialise a bunch of stuff etc
    public void initVideoView() {

        // Embedded screens take the clip and title chosen in onCreateView; otherwise videoName,
        // the default or the last name passed to setVideo, is used.
        if(notInOwnScreen) {

            videoName = playingVideo;
            videoTitle.setText(playingVideotitle);
        }

        // For example "Runners_ENG.mp4" becomes "runners_eng"; the replace of ".mp4" matches case,
        // and lowercasing comes after it.
        videoName = videoName.replace(".mp4", "").replace(" ", "_").toLowerCase();
        setVideo(videoName);

        // Prepared is where playback starts: it keeps the MediaPlayer for the mute button, marks
        // the controls ready, starts from 100 ms, and applies the shared mute flag to both volume
        // and icon.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("VIDEO", "Video prepeared");

                mediaPlayer = mp;

                ready = true;

                if (videoView != null) {
                    videoView.seekTo(100);
                    videoView.start();
                    // The prepare callback can arrive after the fragment has left its activity, so
                    // the icons, timer and volume are skipped in that case.
                    if(getActivity() != null) {
                        pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pause));
                        updateProgressBar();
                        if (!((LOCApplication) getActivity().getApplication()).muted) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sound_on));
                        } else {
                            ((LOCApplication) getActivity().getApplication()).muted = true;
                            mediaPlayer.setVolume(0.0f, 0.0f);
                            muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sound_off));
                        }
                    }
                }
            }
        });
        // Recomputes the bookmark for data at currentVid; the size checks keep an empty list from
        // being indexed.
        bookmarked = false;
        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));

            try {
                JSONArray bookmarks = ((LOCApplication) getActivity().getApplication()).getAnimationBookmark();

                if(bookmarks.length() > 0 && data != null && data.size() > 0) {
                    for (int i = 0; i < bookmarks.length(); i++) {
                        if (((AnimationItem) data.get(currentVid)).name.equals(bookmarks.getString(i))) {
                            bookmarked = true;
                            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                        }
                    }
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
            }

        // When a clip ends, the controls come back so the user can replay or choose another.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                controls.setVisibility(View.VISIBLE);
            }
        });

        // A tap on the video or on its holder shows the controls and restarts the two-second hide
        // countdown.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controls.setVisibility(View.VISIBLE);
                sinceTouched = 0;
            }
        });

        videoHolder.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                controls.setVisibility(View.VISIBLE);
                sinceTouched = 0;
            }
        });
    }


    /**
     * Turns a file name into a raw resource name by dropping ".mp4", replacing spaces with
     * underscores and removing hyphens; "run-outs.mp4" becomes "runouts". It doesn't lowercase, so
     * callers pass lowercase names.
     */
    public void setVideo(String vid){
        Log.i("VIDEO", "Playing video: "+vid);
        String vidName = vid.replace(".mp4","").replace(" ", "_").replace("-","");

        videoName = vidName;

        // Resources and the package name need an attached activity, so without one only videoName
        // is updated.
        if (getActivity() != null && !isDetached()) {
            //Get the Video path in URI
            int resID = getResources().getIdentifier(vidName, "raw", getActivity().getPackageName());
            // Builds an android.resource URI of the form package/resource-id, which plays the
            // bundled file directly.
            String path = "android.resource://" + getActivity().getPackageName() + "/" + resID;
            Uri videoUri = Uri.parse(path);
            videoView.setVideoURI(videoUri);

        }
    }

    /**
     * Milliseconds of playback since the last touch; it rises by 100 per tick while playing.
     */
    public int sinceTouched = 0;
    private Runnable mUpdateTimeTask = new Runnable() {
        // Refreshes the total and current time labels and the seek bar, then schedules itself
        // again 100 ms later, so it runs until removed from mHandler.
        public void run() {
            if (videoView != null) {
                long totalDuration = videoView.getDuration();
                long currentDuration = videoView.getCurrentPosition();
                time.setText(Utils.milliSecondsToTimer(totalDuration));
                timeCurrent.setText(Utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                mediacontrollerProgress.setProgress(progress);
                mHandler.postDelayed(this, 100);

                // Twenty playing ticks (20 × 100 ms) reach 2000 and hide the controls; any tick
                // while not playing restarts the count at zero.
                if (videoView.isPlaying()) {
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


    public void updateProgressBar() {
        // Only one update chain runs, however many players have been prepared.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops, rather than pauses, playback. This is why onResume calls initVideoView again,
        // whose prepared player starts the updates that stop here.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
    }


    /**
     * Rebuilds the list from the asset, keeping entries whose lowercased file name equals a
     * newdata entry plus ".mp4"; "runners_eng" matches "Runners_Eng.mp4". Results follow the
     * asset's order, and an entry matched by two newdata values is added twice.
     */
    public void setData(Context context, ArrayList newdata){
        ArrayList<AnimationItem> data  = new ArrayList<AnimationItem>();
        try {
            JSONArray animations = new JSONArray(Utils.loadJSONFromAsset(context,
                    "animations"));
            for (int i = 0; i < animations.length(); i++) {
                JSONObject jo = animations.getJSONObject(i);
                for(int j = 0; j < newdata.size(); j++ ) {
                    Log.i("JSON", "newdata.get(j): "+newdata.get(j)+".mp4");
                    Log.i("JSON", "jo.getString   : "+jo.getString("video").toLowerCase());

                    if(jo.getString("video").toLowerCase().equals(newdata.get(j)+".mp4")) {
                        AnimationItem item = null;
                        if(jo.has("share_url")){
                            item = new AnimationItem(jo.getString("name"), jo.getString("thumb"),
                                    jo.getString("video"), jo.getString("time"), jo.getJSONArray("law_nums"),jo.getString("share_url"));
                        }
                        else{
                            item = new AnimationItem(jo.getString("name"), jo.getString("thumb"),
                                    jo.getString("video"), jo.getString("time"), jo.getJSONArray("law_nums"),"");
                            Log.i("MISSING",jo.getString("name")+" "+jo.getString("video"));
                        }
                        data.add(item);
                    }
                }
            }


            // The field is replaced only after the whole asset is scanned, so a parse error leaves
            // the old list and adapter untouched.
            this.data = data;

            // An existing adapter gets the new list through its data field and a refresh; without
            // one, a new adapter is made over the list.
            if(adapter == null){
                adapter = new AnimationsListAdapter(context, data, false);
            }else{
                adapter.data = data;
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e1) {
            Crashlytics.logException(e1);
        }



    }
}
