/*
 * Robolectric tests for the main screen and MusicLibrary, each run against a host from
 * AppHost.start. Helpers open MainActivity, switch the pager to a page by index, read the visible
 * row titles of its list, create files of a set size under external storage, and read the newest
 * dialog's message. The tests check the four pages' contents, the sync menu entry, the privacy and
 * about texts, list filtering and saving and restoring the play queue. They also check which files
 * the device scan keeps, duration formatting, a negative stored index, and a remote song list
 * served from a local HTTP server.
 */
package com.evvorio.vbdpnd.soqdml;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvorio.vbdpnd.soqdml.adapter.FragmentTabAdapter;
import com.evvorio.vbdpnd.soqdml.adapter.Song;
import com.evvorio.vbdpnd.soqdml.adapter.SongAdapter;
import com.evvorio.vbdpnd.soqdml.host.AppHost;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.evvorio.vbdpnd.soqdml.ui.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The playlist page's titles, in order, as the bundled content supplies them.
     */
    private static final List<String> BUNDLED = Arrays.asList("Morning Light", "City Rain", "Quiet Road");
    private AppHost host;
    private MainActivity main;

    @Before
    public void startHost() throws Exception {
        host = AppHost.start();
    }

    private void open() {
        // setup takes the activity through create, start and resume; host.idle then runs before
        // any page is read.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
    }

    private View page(int index) {
        ViewPager pager = main.findViewById(R.id.pager);
        // false switches to the page without a scroll animation.
        pager.setCurrentItem(index, false);
        host.idle();
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private ListView songList(int index) {
        return page(index).findViewById(R.id.listView1);
    }

    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built with no recycled view. Invisible rows are skipped, so a filter with
            // no match reads as an empty list.
            View row = list.getAdapter().getView(i, null, list);
            if (row.getVisibility() == View.VISIBLE) {
                titles.add(((TextView) row.findViewById(R.id.text)).getText().toString());
            }
        }
        return titles;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    private static void createFile(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Only the length is set and no content is written; the size is what the device scan
            // checks.
            out.setLength(size);
        }
    }

    private static String reversedBase64(String text) {
        // Encodes as Base64 and reverses the characters, the form in which song paths and the
        // "finePath" address are supplied below.
        String encoded = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        return new StringBuilder(encoded).reverse().toString();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pagesListFavouritesPlaylistDeviceSongsAndVideos() throws Exception {
        // Setup for all four pages: one stored favourite, one 4000000-byte mp3 on the device, and
        // a stored key and video ids for the videos page.
        Song saved = new Song();
        saved.setAlbumId("7");
        saved.setTitle("Saved Tune");
        saved.setArtist("Fav Artist");
        saved.setPath("http://localhost:8765/audio/song1.mp3");
        saved.setDuration("03:00");
        MusicLibrary library = new MusicLibrary(host.app);
        library.storeSong(saved);
        createFile("Music/found.mp3", 4000000);
        library.saveApiKey("AIzaStandInKey0123456789");
        library.saveVideoId("standinVid1,standinVid2,standinVid3");
        open();

        assertEquals(Arrays.asList("Saved Tune"), rows(songList(0)));
        assertEquals(BUNDLED, rows(songList(1)));
        assertEquals(Arrays.asList("found.mp3"), rows(songList(2)));

        View videosPage = page(3);
        // The wait ends once the videos page hides its progress view.
        assertTrue(host.idleUntil(() -> videosPage.findViewById(R.id.progress).getVisibility() == View.GONE));
        RecyclerView videos = videosPage.findViewById(R.id.recycle_newvideo);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = videos.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound by hand, so every item is read, not just those laid
            // out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(videos, 0);
            adapter.bindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Morning Light (Official Video)", "City Rain (Live Session)",
                "Slow River (Acoustic)"), shown);
    }

    @Test
    public void syncFillsPlayQueueAndStoresKeyVideoIdAndKeywords() {
        open();
        shadowOf(main).clickMenuItem(R.id.sync);
        MusicLibrary library = new MusicLibrary(host.app);
        PreferenceStore prefs = new PreferenceStore(host.app);
        // All four results arrive asynchronously, so the wait covers each of them.
        assertTrue(host.idleUntil(() -> !library.getApiKey().isEmpty() && !library.getVideoId().isEmpty()
                && prefs.getString("kw10", null) != null && !library.getPlayQueue().isEmpty()));

        assertEquals(Arrays.asList("Slow River", "City Rain", "Morning Light"), titles(library.getPlayQueue()));
        assertEquals("http://localhost:8765/audio/remote3.mp3", library.getPlayQueue().get(0).getPath());
        assertEquals("AIzaStandInKey0123456789", library.getApiKey());
        assertEquals("standinVid1,standinVid2,standinVid3", library.getVideoId());
        // Ten keywords land in kw1 to kw10 in order.
        String[] keywords = "pop,rock,jazz,blues,acoustic,piano,guitar,live,cover,remix".split(",");
        for (int i = 0; i < 10; i++) {
            assertEquals(keywords[i], prefs.getString("kw" + (i + 1), null));
        }

        // Saving two keywords after ten puts them in kw1 and kw2 and leaves kw3 empty, so older
        // keywords do not linger there.
        library.saveKeywords("folk,soul");
        assertEquals("soul", prefs.getString("kw2", null));
        assertEquals("", prefs.getString("kw3", null));
    }

    @Test
    public void privacyAndAboutShowTheirTexts() {
        open();
        shadowOf(main).clickMenuItem(R.id.privacy);
        host.idle();
        String privacy = dialogMessage();
        // The message goes first so a failing check prints the dialog text.
        assertTrue(privacy, privacy.startsWith("Music Player plays music and videos"));
        assertTrue(privacy, privacy.endsWith("contact the makers of Music Player."));

        shadowOf(main).clickMenuItem(R.id.about);
        host.idle();
        assertTrue(dialogMessage().startsWith("Music Player is an unofficial music app free for Download."));
    }

    @Test
    public void filterNarrowsByTitleOrArtistAndEmptyQueryRestores() {
        open();
        ListView list = songList(1);
        SongAdapter adapter = (SongAdapter) list.getAdapter();

        // Matching ignores case.
        adapter.filter("RAIN");
        assertEquals(Arrays.asList("City Rain"), rows(list));
        // No title contains this, so Quiet Road matches through its artist.
        adapter.filter("sample trio");
        assertEquals(Arrays.asList("Quiet Road"), rows(list));
        adapter.filter("");
        assertEquals(BUNDLED, rows(list));

        // With no match the adapter still reports one row, drawn INVISIBLE.
        adapter.filter("nothing like this");
        assertEquals(1, adapter.getCount());
        assertEquals(View.INVISIBLE, adapter.getView(0, null, list).getVisibility());

        // A song with a name but no title still matches on the name and shows it in the row.
        Song untitled = new Song();
        untitled.setAlbumId("9");
        untitled.setName("Nameless Tune");
        untitled.setArtist("Someone");
        untitled.setDuration("01:00");
        SongAdapter withUntitled = new SongAdapter(main, new ArrayList<>(Arrays.asList(untitled)));
        withUntitled.filter("nameless");
        assertEquals(1, withUntitled.getCount());
        assertEquals("Nameless Tune", ((TextView) withUntitled.getView(0, null, list).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void playQueueIsSavedAndRestoredByANewLibrary() {
        open();
        ListView list = songList(1);
        list.getAdapter().getView(2, null, list).performClick();
        host.idle();
        PreferenceStore prefs = new PreferenceStore(host.app);
        // The wait ends once the "key" preference has been written after the click.
        assertTrue(host.idleUntil(() -> prefs.getString("key", null) != null));

        // Clearing the static in-memory queue makes the new library rebuild it from stored
        // preferences.
        ReflectionHelpers.<List<?>>getStaticField(MusicLibrary.class, "playQueue").clear();
        MusicLibrary restored = new MusicLibrary(host.app);
        assertEquals(BUNDLED, titles(restored.getPlayQueue()));
        // 2 is the index of the clicked row.
        assertEquals(2, restored.getMusicId());
    }

    @Test
    public void deviceScanKeepsOnlyLargeMp3FilesInAnyFolder() throws Exception {
        // Kept: at least 4000000 bytes and an extension of .mp3 or .MP3, in any folder. small.mp3
        // is one byte short, and c.Mp3 is left out for its mixed case.
        createFile("a.mp3", 4000000);
        createFile("b.MP3", 4000000);
        createFile("c.Mp3", 4000000);
        createFile("small.mp3", 3999999);
        createFile("Music/Album/d.mp3", 5000000);

        List<String> found = titles(new MusicLibrary(host.app).getLocalSongs());
        // Sorted because the scan's file order is not fixed.
        found.sort(null);
        assertEquals(Arrays.asList("a.mp3", "b.MP3", "d.mp3"), found);
    }

    @Test
    public void durationsShowElapsedMinutesAndSecondsInAHalfHourZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with a half-hour offset would shift a duration formatted as a time of day, so
        // "00:30" here shows it is formatted as elapsed time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("00:30", new MusicLibrary(host.app).getContentSongs().get(0).getDuration());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void negativeStoredMusicIdAnswersZero() {
        MusicLibrary library = new MusicLibrary(host.app);
        library.saveMusicId(-3);
        assertEquals(0, library.getMusicId());
    }

    @Test
    public void remoteListKeepsSongsBeforeABadEntryAndSurvivesAServerThatIsDown() throws Exception {
        String path = reversedBase64("http://localhost:8765/audio/remote1.mp3");
        // Duration 3723000 ms is 62 minutes 3 seconds, shown later as 62:03 with no hours field.
        String good = "{\"id\": \"201\", \"title\": \"First\", \"artist\": \"A\", \"lyric\": \"\", \"path\": \"" + path
                + "\", \"duration\": 3723000}";
        // Three entries: the second has no title and the third is the first renamed Third. Only
        // First is expected back, so loading stops at the entry without a title.
        byte[] body = ("{\"music\": [" + good + ", {\"id\": \"202\", \"artist\": \"B\", \"lyric\": \"\", \"path\": \""
                + path + "\", \"duration\": 1000}, " + good.replace("First", "Third") + "]}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 picks any free port; the real port is read back once the server has started.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/fine";
        // Points the library's song-list address at this server.
        new PreferenceStore(host.app).putString("finePath", reversedBase64(address));
        MusicLibrary library = new MusicLibrary(host.app);
        // Before any fetch the content list holds the three bundled songs.
        assertEquals(3, library.getContentSongs().size());
        try {
            library.fetchRemoteSongs();
            assertTrue(host.idleUntil(() -> !library.getLocalSongs().isEmpty()));
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList("First"), titles(library.getLocalSongs()));
        assertEquals("62:03", library.getLocalSongs().get(0).getDuration());
        assertEquals(Arrays.asList("First"), titles(library.getPlayQueue()));

        // Second fetch, with the server stopped: after a one-second wait the earlier results
        // remain, and the content list holds the bundled songs followed by First.
        library.fetchRemoteSongs();
        long end = System.currentTimeMillis() + 1000;
        // Used as a timed wait; its result is not checked.
        host.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(Arrays.asList("First"), titles(library.getLocalSongs()));
        assertEquals(Arrays.asList("Morning Light", "City Rain", "Quiet Road", "First"),
                titles(library.getContentSongs()));
        assertEquals(Arrays.asList("First"), titles(library.getPlayQueue()));
    }
}
