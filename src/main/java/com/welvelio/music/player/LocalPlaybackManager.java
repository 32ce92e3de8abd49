/*
 * Service-side playback controller that keeps a persisted player type and routes queue and
 * transport commands to PlayListManager and MusicPlayerManager only while that type is
 * TYPE_CUSTOM_ENGINE. init must run first: it stores the service used for preferences, initializes
 * MusicPlayerManager and restores the cached type, setting status to LOADING or LOADING_ERROR.
 * Commands that load songs switch to the custom engine before touching the list. saveState and
 * clearPlaylist write or wipe the persisted keys, and onStatusChanged turns load results into
 * optional auto-play and bus events.
 */
package com.welvelio.music.player;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.player.service.MusicPlayerManager;
import com.welvelio.music.player.service.PlayerApi;
import com.welvelio.music.playlist.store.PlayListManager;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.PreferenceUtils;

import java.util.List;

public class LocalPlaybackManager implements PlayerApi {

    private static final String TAG = "z";
    private static final LocalPlaybackManager INSTANCE = new LocalPlaybackManager();

    /**
     * Only TYPE_CUSTOM_ENGINE enables playback; TYPE_NONE (-1) is also the default read back when
     * no type has been saved.
     */
    private static final int TYPE_NONE = -1;
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_CUSTOM_ENGINE = 3;

    private static final int STATUS_NONE = 769;
    private static final int STATUS_LOADING = 770;
    private static final int STATUS_LOADING_SUCCESS = 771;
    private static final int STATUS_LOADING_ERROR = 772;

    private Service service;
    private Handler handler;
    private int playerType = TYPE_DEFAULT;
    private int playerStatus = STATUS_NONE;
    /**
     * Set to true whenever a command changes what is playing or where; isDirty reports it, and
     * nothing in this class sets it back to false.
     */
    private boolean dirty = false;
    private boolean pendingAutoLoad = false;
    private boolean paused = false;

    private LocalPlaybackManager() {
    }

    public static LocalPlaybackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Leaving the custom engine for another type pauses it first, so switching to TYPE_NONE
     * through clearPlaylist silences playback; the new type is persisted and dirty is set even
     * when the type is unchanged.
     */
    private synchronized void setPlayerType(int playerType) {
        if (this.playerType != playerType) {
            if (this.playerType == TYPE_CUSTOM_ENGINE) {
                MusicPlayerManager.getInstance().pause(false);
            }
        }
        this.playerType = playerType;
        PreferenceUtils.putInt(service, "last_open_player_type", this.playerType);
        dirty = true;
        PreferenceUtils.putInt(service, "last_open_player_type", this.playerType);
    }


    private void restoreCachedPlaylist() {
        // The field is assigned directly rather than through setPlayerType, so restoring neither
        // pauses anything nor marks the state dirty.
        playerType = PreferenceUtils.getInt(service, "last_open_player_type", -1);
        if (playerType == TYPE_CUSTOM_ENGINE) {
            // Status is LOADING while PlayListManager restores the saved queue; any saved type
            // other than 3, including the -1 default, is reported as LOADING_ERROR instead.
            setPlayerStatus(STATUS_LOADING);

            PlayListManager.getInstance().restoreState(service);
            LogUtil.log(TAG, "开始加载缓存数据2");
        } else {
            LogUtil.log(TAG, "加载缓存数据无数据4，" + playerType);
            setPlayerStatus(STATUS_LOADING_ERROR);
        }


    }

    public void init(Service service, Handler handler) {
        // service and handler are stored before restoreCachedPlaylist because restoring reads
        // preferences through service.
        this.service = service;
        this.handler = handler;
        MusicPlayerManager.getInstance().init(service, handler);
        restoreCachedPlaylist();


    }

    public void onServiceDestroyed() {
        // The queue was saved before this; the next service start restores it from there.
        PlayListManager.getInstance().reset();
    }

    public void playNextLocal(List<LocalMusicModel> list, int index) {
        // Switching to the custom engine before changing the list keeps later play, seek and skip
        // calls from being ignored by their type checks; the other list-loading methods follow the
        // same order.
        setPlayerType(TYPE_CUSTOM_ENGINE);
        PlayListManager.getInstance().insertNext(list, index);
    }

