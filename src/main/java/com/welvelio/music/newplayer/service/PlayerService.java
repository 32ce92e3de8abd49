/*
 * Android service that drives local playback by forwarding every request to the
 * LocalPlaybackManager singleton. Requests arrive as calls on the IPlayerService binder returned
 * by onBind and as action intents delivered to onStartCommand. Void binder commands are moved onto
 * the main thread by runOnMain, while the getters answer on the caller's thread. onCreate must run
 * first because it creates the main-looper handler and initialises the manager; onDestroy saves
 * state, stops playback and clears the handler's queue.
 */
package com.welvelio.music.newplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.welvelio.music.IPlayerService;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.player.LocalPlaybackManager;
import com.welvelio.music.util.LogUtil;

import java.util.List;

/**
 * 播放器服务
 * Runs in the app's main process. Commands from PlayerManager arrive through the binder; every void
 * command runs on the main thread, in order, together with the MediaPlayer callbacks.
 */
public class PlayerService extends Service {

    private static final String TAG = "PlayerService";

    /**
     * Intent actions handled by onStartCommand. Each maps to one LocalPlaybackManager call, except
     * ACTION_PLAY, which goes through playOrResume.
     */
    public static final String ACTION_PREVIOUS = "com.imobi.youtube.music.video_play_back";
    public static final String ACTION_PAUSE = "com.imobi.youtube.music.video_stop";
    public static final String ACTION_PLAY = "com.imobi.youtube.music.video_play";
    public static final String ACTION_PLAY_NEXT = "com.imobi.youtube.music.video_play_next";
    public static final String ACTION_CLOSE = "com.imobi.youtube.music.close";

    // Status of a restore that is still loading (LocalPlaybackManager STATUS_LOADING)
    private static final int STATUS_LOADING = 770;

    /**
     * Main-looper handler created in onCreate and also passed to LocalPlaybackManager.init.
     * runOnMain uses its looper to tell whether the caller is already on the main thread.
     */
    private Handler handler;

