/*
 * Connects HomeActivity's bound fields to the views inside its layout root and undoes that on
 * unbind. The constructor looks up each view by id with Butter Knife's required lookups, which
 * throw when a view is missing or has the wrong type, and writes it into the activity's field. The
 * four views declared with method 'onViewClicked' also get click listener objects built from this
 * binding and the target, and are kept in fields of their own. unbind nulls every view field on
 * the activity, then detaches those four listeners.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Barrier;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.util.CircleProgressView;
import com.musicplayer.enjoy.music.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared on unbind; null means the bindings are already gone and a
     * second unbind throws.
     */
    private HomeActivity target;

    /**
     * Kept separately because unbind still needs these views to remove their listeners after the
     * activity's fields have been nulled.
     */
    private View playBackView;
    private View playStateView;
    private View playNextView;
    private View bottomPanelView;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", IRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", ISwipeRefreshLayout.class);
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
        target.mTvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'mTvAgain'", LatoTextView.class);
        target.mRlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNodata'", RelativeLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", LatoTextView.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
        target.mIvMusicCoverLocal = Utils.findRequiredViewAsType(source, R.id.iv_music_cover_local, "field 'mIvMusicCoverLocal'", ImageView.class);
        target.mBarrierImg = Utils.findRequiredViewAsType(source, R.id.barrier_img, "field 'mBarrierImg'", Barrier.class);
        target.mLtvMusicName = Utils.findRequiredViewAsType(source, R.id.ltv_music_name, "field 'mLtvMusicName'", LatoTextView.class);
        target.mLtvArtistName = Utils.findRequiredViewAsType(source, R.id.ltv_artist_name, "field 'mLtvArtistName'", LatoTextView.class);
        // Looked up as a plain View first because the same object is cast into the field, stored
        // for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'mIvPlayBack' and method 'onViewClicked'");
        target.mIvPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'mIvPlayBack'", ImageView.class);
        playBackView = view;
        view.setOnClickListener(new HomePlayBackClickListener(this, target));
        target.mPlayProgress = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'mPlayProgress'", CircleProgressView.class);
        view = Utils.findRequiredView(source, R.id.iv_play_state, "field 'mIvPlayState' and method 'onViewClicked'");
        target.mIvPlayState = Utils.castView(view, R.id.iv_play_state, "field 'mIvPlayState'", ImageView.class);
        playStateView = view;
        view.setOnClickListener(new HomePlayStateClickListener(this, target));
        target.mRlPlayPanel = Utils.findRequiredViewAsType(source, R.id.rl_play_panel, "field 'mRlPlayPanel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play_next, "field 'mIvPlayNext' and method 'onViewClicked'");
        target.mIvPlayNext = Utils.castView(view, R.id.iv_play_next, "field 'mIvPlayNext'", ImageView.class);
        playNextView = view;
        view.setOnClickListener(new HomePlayNextClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_bottom_player_panel, "field 'mRlBottomPlayerPanel' and method 'onViewClicked'");
        target.mRlBottomPlayerPanel = Utils.castView(view, R.id.rl_bottom_player_panel, "field 'mRlBottomPlayerPanel'", RelativeLayout.class);
        bottomPanelView = view;
        view.setOnClickListener(new HomeBottomPanelClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, which is why HomeActivity null-checks
        // views in callbacks that can arrive later.
        target.mToolbar = null;
        target.mAppbar = null;
        target.mRecycleView = null;
        target.mRefreshLayout = null;
        target.mImgBg = null;
        target.mTvAgain = null;
        target.mRlNodata = null;
        target.mTvError = null;
        target.mLlError = null;
        target.mIvMusicCoverLocal = null;
        target.mBarrierImg = null;
        target.mLtvMusicName = null;
        target.mLtvArtistName = null;
        target.mIvPlayBack = null;
        target.mPlayProgress = null;
        target.mIvPlayState = null;
        target.mRlPlayPanel = null;
        target.mIvPlayNext = null;
        target.mRlBottomPlayerPanel = null;

        // Listeners are removed so the detached views no longer hold references to this binding
        // and the activity.
        playBackView.setOnClickListener(null);
        playBackView = null;
        playStateView.setOnClickListener(null);
        playStateView = null;
        playNextView.setOnClickListener(null);
        playNextView = null;
        bottomPanelView.setOnClickListener(null);
        bottomPanelView = null;
    }
}
