/*
 * Client-side front end to the player service: UI code calls the post methods, each of which calls
 * ensureReady to bind the service and start the connect thread, then offers a PlayerTask to
 * taskQueue. The tasks read playerService and playerState, which PlayerServiceConnection sets on
 * connect and disconnect and a task resets to DISCONNECTED on a dead binder. Query methods and the
 * setService calls skip the queue and talk to the bound service directly, returning null, 0 or
 * nothing when it is absent. Only one connect thread is started, guarded by connectState.
 */
package com.welvelio.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.welvelio.music.IPlayerService;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.newplayer.service.PlayerService;
import com.welvelio.music.player.service.PlayerApi;
import com.welvelio.music.util.LogUtil;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 播放器控制类
 * 供UI层发出播放指令，并负责随时根据播放器服务的状态重新连接
 */
public class PlayerManager implements PlayerApi {

    static final String TAG = "y";
    private static final PlayerManager INSTANCE = new PlayerManager();

    // 断开连接
    static final int DISCONNECTED = 257;
    // 正在连接中
    static final int CONNECTING = 258;
    // 已连接
    static final int CONNECTED = 259;
    // 任务线程未启动
    static final int THREAD_IDLE = 513;
    // 任务线程已启动
    static final int THREAD_STARTED = 514;

    /**
     * Shared with the tasks and PlayerServiceConnection; bindPlayerService binds only while this
     * is DISCONNECTED or no service is held.
     */
    int playerState = DISCONNECTED;
    IPlayerService playerService;


    /**
     * Changes from THREAD_IDLE to THREAD_STARTED in startConnectThread, which ignores further
     * calls while it is not THREAD_IDLE.
     */
    int connectState = THREAD_IDLE;
    boolean isReady = false;
    private Context context;
    /**
     * One connection object is reused for every bind, so all callbacks update this manager.
     */
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
    private boolean bound = false;
    /**
     * No comparator is given, so PlayerTask elements are ordered by their natural ordering: higher
     * priority first, then arrival order (PlayerTask's sequence number keeps equal priorities FIFO).
     */
    PriorityBlockingQueue<PlayerTask> taskQueue = new PriorityBlockingQueue<>();

