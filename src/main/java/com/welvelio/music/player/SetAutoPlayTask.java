/*
 * Queued command that passes an auto-play flag to the bound player service.
 * PlayerManager.postSetAutoPlay always enqueues it after ensureReady, so a bind is requested even
 * when none exists yet.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

class SetAutoPlayTask extends PlayerTask {

    final PlayerManager manager;
    final boolean autoPlay;

    SetAutoPlayTask(PlayerManager manager, boolean autoPlay) {
        this.manager = manager;
        this.autoPlay = autoPlay;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务changeAutoPlayState");
                manager.playerService.setAutoPlay(autoPlay);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                // Only a dead binder changes connection state; the flag itself is not kept for a
                // retry.
                manager.playerState = PlayerManager.DISCONNECTED;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.log(PlayerManager.TAG, "playerService is null");
        }
    }
}
