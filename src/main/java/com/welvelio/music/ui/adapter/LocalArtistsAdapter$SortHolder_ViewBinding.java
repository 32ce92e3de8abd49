/*
 * Connects a LocalArtistsAdapter.SortHolder to the artist count label and the sort label of the
 * header row, looking both up by id in the row view. unbind nulls them and its own target, and
 * calling it again throws.
 */
package com.welvelio.music.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class LocalArtistsAdapter$SortHolder_ViewBinding implements Unbinder {
  private LocalArtistsAdapter.SortHolder target;

  @UiThread
  public LocalArtistsAdapter$SortHolder_ViewBinding(LocalArtistsAdapter.SortHolder target,
      View source) {
    this.target = target;

    // The view ids are the same as in the album header, since both adapters inflate the
    // item_local_song_sort layout for their header.
    target.tvAllArtists = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'tvAllArtists'", LatoTextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", LatoTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalArtistsAdapter.SortHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAllArtists = null;
    target.tvSort = null;
  }
}
