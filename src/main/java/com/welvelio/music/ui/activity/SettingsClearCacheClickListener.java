/*
 * Debounced click listener that forwards each accepted click on its view to
 * SettingsActivity.onClick; the DebouncingOnClickListener base filters rapid repeat clicks before
 * doClick runs.
 */
package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClearCacheClickListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity activity;

    SettingsClearCacheClickListener(SettingsActivity_ViewBinding binding, SettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
