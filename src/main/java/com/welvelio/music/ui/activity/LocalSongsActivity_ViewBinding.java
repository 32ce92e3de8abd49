/*
 * Binds the views of LocalSongsActivity's layout into its fields and wires its floating button to
 * click(). The constructor looks up each id in the source view and fails if a required view is
 * missing or has the wrong type. unbind nulls the same fields and removes the click listener, and
 * it may run only once per binding.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class LocalSongsActivity_ViewBinding implements Unbinder {
  private LocalSongsActivity target;

  private View floatBtView;

  @UiThread
  public LocalSongsActivity_ViewBinding(final LocalSongsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both presence and type; the quoted text names the field in its
    // error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", IRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", ISwipeRefreshLayout.class);
    // The button is found once and kept in floatBtView so that unbind can detach its listener
    // later.
    view = Utils.findRequiredView(source, R.id.float_bt, "field 'mFloatBt' and method 'click'");
    target.mFloatBt = Utils.castView(view, R.id.float_bt, "field 'mFloatBt'", FloatingActionButton.class);
    floatBtView = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, then forwards to
    // target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mRlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNodata'", RelativeLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", LatoTextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSongsActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppbar = null;
    target.mRecycleView = null;
    target.mRefreshLayout = null;
    target.mFloatBt = null;
    target.mIvEmpty = null;
    target.mRlNodata = null;
    target.mTvError = null;
    target.mLlError = null;

    // Detaching the listener drops the reference from the button to the activity held by the
    // anonymous class.
    floatBtView.setOnClickListener(null);
    floatBtView = null;
  }
}
