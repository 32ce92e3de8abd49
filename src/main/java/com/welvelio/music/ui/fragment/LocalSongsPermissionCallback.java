package com.welvelio.music.ui.fragment;

import com.welvelio.music.permission.PermissionDialog;

import java.util.List;

/**
 * A grant loads the songs and a refusal shows the fragment's error view.
 */
class LocalSongsPermissionCallback implements PermissionDialog.PermissionCallback {
    final LocalSongsFragment fragment;

    LocalSongsPermissionCallback(LocalSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> permissions) {
        fragment.loadSongs();
    }

    @Override
    public void onDenied(List<String> permissions) {
        fragment.showError();
    }
}
