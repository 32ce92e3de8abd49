/*
 * Grid position 0 gets a span size of 3, and every other position gets 1. In a three-span grid,
 * the first item therefore fills a whole row.
 */
package com.welvelio.music.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

class LocalArtistsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LocalArtistsFragment fragment;

    LocalArtistsSpanSizeLookup(LocalArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return (position == 0) ? 3 : 1;
    }
}
