package com.welvelio.music.bean;

/** A favourite song; id is the MediaStore song id. */
public class FavBean {
    private Long id;

    public FavBean() {
    }

    public FavBean(Long id) {
        this.id = id;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
