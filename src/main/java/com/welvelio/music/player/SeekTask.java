/*
 * Forwards a millisecond position to the remote seekTo call as a queued command; remote errors
 * stay inside execute.
 */
package com.welvelio.music.player;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.welvelio.music.util.LogUtil;

/**
 * Queued task seeking the current song to a position in milliseconds (seek bar, lyric line).
 */
class SeekTask extends PlayerTask {

    final PlayerManager manager;
    /**
     * As an int this holds at most 2147483647 ms, about 596 hours; the value is passed on without
     * clamping.
     */
    final int positionMs;

    SeekTask(PlayerManager manager, int positionMs) {
        this.manager = manager;
        this.positionMs = positionMs;
    }

    @Override
    public void execute() {
        if (manager.playerService != null) {
            try {
                LogUtil.log(PlayerManager.TAG, "执行跨进程任务seekTo:" + positionMs);
                manager.playerService.seekTo(positionMs);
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
