/*
 * Plain data holder for one audio track, filled through setters and compared field by field; every
 * value, duration included, is a String.
 */
package com.evvorio.vbdpnd.soqdml.adapter;

import java.util.Objects;

public class Song {
    /**
     * alternateName lives only in memory; FavoritesDb neither writes it nor reads it.
     */
    private String album, albumId, artist, duration, name, path, alternateName, title;

    public String getAlbum() {
        return album;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    /**
     * Two songs are equal when album, albumId, artist, duration, name, path and title all match,
     * with a null matching only a null; alternateName is ignored. Anything that is not a Song,
     * null included, is unequal.
     */
    @Override
    public boolean equals(Object object) {
        boolean same = false;

        if (object instanceof Song) {
            Song song = (Song) object;
            same = Objects.equals(getAlbum(), song.getAlbum())
                    && Objects.equals(getAlbumId(), song.getAlbumId())
                    && Objects.equals(getArtist(), song.getArtist())
                    && Objects.equals(getDuration(), song.getDuration())
                    && Objects.equals(getName(), song.getName())
                    && Objects.equals(getPath(), song.getPath())
                    && Objects.equals(getTitle(), song.getTitle());
        }

        return same;
    }

    public String getAlternateName() {
        return alternateName;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
