/*
 * Holds only a nullable Long id, set through the constructor or setId; there is no other state.
 */
package com.welvelio.music.bean.music;

public class PlayMusicModel {
    private Long id;

    public PlayMusicModel() {
    }

    public PlayMusicModel(Long id) {
        this.id = id;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
