/*
 * Finishes asynchronous preparation: registers LocalPlayer for completion and sets
 * contentPrepared, which PlayWhenPreparedRunnable polls before starting.
 */
package com.welvelio.music.player.service;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final MusicPlayerManager.LocalPlayer player;

    PreparedListener(MusicPlayerManager.LocalPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {

        mp.setOnCompletionListener(this.player);
        this.player.contentPrepared = true;
    }
}
