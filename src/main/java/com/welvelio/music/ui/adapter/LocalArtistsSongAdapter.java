package com.welvelio.music.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The song list of one artist; it also records which artist it shows.
 */
public class LocalArtistsSongAdapter extends LocalSongAdapter {
    private String artistName;

    public LocalArtistsSongAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
