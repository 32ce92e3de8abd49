/*
 * Pairs a display name with the list of songs shown under it; both the constructor and the getter
 * keep that same list rather than a copy.
 */
package com.welvelio.music.ui.myringtone.model;

import com.welvelio.music.bean.LocalSongBean;

import java.util.List;

public class RingtoneGroup {

    String name;
    List<LocalSongBean> songs;

    public RingtoneGroup(String name, List<LocalSongBean> songs) {
        this.name = name;
        this.songs = songs;
    }

    /**
     * Returns the stored list itself, so changes made through it change what the adapter shows.
     */
    public List<LocalSongBean> getSongs() {
        return songs;
    }

    public String getName() {
        return name;
    }

}
