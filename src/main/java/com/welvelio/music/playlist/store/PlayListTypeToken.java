/*
 * Gives Gson the generic List<LocalMusicModel> type through a TypeToken subclass for restoreState,
 * and keeps the PlayListManager passed in as owner.
 */
package com.welvelio.music.playlist.store;

import com.welvelio.music.bean.music.LocalMusicModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PlayListTypeToken extends TypeToken<List<LocalMusicModel>> {
    final PlayListManager owner;

    PlayListTypeToken(PlayListManager owner) {
        this.owner = owner;
    }
}
