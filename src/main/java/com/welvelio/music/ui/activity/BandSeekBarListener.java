package com.welvelio.music.ui.activity;

import android.view.ViewParent;
import android.widget.SeekBar;

import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.view.VerticalSeekBarLayout;

/**
 * One per band slider. A drag by the user sets the band level (the offset from minLevel) on the
 * shared bean and sends it to the player; releasing the slider saves all band levels.
 */
class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EqualizerActivity activity;
    final EqualizerBean equalizerBean;

    BandSeekBarListener(EqualizerActivity activity, EqualizerBean equalizerBean) {
        this.activity = activity;
        this.equalizerBean = equalizerBean;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code (when the sliders are built) is not sent back to the player.
        if (!fromUser) {
            return;
        }
        equalizerBean.setLevel(progress);
        // The level label of this band's slider shows the new value.
        ViewParent parent = seekBar.getParent();
        while (parent != null && !(parent instanceof VerticalSeekBarLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((VerticalSeekBarLayout) parent).valueView.setText(equalizerBean.getLevelText());
        }
        PlayerManager.getInstance().setServiceEqualizerBand(equalizerBean);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.saveBandLevels();
    }
}
