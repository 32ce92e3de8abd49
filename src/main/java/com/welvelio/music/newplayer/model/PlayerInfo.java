/*
 * Holds one snapshot of player state: the current LocalMusicModel plus position, duration, a
 * playing flag and a numeric play state. The track getters read through music and fall back to
 * null, or to -1 for the ids, when no track is set. That is the same case for which isValid
 * returns false.
 */
package com.welvelio.music.newplayer.model;

import com.welvelio.music.bean.music.LocalMusicModel;

/**
 * State of the player as published on the event bus (2005, 2010).
 */
public class PlayerInfo {

    private LocalMusicModel music;
    private boolean playing;
    private long currentPosition;
    private long duration;
    // 1 playing, 0 not playing, 2 loading
    private int playState;

    public LocalMusicModel getMusic() {
        return music;
    }

    public void setMusic(LocalMusicModel music) {
        this.music = music;
    }

    public boolean isValid() {
        return music != null;
    }

    public String getTitle() {
        return music != null ? music.getTitle() : null;
    }

    public String getArtist() {
        return music != null ? music.getArtist() : null;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * The cover is the track's album data string, or null when there is no track.
     */
    public String getCoverUrl() {
        return music != null ? music.getAlbumData() : null;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * -1 stands for no track; otherwise this is the track's own id.
     */
    public long getMusicId() {
        return music != null ? music.getId() : -1;
    }

    public int getAlbumId() {
        return music != null ? music.getAlbumId() : -1;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Only play state 2 counts. The playing flag is set separately by setPlaying and is not
     * derived from playState.
     */
    public boolean isLoading() {
        return playState == 2;
    }

    // Only local audio is played.
    public boolean isVideo() {
        return false;
    }
}
