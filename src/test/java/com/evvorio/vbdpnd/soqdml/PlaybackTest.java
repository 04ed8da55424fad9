/*
 * Exercises playback end to end under Robolectric. Each test gets a fresh AppHost and a set-up
 * MainActivity, taps a row of the playlist page, then checks what the playback service's media
 * session reports and what the dock, PlayActivity, equalizer, sleep timer and favourites list
 * show. The helpers read the session through a new MediaControllerCompat built on the service's
 * token, so the assertions see session state and not only widgets. After each tap the test calls
 * host.idle so queued main-looper work and started-service intents reach the service before
 * anything is asserted. The last test checks the lyric parser on its own.
 */
package com.evvorio.vbdpnd.soqdml;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvorio.vbdpnd.soqdml.activity.EqualizerActivity;
import com.evvorio.vbdpnd.soqdml.activity.PlayActivity;
import com.evvorio.vbdpnd.soqdml.activity.SleepTimerActivity;
import com.evvorio.vbdpnd.soqdml.adapter.LyricLine;
import com.evvorio.vbdpnd.soqdml.adapter.LyricLoader;
import com.evvorio.vbdpnd.soqdml.adapter.Song;
import com.evvorio.vbdpnd.soqdml.adapter.FragmentTabAdapter;
import com.evvorio.vbdpnd.soqdml.host.AppHost;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Rebuilt before every test by startApp, so no test sees another's service or queue.
     */
    private AppHost host;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // The host must start before MainActivity is built, because its constructor registers the
        // PlaybackService binder that the activity binds to.
        host = AppHost.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's connection to the service and its first page loads complete before
        // any test taps.
        host.idle();
    }

    /** Taps the row of the bundled playlist that shows the given title. */
    private void tapPlaylistSong(String title) {
        // Page 1 of the pager is the playlist, the order StartApp's PAGES array also uses.
        ViewPager pager = main.findViewById(R.id.pager);
        ListView list = ((FragmentTabAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each index, so rows are
            // read even if the ListView has not laid them out.
            View row = list.getAdapter().getView(i, null, list);
            // contentEquals compares the row's CharSequence text with the plain title, whether or
            // not the text carries spans.
            if (title.contentEquals(((TextView) row.findViewById(R.id.text)).getText())) {
                row.performClick();
                host.idle();
                return;
            }
        }
        // Fails the test when no row of the playlist shows the title.
        throw new AssertionError("no row " + title);
    }

    private MediaControllerCompat session() {
        // A new controller per call, so every read reflects the session as it stands now; on this
        // platform the metadata comes through SessionRelay's controller shadow.
        return new MediaControllerCompat(host.app, host.service.getSessionToken());
    }

    private String playing() {
        return session().getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private int state() {
        return session().getPlaybackState().getState();
    }

    private static int iconOf(View button) {
        // Compares icons by the R.drawable id the ImageView's drawable was created from, not by
        // pixels.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private PlayActivity openPlayer() {
        // setup runs create, start and resume; the idle that follows lets the player connect
        // before it is used.
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class).setup().get();
        host.idle();
        return player;
    }

    private String title(PlayActivity player) {
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }

    private void click(PlayActivity player, int id) {
        player.findViewById(id).performClick();
        host.idle();
    }

    @Test
    public void tappedSongPlaysThroughTheServiceAndShowsInTheDock() {
        tapPlaylistSong("City Rain");

        MediaControllerCompat session = session();
        MediaMetadataCompat metadata = session.getMetadata();
        assertEquals("City Rain", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Demo Band", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // The display description carries HTML markup that starts with a bold tag.
        assertTrue(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION).startsWith("<b>"));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        // Playing must have put the service in the foreground with a notification.
        assertNotNull(shadowOf(host.service).getLastForegroundNotification());

        View dock = main.findViewById(R.id.dock);
        assertEquals("City Rain", ((TextView) dock.findViewById(R.id.XtextView1)).getText().toString());
        assertEquals("Demo Band", ((TextView) dock.findViewById(R.id.XtextView2)).getText().toString());
        // While a song plays, the dock's play button shows the pause icon.
        assertEquals(R.drawable.app_pause, iconOf(dock.findViewById(R.id.XbtnPlay)));
    }

    @Test
    public void dockPlayButtonPausesAndResumesAndATapOpensThePlayer() {
        tapPlaylistSong("Quiet Road");
        View dock = main.findViewById(R.id.dock);

        // Each tap toggles the state and the dock icon follows it: paused shows app_play, playing
        // shows app_pause.
        dock.findViewById(R.id.XbtnPlay).performClick();
        host.idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertEquals(R.drawable.app_play, iconOf(dock.findViewById(R.id.XbtnPlay)));
        dock.findViewById(R.id.XbtnPlay).performClick();
        host.idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(R.drawable.app_pause, iconOf(dock.findViewById(R.id.XbtnPlay)));

        dock.findViewById(R.id.Xbutton1).performClick();
        // The tap only records the intent; the test reads the next started activity instead of
        // launching it.
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerShowsLyricsSkipsSeeksAndRepeats() {
        tapPlaylistSong("Morning Light");
        PlayActivity player = openPlayer();
        assertEquals("Morning Light - The Placeholders", title(player));
        RecyclerView lyrics = player.findViewById(R.id.lrc_recycleview);
        assertEquals(View.VISIBLE, lyrics.getVisibility());
        // Morning Light's lyrics come as 6 timed lines shown in the RecyclerView.
        assertEquals(6, lyrics.getAdapter().getItemCount());

        click(player, R.id.next);
        assertEquals("City Rain - Demo Band", title(player));
        // After skipping, City Rain's lyrics appear as plain text in a scroll view that starts
        // with "Verse".
        assertEquals(View.VISIBLE, player.findViewById(R.id.lrc_scrollView).getVisibility());
        assertTrue(((TextView) player.findViewById(R.id.tx_lyric)).getText().toString().startsWith("Verse"));
        click(player, R.id.prev);
        assertEquals("Morning Light", playing());

        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        // setProgress alone does not seek; the seek is sent when the listener's
        // onStopTrackingTouch runs, so the test calls it directly.
        seekBar.setProgress(12000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.idle();
        long position = session().getPlaybackState().getPosition();
        // Accepts 12000 up to but not including 13000 ms, so playback may advance by under a
        // second between the seek and the read.
        assertTrue(position >= 12000 && position < 13000);

        // With repeat on, moving the clock by SONG_MS (30000 ms, the length the host reports for
        // every song) carries the song to its end, and the same title starts again.
        click(player, R.id.repeat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppHost.SONG_MS));
        host.idle();
        assertEquals("Morning Light", playing());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // A second tap ends repeating, so after another full song length the queue moves on to
        // City Rain.
        click(player, R.id.repeat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppHost.SONG_MS));
        host.idle();
        assertEquals("City Rain", playing());
    }

    /**
     * Reads the saved favourites straight from MusicLibrary storage, not from any page.
     */
    private List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (Song song : new MusicLibrary(host.app).getSavedSongs()) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void heartStoresThePlayingSongAndASecondTapRemovesIt() {
        tapPlaylistSong("Quiet Road");
        PlayActivity player = openPlayer();

        click(player, R.id.imageFav);
        // The first heart tap stores the playing song and announces it with a toast.
        assertEquals("Favourite Added!", ShadowToast.getTextOfLatestToast());
        ViewPager pager = main.findViewById(R.id.pager);
        // Moving to page 3 and back to page 0 shows the saved-favourites page afresh, so its list
        // includes the new favourite.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        host.idle();
        ListView saved = ((FragmentTabAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listView1);
        View row = saved.getAdapter().getView(0, null, saved);
        assertEquals("Quiet Road", ((TextView) row.findViewById(R.id.text)).getText().toString());

        click(player, R.id.imageFav);
        assertEquals("Favourite Removed!", ShadowToast.getTextOfLatestToast());
        // The second tap removes the song from storage, leaving the saved list empty.
        assertTrue(savedTitles().isEmpty());
    }

    @Test
    public void playerButtonsReachEqualizerSleepTimerStoreShareAndBack() {
        tapPlaylistSong("Quiet Road");
        PlayActivity player = openPlayer();

        click(player, R.id.equalizer);
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), started.getComponent().getClassName());
        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class, started).setup().get();
        LinearLayout bands = equalizer.findViewById(R.id.bands);
        // Five bands, each shown as a label followed by a seek bar, give 10 children; child 6 is
        // the label of band 3, whose centre of 3600000 mHz reads as 3.6 kHz.
        assertEquals(10, bands.getChildCount());
        assertEquals("60 Hz", ((TextView) bands.getChildAt(0)).getText().toString());
        assertEquals("3.6 kHz", ((TextView) bands.getChildAt(6)).getText().toString());
        SeekBar firstBand = (SeekBar) bands.getChildAt(1);
        // The bar spans the level range of -1500 to 1500 mB that DeviceEqualizer reports, so its
        // max is 3000.
        assertEquals(3000, firstBand.getMax());
        shadowOf(firstBand).getOnSeekBarChangeListener().onProgressChanged(firstBand, 2500, true);
        // Progress 2500 minus the 1500 offset sets band 0 to 1000 mB; the level is read from the
        // activity's private equalizer field.
        assertEquals(1000, ReflectionHelpers.<Equalizer>getField(equalizer, "equalizer").getBandLevel((short) 0));

        click(player, R.id.sleepTimerImageView);
        started = shadowOf(player).getNextStartedActivity();
        assertEquals(SleepTimerActivity.class.getName(), started.getComponent().getClassName());
        SleepTimerActivity timer = Robolectric.buildActivity(SleepTimerActivity.class, started).setup().get();
        timer.findViewById(R.id.timer15).performClick();
        // Choosing 15 minutes schedules the alarm and closes the timer screen at once.
        assertTrue(timer.isFinishing());
        ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The paused clock does not move between scheduling and the check, so the trigger is
        // exactly now plus 15 × 60000 = 900000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 15 * 60000, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        // Firing the alarm starts the service with an intent; idle hands it over, and playback
        // pauses.
        host.idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());

        click(player, R.id.rateImageView);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        started = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.evvorio.vbdpnd.soqdml", started.getDataString());

        click(player, R.id.shareImageView);
        started = shadowOf(player).getNextStartedActivity();
        // Sharing wraps a text intent carrying the store link inside a chooser.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evvorio.vbdpnd.soqdml",
                started.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        click(player, R.id.back_home);
        // The back button finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void tapsBeforeTheBrowserConnectsAreIgnoredAndClosingTheMainScreenUnbinds() {
        tapPlaylistSong("City Rain");
        // The second MainActivity is only created and started, and nothing is idled, so its
        // browser has not connected when its dock is tapped.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create().start();
        second.get().findViewById(R.id.dock).findViewById(R.id.XbtnPlay).performClick();
        // Built the same way, this player's play, next and seek taps all come before it connects;
        // the session must stay on City Rain and keep playing.
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class).create().start().get();
        player.findViewById(R.id.play).performClick();
        player.findViewById(R.id.next).performClick();
        SeekBar seekBar = player.findViewById(R.id.seekBar1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.idle();
        assertEquals("City Rain", playing());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());

        // Destroying the second main screen must release exactly one bound service connection.
        int bound = shadowOf(host.app).getBoundServiceConnections().size();
        second.destroy();
        host.idle();
        assertEquals(bound - 1, shadowOf(host.app).getBoundServiceConnections().size());
    }

    @Test
    public void withAnEmptyQueueTheDockToastsAndThePlayerCloses() {
        // Without a tapped song the queue is empty, so the dock shows a toast and starts no
        // activity.
        main.findViewById(R.id.dock).findViewById(R.id.Xbutton1).performClick();
        assertEquals("No music found in device, try Sync in options.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The player closes itself as soon as it opens on an empty queue.
        assertTrue(openPlayer().isFinishing());
    }

    @Test
    public void lyricTimesKeepFiveCharactersAndCutLongerOnes() {
        // The input is a '#' followed by a JSON array of time and text entries.
        List<LyricLine> lines = LyricLoader.parse(
                "#[{\"time\": \"01:23\", \"text\": \"a\"}, {\"time\": \" 02:05.40 \", \"text\": \"b\"}]");
        assertEquals("01:23", lines.get(0).getTime());
        // " 02:05.40 " becomes "02:05", so the time is trimmed of spaces before being cut to five
        // characters; "01:23" is already five and stays as it is.
        assertEquals("02:05", lines.get(1).getTime());
        assertEquals("b", lines.get(1).getText());
    }
}
