package com.welvelio.music.bean;

/**
 * One artist from MediaStore. artistName is the display name ("<unknown>" when MediaStore has none).
 */
public class LocalArtistsBean {
    public long artistId;
    public String artistName;
    public int numberOfTracks;
    public int numberOfAlbums;
}
