/*
 * Lists umpire signals read from the "umpire_signals" JSON asset and plays the chosen one from the
 * app's raw resources in a TextureVideoView with custom controls. onCreateView builds the
 * AnimationItem list and wires the list, mute, bookmark, share, fullscreen, transport and seek
 * controls. A list tap runs loadVideo, which calls setVideo to point the view at a resource URI.
 * initVideoView also installs the prepared listener that starts playback, applies the app-wide
 * mute flag and starts mUpdateTimeTask, which refreshes the time labels every 100 ms and hides the
 * controls. The fields playingVideo, videoName and bookmarked carry the current video between
 * these steps, while mute state and bookmarks live on LOCApplication so they are shared with
 * FullScreenVideoActivity.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.milania.lawsofcricket.LOCApplication;
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.activities.FullScreenVideoActivity;
import org.milania.lawsofcricket.adapters.UmpireListAdapter;
import org.milania.lawsofcricket.items.AnimationItem;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.milania.lawsofcricket.utils.Utils;

/**
 * Fragment that owns the video view, the seek-bar update loop and the signal list; clicks from the
 * prev, rew, ffwd and next buttons arrive in onClick.
 */
public class UmpiresFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view kept from onCreateView so onResume and onActivityResult can look the video view up
     * again.
     */
    View thisView;

    /**
     * Raw list of AnimationItem; positions match the list view rows, so loadVideo and currentVid
     * index it directly.
     */
    ArrayList data;
    UmpireListAdapter adapter;
    RelativeLayout controls;
    TextureVideoView videoView;
    MediaPlayer mediaPlayer;
    ImageButton prev, rew, pause, ffwd, next, bookmarkButton, muteButton, fullscreenButton;
    TextView time, timeCurrent, videoTitle;
    RelativeLayout.LayoutParams horLP, portLP;
    RelativeLayout videoHolder;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * runs mUpdateTimeTask, which touches views.
     */
    Handler mHandler = new Handler();
    /**
     * width and height size the video holder at 16:9 of the screen width; the Land pair holds the
     * same metrics swapped.
     */
    int width, height, heightLand, widthLand;
    /**
     * Becomes true once a player is prepared; onClick ignores taps until then.
     */
    boolean ready = false;
    FrameLayout toolbarHolder;
    /**
     * Video value of the current signal, used as the bookmark key and the fullscreen video extra;
     * loadVideo stores it lowercased.
     */
    String playingVideo = "3rd Umpire";
    String playingVideotitle = "Third Umpire";
    boolean wasPlaying = false;
    /**
     * Lets the first onResume skip initVideoView, since the view was just set up by onCreateView
     * and the entering animation.
     */
    boolean firstRun = true;
    private boolean bookmarked;
    /**
     * Index into data of the chosen signal; -1 until a row is tapped, which disables share and
     * makes fullscreen use item 0's share URL.
     */
    int currentVid = -1;
    /**
     * Rewritten by initVideoView, loadVideo and setVideo; after setVideo it holds the raw resource
     * name with the "umpire_" prefix.
     */
    String videoName = "3rd Umpire.mp4";
    SeekBar mediacontrollerProgress;
    /**
     * Parsed in onCreateView and searched by the bookmark and fullscreen handlers to find the
     * current signal.
     */
    private JSONArray signalsJSON;

    /**
     * Once a player is ready, any tap routed here restarts the auto-hide count; playback is
     * toggled only when the tapped view is pause.
     */
    @Override
    public void onClick(View view) {
        if (ready) {
            sinceTouched = 0;
            if (view == pause) {
                pausePlayVideo();
            }
        }
    }

    /**
     * Toggles playback; the icon is set to the action the next tap will perform, play while paused
     * and pause while playing.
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
     * Pauses only a playing video, so calling it when already paused changes nothing, including
     * the icon.
     */
    public void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.play));
        }
    }

    // newInstance constructor for creating fragment with arguments
    public static UmpiresFragment newInstance() {
        Bundle args = new Bundle();
        UmpiresFragment fragmentFirst = new UmpiresFragment();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Static, so it is shared by every instance and the last newInstance(boolean) call decides it;
     * when true, onCreateView autoplays the first item and initVideoView takes its name from
     * playingVideo.
     */
    private static boolean notInOwnScreen = false;

    public static UmpiresFragment newInstance(boolean notInOwnScreen) {
        Bundle args = new Bundle();
        UmpiresFragment fragmentFirst = new UmpiresFragment();
        fragmentFirst.setArguments(args);
        UmpiresFragment.notInOwnScreen = notInOwnScreen;
        return fragmentFirst;
    }

    public UmpiresFragment() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Measures the screen, parses the signal asset, binds every control to its handler and, when
     * notInOwnScreen, starts the first signal.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_umpires, container, false);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Height keeps a 16:9 ratio, e.g. a 1080-pixel width gives 1080 / 16 * 9 = 607.5,
        // truncated to 607.
        height = (int) ((width / 16.0) * 9.0);

        heightLand = metrics.widthPixels;
        widthLand = metrics.heightPixels;

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        videoHolder = view.findViewById(R.id.video_holder);
        videoHolder.getLayoutParams().height = height;
        videoView = view.findViewById(R.id.video_view_animation);
        controls = view.findViewById(R.id.linear_layout_controls);
        toolbarHolder = view.findViewById(R.id.anim_actionbar_holder);
        thisView = view;


        try {
            // On JSONException the list is not rebuilt and adapter keeps whatever setData left,
            // which may be null.
            signalsJSON = new JSONArray(Utils.loadJSONFromAsset(getActivity(), "umpire_signals"));

            // Built only when setData has not already supplied a list, so a filtered list survives
            // the view being recreated.
            if (data == null) {
                data = new ArrayList();
                for (int i = 0; i < signalsJSON.length(); i++) {
                    JSONObject jo = signalsJSON.getJSONObject(i);
                    // Only name, video and share_url come from the asset; the other constructor
                    // arguments are fixed placeholders.
                    AnimationItem animationItem = new AnimationItem(
                            jo.getString("name"),
                            "",
                            jo.getString("video"),
                            " ",
                            null,
                            jo.getString("share_url")
                    );
                    data.add(animationItem);
                }

            }
            adapter = new UmpireListAdapter(getActivity(), data, false);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ListView listView = thisView.findViewById(R.id.list_view_animation_selector);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data, which backs this adapter.
                loadVideo(position);

            }
        });

        videoTitle = thisView.findViewById(R.id.animation_title_text_view);
        videoTitle.setText(playingVideotitle);


        muteButton = thisView.findViewById(R.id.animation_mute_button);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a prepared player to change volume; the flag lives on LOCApplication so
                // onPrepared and the fullscreen activity see the same mute state.
                if (mediaPlayer != null) {
                    LOCApplication application = (LOCApplication) getActivity().getApplication();
                    if (application.muted) {
                        application.muted = false;
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sound_on));
                    } else {
                        application.muted = true;
                        mediaPlayer.setVolume(0.0f, 0.0f);
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sound_off));

                    }
                }
            }
        });

        bookmarkButton = thisView.findViewById(R.id.animation_bookmark);
        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));
        try {
            JSONArray bookmarks = ((LOCApplication) getActivity().getApplication()).getUmpireBookmark();

            for (int i = 0; i < bookmarks.length(); i++) {
                // Both sides are lowercased and lose ".mp4", so the default "3rd Umpire" matches a
                // stored "3rd umpire".
                String bookmark = bookmarks.getString(i).toLowerCase().replace(".mp4", "");
                String signalKey = playingVideo.toLowerCase().replace(".mp4", "");
                if (
                        bookmark.equals(
                                signalKey
                        )
                ) {

                    bookmarked = true;
                    bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("BOOKMARKS", "Pressed the bookmarks button");

                // Finds the signal whose video equals playingVideo, ignoring case and ".mp4",
                // toggles its bookmark under that normalised key, then sets i to the length to
                // leave the loop; with no match nothing changes.
                for (int i = 0; i < signalsJSON.length(); i++) {
                    try {
                        JSONObject jo = signalsJSON.getJSONObject(i);


                        if (
                                playingVideo.toLowerCase().replace(".mp4", "").equals(jo.getString("video").toLowerCase().replace(".mp4", ""))
                        ) {

                            if (bookmarked) {
                                bookmarked = false;
                                ((LOCApplication) getActivity().getApplication()).removeUmpireBookmark(playingVideo.toLowerCase().replace(".mp4", ""));
                                bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));
                            } else {
                                bookmarked = true;
                                ((LOCApplication) getActivity().getApplication()).addUmpireBookmark(playingVideo.toLowerCase().replace(".mp4", ""));
                                bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                            }
                            i = signalsJSON.length();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ImageView share = view.findViewById(R.id.animation_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only after a row has been chosen, using that item's share URL and the
                // current title.
                if (currentVid != -1) {
                    Utils.shareItem(getActivity(), "From the official Laws of Cricket app", ((AnimationItem) data.get(currentVid)).shareUrl, "signal-" + playingVideotitle);
                }
            }
        });


        fullscreenButton = thisView.findViewById(R.id.animation_fullscreen);

        fullscreenButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Passes position, names, list index, bookmark, mute, playing state and share URL
                // so the fullscreen activity can continue where this view stands.
                Intent intent = new Intent(getActivity(), FullScreenVideoActivity.class);
                intent.putExtra("time", videoView.getCurrentPosition());
                // Sends the display name with an "umpire_" prefix, not the resource name built by
                // setVideo.
                intent.putExtra("video", "umpire_" + playingVideo);
                intent.putExtra("videoTitle", playingVideotitle);
                int vidNum = -1;
                for (int i = 0; i < signalsJSON.length(); i++) {
                    try {
                        JSONObject jo = signalsJSON.getJSONObject(i);


                        // Exact case-insensitive match including ".mp4"; vidNum stays -1 if no
                        // signal matches.
                        if (playingVideo.toLowerCase().equals(jo.getString("video").toLowerCase())) {
                            vidNum = i;
                            i = signalsJSON.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                intent.putExtra("videoNumber", vidNum);
                intent.putExtra("videoType", "umpire");

                intent.putExtra("bookmarked", bookmarked);

                if (((LOCApplication) getActivity().getApplication()).muted) {
                    intent.putExtra("muted", true);
                } else {
                    intent.putExtra("muted", false);
                }

                if (videoView.isPlaying()) {
                    intent.putExtra("wasPlaying", true);
                } else {
                    intent.putExtra("wasPlaying", false);
                }
                if (currentVid >= 0) {
                    intent.putExtra("share_url", ((AnimationItem) data.get(currentVid)).shareUrl);
                } else {
                    intent.putExtra("share_url", ((AnimationItem) data.get(0)).shareUrl);
                }
                // Pauses here so audio does not play under the fullscreen activity; request code
                // 75 returns the bookmark state to onActivityResult.
                pauseVideo();
                startActivityForResult(intent, 75);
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

        // These four go to onClick, which only resets the auto-hide count.
        prev.setOnClickListener(this);
        rew.setOnClickListener(this);
        ffwd.setOnClickListener(this);
        next.setOnClickListener(this);
        // The pause button has its own listener and toggles without the ready check or counter
        // reset done in onClick.
        pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pausePlayVideo();
            }
        });
        mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stops the update loop so it cannot fight the seek; progressToTimer turns the bar
                // position into a time within the video's duration, and updateProgressBar restarts
                // the loop.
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

                // Halts updates while dragging so the task does not move the thumb under the
                // finger.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }
        });

        // When embedded elsewhere, the first listed signal is chosen and prepared straight away.
        if (data != null && notInOwnScreen && data.size() > 0) {
            playingVideo = ((AnimationItem) data.get(0)).video;
            playingVideotitle = ((AnimationItem) data.get(0)).name;
            initVideoView();
        }

        return view;
    }

    /**
     * After the first resume, initVideoView rebuilds the stream that onPause's stopPlayback
     * released.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoView == null) {
            videoView = thisView.findViewById(R.id.video_view_animation);
            initVideoView();
        }
        if (firstRun) {
            firstRun = false;
        } else {

            initVideoView();

        }
    }

    /**
     * Reads the bookmark state returned by the fullscreen activity, whatever the request and
     * result codes, and syncs the icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (videoView == null) {
            videoView = thisView.findViewById(R.id.video_view_animation);
        }

        bookmarked = intent.getExtras().getBoolean("bookmarked");


        if (bookmarked) {
            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
        } else {
            bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));
        }

    }

    /**
     * Called when animation is started
     */
    protected void onAnimationStarted() {
    }

    /**
     * Called when animation is repeated
     */
    protected void onAnimationRepeated() {
    }

    /**
     * Normalises videoName, sets the video source, and installs the prepared, completion and tap
     * listeners before recomputing the bookmark state.
     */
    public void initVideoView() {

        if (notInOwnScreen) {
            videoName = playingVideo;
            videoTitle.setText(playingVideotitle);
        }
        // Turns a display file name into the raw resource stem, e.g. "3rd Umpire.mp4" becomes
        // "3rd_umpire". setVideo then prefixes it, so videoName becomes "umpire_3rd_umpire"; a
        // videoName that setVideo already prefixed loses that prefix first.
        videoName = videoName.replace(".mp4", "").replace(" ", "_").toLowerCase().replaceFirst("^umpire_", "");

        setVideo(videoName);

        // Runs for each prepared player: it records the player, marks the fragment ready, starts
        // playback and begins the progress updates.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                ready = true;


                if (videoView != null) {
                    // Starts from 100 ms rather than 0.
                    videoView.seekTo(100);
                    videoView.start();

                    // The fragment may be detached by the time preparation finishes, so icons and
                    // volume are set only while an activity is attached.
                    if (getActivity() != null) {
                        pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pause));
                        // The app-wide mute state applies to every new player.
                        boolean appMuted = ((LOCApplication) getActivity().getApplication()).muted;
                        mediaPlayer.setVolume(appMuted ? 0.0f : 1.0f, appMuted ? 0.0f : 1.0f);
                        muteButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), appMuted ? R.drawable.sound_off : R.drawable.sound_on));
                    }
                    updateProgressBar();
                }


            }
        });
        // Controls reappear at the end so the user can replay or choose another signal.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                controls.setVisibility(View.VISIBLE);
            }
        });
        // Taps on the video or its holder show the controls and restart the two-second hide
        // countdown.
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controls.setVisibility(View.VISIBLE);
                sinceTouched = 0;

            }
        });
        videoHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controls.setVisibility(View.VISIBLE);
                sinceTouched = 0;

            }
        });
        // Recomputes the bookmark from videoName, which setVideo has just prefixed; e.g.
        // "umpire_3rd_umpire" loses every "umpire_" to give "3rd_umpire", matching a stored "3rd
        // umpire" once spaces become underscores.
        bookmarked = false;
        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));
        try {
            JSONArray bookmarks = ((LOCApplication) getActivity().getApplication()).getUmpireBookmark();

            for (int i = 0; i < bookmarks.length(); i++) {
                String bookmark = bookmarks.getString(i).replace(" ", "_");
                String signalKey = videoName.toLowerCase().replace(".mp4", "").replace("umpire_", "").replace(" ", "_");
                if (
                        signalKey.equals(
                                bookmark
                        )
                ) {
                    bookmarked = true;
                    bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when animation is ended
     */
    protected void onAnimationEnded() {
        // The video is reinitialised once the entering fragment's transition finishes.
        initVideoView();
    }

    /**
     * Attaches a listener to entering transitions so the video is initialised when the animation
     * ends.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        // When the base class supplies no animation, the resource is loaded here so the listener
        // below can be attached to an entering transition.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        // Exit animations get no listener, so leaving does not restart the video.
        if (anim != null && enter) {
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    onAnimationStarted();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    onAnimationRepeated();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationEnded();
                }
            });
        }
        return anim;
    }

    /**
     * Selects item videoNumber from data: pauses current playback, updates title and bookmark
     * state, then hands the name to setVideo.
     */
    public void loadVideo(int videoNumber) {
        currentVid = videoNumber;
        videoName = "";



        videoName = ((AnimationItem) data.get(videoNumber)).video;
        videoName = videoName.toLowerCase();

        if (videoView.isPlaying()) {
            pauseVideo();
        }

        playingVideo = videoName;
        videoTitle.setText(((AnimationItem) data.get(videoNumber)).name);
        playingVideotitle = ((AnimationItem) data.get(videoNumber)).name;
        bookmarked = false;
        bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmark));

        try {
            JSONArray bookmarks = ((LOCApplication) getActivity().getApplication()).getUmpireBookmark();

            for (int i = 0; i < bookmarks.length(); i++) {

                String bookmark = bookmarks.getString(i).replace(" ", "_");
                // E.g. "3rd Umpire.mp4" lowercases to "3rd umpire.mp4", then becomes "3rd umpire"
                // and finally "3rd_umpire" for comparison with underscored bookmarks.
                String signalKey = videoName.toLowerCase().replace(".mp4", "").replace("umpire_", "").replace(" ", "_");
                if (
                        signalKey.equals(
                                bookmark
                        )
                ) {
                    bookmarked = true;
                    bookmarkButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bookmarkon));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setVideo(videoName);

    }

    /**
     * Builds the raw resource name, e.g. "3rd umpire.mp4" gives "umpire_3rd_umpire"; it does not
     * lowercase, so callers pass lowercased names as raw resource names require.
     */
    public void setVideo(String name) {
        videoName = "umpire_" + name.replace(".mp4", "").replace(" ", "_");
        // getIdentifier returns 0 when no raw resource has this name.
        int videoid = getResources().getIdentifier(videoName, "raw", getActivity().getPackageName());
        // android.resource URIs can address a resource by its numeric id after the package name.
        String path = "android.resource://" + getActivity().getPackageName() + "/" + videoid;
        videoView.setVideoURI(Uri.parse(path));
    }

    public void updateProgressBar() {
        // The first update runs 100 ms after this call. mUpdateTimeTask then reschedules itself.
        // Only one update chain runs, however many players have been prepared.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Milliseconds of playback since the last tap; taps and pauses reset it.
     */
    public int sinceTouched = 0;
    /**
     * Reposts itself every 100 ms for as long as videoView is non-null, until onPause removes it,
     * refreshing the time labels and seek bar. sinceTouched counts playing time since the last
     * tap, so 2000 ms is 20 ticks.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                // Read fresh on every tick so seeks and new videos show up within 100 ms.
                long totalDuration = videoView.getDuration();
                long currentDuration = videoView.getCurrentPosition();

                // Displaying Total Duration time
                time.setText(Utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                timeCurrent.setText(Utils.milliSecondsToTimer(currentDuration));

                // Updating progress bar
                int progress = Utils.getProgressPercentage(currentDuration, totalDuration);


                mediacontrollerProgress.setProgress(progress);

                // Running this task again after 100 milliseconds
                mHandler.postDelayed(this, 100);

                // hide the controls after 2 seconds of playback without a touch
                if (videoView.isPlaying()) {
                    // Counts only while playing, so a paused video keeps its controls visible.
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

    /**
     * Stops playback and the update loop while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null && videoView.isPlaying()) {
            // stopPlayback releases the stream, so onResume must call initVideoView again before
            // anything can play. Its prepared player starts the updates that stop here.
            videoView.stopPlayback();

        }
        // Removed even when nothing was playing, so no tick touches views after pausing.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Replaces data with the signals whose names match an entry of newdata, ignoring case; results
     * follow the asset's order, and a name listed twice in newdata appears twice.
     */
    public void setData(Context context, ArrayList newdata) {
        try {
            // A local array that leaves the signalsJSON field unchanged.
            JSONArray signalsJSON = new JSONArray(Utils.loadJSONFromAsset(context, "umpire_signals"));

            ArrayList items = new ArrayList();
            for (int i = 0; i < signalsJSON.length(); i++) {
                JSONObject jo = signalsJSON.getJSONObject(i);
                for (int j = 0; j < newdata.size(); j++) {
                    Log.i("JSON", "newdata.get(j): " + newdata.get(j) + ".mp4");
                    Log.i("JSON", "jo.getString   : " + jo.getString("video").toLowerCase());
                    if (
                            jo.getString("name").toLowerCase().equals(
                                    ("" + newdata.get(j)).toLowerCase())
                            ) {
                        AnimationItem animationItem = new AnimationItem(
                                jo.getString("name"),
                                "",
                                jo.getString("video"),
                                " ",
                                null,
                                jo.getString("share_url")
                        );
                        items.add(animationItem);
                    }
                }
            }
            // If called before onCreateView, this list is kept there because data is no longer
            // null.
            data = items;
            if (adapter == null) {
                adapter = new UmpireListAdapter(context, data, false);
            } else {
                // Points the existing adapter at the new list and redraws the rows.
                adapter.data = items;
                adapter.notifyDataSetChanged();
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }
}
