/*
 * Queued command that asks the bound player service to insert local songs to play next, passing
 * the list and index unchanged. With no bound service it just logs and does nothing.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

import java.util.List;

class PlayNextLocalTask extends PlayerTask {

    final PlayerManager manager;
    final List list;
    final int index;

    PlayNextLocalTask(PlayerManager manager, List list, int index) {
        super();
        this.manager = manager;
        this.list = list;
        this.index = index;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务playNextLocalMusic");
                manager.playerService.playNextLocal(list, index);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                // Setting DISCONNECTED is what makes a later ensureReady rebind, since
                // bindPlayerService skips binding while a service is held and the state is not
                // DISCONNECTED.
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
