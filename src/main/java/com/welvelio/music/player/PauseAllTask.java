/*
 * Wraps playerService.pause() as a queued command; it issues exactly the same remote call as
 * PauseTask. No RemoteException leaves execute.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task pausing whatever plays, posted when the headset is unplugged or audio becomes noisy.
 */
class PauseAllTask extends PlayerTask {

    final PlayerManager manager;

    PauseAllTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // With no service the pause is only logged and dropped; nothing here re-queues it.
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务pauseAll");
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
