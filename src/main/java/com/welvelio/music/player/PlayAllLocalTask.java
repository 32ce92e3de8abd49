/*
 * Queued command that sends a full list of local songs to the bound player service's playAllLocal;
 * PlayerManager.postPlayAllLocal enqueues it only for non-empty lists.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

import java.util.List;

class PlayAllLocalTask extends PlayerTask {

    final PlayerManager manager;
    final List list;

    PlayAllLocalTask(PlayerManager manager, List list) {
        super();
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务playAllLocalMusic");
                manager.playerService.playAllLocal(list);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                // Other remote failures are only printed; the connection state is left as it was,
                // so no rebind is triggered.
                e.printStackTrace();
            }
        } else {
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
