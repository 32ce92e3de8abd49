/*
 * Compares two songs by artist text and, when ascending is false, negates the answer so the whole
 * order is reversed, nulls included.
 */
package com.welvelio.music.sort;

import com.welvelio.music.bean.LocalSongBean;

import java.util.Comparator;

/**
 * Orders LocalSongBean items by artist name, ignoring case; null names sort first.
 */
public class LocalSongArtistComparator implements Comparator<LocalSongBean> {
    private final boolean ascending;

    public LocalSongArtistComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(LocalSongBean a, LocalSongBean b) {
        int result = compareText(a.getArtist(), b.getArtist());
        return ascending ? result : -result;
    }

    static int compareText(String a, String b) {
        // Two nulls tie at 0, and a null against a name gives -1, so in descending order null
        // artists come last.
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareToIgnoreCase(b);
    }
}
