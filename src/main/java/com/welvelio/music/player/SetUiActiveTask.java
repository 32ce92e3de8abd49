package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task telling the service whether the UI is active. When it is not, the service saves the
 * queue and position.
 */
class SetUiActiveTask extends PlayerTask {

    final PlayerManager manager;
    final boolean active;

    SetUiActiveTask(PlayerManager manager, boolean active) {
        this.manager = manager;
        this.active = active;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务changeUiActive:" + active);
                manager.playerService.setUiActive(active);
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
