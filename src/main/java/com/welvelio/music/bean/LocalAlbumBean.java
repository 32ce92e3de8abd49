package com.welvelio.music.bean;

/**
 * One album from MediaStore; coverUri is the album art content URI.
 */
public class LocalAlbumBean {
    public int albumId;
    public String albumName;
    public String artist;
    public int songCount;
    public String coverUri;
}
