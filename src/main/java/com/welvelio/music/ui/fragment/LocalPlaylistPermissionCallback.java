/*
 * Connects the permission dialog's result to the playlist fragment: when permissions are granted
 * the fragment loads its now-playing, recently-played and default-playlist sections.
 */
package com.welvelio.music.ui.fragment;

import com.welvelio.music.permission.PermissionDialog;

import java.util.List;

class LocalPlaylistPermissionCallback implements PermissionDialog.PermissionCallback {
    final LocalPlaylistFragment fragment;

    LocalPlaylistPermissionCallback(LocalPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A denial does nothing, so the playlist sections keep whatever they already show.
     */
    @Override
    public void onDenied(List<String> permissions) {

    }

    @Override
    public void onGranted(List<String> permissions) {
        fragment.loadNowPlaying();
        fragment.loadRecentlyPlayed();
        fragment.loadDefaultPlaylist();
    }
}
