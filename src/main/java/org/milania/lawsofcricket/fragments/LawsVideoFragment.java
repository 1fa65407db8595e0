/*
 * Plays animation videos bundled as raw resources in a 16:9 holder above a list of clips, with its
 * own play/pause button, seek bar and time labels. A host first calls setData to pick entries from
 * the animations asset by video name and build the list adapter. onCreateView then wires the views
 * and loads the first clip, and each list tap swaps the source. Each prepared clip starts playing
 * and restarts a 100 ms handler poll that refreshes the times and progress and hides the controls
 * after idle playback. Touches reset that idle count.
 */
package org.milania.lawsofcricket.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import org.milania.lawsofcricket.R;
import org.milania.lawsofcricket.adapters.AnimationsListAdapter;
import org.milania.lawsofcricket.items.AnimationItem;
import org.milania.lawsofcricket.utils.TextureVideoView;
import org.milania.lawsofcricket.utils.Utils;
import org.milania.lawsofcricket.widgets.CustomMediaController;
import org.milania.lawsofcricket.widgets.VideoControllerView;

/**
 * A simple {@link Fragment} subclass.
 */
public class LawsVideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the poll runs
     * there and updates views, so it relies on that being the UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * Created by the first setData call and only refreshed by later calls; it stays null if
     * setData has not run before onCreateView, which leaves the list empty.
     */
    AnimationsListAdapter adapter;

    int width;
    int height;

    /**
     * Set when a clip is first prepared and never cleared; until then onClick ignores every
     * button.
     */
    boolean ready = false;

    RelativeLayout videoHolder;
    FrameLayout toolbarHolder;
    ImageButton prev;
    ImageButton rew;
    ImageButton pause;
    ImageButton ffwd;
    ImageButton next;
    TextureVideoView videoView;
    VideoControllerView controller;
    RelativeLayout controls;
    SeekBar mediacontrollerProgress;
    ImageButton fullscreen;
    CustomMediaController mMediaController;
    /**
     * Raw list of AnimationItem set by setData; loadVideo indexes it by list position, so it must
     * hold the same items in the same order as the adapter.
     */
    ArrayList data;
    boolean controlsHidden = false;
    boolean wasPlaying = false;
    boolean fullScreen = false;
    private MediaPlayer mediaPlayer;
    TextView timeCurrent;
    TextView time;
    View thisView;
    RelativeLayout.LayoutParams horLP;
    RelativeLayout.LayoutParams portLP;
    RunnableTimeline runnableTimeline;
    int widthLand;
    int heightLand;
    /**
     * Reset to 0 by onClick and by taps on the video or its holder.
     */
    public int sinceTouched = 0;

    /**
     * Polls playback every 100 ms and re-posts itself for as long as videoView is set, until the
     * view is destroyed.
     * sinceTouched counts milliseconds of playback since the last touch, so the controls hide
     * after 20 ticks (2000 ms). A paused video resets the count, so the controls never hide while
     * paused.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (videoView != null) {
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

    public LawsVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {

        // Taps before the first clip is prepared are dropped. Any accepted tap restarts the hide
        // countdown, so the controls stay up while the user works them.
        if (ready) {
            sinceTouched = 0;
            if (v == prev) {

            } else if (v == rew) {

            } else if (v == pause) {
                pausePlayVideo();
            } else if (v == ffwd) {

            } else if (v == next) {

            }
        }
    }

    /**
     * Chooses by isPlaying. The button shows the action the next tap will take: play while paused,
     * pause while playing.
     */
    public void pausePlayVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_media_play));
        } else {
            videoView.start();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_media_pause));
        }
    }

    /**
     * Does nothing when already paused, so the icon only changes when playback actually stops.
     */
    public void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            pause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_media_play));
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LawsVideoFragment.
     */
    public static LawsVideoFragment newInstance() {
        // Arguments stay empty; all data arrives later through setData.
        Bundle args = new Bundle();
        LawsVideoFragment fragment = new LawsVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_law_videos, container, false);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        width = metrics.widthPixels;
        // Height is 9/16 of the screen width, e.g. 1080 px gives 1080 / 16 * 9 = 607.5, truncated
        // to 607.
        height = (int) ((width / 16d) * 9d);
        // Swapping the two metrics gives the size the screen would have in landscape.
        heightLand = metrics.widthPixels;
        widthLand = metrics.heightPixels;

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        videoHolder = rootView.findViewById(R.id.video_holder);
        // Fixes the holder to the 16:9 height computed above.
        videoHolder.getLayoutParams().height = height;
        videoView = rootView.findViewById(R.id.video_view_animation);

        controls = rootView.findViewById(R.id.linear_layout_controls);
        toolbarHolder = rootView.findViewById(R.id.anim_actionbar_holder);
        // videoHolder and controls must be looked up first, because initVideoView registers a
        // click listener on videoHolder straight away and its listeners show controls.
        initVideoView();

        ListView listView = rootView.findViewById(R.id.list_view_animation_selector);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadVideo(position);
            }
        });

        thisView = rootView;
        // Lets pre-defines all clickable items
        prev = rootView.findViewById(R.id.prev);
        rew = rootView.findViewById(R.id.rew);
        pause = rootView.findViewById(R.id.animation_pause);
        ffwd = rootView.findViewById(R.id.ffwd);
        next = rootView.findViewById(R.id.next);

        timeCurrent = rootView.findViewById(R.id.time_current);
        mediacontrollerProgress = rootView.findViewById(R.id.mediacontroller_progress);
        time = rootView.findViewById(R.id.time);
        fullscreen = rootView.findViewById(R.id.fullscreen);

        prev.setOnClickListener(this);
        rew.setOnClickListener(this);
        pause.setOnClickListener(this);
        ffwd.setOnClickListener(this);
        next.setOnClickListener(this);
        fullscreen.setOnClickListener(this);

        mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * When user starts moving the progress handler
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            /**
             * When user stops moving the progress handler
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar value is turned into a position within totalDuration by
                // Utils.progressToTimer. The poll was stopped when dragging began so it would not
                // pull the thumb back, and it is restarted after the seek.
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = videoView.getDuration();
                int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
                videoView.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        return rootView;
    }

    /**
     * Keeps every asset entry whose lowercased video name equals a newdata element plus ".mp4", in
     * the asset's order, e.g. "runners_eng" matches "Runners_Eng.mp4". An element listed twice
     * adds its entry twice. Entries without share_url get an empty one.
     */
    public void setData(Context context, ArrayList newdata) {
        ArrayList<AnimationItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(Utils.loadJSONFromAsset(context, "animations"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                for (int j = 0; j < newdata.size(); j++) {
                    Log.i("JSON", "newdata.get(j): "+newdata.get(j));
                    if (obj.getString("video").toLowerCase().equals(newdata.get(j) + ".mp4")) {
                        if (!obj.has("share_url")) {
                            items.add(new AnimationItem(obj.getString("name"), obj.getString("thumb"), obj.getString("video"), obj.getString("time"), obj.getJSONArray("law_nums"), ""));
                        } else {
                            items.add(new AnimationItem(obj.getString("name"), obj.getString("thumb"), obj.getString("video"), obj.getString("time"), obj.getJSONArray("law_nums"), obj.getString("share_url")));
                        }
                    }
                }
            }

            // Reached only after the whole asset parses; on JSONException both data and adapter
            // keep their previous contents.
            data = items;
            if (adapter == null) {
                adapter = new AnimationsListAdapter(context, data, false);
            } else {
                // Reusing the adapter keeps the ListView already bound to it in sync.
                adapter.data = items;
                adapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void loadVideo(int position) {
        // Lowercased here; setVideo then strips ".mp4" to form the raw resource name.
        String videoURI = ((AnimationItem) data.get(position)).video.toLowerCase();
        if (videoView.isPlaying()) {
            pauseVideo();
        }
        setVideo(videoURI);
    }


    public void initVideoView() {
        // With no data, the fixed clip runners_eng loads; otherwise the adapter's first item
        // loads, and an empty match list makes get(0) throw.
        setVideo(data != null ? adapter.data.get(0).video.toLowerCase() : "runners_eng");

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Runs for every clip prepared, not only the first. Each new source starts 100 ms
                // in and plays on its own, and the poll is restarted.
                mediaPlayer = mp;
                ready = true;
                videoView.seekTo(100);
                videoView.start();
                updateProgressBar();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The poll then finds playback stopped and holds sinceTouched at 0, so the
                // controls stay shown.
                controls.setVisibility(View.VISIBLE);
            }
        });
        // The video and its holder both reveal the controls and restart the hide countdown.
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
    }

    public void setVideo(String vid) {
        vid = vid.replace(".mp4", "");
        int videoResurceID = getResources().getIdentifier(vid, "raw", getActivity().getPackageName());
        String videoSource = "android.resource://" + getActivity().getPackageName() + "/" + videoResurceID;
        videoView.setVideoURI(Uri.parse(videoSource));
    }

    public void updateProgressBar() {
        // Only one update chain runs, however many players have been prepared.
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The first run comes 100 ms later; after that the task re-posts itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video is stopped; a paused one is left as it is.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        // run re-posts itself while videoView is non-null, and the field is never cleared, so
        // without this the poll would keep touching the destroyed views.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onDestroyView();
    }

    /**
     * Polls videoView once a second in an endless loop and sets the bar to current * 100 /
     * duration, e.g. 1500 ms of 6000 ms gives 25; with no videoView it sets 0. It sleeps between
     * polls, so it blocks whichever thread runs it.
     */
    private class RunnableTimeline implements Runnable {


        @Override
        public void run() {

            while (true) {

                if (videoView != null) {
                    int duration = videoView.getDuration();
                    int current = videoView.getCurrentPosition();
                    int progress = current * 100 / duration;
                    mediacontrollerProgress.setProgress(progress);
                } else {
                    mediacontrollerProgress.setProgress(0);
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
