/*
 * Wraps playerService.pause() as a queued command; no RemoteException escapes execute.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task for the pause button: the service pauses the local engine.
 */
class PauseTask extends PlayerTask {

    final PlayerManager manager;

    PauseTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // No service means the request is logged and discarded, not kept for later.
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务pause");
                manager.playerService.pause();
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
