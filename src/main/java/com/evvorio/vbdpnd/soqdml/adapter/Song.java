package com.evvorio.vbdpnd.soqdml.adapter;

/**
 * Plain holder for song fields, filled from media queries or FavoritesDb.
 */
public class Song {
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

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;

        if (object instanceof Song) {
            Song song = (Song) object;
            sameSame = getAlbum().equals(song.getAlbum())
                    && getAlbumId().equals(song.getAlbumId())
                    && getArtist().equals(song.getArtist())
                    && getDuration().equals(song.getDuration())
                    && getName().equals(song.getName())
                    && getPath().equals(song.getPath())
                    && getTitle().equals(song.getTitle());
        }

        return sameSame;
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
