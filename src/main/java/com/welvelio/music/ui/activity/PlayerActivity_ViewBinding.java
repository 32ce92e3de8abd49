/*
 * Populates PlayerActivity's view fields from an inflated layout and hooks its control buttons to
 * per-button listener classes, each holding this binding and the activity. The constructor runs
 * every lookup in one pass, so construction either finishes with all fields set or throws at the
 * first missing or mistyped view. unbind must come after construction and only once: it clears the
 * activity's fields, then detaches each listener using the views this binding kept.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.SeekBarProgress;
import com.musicplayer.enjoy.music.R;

import me.zhengken.lyricview.LyricView;

/**
 * Binds PlayerActivity's views and its nine click handlers, which all forward to onClick; unbind
 * reverses both.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is what marks the binding as
     * spent.
     */
    private PlayerActivity target;

    /**
     * Set once in the constructor and used without null checks in unbind; the required lookups
     * make each non-null whenever construction succeeds.
     */
    private View backView;
    private View equalizerView;
    private View favoriteView;
    private View loopModelView;
    private View playBackView;
    private View playStateView;
    private View playNextView;
    private View playListView;
    private View settingView;

    /**
     * Every view is required. A missing id or a wrong type fails here, with the quoted field name
     * in the error.
     */
    @UiThread
    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the raw lookup so the same object can be cast
        // into the field, remembered, and given its listener.
        View view;
        // Views with no click handler use the combined lookup-and-cast, so they need no local and
        // no teardown beyond nulling the field.
        target.mBlurBg = Utils.findRequiredViewAsType(source, R.id.blur_bg, "field 'mBlurBg'", ImageView.class);
        target.mIvOriginCover = Utils.findRequiredViewAsType(source, R.id.iv_origin_cover, "field 'mIvOriginCover'", ImageView.class);
        target.mClCover = Utils.findRequiredViewAsType(source, R.id.cl_cover, "field 'mClCover'", ConstraintLayout.class);
        target.mLyricView = Utils.findRequiredViewAsType(source, R.id.lyric, "field 'mLyricView'", LyricView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
        // Clickable views are kept in fields so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
        // castView checks the type separately; its description names only the field, since the
        // lookup above already confirmed that the id exists.
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        // Each listener holds both this binding and the target, so the view keeps the activity
        // reachable until unbind clears it.
        view.setOnClickListener(new PlayerBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_equalizer, "field 'mIvEqualizer' and method 'onClick'");
        target.mIvEqualizer = Utils.castView(view, R.id.iv_equalizer, "field 'mIvEqualizer'", ImageView.class);
        equalizerView = view;
        view.setOnClickListener(new PlayerEqualizerClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'mIvFavorite' and method 'onClick'");
        target.mIvFavorite = Utils.castView(view, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
        favoriteView = view;
        view.setOnClickListener(new PlayerFavoriteClickListener(this, target));
        // Display-only views: they get a field and no listener, so unbind only nulls them.
        target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", LatoTextView.class);
        target.mTvArtistsName = Utils.findRequiredViewAsType(source, R.id.tv_artists_name, "field 'mTvArtistsName'", LatoTextView.class);
        target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", LatoTextView.class);
        target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", LatoTextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBarProgress.class);
        view = Utils.findRequiredView(source, R.id.iv_loop_model, "field 'mIvLoopModel' and method 'onClick'");
        target.mIvLoopModel = Utils.castView(view, R.id.iv_loop_model, "field 'mIvLoopModel'", ImageView.class);
        loopModelView = view;
        view.setOnClickListener(new PlayerLoopModelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'mIvPlayBack' and method 'onClick'");
        target.mIvPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'mIvPlayBack'", ImageView.class);
        playBackView = view;
        view.setOnClickListener(new PlayerPlayBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_play_state, "field 'mIvPlayState' and method 'onClick'");
        target.mIvPlayState = Utils.castView(view, R.id.iv_play_state, "field 'mIvPlayState'", ImageView.class);
        playStateView = view;
        view.setOnClickListener(new PlayerPlayStateClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_play_next, "field 'mIvPlayNext' and method 'onClick'");
        target.mIvPlayNext = Utils.castView(view, R.id.iv_play_next, "field 'mIvPlayNext'", ImageView.class);
        playNextView = view;
        view.setOnClickListener(new PlayerPlayNextClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_play_list, "field 'mIvPlayList' and method 'onClick'");
        target.mIvPlayList = Utils.castView(view, R.id.iv_play_list, "field 'mIvPlayList'", ImageView.class);
        playListView = view;
        view.setOnClickListener(new PlayerPlayListClickListener(this, target));
        // iv_setting has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new PlayerSettingClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so this.target can be cleared before the activity's fields are reset
        // through it.
        PlayerActivity target = this.target;
        // A second unbind throws. The target is cleared first, so this check catches the repeat
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the activity that reads these fields gets null, so anything running
        // after unbind has to check them first.
        target.mBlurBg = null;
        target.mIvOriginCover = null;
        target.mClCover = null;
        target.mLyricView = null;
        target.mViewPager = null;
        target.mIvBack = null;
        target.mIvEqualizer = null;
        target.mIvFavorite = null;
        target.mTvMusicName = null;
        target.mTvArtistsName = null;
        target.mTvCurrentTime = null;
        target.mTvTotalTime = null;
        target.mSeekBar = null;
        target.mIvLoopModel = null;
        target.mIvPlayBack = null;
        target.mIvPlayState = null;
        target.mIvPlayNext = null;
        target.mIvPlayList = null;

        // Listeners are removed so the views no longer reference this binding or the activity.
        backView.setOnClickListener(null);
        // Nulling each kept view after detaching lets this binding drop its hold on the layout
        // too.
        backView = null;
        equalizerView.setOnClickListener(null);
        equalizerView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;
        loopModelView.setOnClickListener(null);
        loopModelView = null;
        playBackView.setOnClickListener(null);
        playBackView = null;
        playStateView.setOnClickListener(null);
        playStateView = null;
        playNextView.setOnClickListener(null);
        playNextView = null;
        playListView.setOnClickListener(null);
        playListView = null;
        // The setting button has no activity field, so this detach is its only teardown.
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