    private PlayerManager() {
        // Starting the thread in the constructor means it runs as soon as the singleton is created
        // at class initialization, before any context is attached.
        startConnectThread();
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attachContext(Context context) {
        // Only the application context is kept, since this singleton outlives any activity that
        // passes itself in.
        this.context = context.getApplicationContext();
        bindPlayerService();
        bound = true;
    }

    private synchronized void ensureReady() {
        // A null queue is replaced before the caller offers to it, so every post method can offer
        // right after ensureReady.
        if (taskQueue == null) {
            taskQueue = new PriorityBlockingQueue<>();
        }
        bindPlayerService();
        startConnectThread();
    }

    private synchronized void bindPlayerService() {
        if (context == null) {
            // Without an attached context the application instance is used; if that is also null
            // the bind is skipped and playerState is left as it was.
            context = MusicApplication.getInstance();
            if (context == null) {
                return;
            }

        }
        // Example: after a task catches DeadObjectException, playerService is still set but the
        // state is DISCONNECTED, so this check passes and a new bind starts.
        if (playerService != null && playerState != DISCONNECTED) {
            return;
        }
        try {
            // CONNECTING is set before bindService; PlayerServiceConnection later moves it to
            // CONNECTED, and a thrown exception resets it to DISCONNECTED.
            playerState = CONNECTING;

            Intent intent = new Intent(context, PlayerService.class);

            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.log(TAG, "qxs:Application启动连接PlayerService");
        } catch (Exception e) {
            e.printStackTrace();
            playerState = DISCONNECTED;
        }
    }

    /**
     * 启动连接线程
     */
    private synchronized void startConnectThread() {
        if (connectState != THREAD_IDLE)
            return;
        connectState = THREAD_STARTED;
        new Thread(new ConnectThread(this)).start();
    }

    public List<LocalMusicModel> getLocalMusicList() {
        // Copying the field to a local keeps the null check and the call on the same object even
        // if the connection clears playerService in between.
        IPlayerService service = playerService;
        if (service == null) {
            return null;
        }

        try {
            return service.getPlaylist();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // null means either no bound service or a failed remote call; callers cannot tell the two
        // apart.
        return null;
    }

    /**
     * Like the other setService calls, it is dropped while no service is bound. It is not queued
     * and does not bind.
     */
    public void setServiceBassStrength(int strength) {
        IPlayerService service = playerService;
        if (service == null) {
            return;
        }
        try {
            service.setBassStrength(strength);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setServiceVirtualizerStrength(int strength) {
        IPlayerService service = playerService;
        if (service == null) {
            return;
        }
        try {
            service.setVirtualizerStrength(strength);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setUiActive(boolean active) {
        // ensureReady only starts an asynchronous bind, so on a first call the service is still
        // null and the flag is not sent.
        ensureReady();
        IPlayerService service = playerService;
        if (service != null) {
            try {
                service.setUiActive(active);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setServiceEqualizerEnabled(boolean enabled) {
        IPlayerService service = playerService;
        if (service == null) {
            return;
        }
        try {
            service.setEqualizerEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setServiceEqualizerPreset(int preset) {
        IPlayerService service = playerService;
        if (service == null) {
            return;
        }
        try {
            service.setEqualizerPreset(preset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setServiceEqualizerBand(EqualizerBean bean) {
        IPlayerService service = playerService;
        if (service == null) {
            return;
        }
        try {
            service.setEqualizerBand(bean);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getPlayerType() {
        IPlayerService service = playerService;
        if (service == null) {
            // 0 is returned when no answer is available; it matches none of the type values
            // LocalPlaybackManager uses (-1, 1, 3).
            return 0;
        }

        try {
            return service.getPlayerType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized boolean isConnected() {
        return playerService != null;
    }

    public LocalMusicModel getCurrentMusic() {

        IPlayerService service = playerService;
        if (service == null) {
            return null;
        }

        try {
            return service.getCurrentSong();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void postPlayNextLocal(List<LocalMusicModel> list, int index) {
        // Null or empty lists return before ensureReady, so they neither bind nor enqueue
        // anything.
        if (list == null || list.size() == 0) {
            return;
        }
        ensureReady();
        taskQueue.offer(new PlayNextLocalTask(this, list, index));
    }

    public void postPlayNowLocal(List<LocalMusicModel> list, int index) {
        if (list == null || list.size() == 0) {
            return;
        }
        ensureReady();
        taskQueue.offer(new PlayNowLocalTask(this, list, index));
    }


    public void postPlay(boolean openPlayerPage) {
        // Commands without a payload check nothing and always trigger a bind attempt before
        // queuing.
        ensureReady();
        taskQueue.offer(new PlayTask(this));
    }

    public void postPlayAllLocal(List<LocalMusicModel> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ensureReady();
        taskQueue.offer(new PlayAllLocalTask(this, list));
    }

    public void postAddToQueueLocal(List<LocalMusicModel> list, int index) {
        if (list == null || list.size() == 0) {
            return;
        }
        ensureReady();
        taskQueue.offer(new AddToPlayQueueLocalTask(this, list, index));
    }

    public void postDeleteLocal(long id) {
        ensureReady();
        taskQueue.offer(new DeleteLocalTask(this, id));
    }

    public void postRemoveAt(int position) {
        ensureReady();
        taskQueue.offer(new RemoveAtTask(this, position));
    }

    public void postPlayAt(int index) {
        ensureReady();
        taskQueue.offer(new PlayAtTask(this, index));
    }

    public void postNext(boolean openPlayerPage) {
        ensureReady();
        taskQueue.offer(new NextTask(this));
    }

    public void postRequestPlayerInfo() {
        ensureReady();
        taskQueue.offer(new RequestPlayerInfoTask(this));
    }

    public void postPause(boolean openPlayerPage) {
        ensureReady();
        taskQueue.offer(new PauseTask(this));
    }

    public void postPrevious(boolean openPlayerPage) {
        ensureReady();
        taskQueue.offer(new PreviousTask(this));
    }

    public void postSetUiActive(boolean active) {
        // Unlike setUiActive, which calls the service directly, this goes through the queue like
        // the other commands.
        ensureReady();
        taskQueue.offer(new SetUiActiveTask(this, active));
    }

    public void postPlayerHidden(int playerType) {
        ensureReady();
        taskQueue.offer(new PlayerHiddenTask(this, playerType));
    }

    public void postSetAutoPlay(boolean autoPlay) {
        ensureReady();
        taskQueue.offer(new SetAutoPlayTask(this, autoPlay));
    }

    public void postSetPlayerVisible(int playerType) {
        ensureReady();
        taskQueue.offer(new SetPlayerVisibleTask(this, playerType));
    }

    public void postSetRepeatMode(int repeatMode) {
        ensureReady();
        taskQueue.offer(new SetRepeatModeTask(this, repeatMode));
    }

    public void postSeekTo(int positionMs) {
        ensureReady();
        taskQueue.offer(new SeekTask(this, positionMs));
    }

    public void postSetLoopMode(int mode) {
        ensureReady();
        taskQueue.offer(new SetLoopModeTask(this, mode));
    }

    public void postPauseAll() {
        ensureReady();
        taskQueue.offer(new PauseAllTask(this));
    }
}
