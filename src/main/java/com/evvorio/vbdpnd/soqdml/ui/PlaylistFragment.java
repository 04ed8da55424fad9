/*
 * Lists the songs MusicLibrary returns from getContentSongs: onCreateView creates the repository,
 * loads the list and only then builds the SongAdapter over it.
 */
package com.evvorio.vbdpnd.soqdml.ui;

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

public class PlaylistFragment extends Fragment {
    ListView listView;
    ArrayList<Song> songs = new ArrayList<>();
    SongAdapter adapter;
    Context context;
    /**
     * Set to true the first time the fragment is reported visible and never reset.
     */
    boolean loaded = false;
    MusicLibrary repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_songs, container, false);
        // The repository must exist before loadPlaylist, which reads from it.
        repository = new MusicLibrary(getActivity());
        listView = v.findViewById(R.id.listView1);
        loadPlaylist();
        adapter = new SongAdapter(getActivity(), songs);
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        // Calls the superclass so visibility is still recorded; beyond that it only flips loaded
        // once.
        super.setUserVisibleHint(isVisible);
        if (isVisible && !loaded) {
            loaded = true;
        }
    }

    /**
     * Assigns a copy rather than filling the existing list. The adapter therefore sees it only
     * when created afterwards, as onCreateView does.
     */
    public void loadPlaylist() {
        // Clearing empties the previous list object, which matters for any adapter still holding
        // it, before the field points at a new copy.
        songs.clear();
        songs = new ArrayList<>(repository.getContentSongs());
    }
}
