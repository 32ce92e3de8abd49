/*
 * Assigns the fragment's seven bound view fields from the inflated layout and clears them again.
 * The constructor looks up each id in source and checks its type, failing with the quoted field
 * name if a view is missing or has the wrong type. unbind nulls every field and the stored target.
 */
package com.welvelio.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class LocalAlbumFragment_ViewBinding implements Unbinder {
  private LocalAlbumFragment target;

  @UiThread
  public LocalAlbumFragment_ViewBinding(LocalAlbumFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", IRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", ISwipeRefreshLayout.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mTvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'mTvAgain'", LatoTextView.class);
    target.mRlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNodata'", RelativeLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", LatoTextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAlbumFragment target = this.target;
    // target is cleared below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks on these fields are what keep late callbacks from
    // touching views that are gone.
    target.mRecycleView = null;
    target.mRefreshLayout = null;
    target.mImgBg = null;
    target.mTvAgain = null;
    target.mRlNodata = null;
    target.mTvError = null;
    target.mLlError = null;
  }
}
