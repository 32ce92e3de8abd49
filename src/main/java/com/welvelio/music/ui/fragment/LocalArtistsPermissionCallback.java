/*
 * Connects the permission dialog's result to the artists fragment: when permissions are granted
 * the fragment loads its artists, and when they are denied it shows its error view instead of a
 * list.
 */
package com.welvelio.music.ui.fragment;

import com.welvelio.music.permission.PermissionDialog;

import java.util.List;

class LocalArtistsPermissionCallback implements PermissionDialog.PermissionCallback {
    final LocalArtistsFragment fragment;

    LocalArtistsPermissionCallback(LocalArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(List<String> permissions) {
        fragment.loadArtists();
    }

    @Override
    public void onDenied(List<String> permissions) {
        fragment.showErrorView();
    }
}
