package com.welvelio.music.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.musicplayer.enjoy.music.R;

/**
 * Makes a Toolbar the activity's action bar with the given title. Every screen but the home
 * screen (titled with the app name) gets a back arrow that finishes the activity.
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void setupToolbar(int titleRes, Toolbar toolbar, AppCompatActivity activity) {
        setupToolbar(activity.getString(titleRes), toolbar, activity, titleRes != R.string.app_name);
    }

    public static void setupToolbar(String title, Toolbar toolbar, AppCompatActivity activity) {
        setupToolbar(title, toolbar, activity, true);
    }

    private static void setupToolbar(String title, Toolbar toolbar, AppCompatActivity activity, boolean showBack) {
        if (toolbar == null) {
            return;
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(v -> activity.finish());
        }
    }
}
