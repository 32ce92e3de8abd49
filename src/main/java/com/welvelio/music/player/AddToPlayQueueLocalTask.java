/*
 * Queued command that asks the bound player service to add a list of local songs to its play queue
 * at a given index. PlayerManager.postAddToQueueLocal creates it only after rejecting null or
 * empty lists.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

import java.util.List;

class AddToPlayQueueLocalTask extends PlayerTask {

    final PlayerManager manager;
    final List list;
    final int index;

    AddToPlayQueueLocalTask(PlayerManager manager, List list, int index) {
        super();
        this.manager = manager;
        this.list = list;
        this.index = index;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务addToPlayQueueLocalMusic");
                manager.playerService.addToPlayQueue(list, index);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                // A dead binder marks the manager DISCONNECTED, which lets the next
                // bindPlayerService call bind again instead of returning early.
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
