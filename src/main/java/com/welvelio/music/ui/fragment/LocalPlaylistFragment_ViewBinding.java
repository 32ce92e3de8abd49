/*
 * Connects LocalPlaylistFragment's annotated fields to views and sends clicks on five views to its
 * onClick, then undoes all of it in unbind. The constructor finds each view by id in the source
 * view; a missing view or one of the wrong type fails with the quoted field or method description.
 * The five clickable views are kept so unbind can detach their listeners. unbind may run only
 * once, because target is nulled on the first call.
 */
package com.welvelio.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.musicplayer.enjoy.music.R;

public class LocalPlaylistFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, and a null here marks the bindings as already cleared.
   */
  private LocalPlaylistFragment target;

  /**
   * The clickable views are stored only so unbind can remove their listeners; the three list
   * containers have no fragment field.
   */
  private View viewAddSongList;

  private View viewDeleteSongList;

  private View viewNowPlaying;

  private View viewRecently;

  private View viewDefault;

  @UiThread
  public LocalPlaylistFragment_ViewBinding(final LocalPlaylistFragment target, View source) {
    this.target = target;

    View view;
    target.mTvSongListCount = Utils.findRequiredViewAsType(source, R.id.tv_songListCount, "field 'mTvSongListCount'", TextView.class);
    // The description names both the field and the onClick method, since this view feeds both; it
    // appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_addSongList, "field 'mIvAddSongList' and method 'onClick'");
    target.mIvAddSongList = Utils.castView(view, R.id.iv_addSongList, "field 'mIvAddSongList'", ImageView.class);
    viewAddSongList = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not open a screen
    // or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deleteSongList, "field 'mIvDeleteSongList' and method 'onClick'");
    target.mIvDeleteSongList = Utils.castView(view, R.id.iv_deleteSongList, "field 'mIvDeleteSongList'", ImageView.class);
    viewDeleteSongList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvRecently = Utils.findRequiredViewAsType(source, R.id.iv_recently, "field 'mIvRecently'", ImageView.class);
    target.mTvRecently = Utils.findRequiredViewAsType(source, R.id.tv_recently_title, "field 'mTvRecently'", TextView.class);
    target.mTvRecentlyCount = Utils.findRequiredViewAsType(source, R.id.tv_recently_count, "field 'mTvRecentlyCount'", TextView.class);
    target.mIvRecentlyCorner = Utils.findRequiredViewAsType(source, R.id.iv_recently_corner, "field 'mIvRecentlyCorner'", ImageView.class);
    target.mIvDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'mIvDefault'", ImageView.class);
    target.mTvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default_title, "field 'mTvDefault'", TextView.class);
    target.mTvDefaultCount = Utils.findRequiredViewAsType(source, R.id.tv_default_count, "field 'mTvDefaultCount'", TextView.class);
    target.mIvDefaultCorner = Utils.findRequiredViewAsType(source, R.id.iv_default_corner, "field 'mIvDefaultCorner'", ImageView.class);
    target.mRvSongList = Utils.findRequiredViewAsType(source, R.id.rv_songList, "field 'mRvSongList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", ISwipeRefreshLayout.class);
    target.mTvNowPlayingCount = Utils.findRequiredViewAsType(source, R.id.tv_now_playing_count, "field 'mTvNowPlayingCount'", TextView.class);
    // The list containers are bound only for clicks, so just the view is kept here.
    view = Utils.findRequiredView(source, R.id.cl_now_playing, "method 'onClick'");
    viewNowPlaying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_recently, "method 'onClick'");
    viewRecently = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_default, "method 'onClick'");
    viewDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistFragment target = this.target;
    // A second unbind fails loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what the fragment's null checks on mRefreshLayout rely on after the
    // views are gone.
    target.mTvSongListCount = null;
    target.mIvAddSongList = null;
    target.mIvDeleteSongList = null;
    target.mIvRecently = null;
    target.mTvRecently = null;
    target.mTvRecentlyCount = null;
    target.mIvRecentlyCorner = null;
    target.mIvDefault = null;
    target.mTvDefault = null;
    target.mTvDefaultCount = null;
    target.mIvDefaultCorner = null;
    target.mRvSongList = null;
    target.mRefreshLayout = null;
    target.mTvNowPlayingCount = null;

    // Detaching each listener stops clicks from reaching the fragment after unbind.
    viewAddSongList.setOnClickListener(null);
    viewAddSongList = null;
    viewDeleteSongList.setOnClickListener(null);
    viewDeleteSongList = null;
    viewNowPlaying.setOnClickListener(null);
    viewNowPlaying = null;
    viewRecently.setOnClickListener(null);
    viewRecently = null;
    viewDefault.setOnClickListener(null);
    viewDefault = null;
  }
}
