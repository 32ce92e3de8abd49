/*
 * Click handler for EqualizerActivity: the inherited debouncing decides whether a click goes
 * through, then doClick passes the clicked view itself to onViewClicked, which receives nothing
 * else.
 */
package com.welvelio.music.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the back view to EqualizerActivity.onViewClicked.
 */
class EqualizerBackClickListener extends DebouncingOnClickListener {
    final EqualizerActivity_ViewBinding binding;
    final EqualizerActivity activity;

    EqualizerBackClickListener(EqualizerActivity_ViewBinding binding, EqualizerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
