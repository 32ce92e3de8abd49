/*
 * Queued command that tells the bound player service to delete one local song by id. If no service
 * is bound when it runs, it only logs and the delete is lost.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

class DeleteLocalTask extends PlayerTask {

    final PlayerManager manager;
    final long id;

    DeleteLocalTask(PlayerManager manager, long id) {
        super();
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务deleteLocal");
                manager.playerService.deleteLocal(id);
            } catch (DeadObjectException e) {
                // DeadObjectException extends RemoteException, so it must be caught first, and
                // only it flags the connection as DISCONNECTED.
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
