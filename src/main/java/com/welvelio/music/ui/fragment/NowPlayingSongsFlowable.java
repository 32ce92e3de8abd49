/*
 * Emits the player's current local song list, converted into LocalSongBean items, as a single-item
 * Flowable. The list is read from PlayerManager when a subscriber arrives, not when the Flowable
 * is built. An empty or missing player list is logged under the playlist fragment's tag, and an
 * empty list is emitted instead.
 */
package com.welvelio.music.ui.fragment;

import android.util.Log;

import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.util.CollectionUtils;

import io.reactivex.Flowable;

import org.reactivestreams.Subscriber;

import java.util.ArrayList;
import java.util.List;

class NowPlayingSongsFlowable extends Flowable<List<LocalSongBean>> {
    final LocalPlaylistFragment fragment;

    NowPlayingSongsFlowable(LocalPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void subscribeActual(Subscriber<? super List<LocalSongBean>> subscriber) {
        List<LocalSongBean> result = new ArrayList<>();

        List<LocalMusicModel> data = PlayerManager.getInstance().getLocalMusicList();
        if (!CollectionUtils.isEmpty(data)) {
            result = LocalSongConverter.toSongBeans(data, false);
        } else {
            Log.d(LocalPlaylistFragment.TAG, "initNowPlaying: null");
        }
        // Each subscriber gets exactly one list followed by completion, even when the player has
        // no songs.
        Flowable.just(result).subscribe(subscriber);
    }
}
