/*
 * Queued command that passes a list of local songs and an index to the bound player service's
 * playNowLocal. PlayerManager.postPlayNowLocal enqueues it after ensureReady, so a bind has been
 * requested before it is queued.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

import java.util.List;

class PlayNowLocalTask extends PlayerTask {

    final PlayerManager manager;
    final List list;
    final int index;

    PlayNowLocalTask(PlayerManager manager, List list, int index) {
        super();
        this.manager = manager;
        this.list = list;
        this.index = index;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务playNowLocalMusic");
                manager.playerService.playNowLocal(list, index);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Without a service the command is only logged; the task keeps no retry of its own.
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
