/*
 * Carries a queue index into a remote playAt call; remote failures are absorbed, a dead process
 * sets DISCONNECTED.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task playing the queue entry at index (queue dialog).
 */
class PlayAtTask extends PlayerTask {

    final PlayerManager manager;
    /**
     * Fixed when the task is built but read by the service only at execution, so a queue change
     * that runs first shifts which entry this index means.
     */
    final int index;

    PlayAtTask(PlayerManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务playAt:" + index);
                // The index is forwarded without a range check here.
                manager.playerService.playAt(index);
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
