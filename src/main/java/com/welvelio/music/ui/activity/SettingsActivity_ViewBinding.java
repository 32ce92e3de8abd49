/*
 * Fills SettingsActivity's fields from its inflated layout and attaches a debounced listener to
 * each clickable row; unbind, allowed once, reverses both. SettingsActivity.init dereferences
 * mToolbar and mScFloatMenu, and showCacheSize writes to mTvCacheSize, so these stay null and
 * unusable until this constructor has run.
 */
package com.welvelio.music.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.musicplayer.enjoy.music.R;

/**
 * Binds SettingsActivity's views and its three row clicks, which all forward to onClick; unbind
 * reverses both.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Kept so unbind can detach the listeners after the activity's fields are cleared.
     */
    private View countryView;
    private View playSettingsView;
    private View clearCacheView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        // Clickable rows are kept here so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.rl_country, "field 'mRlCountry' and method 'onClick'");
        // The activity stores rows as plain View, so no castView step is needed here.
        target.mRlCountry = view;
        countryView = view;
        // Every row listener forwards to the same onClick, which picks the action from the view
        // id.
        view.setOnClickListener(new SettingsCountryClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_play_settings, "field 'mRlPlaySettings' and method 'onClick'");
        target.mRlPlaySettings = view;
        playSettingsView = view;
        view.setOnClickListener(new SettingsPlaySettingsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
        target.mRlClearCache = view;
        clearCacheView = view;
        view.setOnClickListener(new SettingsClearCacheClickListener(this, target));
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
        // The switch gets no listener here; SettingsActivity.init attaches its own change listener
        // after showing the saved state.
        target.mScFloatMenu = Utils.findRequiredViewAsType(source, R.id.sc_float_menu, "field 'mScFloatMenu'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so a repeat call fails at the check above even if this
        // teardown stopped partway.
        this.target = null;

        target.mToolbar = null;
        target.mAppbar = null;
        target.mRlCountry = null;
        target.mRlPlaySettings = null;
        target.mRlClearCache = null;
        target.mTvCacheSize = null;
        target.mScFloatMenu = null;

        // Listeners are removed so the rows no longer reference this binding or the activity.
        countryView.setOnClickListener(null);
        // Nulling the kept row drops this binding's last reference to it.
        countryView = null;
        playSettingsView.setOnClickListener(null);
        playSettingsView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
    }
}
