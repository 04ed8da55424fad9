/*
 * Shows a compact now-playing bar that follows the media session of PlaybackService. onCreateView
 * finds the views, tints the progress bar, wires the two tap targets and starts a
 * MediaBrowserCompat connection. When the browser connects, connectController builds a
 * MediaControllerCompat, attaches it to the activity, registers controllerCallback and fills the
 * bar from the session's current metadata and state. From then on controllerCallback routes
 * changes into updateMetadata, updatePlaybackState and updateProgress. While playing, a one-thread
 * scheduler posts progressUpdater to the Handler once a second, and onDestroy cancels it, shuts
 * the scheduler down, unregisters the callback and disconnects the browser.
 */
package com.evvorio.vbdpnd.soqdml.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evvorio.vbdpnd.soqdml.Aplication;
import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.evvorio.vbdpnd.soqdml.ui.PreferenceStore;
import com.evvorio.vbdpnd.soqdml.ui.UiHelper;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MusicDockFragment extends Fragment {
    /**
     * Created and connected in onCreateView and disconnected in onDestroy; the controller only
     * exists after its onConnected has run.
     */
    private MediaBrowserCompat browser;
    private MusicLibrary library;
    private TextView titleView;
    private TextView artistView;
    private ImageView playButton;
    private ProgressBar progressBar;
    private ProgressBar spinner;
    /**
     * The one repeating progress task; null until startProgressUpdates first runs, then replaced
     * on each restart.
     */
    private ScheduledFuture<?> progressFuture;
    /**
     * Track length in milliseconds, narrowed to int, which also becomes the progress bar's
     * maximum.
     */
    private int durationMs;
    /**
     * Used only as a timer; each tick hands the real work to handler so views are not touched on
     * this background thread.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted ticks run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Last non-null state reported; updateProgress extrapolates from it and does nothing while it
     * is still null.
     */
    PlaybackStateCompat playbackState = null;
    EqualizerView equalizer;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Registered in connectController and unregistered in onDestroy.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) updateMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // The state is stored first so that updateProgress reads the new position rather than
            // the previous one.
            updatePlaybackState(state);
            updateProgress();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback(){
        @Override
        public void onConnected() {
            try {
                // The session token can only be read once the browser is connected, which is why
                // the controller is built here.
                connectController(browser.getSessionToken());
                ContextCompat.startForegroundService(getActivity(), new Intent(getActivity(), PlaybackService.class));
            } catch (RemoteException e) {
                // the dock simply stays unconnected
            }
        }
    };

    private void connectController(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat controller = new MediaControllerCompat(getActivity(), token);
        // Attaching the controller to the activity is what lets the play button handler and
        // onDestroy look it up later.
        MediaControllerCompat.setMediaController(getActivity(), controller);
        controller.registerCallback(controllerCallback);
        // A session that has no metadata yet shows nothing until its callback reports a song.
        if (controller.getMetadata() == null) return;

        PlaybackStateCompat state = controller.getPlaybackState();
        // updateMetadata is called with controller.getMetadata() here, and the guarded call
        // further down repeats this work.
        updateMetadata(controller.getMetadata());
        updatePlaybackState(state);
        MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) updateMetadata(metadata);
        // The duration is set before updateProgress so the progress value is measured against the
        // right maximum.
        updateDuration(metadata);
        updateProgress();
        // For PLAYING this repeats the start already made by updatePlaybackState; for BUFFERING it
        // restarts the ticks that updatePlaybackState just stopped, so ticks run after connecting
        // while buffering.
        if (state != null && (
                state.getState() == PlaybackStateCompat.STATE_PLAYING ||
                        state.getState() == PlaybackStateCompat.STATE_BUFFERING))

            startProgressUpdates();
    }

    /**
     * Cancelling first means repeated calls, from both connectController and updatePlaybackState,
     * leave at most one running task.
     */
    private void startProgressUpdates(){
        stopProgressUpdates();
        // Once onDestroy has shut down the executor, scheduling would throw RejectedExecutionException,
        // so this returns quietly.
        if (executor.isShutdown()) return;

        // The first tick fires after 100 ms and then every 1000 ms.
        progressFuture = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(progressUpdater);
            }
        }, 100, 1000, TimeUnit.MILLISECONDS);
    }

    private void stopProgressUpdates() {
        // cancel(false) lets a tick already running finish, and a tick already posted to handler
        // is not removed here.
        if (progressFuture != null) progressFuture.cancel(false);
    }

    private void openPlayer() {
        if (!library.getPlayQueue().isEmpty()) {
            startActivity(new Intent(getActivity(), PlayActivity.class));
        }
        else {
            UiHelper uiHelper = new UiHelper(getActivity());
            uiHelper.showToast("No music found in device, try Sync in options.");
        }
    }

    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) return;
        // getLong returns 0 when the key is absent; a 215000 ms track gives a bar maximum of
        // 215000.
        durationMs = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        progressBar.setMax(durationMs);
    }

    private void updateMetadata(MediaMetadataCompat metadata) {
        titleView.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Only the storage prefix is removed, so an artist text of "/storage/emulated/0/Music" is
        // shown as "/Music".
        artistView.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_ARTIST)
                .toString().replace("/storage/emulated/0",""));
    }

    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) return;
        this.playbackState = state;
        Drawable pauseDrawable = ContextCompat.getDrawable(Aplication.getAppContext(), R.drawable.app_pause);
        Drawable playDrawable = ContextCompat.getDrawable(Aplication.getAppContext(), R.drawable.app_play);
        // States not listed here leave the bar unchanged; STATE_NONE resets only the icon and
        // leaves the spinner and tick schedule as they were.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressUpdates();
                spinner.setVisibility(View.GONE);
                playButton.setImageDrawable(pauseDrawable);
                equalizer.a();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                stopProgressUpdates();
                spinner.setVisibility(View.GONE);
                playButton.setImageDrawable(playDrawable);
                equalizer.f();
                break;
            case PlaybackStateCompat.STATE_NONE:
                playButton.setImageDrawable(playDrawable);
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                stopProgressUpdates();
                spinner.setVisibility(View.GONE);
                equalizer.f();
                playButton.setImageDrawable(playDrawable);
                break;
            // Buffering shows the spinner but keeps the icon and equalizer, and with ticks stopped
            // the bar holds its last position.
            case PlaybackStateCompat.STATE_BUFFERING:
                stopProgressUpdates();
                spinner.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateProgress() {
        if (playbackState == null) return;

        // Unless the state is PLAYING, the reported position is used as it stands.
        long currentPosition = playbackState.getPosition();
        // while playing, extrapolate from the last reported position
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING){
            int timeDelta = (int) (SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime());
            // Position 30000 ms reported 2000 ms ago at speed 1.0 gives 32000; at speed 2.0 it
            // gives 34000.
            currentPosition += timeDelta * playbackState.getPlaybackSpeed();
        }
        // ProgressBar clamps values above the maximum set in updateDuration.
        progressBar.setProgress((int) currentPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_dock, container, false);
        titleView = rootView.findViewById(R.id.XtextView1);
        artistView = rootView.findViewById(R.id.XtextView2);
        playButton = rootView.findViewById(R.id.XbtnPlay);
        progressBar = rootView.findViewById(R.id.progressBar);
        spinner = rootView.findViewById(R.id.spinner);
        Button touchArea = rootView.findViewById(R.id.Xbutton1);
        titleView.setSelected(true);
        equalizer = rootView.findViewById(R.id.lazy_eq);
        // The progress drawable must be a LayerDrawable or the cast fails; only the layer at index
        // 1 is tinted.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.getDrawable(1);
        UiHelper ui = new UiHelper(getActivity());
        PreferenceStore preferences = new PreferenceStore(getActivity());
        // SRC_IN keeps the layer's shape and replaces its color with the accent color read from
        // preferences.
        progressDrawable.setColorFilter(ContextCompat.getColor(getActivity(), ui.getAccentColor(preferences)), PorterDuff.Mode.SRC_IN);
        library = new MusicLibrary(getActivity());
        touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayer();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty queue, or before the browser has connected, the tap is ignored.
                if (!library.getPlayQueue().isEmpty()) {
                    MediaControllerCompat controller = MediaControllerCompat
                            .getMediaController(getActivity());
                    if (controller != null) controller.getTransportControls().play();
                }
            }
        });

        // connect() is asynchronous; the dock only becomes live when
        // connectionCallback.onConnected runs.
        browser = new MediaBrowserCompat(getActivity(), new ComponentName(getActivity(),
                PlaybackService.class), connectionCallback, null);
        if (browser != null) browser.connect();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        // After shutdown, any later startProgressUpdates call returns early on its isShutdown
        // check.
        executor.shutdown();
        // The controller callback and the browser connection made in onCreateView are released.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) controller.unregisterCallback(controllerCallback);
        browser.disconnect();
    }
}
