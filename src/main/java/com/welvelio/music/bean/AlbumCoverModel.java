/*
 * Entity with a single nullable Long id, which AlbumCoverModelDao stores in the _id primary-key
 * column.
 */
package com.welvelio.music.bean;

public class AlbumCoverModel {
    private Long id;

    public AlbumCoverModel() {
    }

    public AlbumCoverModel(Long id) {
        this.id = id;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
