/*
 * Links MainActivity's views to its fields and attaches click listeners, then reverses both in
 * unbind. The constructor resolves each id against the source view and casts it into the
 * activity's field. The five clickable views are also kept here, each with a listener built from
 * this binding and the activity. unbind may run only once after the constructor: it nulls the
 * activity's fields, then removes each listener through the views kept here.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.util.CircleProgressView;
import com.musicplayer.enjoy.music.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private MainActivity target;

    /**
     * Views that received click listeners, kept so unbind can still remove those listeners after
     * the activity's fields are cleared; back and next have no activity field at all.
     */
    private View playStateView;
    private View bottomPanelView;
    private View floatButtonView;
    private View playBackView;
    private View playNextView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws if the id is absent from source, so the layout must
        // contain all of these views; the quoted text only names the field in that error message.
        target.mIvMusicCoverLocal = Utils.findRequiredViewAsType(source, R.id.iv_music_cover_local, "field 'mIvMusicCoverLocal'", ImageView.class);
        target.mLtvMusicName = Utils.findRequiredViewAsType(source, R.id.ltv_music_name, "field 'mLtvMusicName'", LatoTextView.class);
        target.mLtvArtistName = Utils.findRequiredViewAsType(source, R.id.ltv_artist_name, "field 'mLtvArtistName'", LatoTextView.class);
        target.mPlayProgress = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'mPlayProgress'", CircleProgressView.class);

        // Found as a plain View first so the same instance can be both cast into the field and
        // given the click listener.
        View ivPlayState = Utils.findRequiredView(source, R.id.iv_play_state, "field 'mIvPlayState' and method 'onViewClicked'");
        target.mIvPlayState = Utils.castView(ivPlayState, R.id.iv_play_state, "field 'mIvPlayState'", ImageView.class);
        playStateView = ivPlayState;
        ivPlayState.setOnClickListener(new MainPlayStateClickListener(this, target));

        target.mRlPlayPanel = Utils.findRequiredViewAsType(source, R.id.rl_play_panel, "field 'mRlPlayPanel'", RelativeLayout.class);

        View rlBottomPlayerPanel = Utils.findRequiredView(source, R.id.rl_bottom_player_panel, "field 'mRlBottomPlayerPanel' and method 'onViewClicked'");
        target.mRlBottomPlayerPanel = Utils.castView(rlBottomPlayerPanel, R.id.rl_bottom_player_panel, "field 'mRlBottomPlayerPanel'", RelativeLayout.class);
        bottomPanelView = rlBottomPlayerPanel;
        rlBottomPlayerPanel.setOnClickListener(new MainBottomPanelClickListener(this, target));

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);

        View floatBt = Utils.findRequiredView(source, R.id.float_bt, "field 'mFloatBt' and method 'onViewClicked'");
        target.mFloatBt = Utils.castView(floatBt, R.id.float_bt, "field 'mFloatBt'", FloatingActionButton.class);
        floatButtonView = floatBt;
        floatBt.setOnClickListener(new MainFloatButtonClickListener(this, target));

        // Only a listener is attached here; no activity field receives this view, so playBackView
        // is the only reference unbind has to it.
        View ivPlayBack = Utils.findRequiredView(source, R.id.iv_play_back, "method 'onViewClicked'");// 上一首
        playBackView = ivPlayBack;
        ivPlayBack.setOnClickListener(new MainPlayBackClickListener(this, target));

        View ivPlayNext =Utils.findRequiredView(source, R.id.iv_play_next, "method 'onViewClicked'");// 下一首
        playNextView=ivPlayNext;
        ivPlayNext.setOnClickListener(new MainPlayNextClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest so a repeated call hits the check above instead of touching
        // fields again; the local copy still serves the clearing below.
        this.target = null;

        target.mIvMusicCoverLocal = null;
        target.mLtvMusicName = null;
        target.mLtvArtistName = null;
        target.mPlayProgress = null;
        target.mIvPlayState = null;
        target.mRlPlayPanel = null;
        target.mRlBottomPlayerPanel = null;
        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mFloatBt = null;

        // Detaching the listeners means these views stop referencing this binding and the activity
        // through them.
        playStateView.setOnClickListener(null);
        playStateView = null;
        bottomPanelView.setOnClickListener(null);
        bottomPanelView = null;
        floatButtonView.setOnClickListener(null);
        floatButtonView = null;
        playBackView.setOnClickListener(null);
        playBackView = null;
        playNextView.setOnClickListener(null);
        playNextView = null;
    }
}
