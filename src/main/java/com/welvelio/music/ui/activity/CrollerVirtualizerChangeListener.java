package com.welvelio.music.ui.activity;

import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.widget.CircleProgressView.Croller;

/**
 * Virtualizer knob (the second croller). Same 50-to-1 scale as the bass knob; the player saves the
 * value it applies.
 */
class CrollerVirtualizerChangeListener implements Croller.OnCrollerChangeListener {
    final EqualizerActivity activity;

    CrollerVirtualizerChangeListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(Croller croller, int progress) {
        PlayerManager.getInstance().setServiceVirtualizerStrength(progress * 50);
    }

    @Override
    public void onStartTrackingTouch(Croller croller) {
    }

    @Override
    public void onStopTrackingTouch(Croller croller) {
    }
}
