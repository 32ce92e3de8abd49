package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the player's equalizer button to PlayerActivity.onClick, ignoring rapid
 * repeats.
 */
class PlayerEqualizerClickListener extends DebouncingOnClickListener {
    final PlayerActivity_ViewBinding binding;
    final PlayerActivity activity;

    PlayerEqualizerClickListener(PlayerActivity_ViewBinding binding, PlayerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(
            View view) {
        activity.onClick(view);
    }
}
