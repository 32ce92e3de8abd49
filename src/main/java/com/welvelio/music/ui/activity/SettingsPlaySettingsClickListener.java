/*
 * Debounced click listener passing each accepted click, with the clicked view, to
 * SettingsActivity.onClick; the DebouncingOnClickListener base drops rapid repeat taps first.
 */
package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsPlaySettingsClickListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity activity;

    SettingsPlaySettingsClickListener(SettingsActivity_ViewBinding binding, SettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
