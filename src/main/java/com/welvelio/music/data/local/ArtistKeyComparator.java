/*
 * Comparator that orders artists by name, case-insensitively, ascending or descending.
 */
package com.welvelio.music.data.local;

import com.welvelio.music.bean.LocalArtistsBean;

import java.util.Comparator;

/**
 * Orders LocalArtistsBean items by artist name, ignoring case; null names sort first.
 */
public class ArtistKeyComparator implements Comparator<LocalArtistsBean> {
    private final boolean ascending;

    public ArtistKeyComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(LocalArtistsBean a, LocalArtistsBean b) {
        int result = compareText(a.artistName, b.artistName);
        // Negating the result also moves null names to the end when descending.
        return ascending ? result : -result;
    }

    /**
     * Nulls compare equal to each other and below any string; otherwise the order follows
     * compareToIgnoreCase, so "abba" and "ABBA" compare as 0.
     */
    static int compareText(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareToIgnoreCase(b);
    }
}
