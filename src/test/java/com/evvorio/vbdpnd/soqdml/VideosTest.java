/*
 * Checks the videos page. videosPage stores an API key, or none, and three video ids as Sync
 * would, then builds MainActivity and moves the pager to page 3, whose list fills from network
 * answers that idleUntil waits for. Rows are read by binding fresh view holders from the adapter.
 * The tests check the activity a tapped row starts and the URL its web view loads, the formatted
 * counts in each row, and that without a key the spinner still hides and the list stays empty.
 */
package com.evvorio.vbdpnd.soqdml;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvorio.vbdpnd.soqdml.activity.plyv;
import com.evvorio.vbdpnd.soqdml.adapter.FragmentTabAdapter;
import com.evvorio.vbdpnd.soqdml.host.AppHost;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void startHost() throws Exception {
        // The main screen is not built here, because storage must be written before MainActivity
        // starts and reads it.
        host = AppHost.start();
    }

    /** Stores what Sync would store, starts the main screen and opens the videos page. */
    private View videosPage(String apiKey) {
        MusicLibrary library = new MusicLibrary(host.app);
        // Passing null stores no key at all.
        if (apiKey != null) {
            library.saveApiKey(apiKey);
        }
        // Three comma-separated ids, so a full answer gives a list of three rows.
        library.saveVideoId("standinVid1,standinVid2,standinVid3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 3 is the videos page.
        pager.setCurrentItem(3, false);
        host.idle();
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(3).getView();
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int index) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, index);
        return holder;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedVideoOpensAfterTheAdAndPlaysItsEmbedPage() {
        RecyclerView list = videosPage("AIzaStandInKey0123456789").findViewById(R.id.recycle_newvideo);
        // Wrapped in assertTrue, so a list that is still short after 10 s fails the test.
        assertTrue(host.idleUntil(() -> list.getAdapter().getItemCount() == 3));

        // Tapping row 1 picks the second id and its title.
        row(list, 1).itemView.performClick();
        host.idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(plyv.class.getName(), started.getComponent().getClassName());
        assertEquals("standinVid2", started.getStringExtra("vid_id"));
        assertEquals("City Rain (Live Session)", started.getStringExtra("vid_title"));

        plyv player = Robolectric.buildActivity(plyv.class, started).setup().get();
        WebView web = player.findViewById(R.id.web);
        // The web view loads the embed page with the id from the intent appended.
        assertEquals("https://www.youtube.com/embed/standinVid2", shadowOf(web).getLastLoadedUrl());
        assertEquals("City Rain (Live Session)", ((TextView) player.findViewById(R.id.vid_title)).getText().toString());
    }

    @Test
    public void rowsShowCountsWithSuffixesAndTheDayOfPublishing() {
        View page = videosPage("AIzaStandInKey0123456789");
        RecyclerView list = page.findViewById(R.id.recycle_newvideo);
        assertTrue(host.idleUntil(() -> list.getAdapter().getItemCount() == 3));

        assertEquals("Morning Light (Official Video)", text(row(list, 0).itemView, R.id.title));
        // Large counts are shortened with a suffix, as in 3.4M and 12.5k, while counts under a
        // thousand such as 950, 120 and 3 appear as they are; each field sits on its own line, and
        // the date puts the day first.
        assertEquals("Total View : 3.4M\nPublish : 04/03/2021\nLikes : 12.5k\nDislike : 950\nChannel : The Stand-Ins",
                text(row(list, 0).itemView, R.id.populasi));
        assertEquals("Total View : 950\nPublish : 22/07/2019\nLikes : 120\nDislike : 3\nChannel : Ada Hollow",
                text(row(list, 2).itemView, R.id.populasi));
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void refusedKeyHidesTheSpinnerAndLeavesTheListEmpty() {
        View page = videosPage(null);
        RecyclerView list = page.findViewById(R.id.recycle_newvideo);

        // Even when no key is stored, the spinner must hide once the request fails.
        assertTrue(host.idleUntil(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
