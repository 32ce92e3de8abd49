/*
 * Polls LocalPlayer until its source is prepared, then starts playback and the progress timer and
 * reports the playing state; until then it reschedules itself on the player's handler.
 */
package com.welvelio.music.player.service;

import android.util.Log;

class PlayWhenPreparedRunnable implements Runnable {

    final MusicPlayerManager.LocalPlayer player;

    PlayWhenPreparedRunnable(MusicPlayerManager.LocalPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {

        Log.i(MusicPlayerManager.TAG, "mIsTrackPrepared, " + player.contentPrepared);
        if (this.player.contentPrepared) {
            this.player.mediaPlayer.start();
            this.player.startProgressTimer();
            this.player.outer.notifyPlayerState(false, this.player.outer.service, this.player.outer.currentMusic, true, this.player.mediaPlayer.getCurrentPosition(), this.player.mediaPlayer.getDuration());
        } else {
            // Retries every 700 ms until pause or stop removes it.
            this.player.handler.postDelayed(this.player.playWhenPrepared, 700);
        }

    }
}
