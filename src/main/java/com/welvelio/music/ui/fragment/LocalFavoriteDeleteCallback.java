/*
 * Handles the confirm dialog for removing one favorite. On confirm it logs an analytics event and
 * asks the fragment's repository to delete the favorite by id. When the repository reports that
 * the deletion happened, it reloads the fragment's song list on the main thread.
 */
package com.welvelio.music.ui.fragment;

import com.welvelio.music.ui.dialog.SimpleMusicDialog;
import com.welvelio.music.util.RxSchedulers;
import com.welvelio.music.util.StatisticsUtil;

class LocalFavoriteDeleteCallback implements SimpleMusicDialog.SimpleMusicDialogListener {
    final LocalFavoriteFragment fragment;
    final Long favoriteId;

    LocalFavoriteDeleteCallback(LocalFavoriteFragment fragment, Long favoriteId) {
        this.fragment = fragment;
        this.favoriteId = favoriteId;
    }

    @Override
    public void onConfirm() {
        // Without an injected musicRepository, confirming does nothing.
        if (fragment.musicRepository != null) {
            StatisticsUtil.logEvent("本地收藏页面_删除收藏");
            // deleteFavorite emits a Boolean that is handled on the main thread. A false result
            // leaves the shown list unchanged.
            fragment.musicRepository.deleteFavorite(favoriteId)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(deleted -> {
                        if (deleted) {
                            fragment.loadSongs();
                        }
                    });
        }
    }

    /**
     * On cancel or dismiss the favorite is kept and nothing is reloaded.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
