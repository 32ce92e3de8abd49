/*
 * Holds only a nullable Long id, set through the constructor or setId.
 */
package com.welvelio.music.bean;

public class SongAlbumBean {
    private Long id;

    public SongAlbumBean() {
    }

    public SongAlbumBean(Long id) {
        this.id = id;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
