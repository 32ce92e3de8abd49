/*
 * Wraps playerService.requestPlayerInfo() as a queued command with no arguments and no result; the
 * reply, if any, arrives through some other channel.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task asking the service to publish the player info again (2005), posted when the UI resumes.
 */
class RequestPlayerInfoTask extends PlayerTask {

    final PlayerManager manager;

    RequestPlayerInfoTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        // No service bound means no request is sent and nothing re-queues it.
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务requestPlayerInfo");
                manager.playerService.requestPlayerInfo();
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
