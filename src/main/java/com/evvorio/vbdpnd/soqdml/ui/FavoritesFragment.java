/*
 * Shows the locally stored songs in a list: onCreateView fetches them from a MusicLibrary, wraps
 * them in a SongAdapter and restores a scroll position shared by all instances.
 */
package com.evvorio.vbdpnd.soqdml.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.adapter.Song;
import com.evvorio.vbdpnd.soqdml.adapter.SongAdapter;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {
    ListView listView;
    SongAdapter adapter;
    ArrayList<Song> songs = new ArrayList<>();
    Context context;
    boolean loaded = false;
    MusicLibrary repository;
    /**
     * Static, so the value survives fragment recreation and is shared across instances; it is read
     * in onCreateView.
     */
    static int scrollPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_songs, container, false);
        repository = new MusicLibrary(getActivity());

        // Must run after the repository is created above and before the adapter is built, since
        // loadLocalSongs replaces the songs reference the adapter receives.
        loadLocalSongs();

        listView = v.findViewById(R.id.listView1);

        adapter = new SongAdapter(getActivity(), songs);
        listView.setAdapter(adapter);
        // Any exception while restoring the position is printed and ignored, so the view is still
        // returned.
        try {
            listView.setSelectionFromTop(scrollPosition, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible && !loaded) {
            loaded = true;
        }
    }

    public void loadLocalSongs() {
        // The new list is assigned rather than filled, so an adapter built earlier keeps the old,
        // now cleared list; only an adapter created afterwards sees the fresh songs.
        songs.clear();
        songs = new ArrayList<>(repository.getLocalSongs());
    }
}
