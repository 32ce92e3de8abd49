/*
 * Forwards a player type to the remote setPlayerHidden call as a queued command; remote errors
 * stay inside execute, and a dead service process sets playerState to DISCONNECTED.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task telling the service that the player page of this type was hidden, so it saves its
 * state.
 */
class PlayerHiddenTask extends PlayerTask {

    final PlayerManager manager;
    /**
     * Passed through unchanged; no check of its value happens here.
     */
    final int playerType;

    PlayerHiddenTask(PlayerManager manager, int playerType) {
        this.manager = manager;
        this.playerType = playerType;
    }

    @Override
    public void execute() {
        // When no service is bound the notice is logged and lost, so the service gets no hidden
        // notice for this type.
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务changePlayerVisiable:" + playerType);
                manager.playerService.setPlayerHidden(playerType);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
