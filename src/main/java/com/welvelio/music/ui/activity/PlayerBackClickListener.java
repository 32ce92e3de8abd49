package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the player's back button to PlayerActivity.onClick, ignoring rapid repeats.
 */
class PlayerBackClickListener extends DebouncingOnClickListener {
    final PlayerActivity_ViewBinding binding;
    final PlayerActivity activity;

    PlayerBackClickListener(PlayerActivity_ViewBinding binding, PlayerActivity playerActivity) {
        this.binding = binding;
        this.activity = playerActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
