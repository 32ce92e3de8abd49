/*
 * Forwards a mode value to the remote setLoopMode call as a queued command; remote errors stay
 * inside execute, a dead process sets DISCONNECTED.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task setting the loop mode: 0 list, 1 single, 2 random.
 */
class SetLoopModeTask extends PlayerTask {

    final PlayerManager manager;
    /**
     * Not validated here; any int reaches setLoopMode.
     */
    final int mode;

    SetLoopModeTask(PlayerManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void execute() {
        // If no service is bound the mode change is logged and lost.
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务changeLoopMode:" + mode);
                manager.playerService.setLoopMode(mode);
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
