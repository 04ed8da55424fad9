/*
 * Backs a ListView of songs with a filtered copy of the library and starts playback of the tapped
 * row. The constructor keeps two copies of the given list: allSongs in the given order, and
 * filtered sorted by albumId. filter() rebuilds filtered from allSongs and notifies the list.
 * getView reads from filtered, and each row's click hands that same list and the row index to
 * MusicLibrary.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvorio.vbdpnd.soqdml.R;
import com.evvorio.vbdpnd.soqdml.ui.MusicLibrary;
import com.evvorio.vbdpnd.soqdml.ui.ThumbnailLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SongAdapter extends BaseAdapter implements View.OnClickListener {
    private String artist;
    private ArrayList<Song> filtered, allSongs;
    private Activity activity;

    public SongAdapter(Activity activity, ArrayList<Song> songs) {
        this.activity = activity;
        filtered = new ArrayList<>(songs);
        allSongs = new ArrayList<>(songs);
        // albumId is a String, so the order is textual, and "10" sorts before "9".
        Collections.sort(filtered, new Comparator<Song>() {
            @Override
            public int compare(Song lhs, Song rhs) {
                return lhs.getAlbumId().compareTo(rhs.getAlbumId());
            }
        });
    }

    /**
     * Matches case-insensitively in the default locale against the title, or the name when the
     * title is null, and against the artist. Results follow allSongs order, so the albumId sort
     * from the constructor is gone after any call, an empty query included.
     */
    public void filter(String query) {
        query = query.toLowerCase(Locale.getDefault());
        filtered.clear();
        if (query.length() == 0) {
            filtered.addAll(allSongs);
        } else {
            for (Song item : allSongs) {
                // A null title falls back to the name, as in getView.
                String title = item.getTitle() == null ? item.getName() : item.getTitle();
                if (title.toLowerCase(Locale.getDefault()).contains(query) || item.getArtist().toLowerCase(Locale.getDefault()).contains(query)) {
                    filtered.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = filtered.size();
        // An empty filter still reports one row, so getView draws a single invisible placeholder
        // instead of an empty list.
        return count > 0 ? filtered.size() : 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public View getView(final int index, View view, ViewGroup viewContainer) {
          SongViewHolder songViewHolder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_song, viewContainer, false);
            songViewHolder = new SongViewHolder();
            songViewHolder.title = (TextView) view.findViewById(R.id.text);
            songViewHolder.details = (TextView) view.findViewById(R.id.text1);
            songViewHolder.cover = (ImageView) view.findViewById(R.id.image);
            view.setTag(songViewHolder);
        } else {
            songViewHolder = (SongViewHolder) view.getTag();
        }

        if (filtered.size() > 0) {
            Song track = filtered.get(index);
            String duration = track.getDuration();
            artist = track.getArtist();
            String name = track.getName();
            String title = track.getTitle();

            if (title == null) {
                title = name;
            }

            // Clips the cover to a rectangle whose corners have a radius of 20 pixels.
            songViewHolder.cover.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
                }
            });
            songViewHolder.cover.setClipToOutline(true);

            final MusicLibrary musicLibrary = new MusicLibrary(activity);
            new ThumbnailLoader(activity).loadThumbnail(songViewHolder.cover);

            songViewHolder.title.setText(title);

            // The string "3666666" is compared as a marker. When it matches, only the artist value
            // is shown, with the "/storage/emulated/0" prefix removed.
            boolean isDurationUnknown = duration.equals("3666666");
            // The " - " + duration concatenation belongs to the false branch only. For example, a
            // 30-character artist with duration "3:20" shows its first 25 characters, then " -
            // 3:20".
            String text = isDurationUnknown ? artist.replace("/storage/emulated/0", "") : (artist.length() > 25 ? artist.substring(0, 25) : artist) + " - " + duration;
            songViewHolder.details.setText(text);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the live filtered list, so the index refers to the filtered order,
                    // not to allSongs.
                    musicLibrary.playSongs(index, filtered);
                }
            });
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(ViewGroup.INVISIBLE);
        }
        return view;
    }

    private static class SongViewHolder {
        TextView title;
        TextView details;
        ImageView cover;
    }

    @Override
    public void onClick(View view) {

    }
}
