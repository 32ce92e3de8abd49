package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * DebouncingOnClickListener drops rapid repeat taps; a tap that gets through goes to
 * PlayerActivity.onClick.
 */
class PlayerClickListener2 extends DebouncingOnClickListener {
    final PlayerActivity_ViewBinding binding;
    final PlayerActivity activity;

    PlayerClickListener2(PlayerActivity_ViewBinding binding, PlayerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(
            View view) {
        activity.onClick(view);
    }
}
