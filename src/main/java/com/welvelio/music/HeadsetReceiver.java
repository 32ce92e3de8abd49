package com.welvelio.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.util.LogUtil;

/**
 * 耳机拔出或音频输出变为外放时暂停播放
 * Registered app-wide by MusicApplication.registerHeadsetReceiver.
 */
class HeadsetReceiver extends BroadcastReceiver {

    final MusicApplication app;

    HeadsetReceiver(MusicApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            LogUtil.log(MusicApplication.TAG, "音频输出变为外放，暂停播放");
            PlayerManager.getInstance().postPauseAll();
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // The plug state is sticky: the copy delivered at registration is the current state,
            // not an unplug, so only a live broadcast with state 0 pauses.
            if (!isInitialStickyBroadcast() && intent.getIntExtra("state", -1) == 0) {
                LogUtil.log(MusicApplication.TAG, "耳机拔出，暂停播放");
                PlayerManager.getInstance().postPauseAll();
            }
        }
    }
}
