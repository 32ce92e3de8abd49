/*
 * Comparator that orders artists by how many albums each has, ascending or descending.
 */
package com.welvelio.music.data.local;

import com.welvelio.music.bean.LocalArtistsBean;

import java.util.Comparator;

/**
 * Orders artists by number of albums.
 */
public class ArtistAlbumsComparator implements Comparator<LocalArtistsBean> {
    private final boolean ascending;

    public ArtistAlbumsComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(LocalArtistsBean a, LocalArtistsBean b) {
        // Uses comparisons rather than subtraction, so any pair of int counts gives the right
        // sign.
        int result = a.numberOfAlbums < b.numberOfAlbums ? -1 : (a.numberOfAlbums == b.numberOfAlbums ? 0 : 1);
        // Example: descending, with a at 2 albums and b at 5, result -1 becomes 1, so b sorts
        // first.
        return ascending ? result : -result;
    }
}
