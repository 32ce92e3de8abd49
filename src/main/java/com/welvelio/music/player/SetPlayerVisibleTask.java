/*
 * Queued command that forwards a player type to the bound player service, created by
 * PlayerManager.postSetPlayerVisible after ensureReady. Like the other tasks it logs and does
 * nothing when no service is bound.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

class SetPlayerVisibleTask extends PlayerTask {

    final PlayerManager manager;
    final int playerType;

    SetPlayerVisibleTask(PlayerManager manager, int playerType) {
        this.manager = manager;
        this.playerType = playerType;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务changePlayerVisiable:" + playerType);
                manager.playerService.setPlayerHidden(playerType);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                // DISCONNECTED lets the next ensureReady rebind even though playerService still
                // holds the dead proxy.
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
