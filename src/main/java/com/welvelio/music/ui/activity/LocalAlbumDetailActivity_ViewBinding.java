/*
 * Connects LocalAlbumDetailActivity's annotated fields to views found by id in the source layout,
 * and disconnects them again later. The constructor looks up each of the seven views as required,
 * so a missing id or a wrong view type stops binding with an exception. It also routes the
 * floating button's clicks to target.onClick through a debouncing listener. It keeps target and
 * floatBtView only so that unbind can null every field and remove that listener, releasing the
 * views from the activity.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class LocalAlbumDetailActivity_ViewBinding implements Unbinder {
  private LocalAlbumDetailActivity target;

  /**
   * Kept so unbind can remove the click listener even after target's typed field has been cleared.
   */
  private View floatBtView;

  @UiThread
  public LocalAlbumDetailActivity_ViewBinding(final LocalAlbumDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", IRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", ISwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.float_bt, "field 'mFloatBt'");
    target.mFloatBt = Utils.castView(view, R.id.float_bt, "field 'mFloatBt'", FloatingActionButton.class);
    floatBtView = view;
    // The debouncing listener drops a tap that arrives while the previous click is still being
    // debounced, so quick repeat taps don't each call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", LatoTextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAlbumDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mRecycleView = null;
    target.mRefreshLayout = null;
    target.mFloatBt = null;
    target.mTvError = null;
    target.mLlError = null;

    // Removes the listener so the button no longer calls onClick on an activity whose fields are
    // now null.
    floatBtView.setOnClickListener(null);
    floatBtView = null;
  }
}
