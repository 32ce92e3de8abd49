package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click to PlayerActivity.onClick, ignoring rapid repeats. The binding is stored but
 * not used here.
 */
class PlayerPanelClickListener extends DebouncingOnClickListener {
    final PlayerActivity_ViewBinding binding;
    final PlayerActivity activity;

    PlayerPanelClickListener(PlayerActivity_ViewBinding binding, PlayerActivity playerActivity) {
        this.binding = binding;
        this.activity = playerActivity;
    }

    @Override
    public void doClick(View v) {
        this.activity.onClick(v);
    }
}
