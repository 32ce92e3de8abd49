/*
 * Connects PlaySettingsActivity's views to its fields and routes row and back taps to listeners,
 * then reverses that in unbind. The constructor resolves every id against the source view and
 * casts it into the activity's field. The six clickable views are also kept here, each with a
 * listener built from this binding and the activity. The checkboxes get no listener here; their
 * changes are handled by the activity itself. unbind may run once: it nulls every field it set and
 * removes the six listeners.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class PlaySettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as released; a second unbind throws.
     */
    private PlaySettingsActivity target;

    /**
     * Clickable views held apart from the activity's fields so their listeners can still be
     * removed once those fields are nulled.
     */
    private View backView;
    private View autoRotateView;
    private View popUpSizeView;
    private View autoPlayView;
    private View actionBarView;
    private View wifiOnlyView;

    @UiThread
    public PlaySettingsActivity_ViewBinding(PlaySettingsActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from source, naming the field from the
        // description text, so each of these views must exist in the layout.
        View ivBack = Utils.findRequiredView(source, R.id.back_view, "field 'mBackView' and method 'onViewClicked'");//返回
        target.mBackView = Utils.castView(ivBack, R.id.back_view, "field 'mBackView'", ImageView.class);
        backView = ivBack;
        ivBack.setOnClickListener(new PlaySettingsBackClickListener(this, target));

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", LatoTextView.class);
        target.mToolBarPanel = Utils.findRequiredViewAsType(source, R.id.tool_bar_panel, "field 'mToolBarPanel'", RelativeLayout.class);
        target.mCkAutoRotate = Utils.findRequiredViewAsType(source, R.id.ck_auto_rotate, "field 'mCkAutoRotate'", CheckBox.class);

        View rlAutoRotateScreen = Utils.findRequiredView(source, R.id.rl_auto_rotate_screen, "field 'mRlAutoRotateScreen' and method 'onViewClicked'");//自动旋转
        target.mRlAutoRotateScreen = Utils.castView(rlAutoRotateScreen, R.id.rl_auto_rotate_screen, "field 'mRlAutoRotateScreen'", RelativeLayout.class);
        autoRotateView = rlAutoRotateScreen;
        rlAutoRotateScreen.setOnClickListener(new PlaySettingsAutoRotateClickListener(this, target));

        // The pop-up size row has a listener but no checkbox; it is the only clickable row without
        // one.
        View rlPopUpSize = Utils.findRequiredView(source, R.id.rl_pop_up_size, "field 'mRlPopUpSize' and method 'onViewClicked'");
        target.mRlPopUpSize = Utils.castView(rlPopUpSize, R.id.rl_pop_up_size, "field 'mRlPopUpSize'", RelativeLayout.class);
        popUpSizeView = rlPopUpSize;
        rlPopUpSize.setOnClickListener(new PlaySettingsPopUpSizeClickListener(this, target));

        // The checkbox is bound as a field only; the click listener goes on its row, not on the
        // checkbox.
        target.mCkAutoPlay = Utils.findRequiredViewAsType(source, R.id.ck_auto_play, "field 'mCkAutoPlay'", CheckBox.class);
        View rlAutoPlay = Utils.findRequiredView(source, R.id.rl_auto_play, "field 'mRlAutoPlay' and method 'onViewClicked'");//自动播放
        target.mRlAutoPlay = Utils.castView(rlAutoPlay, R.id.rl_auto_play, "field 'mRlAutoPlay'", RelativeLayout.class);
        autoPlayView = rlAutoPlay;
        rlAutoPlay.setOnClickListener(new PlaySettingsAutoPlayClickListener(this, target));

        target.mCkActionBar = Utils.findRequiredViewAsType(source, R.id.ck_action_bar, "field 'mCkActionBar'", CheckBox.class);


        View rlActionBar = Utils.findRequiredView(source, R.id.rl_action_bar, "field 'mRlActionBar' and method 'onViewClicked'");
        target.mRlActionBar = Utils.castView(rlActionBar, R.id.rl_action_bar, "field 'mRlActionBar'", RelativeLayout.class);
        actionBarView = rlActionBar;
        rlActionBar.setOnClickListener(new PlaySettingsActionBarClickListener(this, target));

        target.mCkWifiOnly = Utils.findRequiredViewAsType(source, R.id.ck_wifi_only, "field 'mCkWifiOnly'", CheckBox.class);

        View rlWifiOnly = Utils.findRequiredView(source, R.id.rl_wifi_only, "field 'mRlWifiOnly' and method 'onViewClicked'");
        target.mRlWifiOnly = Utils.castView(rlWifiOnly, R.id.rl_wifi_only, "field 'mRlWifiOnly'", RelativeLayout.class);
        wifiOnlyView = rlWifiOnly;
        rlWifiOnly.setOnClickListener(new PlaySettingsWifiOnlyClickListener(this, target));

        // mShadowView is kept as a plain View, so no type cast is applied.
        target.mShadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'mShadowView'");
        target.mIvTitlelayout = Utils.findRequiredViewAsType(source, R.id.iv_titlelayout, "field 'mIvTitlelayout'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PlaySettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later call fails the null check; the local copy carries the
        // clearing below.
        this.target = null;

        target.mBackView = null;
        target.mTvTitle = null;
        target.mToolBarPanel = null;
        target.mCkAutoRotate = null;
        target.mRlAutoRotateScreen = null;
        target.mRlPopUpSize = null;
        target.mCkAutoPlay = null;
        target.mRlAutoPlay = null;
        target.mCkActionBar = null;
        target.mRlActionBar = null;
        target.mCkWifiOnly = null;
        target.mRlWifiOnly = null;
        target.mShadowView = null;
        target.mIvTitlelayout = null;

        // Each stored view loses its listener so it no longer references this binding or the
        // activity, then its reference here is dropped.
        backView.setOnClickListener(null);
        backView = null;
        autoRotateView.setOnClickListener(null);
        autoRotateView = null;
        popUpSizeView.setOnClickListener(null);
        popUpSizeView = null;
        autoPlayView.setOnClickListener(null);
        autoPlayView = null;
        actionBarView.setOnClickListener(null);
        actionBarView = null;
        wifiOnlyView.setOnClickListener(null);
        wifiOnlyView = null;
    }
}
