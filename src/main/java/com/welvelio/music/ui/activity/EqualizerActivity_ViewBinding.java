/*
 * Binds EqualizerActivity's views. The constructor looks up each required id under source, casts
 * the view, stores it in the matching activity field and attaches a click listener to the back
 * button. unbind reverses this: it nulls every field and detaches that listener. The bound fields
 * are usable only after construction, and unbind may run only once.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.widget.CircleProgressView.Croller;
import com.musicplayer.enjoy.music.R;

public class EqualizerActivity_ViewBinding implements Unbinder {
  private EqualizerActivity target;

  private View backView;

  @UiThread
  public EqualizerActivity_ViewBinding(EqualizerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.back_view, "field 'mBackView' and method 'onViewClicked'");
    target.mBackView = Utils.castView(view, R.id.back_view, "field 'mBackView'", ImageView.class);
    // The view is kept so unbind can still detach the listener after the activity field has been
    // cleared.
    backView = view;
    view.setOnClickListener(new EqualizerBackClickListener(this, target));
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", LatoTextView.class);
    target.mHsvEqualizer = Utils.findRequiredViewAsType(source, R.id.hsv_equalizer, "field 'mHsvEqualizer'", HorizontalScrollView.class);
    target.mLlEqualizer = Utils.findRequiredViewAsType(source, R.id.ll_equalizer, "field 'mLlEqualizer'", LinearLayout.class);
    target.laber_group = Utils.findRequiredViewAsType(source, R.id.laber_group, "field 'laber_group'", HorizontalScrollView.class);
    target.theme_group = Utils.findRequiredViewAsType(source, R.id.theme_group, "field 'theme_group'", LinearLayout.class);
    target.mLaberGroupLl = Utils.findRequiredViewAsType(source, R.id.laber_group_ll, "field 'mLaberGroupLl'", LinearLayout.class);
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.ck_eqalizer_enable, "field 'mSwitchCompat'", SwitchCompat.class);
    target.bassCroller = Utils.findRequiredViewAsType(source, R.id.croller, "field 'bassCroller'", Croller.class);
    target.virtualizerCroller = Utils.findRequiredViewAsType(source, R.id.croller2, "field 'virtualizerCroller'", Croller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EqualizerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mTvTitle = null;
    target.mHsvEqualizer = null;
    target.mLlEqualizer = null;
    target.laber_group = null;
    target.theme_group = null;
    target.mLaberGroupLl = null;
    target.mSwitchCompat = null;
    target.bassCroller = null;
    target.virtualizerCroller = null;

    // Detaching the listener drops the back button's reference to this binding and the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
