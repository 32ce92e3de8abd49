package com.welvelio.music.ui.activity;

import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.widget.CircleProgressView.Croller;

/**
 * Bass-boost knob. The knob counts 0..20 and the player takes 50 times that (0..1000), the same
 * scale the stored value uses; the player saves the value it applies.
 */
class CrollerBassChangeListener implements Croller.OnCrollerChangeListener {
    final EqualizerActivity activity;

    CrollerBassChangeListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(Croller croller, int progress) {
        PlayerManager.getInstance().setServiceBassStrength(progress * 50);
    }

    @Override
    public void onStartTrackingTouch(Croller croller) {
    }

    @Override
    public void onStopTrackingTouch(Croller croller) {
    }
}
