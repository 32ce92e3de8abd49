/*
 * Glide bitmap target for one track's album art: the loaded image becomes the cover of the
 * SystemMusicData snapshot, which is then published again.
 */
package com.welvelio.music.player.service;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvelio.music.newplayer.model.SystemMusicData;
import com.welvelio.music.player.PlaybackNotifier;

// Receives the loaded album art, stores it in the music data and publishes it.
class AlbumArtTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final MusicPlayerManager manager;
    final SystemMusicData musicData;

    AlbumArtTarget(MusicPlayerManager manager, SystemMusicData musicData) {
        this.manager = manager;
        this.musicData = musicData;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap,
                  @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        musicData.setCover(bitmap);
        // Publishes the snapshot again, now carrying the cover.
        PlaybackNotifier.getInstance().notifyMusicData(true, 0L, musicData);
    }
}
