package com.welvelio.music.bean;

/**
 * A user playlist (PLAY_LIST_MODEL). Its songs are LOCAL_MUSIC_MODEL rows with this playlistId.
 */
public class PlayListModel {
    private Long id;
    private String name;

    public PlayListModel() {
    }

    public PlayListModel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
