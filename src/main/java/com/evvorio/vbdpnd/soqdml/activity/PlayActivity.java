/*
 * Runs a full-screen player screen that mirrors a media session's state and metadata in a play
 * button, title, seek bar and lyrics, and sends play, skip and seek commands back to it. onStart
 * connects a MediaBrowserCompat to PlaybackService. Its connection callback builds a controller,
 * registers controllerCallback and starts the service; after that, session changes flow into
 * updatePlaybackState, updateMetadata and updateDuration. While playing, a one-second tick posted
 * to the main thread estimates the position and moves the seek bar. Favourite and repeat flags
 * live in FavoritesDb and PreferenceStore, keyed by the "raw_path" and "repeat" settings. The
 * equalizer and sleep-timer screens open only after an interstitial ad closes or fails.
 */
package com.evvorio.vbdpnd.soqdml.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.evvorio.vbdpnd.soqdml.Aplication;
import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.ui.AboutInfo;
import com.evvorio.vbdpnd.soqdml.ui.RefreshListener;
import com.evvorio.vbdpnd.soqdml.ui.PreferenceStore;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.evvorio.vbdpnd.soqdml.ui.UiHelper;
import com.evvorio.vbdpnd.soqdml.adapter.FavoritesDb;
import com.evvorio.vbdpnd.soqdml.adapter.LyricAdapter;
import com.evvorio.vbdpnd.soqdml.adapter.LyricLoader;
import com.evvorio.vbdpnd.soqdml.adapter.Song;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The transport and repeat buttons share the onClick below, while the favourite and other icons
 * get their own listeners in onCreate; LyricAdapter is built with this activity as its context.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener, AboutInfo {

    /**
     * A single background thread that only schedules ticks; each tick's real work runs on the main
     * thread through handler. It is shut down in onDestroy, and from then on startProgressTimer
     * schedules nothing.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Created with no looper argument while the activity is being built, so it posts to the main
     * thread, where touching views is allowed.
     */
    private final Handler handler = new Handler();
    /**
     * Holds a color resource id, not a color value: it passes through ContextCompat.getColor
     * before use as a tint and goes straight into setBackgroundResource.
     */
    int accentColor;
    /**
     * The last estimated playback position in milliseconds, written by updateProgress and read by
     * formatPosition.
     */
    public int position;
    PreferenceStore settings;
    private String logTag = "PlayActivityConsole";
    private LinearLayoutManager layoutManager;
    private TextView titleView, lyricView;
    private ScrollView lyricScrollView;
    private ImageView repeatButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView favButton;
    private SeekBar progressBar;

    /**
     * The handle to the running one-second tick; startProgressTimer cancels it before making a new
     * one, so that method never leaves two ticks running.
     */
    private ScheduledFuture<?> progressTimer;
    /**
     * The latest state from the session; updateProgress extrapolates the position from it.
     */
    private PlaybackStateCompat playbackState;
    private RecyclerView lyricRecyclerView;
    private LyricAdapter lyricAdapter;
    private LinearLayout lyricContainer;
    /**
     * Whether the current track's path was found in FavoritesDb; toggleFavourite decides between
     * adding and removing on it.
     */
    private boolean isFavourite;
    /**
     * True while lyrics are shown as a parsed list in the RecyclerView; the seek-bar listener
     * scrolls the list only while it is set.
     */
    private boolean isLyricList;
    private MusicLibrary library;
    private MediaBrowserCompat mediaBrowser;
    /**
     * Posted by each scheduler tick so that updateProgress runs on the main thread.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * Receives session updates once connectController registers it; onStop unregisters it.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null) {
                updateMetadata(metadata);
                updateDuration(metadata);
            }
        }
    };
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout bannerView;
    private NativeAdLayout nativeAdLayout;
    /**
     * A row index set from outside through setScrollPosition; the seek-bar listener scrolls two
     * rows above it.
     */
    private int scrollPosition;
    private LinearSnapHelper snapHelper;
    private String lyricText;
    /**
     * On connection, the session token goes to connectController, and then PlaybackService is
     * started as a foreground service. That happens even when connectController finished the
     * activity for lack of metadata. A RemoteException skips the service start and is dropped.
     */
    private final MediaBrowserCompat.ConnectionCallback browserCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                connectController(mediaBrowser.getSessionToken());
                ContextCompat.startForegroundService(PlayActivity.this, new Intent(PlayActivity.this,
                        PlaybackService.class));
            } catch (RemoteException ignored) {
            }
        }
    };

    /**
     * Stores the new state, then sets the icon and the timer. None, stopped and paused show the
     * play icon and stop ticks. Playing shows the pause icon and starts ticks. Buffering stops
     * ticks but leaves the icon as it was. Any other state only updates the stored field.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        playbackState = state;
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                stopProgressTimer();
                playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_play));
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressTimer();
                playButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.app_pause));
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                stopProgressTimer();
                break;
        }

    }

    /**
     * Extrapolates the position from the last state. A state reporting 30000 ms, last updated 2500
     * ms ago at speed 1.0, moves the bar to 32500. In any state other than playing, the reported
     * position is used as is.
     */
    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // While playing, estimate the current position from the time elapsed since the
            // last position update and the playback speed.
            long timeDelta = SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * playbackState.getPlaybackSpeed();
        }
        // Stored before the bar is set, so formatPosition reports the same value the bar shows.
        position = (int) currentPosition;
        progressBar.setProgress((int) currentPosition);
    }

    /**
     * Shared by the back icon and the back key, so both only finish the activity.
     */
    private void closeActivity() {
        finish();
    }

    private void connectController(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(
                PlayActivity.this, token);
        // With no metadata there is nothing to show, so the activity finishes instead of
        // registering anything.
        if (mediaController.getMetadata() == null) {
            finish();
            return;
        }
        // Registering the controller on the activity lets onClick, the seek bar and onStop reach
        // it through MediaControllerCompat.getMediaController. Until this step runs, they find no
        // controller and do nothing.
        MediaControllerCompat.setMediaController(PlayActivity.this, mediaController);
        mediaController.registerCallback(controllerCallback);
        // The current state and metadata are pulled once here because the callback only reports
        // later changes.
        PlaybackStateCompat state = mediaController.getPlaybackState();
        updatePlaybackState(state);
        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (metadata != null) {
            updateMetadata(metadata);
            updateDuration(metadata);
        }
        // Places the bar from the state just read, before the first tick arrives.
        updateProgress();
        // Unlike updatePlaybackState, here buffering starts the ticks too.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            startProgressTimer();
        }
    }

    /**
     * Adds the current track when it is not a favourite, or removes it when it is. The song added
     * is the queue entry at the "musicID" index, while the lookup matches by the "raw_path"
     * setting. Adding happens only when findTrackIndex finds no row with that path, so a path
     * already stored is not inserted a second time.
     */
    private void toggleFavourite() {
        FavoritesDb db = new FavoritesDb(this);
        db.open();
        if (!isFavourite) {
            int i = findTrackIndex(settings.getString("raw_path", null));
            if (i == -1) {
                int index = settings.getInt("musicID", 0);
                Song song = library.getPlayQueue().get(index);
                if (library.storeSong(song)) {
                    favButton.setColorFilter(ContextCompat.getColor(this, accentColor));
                    isFavourite = true;
                    new UiHelper(this).showToast("Favourite Added!");
                } else {
                    new UiHelper(this).showToast("Unable to add to Favourite!");
                }
            }
        } else {
            ArrayList<Song> st = library.getSavedSongs();
            // Removal rewrites the table: every row is deleted, then the saved list minus the
            // current path is inserted back one song at a time.
            if (db.deleteAll()) {

                favButton.setColorFilter(null);

                st.remove(indexOfTrack(settings.getString("raw_path", null), st));
                for (int i = 0; i < st.size(); i++) {
                    db.insert(st.get(i));
                }
                isFavourite = false;
                new UiHelper(this).showToast("Favourite Removed!");
            } else {
                new UiHelper(this).showToast("Unable to Remove Favourite!");
            }
        }
        // The handle opened at the top is closed after every branch.
        db.close();
    }

    /**
     * On API 24 and up, legacy mode keeps the output in line with the one-argument call that older
     * platforms use.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Opens FavoritesDb only to read all rows, and closes it before scanning. Returns the first
     * index whose stored path equals path, or -1; a null path argument matches nothing, because
     * equals(null) is false.
     */
    private int findTrackIndex(String path) {
        FavoritesDb favoritesDb = new FavoritesDb(this);
        favoritesDb.open();
        ArrayList<Song> st = favoritesDb.getAll();
        favoritesDb.close();
        for (int i = 0; i < st.size(); i++) {
            if (st.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does the same scan as findTrackIndex, over a list the caller already holds.
     */
    private int indexOfTrack(String path, ArrayList<Song> st) {
        for (int i = 0; i < st.size(); i++) {
            if (st.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inflates the banner layout into the native ad container and puts the ad-choices view first
     * in its slot. It then fills the title, social context, sponsored label and call-to-action
     * text, and registers the layout with only the title and button as clickable. unregisterView
     * first detaches the ad from any earlier registration.
     */
    private void showNativeBanner(NativeBannerAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        bannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_fan, nativeAdLayout, false);
        nativeAdLayout.addView(bannerView);
        RelativeLayout adChoicesContainer = bannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(PlayActivity.this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        TextView nativeAdTitle = bannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = bannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerView.findViewById(R.id.native_ad_call_to_action);


        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                bannerView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Cancels any running tick first, so repeated calls do not stack. The first tick fires after
     * 1000 ms and then every 1000 ms. A tick only posts progressRunnable to handler, since the
     * scheduler thread must not touch views.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        // Scheduling on a shut-down executor throws, so after onDestroy the timer is simply left
        // off.
        if (!scheduler.isShutdown()) {
            progressTimer = scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.post(progressRunnable);
                }
            }, 1000, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void showInterstitialAd(RefreshListener listener) {
        // An earlier interstitial is destroyed before the next one replaces it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // A new ad object is built for each tap, and a listener's onRefresh runs when the ad is
        // dismissed or reports an error, so the follow-up screen opens either way.
        interstitialAd = new InterstitialAd(this, getString(R.string.code_inter));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(logTag, "Interstitial ad dismissed.");
                if (listener != null) {
                    listener.onRefresh();
                }
            }


            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                // Shown as soon as loading finishes, so a tap on the equalizer or timer icon leads
                // to the ad first.
                interstitialAd.show();

            }


            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        });


    }

    /**
     * Builds a new snap helper, layout manager and adapter on every call. The fling listener is
     * cleared first because attachToRecyclerView throws when another fling listener, such as the
     * previous snap helper, is already set.
     */
    private void loadLyrics(String text) {
        snapHelper = new LinearSnapHelper();
        lyricRecyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(lyricRecyclerView);
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        lyricRecyclerView.setLayoutManager(layoutManager);
        // LyricLoader.parse turns the '#'-prefixed text into the rows the adapter shows.
        lyricAdapter = new LyricAdapter(this, LyricLoader.parse(text));
        lyricRecyclerView.setAdapter(lyricAdapter);
    }

    /**
     * cancel(false) lets a tick that is already running finish but stops further runs. The field
     * keeps the cancelled future, and cancelling it again has no effect.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel(false);
        }
    }

    /**
     * The duration in milliseconds becomes the seek bar maximum, matching the millisecond progress
     * values. A missing duration reads as 0.
     */
    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        int max = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        progressBar.setMax(max);
    }

    private void updateMetadata(MediaMetadataCompat metadata) {
        // Title and artist are joined with " - "; a missing field prints as "null".
        titleView.setText(metadata.getText(MediaMetadataCompat.METADATA_KEY_TITLE) + " - " + metadata.getText(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // The display description carries the lyric text. String.valueOf turns a missing value
        // into the text "null", which then takes the plain-text path.
        lyricText = String.valueOf(metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION));

        // Text starting with '#' goes to the list view; anything else is rendered as HTML in the
        // scroll view.
        if (lyricText.startsWith("#")) {
            isLyricList = true;
            lyricScrollView.setVisibility(View.GONE);
            lyricRecyclerView.setVisibility(View.VISIBLE);
            loadLyrics(lyricText);
        } else {
            isLyricList = false;
            lyricRecyclerView.setVisibility(View.GONE);
            lyricScrollView.setVisibility(View.VISIBLE);
            lyricView.setText(PlayActivity.fromHtml(lyricText));
            // This placeholder message is centred vertically by replacing the container's layout
            // params.
            if (lyricText.equals("No Lyric Found")) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                lyricContainer.setLayoutParams(layoutParams);
            }
        }
        // Refreshed on every metadata change, since the favourite state depends on the current
        // "raw_path" setting.
        refreshButtonStates();
    }

    /**
     * Formats position as minutes and seconds. UTC keeps the local offset out, so 125000 ms gives
     * "02:05". Minutes wrap at an hour, so 3725000 ms also gives "02:05".
     */
    public String formatPosition() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(position));
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    @Override
    public void onClick(View v) {
        // Before the browser has connected there is no controller, and play, next and previous
        // taps are ignored.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(PlayActivity.this);
        // The play button always sends play(), whatever the current state.
        if (v == playButton) {
            if (controller != null) controller.getTransportControls().play();
        } else if (v == repeatButton) {

            {

                // Repeat only flips the stored flag and the tint; it needs no controller.
                if (settings.getBoolean("repeat", false)) {
                    repeatButton.clearColorFilter();
                    new UiHelper(PlayActivity.this).showToast("Repeat Off");
                    settings.putBoolean("repeat", false);

                } else {
                    repeatButton.setColorFilter(ContextCompat.getColor(PlayActivity.this, accentColor));
                    new UiHelper(PlayActivity.this).showToast("Repeat On");
                    settings.putBoolean("repeat", true);

                }
            }
        } else if (v == nextButton) {
            if (controller != null) controller.getTransportControls().skipToNext();
        } else if (v == prevButton) {
            if (controller != null) controller.getTransportControls().skipToPrevious();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup, setContentView included, runs only when Aplication.a() returns false;
        // otherwise the activity has no layout and its view fields stay null.
        if (!Aplication.a()) {
            // requestWindowFeature has to come before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_play);

            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            AudienceNetworkAds.initialize(this);

            // This local bannerView only hides the programmatic banner layout; the native banner
            // from loadBannerAd goes into its own container.
            LinearLayout bannerView = findViewById(R.id.banner_programmatic_layout);
            loadBannerAd();
            bannerView.setVisibility(View.GONE);

            settings = new PreferenceStore(this);
            library = new MusicLibrary(this);
            library.getContentUrl();
            library.getDefaultUrl();
            library.getVideoUrl();
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // The browser is only built here; onStart connects it, and browserCallback finishes
            // the wiring.
            mediaBrowser = new MediaBrowserCompat(PlayActivity.this,
                    new ComponentName(PlayActivity.this, PlaybackService.class), browserCallback,
                    null);

            titleView = findViewById(R.id.title);
            lyricView = findViewById(R.id.tx_lyric);
            playButton = findViewById(R.id.play);
            nextButton = findViewById(R.id.next);
            prevButton = findViewById(R.id.prev);
            progressBar = findViewById(R.id.seekBar1);
            repeatButton = findViewById(R.id.repeat);
            favButton = findViewById(R.id.imageFav);
            lyricContainer = findViewById(R.id.lin_lrk);
            // Selected so that the title can scroll as a marquee if the layout enables one.
            titleView.setSelected(true);

            accentColor = new UiHelper(this).getAccentColor(settings);
            findViewById(R.id.play_bg).setBackgroundResource(accentColor);
            findViewById(R.id.play_activity_bg).setBackgroundResource(R.color.background);
            // The corner radius grows with height: below 120 px it is 50, from 120 to 160 px it is
            // 75, and above 160 px it is 100. A view 140 px tall gets 75.
            findViewById(R.id.play_bg).setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {

                    if (view.getHeight() < 120) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 50);
                    } else if (view.getHeight() >= 120 && view.getHeight() <= 160) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 75);
                    } else if (view.getHeight() > 160) {

                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 100);
                    }
                }
            });
            // Without clipping, the outline would shape only the shadow, not the drawn content.
            findViewById(R.id.play_bg).setClipToOutline(true);

            // Layer 1 of the seek bar's drawable is tinted with the accent color, which needs the
            // drawable to be a LayerDrawable with at least two layers.
            LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            Drawable progressDrawable = layerDrawable.getDrawable(1);
            // BlendModeColorFilter exists from API 29; older versions use the PorterDuff overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                progressDrawable.setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(PlayActivity.this, accentColor), BlendMode.SRC_IN));
            } else {
                progressDrawable.setColorFilter(ContextCompat.getColor(PlayActivity.this, accentColor),
                        PorterDuff.Mode.SRC_IN);
            }
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Runs on every progress change, ticks included, so the list scrolls again
                    // each second. With a scroll position of 5 it lands on row 3, 40 px from the
                    // top.
                    if (isLyricList) {
                        lyricAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPositionWithOffset(getScrollPosition() - 2, 40);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The timer stops during a drag so ticks do not pull the thumb away from the
                    // finger.
                    stopProgressTimer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    MediaControllerCompat controller = MediaControllerCompat.getMediaController(PlayActivity.this);
                    // The session seeks to the dropped position in milliseconds, then ticks
                    // resume.
                    if (controller != null) controller.getTransportControls().seekTo(seekBar.getProgress());
                    startProgressTimer();
                }
            });
            playButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);
            repeatButton.setOnClickListener(this);
            favButton.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            toggleFavourite();
                        }
                    });
            findViewById(R.id.equalizer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The equalizer and sleep timer screens open only through onRefresh, after the
                    // interstitial closes or fails.
                    showInterstitialAd(new RefreshListener() {
                        @Override
                        public void onRefresh() {
                            PlayActivity.this.startActivity(new Intent(PlayActivity.this, EqualizerActivity.class));
                        }
                    });

                }
            });

            findViewById(R.id.sleepTimerImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInterstitialAd(new RefreshListener() {
                        @Override
                        public void onRefresh() {
                            PlayActivity.this.startActivity(new Intent(PlayActivity.this, SleepTimerActivity.class));
                        }
                    });
                }
            });

            findViewById(R.id.rateImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRateDialog();
                }
            });

            findViewById(R.id.shareImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareApp();
                }
            });

            findViewById(R.id.back_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });

            // Both lyric views start hidden, and updateMetadata shows one of them.
            lyricScrollView = findViewById(R.id.lrc_scrollView);
            lyricScrollView.setVisibility(View.GONE);

            lyricRecyclerView = findViewById(R.id.lrc_recycleview);
            lyricRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The interstitial and the native banner are destroyed before super.onDestroy. The timer
        // is stopped before the scheduler is shut down, so no new tick is queued afterwards.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
        stopProgressTimer();
        scheduler.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the activity through closeActivity and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            closeActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The superclass step runs only when Aplication.a() returns false, matching the condition
        // in onCreate; onResumeFragments and onResume below follow the same rule.
        if (!Aplication.a()) {
            super.onPause();
        }
    }

    @Override
    protected void onResumeFragments() {
        if (!Aplication.a()) {
            super.onResumeFragments();
        }
    }

    @Override
    protected void onResume() {
        if (!Aplication.a()) {
            super.onResume();
        }
    }

    @Override
    public void onStart() {
        if (!Aplication.a()) {
            super.onStart();
            if (mediaBrowser != null) {
                // Connecting here pairs with disconnect in onStop, so the activity holds the
                // session only while it is started.
                mediaBrowser.connect();
            }
        }
    }

    @Override
    public void onStop() {
        if (!Aplication.a()) {
            super.onStop();
            if (mediaBrowser != null) {
                mediaBrowser.disconnect();
            }
            // The callback is detached so updates stop reaching a stopped screen. The controller
            // stays set on the activity until the next connection replaces it.
            if (MediaControllerCompat.getMediaController(PlayActivity.this) != null) {
                MediaControllerCompat.getMediaController(PlayActivity.this).unregisterCallback(controllerCallback);
            }
        }
    }

    /**
     * Creates the native banner and starts loading it. Only onAdLoaded acts; errors are dropped,
     * and the container stays empty.
     */
    public void loadBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.code_bannernative));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores a load reported for any ad other than the current banner object.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                showNativeBanner(nativeBannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * Rate opens the app's store listing through an ACTION_VIEW intent built from the package
     * name; Later only closes the dialog.
     */
    public void showRateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Rate This App!");

        alertDialog.setMessage("If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!");

        alertDialog.setPositiveButton("Rate",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                });

        alertDialog.setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.create().show();
    }

    /**
     * Syncs both icons with stored state: the favourite by looking up the current "raw_path" in
     * FavoritesDb, and repeat by the stored flag. The else branch writes an explicit false, even
     * when the key was absent before.
     */
    public void refreshButtonStates() {
        int i = findTrackIndex(settings.getString("raw_path", null));
        if (i != -1) {
            favButton.setColorFilter(ContextCompat.getColor(this, accentColor));
            isFavourite = true;
        } else {
            favButton.setColorFilter(null);
            isFavourite = false;
        }
        if (settings.getBoolean("repeat", false)) {
            repeatButton.setColorFilter(ContextCompat.getColor(this, accentColor));

        } else {
            repeatButton.setColorFilter(null);
            settings.putBoolean("repeat", false);
        }
    }

    /**
     * Set by other objects; the seek-bar listener reads it through getScrollPosition to place the
     * lyric list.
     */
    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Offers a store link built from the package name as plain text through the system chooser.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share This App"));

    }
}
