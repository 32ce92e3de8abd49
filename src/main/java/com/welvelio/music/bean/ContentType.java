package com.welvelio.music.bean;

/** The page MainActivity shows. */
public enum ContentType {
    PlayList, Songs, Artist, Album
}
