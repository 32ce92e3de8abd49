/*
 * Plain holder for what is known about the track being played: title, artist, album, duration, its
 * position in the playlist and the playlist size, plus a cover Bitmap, each with a getter and
 * setter. Nothing is checked or derived, and fields keep whatever was last set, with 0 and null
 * until then.
 */
package com.welvelio.music.newplayer.model;

import android.graphics.Bitmap;

/**
 * Data of the track being played, as handed to PlaybackNotifier.
 */
public class SystemMusicData {

    private String title;
    private String artist;
    private String album;
    private long duration;
    private int playlistSize;
    /**
     * Paired with playlistSize. Neither setter checks that the index lies inside the playlist.
     */
    private int currentIndex;
    private Bitmap cover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPlaylistSize() {
        return playlistSize;
    }

    public void setPlaylistSize(int playlistSize) {
        this.playlistSize = playlistSize;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Bitmap getCover() {
        return cover;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }
}
