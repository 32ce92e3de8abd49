package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task for the play button: the service resumes the current song, or plays it as soon as a
 * restore that is still loading has finished.
 */
class PlayTask extends PlayerTask {

    final PlayerManager manager;

    PlayTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务play");
                manager.playerService.play();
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