    public void playNowLocal(List<LocalMusicModel> list, int index) {
        setPlayerType(TYPE_CUSTOM_ENGINE);
        PlayListManager.getInstance().replacePlayList(list, index);
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public List<LocalMusicModel> getLocalMusicList() {
        return PlayListManager.getInstance().getPlayList();
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setBassStrength(int strength) {
        MusicPlayerManager.getInstance().setBassStrength(strength);
    }

    public void onBufferingChanged(int currentPosition) {

    }

    public void onRepeatChanged(int repeatState) {

    }


    public void setPlayerStatus(int status) {
        // Passing null as playerInfo means status changes made this way post no bus event.
        onStatusChanged(status, null);
    }

    public boolean isLocalPlayer() {
        return playerType == TYPE_CUSTOM_ENGINE;
    }

    /**
     * Once set it is never cleared, so every later LOADING_SUCCESS calls play(false).
     */
    public void markLoaded() {
        pendingAutoLoad = true;
    }

    public void refreshInfo() {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            MusicPlayerManager.getInstance().refreshInfo();
        }
    }

    public void playAt(int index) {

        // The index is forwarded only under the custom engine, but dirty is set either way.
        if (playerType == TYPE_CUSTOM_ENGINE) {
            PlayListManager.getInstance().playAt(index);

        }
        dirty = true;
    }

    public void removeFromQueue(int index) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            PlayListManager.getInstance().removeAt(index);
            // Removing the entry that leaves no current song clears the whole playlist, which also
            // drops the type to TYPE_NONE and wipes the saved queue keys.
            if (PlayListManager.getInstance().getCurrentSong() == null) {
                clearPlaylist();
            }
        }
    }

    public void setEffectsEnabled(boolean enabled) {
        MusicPlayerManager.getInstance().setEffectsEnabled(enabled);
    }

    public void seekTo(int positionMs) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            MusicPlayerManager.getInstance().seekTo(positionMs);
            dirty = true;
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setEqualizerPreset(int preset) {
        MusicPlayerManager.getInstance().setEqualizerPreset(preset);
    }

    public void setVirtualizerStrength(int strength) {
        MusicPlayerManager.getInstance().setVirtualizerStrength(strength);
    }

    public void pause(boolean pause) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            MusicPlayerManager.getInstance().pause(pause);
        }
    }

    public void onPlaybackCompleted() {

    }

    public LocalMusicModel getCurrentMusic() {
        return PlayListManager.getInstance().getCurrentSong();
    }

    public void play(boolean openPlayerPage) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            MusicPlayerManager.getInstance().play(openPlayerPage);
            dirty = true;
        }
    }


    public void onServiceStopped() {

    }

    public void onStatusChanged(int status, PlayerInfo playerInfo) {
        playerStatus = status;
        if (playerStatus == STATUS_LOADING) {
            LogUtil.log(TAG, "正在加载数据......");
        } else if (playerStatus == STATUS_LOADING_SUCCESS) {
            LogUtil.log(TAG, "加载数据......成功");
            // Auto-play goes through play, so it still does nothing unless the type is
            // TYPE_CUSTOM_ENGINE.
            if (pendingAutoLoad) {
                play(false);
            }
        } else if (playerStatus == STATUS_LOADING_ERROR) {
            LogUtil.log(TAG, "加载数据......失败");
        }
        // The bus message carries both the player info and the status; without player info nothing
        // is posted.
        if (playerInfo != null) {
            EventBus.getInstance().post(new EventMessage(2010, playerInfo, status));
        }
    }

    public void onPlaybackStateEvent(String state, boolean isPlaying) {

    }

    public void onProgressChanged(int currentPosition) {

    }

    public void onShuffleChanged(boolean shuffle) {

    }

    public void saveState(Context context) {
        // The type is saved in every case but the queue only under the custom engine; any other
        // saved type restores to LOADING_ERROR on the next init.
        PreferenceUtils.putInt(context, "last_open_player_type", playerType);
        if (playerType == TYPE_CUSTOM_ENGINE) {
            PlayListManager.getInstance().saveState(context);
        }
    }

    public void playPrevious(boolean openPlayerPage) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            // A null result means there is no previous song; then nothing is played and dirty
            // stays as it was.
            LocalMusicModel song = PlayListManager.getInstance().previousSong(true);
            if (song != null) {
                MusicPlayerManager.getInstance().playMusic(song, openPlayerPage);
                dirty = true;
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void stop() {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            MusicPlayerManager.getInstance().stop();
        }
    }

    public void playAllLocal(List<LocalMusicModel> list) {
        setPlayerType(TYPE_CUSTOM_ENGINE);
        PlayListManager.getInstance().setPlayList(list);
    }

    public void addToPlayQueue(List<LocalMusicModel> list, int index) {
        setPlayerType(TYPE_CUSTOM_ENGINE);
        PlayListManager.getInstance().addToPlayList(list, index);
    }

    public void deleteLocal(long songId) {
        // Deletion by id is not gated on the player type and does not change it.
        PlayListManager.getInstance().removeById(songId);
    }

    public void playNext(boolean openPlayerPage) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            LocalMusicModel nextSong = PlayListManager.getInstance().nextSong(true);
            if (nextSong != null) {
                MusicPlayerManager.getInstance().playMusic(nextSong, openPlayerPage);
                dirty = true;
            }
        }
    }

    public void setLoopMode(int mode) {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            PlayListManager.getInstance().setMode(mode);
        }
    }

    public void clearPlaylist() {
        if (playerType == TYPE_CUSTOM_ENGINE) {
            // Example: with type 3 this clears the list, pauses through setPlayerType and persists
            // -1; with any other type only the two saved keys below are reset.
            PlayListManager.getInstance().clear();
            setPlayerType(TYPE_NONE);
        }
        // These keys are reset regardless of type, removing the saved queue and its position.
        PreferenceUtils.putString(service, "player_service_play_list", null);
        PreferenceUtils.putInt(service, "player_play_list_position", -1);
    }

    public void launchPlayerActivity(Context context) {

        if (MusicApplication.getInstance().getActivityClass() == null) {
            return;
        }

        // The player page is only opened from the background; when the app is visible the call
        // does nothing.
        if (!MusicApplication.getInstance().isAppVisible()) {
            Intent activityIntent = new Intent();
            activityIntent.setClassName(context.getPackageName(), MusicApplication.getInstance().getActivityClass().getCanonicalName());
            LogUtil.log("MusicApplication++", "" + MusicApplication.getInstance().getActivityClass().getCanonicalName());
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an activity, such as the service.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("open_page", "player");

            // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code carry
            // this intent's extras.
            PendingIntent pi = PendingIntent.getActivity(context, 809809, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEqualizerBand(EqualizerBean bean) {
        MusicPlayerManager.getInstance().setEqualizerBand(bean);
    }

}
