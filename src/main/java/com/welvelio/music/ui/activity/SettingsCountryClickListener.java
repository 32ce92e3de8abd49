/*
 * Forwards a click to SettingsActivity.onClick, ignoring rapid repeats; onClick picks the action
 * by view id.
 */
package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsCountryClickListener extends DebouncingOnClickListener {
    final  SettingsActivity_ViewBinding binding;
    final SettingsActivity activity;

    SettingsCountryClickListener(SettingsActivity_ViewBinding binding, SettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // An id that onClick does not list does nothing.
        this.activity.onClick(view);
    }
}
