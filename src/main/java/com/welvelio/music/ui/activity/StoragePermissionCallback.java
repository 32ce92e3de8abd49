package com.welvelio.music.ui.activity;

import com.welvelio.music.permission.PermissionDialog;

import java.util.List;

/**
 * Answer of the always-denied dialog on the home screen: a grant loads the songs and a refusal
 * shows the error layout.
 */
class StoragePermissionCallback implements PermissionDialog.PermissionCallback {
    final HomeActivity activity;

    StoragePermissionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions) {
        activity.loadLocalSongs();
    }

    @Override
    public void onDenied(List<String> permissions) {
        activity.showLoadError();
    }
}
