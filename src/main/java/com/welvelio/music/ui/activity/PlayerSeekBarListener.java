/*
 * Handles the player's progress bar. Starting a drag sets the activity's ignorePlayerInfo flag, so
 * only the drag updates the current-time label. Releasing clears the flag, asks PlayerManager to
 * seek to the bar's progress and marks a seek as pending.
 */
package com.welvelio.music.ui.activity;

import android.widget.SeekBar;

import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.LogUtil;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    PlayerSeekBarListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.ignorePlayerInfo) {
            // Progress is scaled to the duration and then divided by 1000. For example, progress
            // 50 of max 100 with totalDuration 240000 gives 120000, then 120.
            long current = (long) (progress * 1.0f / seekBar.getMax() * activity.totalDuration);
            current /= 1000;
            activity.mTvCurrentTime.setText(DensityUtils.formatTime(current));
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seek) {
        LogUtil.d(PlayerActivity.TAG, "开始拖动");
        activity.ignorePlayerInfo = true;
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        // 设置播放进度
        activity.ignorePlayerInfo = false;
        LogUtil.d(PlayerActivity.TAG, "停止拖动");
        if (activity.mSeekBar != null) {
            PlayerManager.getInstance().postSeekTo(activity.mSeekBar.getProgress());
        }
        activity.seekPending = true;
    }
}
