package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the player's queue button to PlayerActivity.onClick, ignoring rapid repeats.
 */
class PlayerPlayListClickListener extends DebouncingOnClickListener {
    final PlayerActivity_ViewBinding binding;
    final PlayerActivity activity;

    PlayerPlayListClickListener(PlayerActivity_ViewBinding binding, PlayerActivity playerActivity) {
        this.binding = binding;
        this.activity = playerActivity;
    }

    @Override
    public void doClick(View v) {
        this.activity.onClick(v);
    }
}
