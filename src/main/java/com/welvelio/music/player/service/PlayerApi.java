/*
 * Empty marker type; MusicPlayerManager implements it for LocalMusicModel.
 */
package com.welvelio.music.player.service;

public interface PlayerApi<T> {
}
