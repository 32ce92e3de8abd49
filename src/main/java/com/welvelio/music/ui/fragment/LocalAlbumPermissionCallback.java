/*
 * Connects the permission dialog's result to the album fragment: when permissions are granted the
 * fragment loads its albums, and when they are denied it shows its error view.
 */
package com.welvelio.music.ui.fragment;

import com.welvelio.music.permission.PermissionDialog;

import java.util.List;

class LocalAlbumPermissionCallback implements PermissionDialog.PermissionCallback {
    final LocalAlbumFragment fragment;

    LocalAlbumPermissionCallback(LocalAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> permissions) {
        fragment.loadAlbums();
    }

    @Override
    public void onDenied(List<String> permissions) {
        fragment.showErrorView();
    }
}
