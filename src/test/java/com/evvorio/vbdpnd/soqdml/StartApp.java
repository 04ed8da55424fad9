/*
 * Drives the real app through a first launch. It builds MainActivity over an AppHost, triggers
 * Sync from the options menu, and polls until MusicLibrary holds an API key, video ids and local
 * songs before reading any page. Each page is then shown in turn and read through its adapter:
 * song pages print their visible rows, and the videos page prints bound rows once its spinner is
 * gone. Finally the playlist page is drawn into a PNG file.
 */
package com.evvorio.vbdpnd.soqdml;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvorio.vbdpnd.soqdml.adapter.FragmentTabAdapter;
import com.evvorio.vbdpnd.soqdml.host.AppHost;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: `mvn -B -q test -Dtest=StartApp`. The user's first
 * step, Sync in the options menu, runs; then each page of the main screen and the dock are printed
 * and a picture of the screen is written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Titles in pager order, so PAGES[i] labels page i.
     */
    private static final String[] PAGES = {"Saved favourites", "Playlist", "Songs on the device", "Videos"};

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idle();
        shadowOf(activity).clickMenuItem(R.id.sync);
        MusicLibrary library = new MusicLibrary(activity);
        // Sync fills storage from network answers after the click returns, so the test polls;
        // idleUntil gives up after 10 s.
        host.idleUntil(() -> !library.getApiKey().isEmpty() && !library.getVideoId().isEmpty()
                && !library.getLocalSongs().isEmpty());

        ViewPager pager = activity.findViewById(R.id.pager);
        FragmentTabAdapter pages = (FragmentTabAdapter) pager.getAdapter();
        for (int page = 0; page < PAGES.length; page++) {
            pager.setCurrentItem(page, false);
            host.idle();
            View view = pages.getItem(page).getView();
            System.out.println("== " + PAGES[page]);
            ListView list = view.findViewById(R.id.listView1);
            // Only the song pages have listView1; the videos page holds a RecyclerView instead.
            if (list != null) {
                ListAdapter songs = list.getAdapter();
                for (int i = 0; i < songs.getCount(); i++) {
                    View row = songs.getView(i, null, list);
                    // Rows the adapter hides are skipped.
                    if (row.getVisibility() == View.VISIBLE) {
                        System.out.println("  " + text(row, R.id.text) + " | " + text(row, R.id.text1));
                    }
                }
            } else {
                RecyclerView videos = view.findViewById(R.id.recycle_newvideo);
                // The spinner turns GONE when the video load has finished, so the rows are read
                // only after that.
                host.idleUntil(() -> view.findViewById(R.id.progress).getVisibility() == View.GONE);
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = videos.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Each row is bound into a fresh holder of view type 0, with no layout pass
                    // needed.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(videos, 0);
                    adapter.bindViewHolder(holder, i);
                    System.out.println("  " + text(holder.itemView, R.id.title) + " | "
                            + text(holder.itemView, R.id.populasi).replace("\n", ", "));
                }
            }
        }
        System.out.println("== Dock: " + text(activity.findViewById(R.id.dock), R.id.XtextView1)
                + " | " + text(activity.findViewById(R.id.dock), R.id.XtextView2));

        // Returns to the playlist page so the picture shows it.
        pager.setCurrentItem(1, false);
        host.idle();
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels; the bitmap takes the decor
        // view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture of the screen: target/main-screen.png");
    }

    private static String text(View parent, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }
}
