/*
 * Grid position 0 gets a span size of 2, and every other position gets 1. In a two-span grid, the
 * first item therefore fills a whole row.
 */
package com.welvelio.music.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

class LocalAlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LocalAlbumFragment fragment;

    LocalAlbumSpanSizeLookup(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return (position == 0) ? 2 : 1;
    }
}
