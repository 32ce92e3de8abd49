package com.welvelio.music.bean;

/**
 * One play of a song (LOCAL_RECENTLY_MODEL): the MediaStore song id and the time it was played.
 */
public class LocalRecentlyModel {
    private Long id;
    private long songId;
    private long playTime;

    public LocalRecentlyModel() {
    }

    public LocalRecentlyModel(Long id, long songId, long playTime) {
        this.id = id;
        this.songId = songId;
        this.playTime = playTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getSongId() { return songId; }
    public void setSongId(long songId) { this.songId = songId; }
    public long getPlayTime() { return playTime; }
    public void setPlayTime(long playTime) { this.playTime = playTime; }
}
