/*
 * Runs music playback as a media browser service: a MediaSessionCompat takes transport commands
 * from controllers, the notification and media-button intents, and its callback drives one
 * MediaPlayer over a queue of Song copied from MusicLibrary. playSong is the path that starts a
 * song: it releases the previous player, records path and index in PreferenceStore, and prepares
 * asynchronously. Only in onPrepared does it set metadata, the PLAYING state and the foreground
 * notification. The prepared flag, cleared by releasePlayer, tells a player still preparing from
 * one that can resume or seek. When a song finishes, the "repeat" preference decides between
 * replaying it and moving on, wrapping at the queue's end.
 */
package com.evvorio.vbdpnd.soqdml.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.adapter.MediaNotificationHelper;
import com.evvorio.vbdpnd.soqdml.adapter.Song;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.evvorio.vbdpnd.soqdml.ui.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the queue of MusicLibrary with a MediaPlayer and publishes it through a media session.
 */
public class PlaybackService extends MediaBrowserServiceCompat {
    private static final String ACTION_PLAY = "com.evvorio.vbdpnd.soqdml.action.PLAY";
    private static final String CHANNEL_ID = "channel_music_playback";
    private static final int NOTIFICATION_ID = 1;

    private MediaSessionCompat session;
    private MediaPlayer player;
    /**
     * True only from onPrepared until the next releasePlayer; a MediaPlayer may not be started or
     * seeked before preparation ends.
     */
    private boolean prepared;
    /**
     * Skip and completion take the next index modulo its size, so they need a non-empty queue.
     */
    private List<Song> queue = new ArrayList<>();
    private int index;
    private PreferenceStore prefs;

    private final MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Both play buttons send play() whatever the state, so play toggles. A player that is
            // still preparing is left alone.
            if (player == null) {
                playQueue();
            } else if (player.isPlaying()) {
                pause();
            } else if (prepared) {
                resume();
            }
        }

        @Override
        public void onPause() {
            if (player != null && player.isPlaying()) {
                pause();
            }
        }

        @Override
        public void onSkipToNext() {
            // Wraps at the end: with 3 songs, next from index 2 gives (2 + 1) % 3 = 0.
            playSong((index + 1) % queue.size());
        }

        @Override
        public void onSkipToPrevious() {
            // Adding the size keeps the value non-negative before the modulo: from index 0 with 3
            // songs, (0 - 1 + 3) % 3 = 2.
            playSong((index - 1 + queue.size()) % queue.size());
        }

        @Override
        public void onSeekTo(long pos) {
            // Without a prepared player the seek is dropped. Otherwise the published state keeps
            // its playing or paused status and takes the new position.
            if (player != null && prepared) {
                player.seekTo((int) pos);
                setState(player.isPlaying() ? PlaybackStateCompat.STATE_PLAYING
                        : PlaybackStateCompat.STATE_PAUSED, pos);
            }
        }

        @Override
        public void onStop() {
            // Sent by the notification's delete intent.
            releasePlayer();
            setState(PlaybackStateCompat.STATE_STOPPED, 0);
            stopForeground(true);
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PreferenceStore(this);
        session = new MediaSessionCompat(this, "PlaybackService");
        session.setCallback(sessionCallback);
        // The notification's content intent opens the player.
        session.setSessionActivity(PendingIntent.getActivity(this, 0,
                new Intent(this, PlayActivity.class), PendingIntent.FLAG_IMMUTABLE));
        // Controllers that connect through the browser service get this session's token.
        setSessionToken(session.getSessionToken());

        // Notification channels exist from API 26 on; IMPORTANCE_LOW makes the notification
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Music playback", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no action (the player screen and the dock, once connected) changes nothing.
        if (ACTION_PLAY.equals(intent.getAction())) {
            playQueue();
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // MediaButtonReceiver forwards key events here, and handleIntent turns them into
            // session callbacks such as onPause. The sleep timer's alarm takes this path.
            MediaButtonReceiver.handleIntent(session, intent);
        }
        // If the system kills the service, it is not recreated until a new start command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Any client may connect; the root has no children, so browsing returns an empty list.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        session.release();
        super.onDestroy();
    }

    /**
     * Plays the library's queue from the stored index (MusicLibrary.playSongs writes both).
     */
    private void playQueue() {
        MusicLibrary library = new MusicLibrary(this);
        // This is a copy, so later changes to the library's list do not alter the queue being
        // played.
        queue = new ArrayList<>(library.getPlayQueue());
        playSong(library.getMusicId());
    }

    private void playSong(int songIndex) {
        // The index must lie within the queue; queue.get throws otherwise.
        index = songIndex;
        final Song song = queue.get(index);
        // Releasing first keeps one player at a time and clears prepared for the new one.
        releasePlayer();
        // The player screen's favourite button reads these two.
        prefs.putString("raw_path", song.getPath());
        prefs.putInt("musicID", index);

        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before start so onPlay and onSeekTo treat the player as ready.
                prepared = true;
                mp.start();
                // The metadata goes first: the notification is built from it.
                session.setMetadata(new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtist())
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mp.getDuration())
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, song.getAlternateName())
                        .build());
                setState(PlaybackStateCompat.STATE_PLAYING, mp.getCurrentPosition());
                session.setActive(true);
                startForeground(NOTIFICATION_ID, buildNotification());
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With repeat on, the same index plays again; otherwise, with 3 songs, index 2
                // goes on to 0.
                if (prefs.getBoolean("repeat", false)) {
                    playSong(index);
                } else {
                    playSong((index + 1) % queue.size());
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Handled here, so a failed song does not count as finished and start the next;
                // play then starts it again.
                releasePlayer();
                setState(PlaybackStateCompat.STATE_ERROR, 0);
                return true;
            }
        });
        // BUFFERING is published at once. prepareAsync returns immediately and onPrepared starts
        // playback later.
        setState(PlaybackStateCompat.STATE_BUFFERING, 0);
        try {
            player.setDataSource(song.getPath());
            player.prepareAsync();
        } catch (IOException e) {
            releasePlayer();
            setState(PlaybackStateCompat.STATE_ERROR, 0);
        }
    }

    private void pause() {
        player.pause();
        setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition());
        // The notification stays, but the service leaves the foreground.
        stopForeground(false);
    }

    private void resume() {
        player.start();
        setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition());
        // Returns to the foreground that pause left.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even with no player, so the flag never stays true once the player is gone.
        prepared = false;
    }

    private void setState(int state, long position) {
        // Every state offers the same set of actions, so controllers keep showing play, pause,
        // skip, seek and stop.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_STOP)
                .setState(state, position, 1f)
                .build());
    }

    private Notification buildNotification() {
        // A notification needs a small icon, so it is set before build.
        return MediaNotificationHelper.createNotification(this, session)
                .setSmallIcon(R.drawable.app_play)
                .build();
    }
}
