/*
 * Wires the six widgets of a playlist row into a LocalPlaylistAdapter.ViewHolder and later
 * releases them. The constructor looks up each view by id in the inflated row and stores it in the
 * holder's matching field, failing if a view is missing or has the wrong type. unbind clears those
 * fields and the held reference, so it can run only once per binding.
 */
package com.welvelio.music.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.enjoy.music.R;

public class LocalPlaylistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalPlaylistAdapter.ViewHolder target;

  @UiThread
  public LocalPlaylistAdapter$ViewHolder_ViewBinding(LocalPlaylistAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", ConstraintLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mIvCorner = Utils.findRequiredViewAsType(source, R.id.iv_corner, "field 'mIvCorner'", ImageView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding must be unbound
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCl = null;
    target.mIvCover = null;
    target.mTvName = null;
    target.mTvCount = null;
    target.mIvCorner = null;
    target.mTvDelete = null;
  }
}
