/*
 * Binder callbacks that publish the player service to PlayerManager: connecting stores the proxy
 * and marks CONNECTED, disconnecting clears both, making isConnected false and queued tasks log
 * instead of calling.
 */
package com.welvelio.music.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvelio.music.IPlayerService;
import com.welvelio.music.util.LogUtil;

/**
 * 与PlayerService通信的ServiceConnection
 */
class PlayerServiceConnection implements ServiceConnection {

    final PlayerManager manager;

    PlayerServiceConnection(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        manager.playerState = PlayerManager.CONNECTED;
        // asInterface wraps the binder in a proxy for a remote service, or returns the local
        // object in the same process.
        manager.playerService = IPlayerService.Stub.asInterface(iBinder);
        LogUtil.log(PlayerManager.TAG, "连接播放器," + manager.playerService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.playerState = PlayerManager.DISCONNECTED;
        manager.playerService = null;
        LogUtil.log(PlayerManager.TAG, "断开播放器");
    }
}
