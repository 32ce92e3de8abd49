package com.welvelio.music.ui.activity;

import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.dialog.PlayerMusicListDialog;

/**
 * Item clicks of the queue dialog opened from PlayerActivity: the tapped queue entry is played and
 * the dialog closes.
 */
class PlayListItemListener implements PlayerMusicListDialog.OnItemClickListener {
    final PlayerActivity activity;

    PlayListItemListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        PlayerManager.getInstance().postPlayAt(position);
        if (activity.playListDialog != null && activity.playListDialog.isAdded()) {
            activity.playListDialog.dismiss();
        }
    }
}