    /**
     * Returned to clients from onBind. The three getters read the manager directly on the calling
     * binder thread, since they must return a value, while every void method hands its work to
     * runOnMain.
     */
    private final IPlayerService.Stub binder = new IPlayerService.Stub() {

        @Override
        public List<LocalMusicModel> getPlaylist() {
            return LocalPlaybackManager.getInstance().getLocalMusicList();
        }

        @Override
        public LocalMusicModel getCurrentSong() {
            return LocalPlaybackManager.getInstance().getCurrentMusic();
        }

        @Override
        public int getPlayerType() {
            return LocalPlaybackManager.getInstance().getPlayerType();
        }

        @Override
        public void playNowLocal(List<LocalMusicModel> list, int index) {
            runOnMain(() -> LocalPlaybackManager.getInstance().playNowLocal(list, index));
        }

        @Override
        public void playAllLocal(List<LocalMusicModel> list) {
            runOnMain(() -> LocalPlaybackManager.getInstance().playAllLocal(list));
        }

        @Override
        public void playNextLocal(List<LocalMusicModel> list, int index) {
            runOnMain(() -> LocalPlaybackManager.getInstance().playNextLocal(list, index));
        }

        @Override
        public void addToPlayQueue(List<LocalMusicModel> list, int index) {
            runOnMain(() -> LocalPlaybackManager.getInstance().addToPlayQueue(list, index));
        }

        @Override
        public void deleteLocal(long songId) {
            runOnMain(() -> LocalPlaybackManager.getInstance().deleteLocal(songId));
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            runOnMain(() -> MusicSettings.setAutoPlay(autoPlay));
        }

        @Override
        public void setPlayerHidden(int playerType) {
            runOnMain(() -> {
                LocalPlaybackManager lpm = LocalPlaybackManager.getInstance();
                // State is saved only if the hidden player type matches the manager's current one;
                // for any other type nothing happens.
                if (playerType == lpm.getPlayerType()) {
                    lpm.saveState(PlayerService.this);
                }
            });
        }

        @Override
        public void setUiActive(boolean uiActive) {
            runOnMain(() -> {
                LocalPlaybackManager lpm = LocalPlaybackManager.getInstance();
                // An inactive UI marks the manager paused and saves state at once, while becoming
                // active only clears the paused mark.
                lpm.setPaused(!uiActive);
                if (!uiActive) {
                    lpm.saveState(PlayerService.this);
                }
            });
        }

        @Override
        public void setEqualizerEnabled(boolean enabled) {
            runOnMain(() -> LocalPlaybackManager.getInstance().setEffectsEnabled(enabled));
        }

        @Override
        public void setEqualizerPreset(int preset) {
            runOnMain(() -> LocalPlaybackManager.getInstance().setEqualizerPreset(preset));
        }

        @Override
        public void setEqualizerBand(EqualizerBean bean) {
            runOnMain(() -> LocalPlaybackManager.getInstance().setEqualizerBand(bean));
        }

        @Override
        public void setBassStrength(int bassStrength) {
            runOnMain(() -> LocalPlaybackManager.getInstance().setBassStrength(bassStrength));
        }

        @Override
        public void setVirtualizerStrength(int virtualizerStrength) {
            runOnMain(() -> LocalPlaybackManager.getInstance().setVirtualizerStrength(virtualizerStrength));
        }

        @Override
        public void play() {
            // Routed through playOrResume, so a play request that arrives during a pending restore
            // is handled like the play action intent.
            runOnMain(PlayerService.this::playOrResume);
        }

        @Override
        public void pause() {
            runOnMain(() -> LocalPlaybackManager.getInstance().pause(false));
        }

        @Override
        public void previous() {
            runOnMain(() -> LocalPlaybackManager.getInstance().playPrevious(false));
        }

        @Override
        public void next() {
            runOnMain(() -> LocalPlaybackManager.getInstance().playNext(false));
        }

        @Override
        public void seekTo(int positionMs) {
            runOnMain(() -> LocalPlaybackManager.getInstance().seekTo(positionMs));
        }

        @Override
        public void playAt(int index) {
            runOnMain(() -> LocalPlaybackManager.getInstance().playAt(index));
        }

        @Override
        public void removeAt(int index) {
            runOnMain(() -> LocalPlaybackManager.getInstance().removeFromQueue(index));
        }

        @Override
        public void setLoopMode(int mode) {
            runOnMain(() -> {
                // The mode is stored in MusicSettings first, then applied to the running manager.
                MusicSettings.setLoopMode(mode);
                LocalPlaybackManager.getInstance().setLoopMode(mode);
            });
        }

        @Override
        public void requestPlayerInfo() {
            runOnMain(() -> LocalPlaybackManager.getInstance().refreshInfo());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Tied to the main looper whatever thread builds it, so everything posted through it runs
        // on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // Creates the MediaPlayer and the effects, then restores the saved queue.
        LocalPlaybackManager.getInstance().init(this, handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, is ignored.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        LocalPlaybackManager lpm = LocalPlaybackManager.getInstance();
        String action = intent.getAction();
        LogUtil.log(TAG, "onStartCommand:" + action);
        // These calls go direct, without runOnMain, because onStartCommand itself runs on the main
        // thread.
        if (ACTION_PREVIOUS.equals(action)) {
            lpm.playPrevious(false);
        } else if (ACTION_PAUSE.equals(action)) {
            lpm.pause(false);
        } else if (ACTION_PLAY.equals(action)) {
            playOrResume();
        } else if (ACTION_PLAY_NEXT.equals(action)) {
            lpm.playNext(false);
        } else if (ACTION_CLOSE.equals(action)) {
            // Stopping alone leaves the last notification up, so it is removed here.
            lpm.stop();
            // State is saved after stopping. The event with code 2006 then goes out on the
            // EventBus, whose subscribers receive it on the main thread.
            lpm.saveState(this);
            stopForeground(true);
            EventBus.getInstance().post(new EventMessage(2006));
        }
        // Unknown actions also end here. START_NOT_STICKY tells the system not to recreate the
        // service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalPlaybackManager lpm = LocalPlaybackManager.getInstance();
        // Saves state before stopping, the reverse of the close action's order, then calls
        // onServiceDestroyed and leaves the foreground.
        lpm.saveState(this);
        lpm.stop();
        lpm.onServiceDestroyed();
        stopForeground(true);
        // Drops every task still queued on this Handler instance, including binder commands not
        // yet run, so none of them executes after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * While the saved queue is still loading, playback is deferred until it has loaded.
     */
    private void playOrResume() {
        LocalPlaybackManager lpm = LocalPlaybackManager.getInstance();
        // When the manager reports STATUS_LOADING, markLoaded is called instead of play; in any
        // other status, play(false) acts at once.
        if (lpm.getPlayerStatus() == STATUS_LOADING) {
            lpm.markLoaded();
        } else {
            lpm.play(false);
        }
    }

    /**
     * Runs the command at once when already on the main thread, otherwise posts it there.
     */
    private void runOnMain(Runnable command) {
        // Comparing loopers tells whether this is the main thread. Main-thread callers run the
        // command synchronously, while binder threads post it and return at once, and posted
        // commands run in the order they were posted. handler must already be set, which onCreate
        // does.
        if (Looper.myLooper() == handler.getLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
