/*
 * Lists the songs from MusicLibrary's getSavedSongs and restores a shared scroll position. Each
 * time the fragment is reported visible it detaches and reattaches itself, which destroys and
 * rebuilds the view, so onCreateView runs again and reloads the saved songs.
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
import androidx.fragment.app.FragmentTransaction;

import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.adapter.Song;
import com.evvorio.vbdpnd.soqdml.adapter.SongAdapter;

import java.util.ArrayList;

public class SongsFragment extends Fragment {
    ListView listView;
    SongAdapter adapter;
    ArrayList<Song> songs = new ArrayList<>();
    Context context;
    MusicLibrary repository;
    /**
     * Static, so one value is shared by every instance and outlives each rebuilt view.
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

        // Replaces the songs reference, so it must come before the adapter is created from that
        // list.
        loadSongs();
        listView = v.findViewById(R.id.listView1);
        adapter = new SongAdapter(getActivity(), songs);
        listView.setAdapter(adapter);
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
        if (isVisible) {
            // getParentFragmentManager throws IllegalStateException if the fragment is not yet
            // associated with a manager, so this relies on being called after the fragment is
            // added.
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.detach(SongsFragment.this);
            ft.attach(SongsFragment.this);
            ft.commit();
        }
    }

    public void loadSongs() {
        songs.clear();
        songs = new ArrayList<>(repository.getSavedSongs());
    }
}
