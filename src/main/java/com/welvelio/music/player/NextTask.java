/*
 * Wraps one remote call, playerService.next(), so it can wait its turn in the manager's queue. No
 * RemoteException leaves execute.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task for the next-song button: the service steps forward in the queue and plays that song.
 */
class NextTask extends PlayerTask {

    final PlayerManager manager;

    NextTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务playNext");
                manager.playerService.next();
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
