/*
 * Attaches LocalSearchMusicActivity's five view fields to views looked up in the source layout,
 * and detaches them in unbind. Each lookup is required, so a missing id or a wrong view type ends
 * binding with an exception instead of leaving a null field. The two clickable views get
 * debouncing listeners and are also kept in their own fields. This lets unbind remove those
 * listeners after it has nulled the activity's fields and cleared target.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

/**
 * Binds LocalSearchMusicActivity's views by id. The delete icon and the cancel text both route to
 * onViewClicked, which tells them apart by view id.
 */
public class LocalSearchMusicActivity_ViewBinding implements Unbinder {
  private LocalSearchMusicActivity target;

  /**
   * Kept separately so unbind can detach the listener after target's fields are nulled.
   */
  private View searchDeleteImgView;

  private View searchCancelTxView;

  @UiThread
  public LocalSearchMusicActivity_ViewBinding(final LocalSearchMusicActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_delete_img, "field 'mSearchDeleteImg'");
    target.mSearchDeleteImg = Utils.castView(view, R.id.search_delete_img, "field 'mSearchDeleteImg'", ImageView.class);
    searchDeleteImgView = view;
    // Debouncing drops a tap that arrives while the previous click is still being debounced, so a
    // quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel_tx, "field 'mSearchCancelTx'");
    target.mSearchCancelTx = Utils.castView(view, R.id.search_cancel_tx, "field 'mSearchCancelTx'", LatoTextView.class);
    searchCancelTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
    // Bound as a plain View, so it needs no cast.
    target.mSearchHistoryTitleShadowView = Utils.findRequiredView(source, R.id.search_history_title_shadow_view, "field 'mSearchHistoryTitleShadowView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSearchMusicActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mSearchDeleteImg = null;
    target.mSearchCancelTx = null;
    target.mRecycleview = null;
    target.mSearchHistoryTitleShadowView = null;

    // Removing both listeners stops clicks from calling onViewClicked on an activity whose view
    // fields are now null.
    searchDeleteImgView.setOnClickListener(null);
    searchDeleteImgView = null;
    searchCancelTxView.setOnClickListener(null);
    searchCancelTxView = null;
  }
}
