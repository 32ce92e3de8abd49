package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the player's setting button, which opens the song menu, to
 * PlayerActivity.onClick, ignoring rapid repeats.
 */
class PlayerSettingClickListener extends DebouncingOnClickListener {
    final PlayerActivity_ViewBinding binding;
    final PlayerActivity activity;

    PlayerSettingClickListener(PlayerActivity_ViewBinding binding, PlayerActivity playerActivity) {
        this.binding = binding;
        this.activity = playerActivity;
    }

    @Override
    public void doClick(View v) {
        this.activity.onClick(v);
    }
}
