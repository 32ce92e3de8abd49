/*
 * Wraps playerService.previous() as a queued command; remote errors stay inside execute.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task for the previous-song button: the service steps back in the queue and plays that song.
 */
class PreviousTask extends PlayerTask {

    final PlayerManager manager;

    PreviousTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务playPrevious");
                manager.playerService.previous();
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
