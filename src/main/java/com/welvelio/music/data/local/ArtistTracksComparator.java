/*
 * Comparator that orders artists by how many songs each has, ascending or descending.
 */
package com.welvelio.music.data.local;

import com.welvelio.music.bean.LocalArtistsBean;

import java.util.Comparator;

/**
 * Orders artists by number of songs.
 */
public class ArtistTracksComparator implements Comparator<LocalArtistsBean> {
    private final boolean ascending;

    public ArtistTracksComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(LocalArtistsBean a, LocalArtistsBean b) {
        // Uses comparisons rather than subtraction, so any pair of int counts gives the right
        // sign.
        int result = a.numberOfTracks < b.numberOfTracks ? -1 : (a.numberOfTracks == b.numberOfTracks ? 0 : 1);
        // Example: descending, with a at 10 songs and b at 3, result 1 becomes -1, so a sorts
        // first.
        return ascending ? result : -result;
    }
}
