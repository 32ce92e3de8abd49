/*
 * Click handler for the pop-up size row: it reaches the same onViewClicked as the other
 * PlaySettings listeners, so that method can tell this row apart only by the view it is given.
 */
package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the pop-up size row to PlaySettingsActivity.onViewClicked.
 */
class PlaySettingsPopUpSizeClickListener extends DebouncingOnClickListener {
    final PlaySettingsActivity_ViewBinding binding;
    final PlaySettingsActivity activity;

    PlaySettingsPopUpSizeClickListener(PlaySettingsActivity_ViewBinding binding, PlaySettingsActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
