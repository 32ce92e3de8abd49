/*
 * Keeps the one in-memory play queue: an ordered song list, a map from song id to song, and the
 * current index and song id, which the methods update together. Replacing, inserting, adding or
 * removing songs can start playback through MusicPlayerManager, and most changes of the current
 * song are posted on the EventBus with code 8002. previousSong and nextSong pick the next position
 * from the loop mode in MusicSettings. Two dirty flags record whether the list or only the
 * position changed, so saveState writes either the whole list as JSON or just the index to
 * preferences. restoreState reads these back, handles the result on the main thread and reports
 * status to LocalPlaybackManager.
 */
package com.welvelio.music.playlist.store;

import android.content.Context;
import android.text.TextUtils;

import com.welvelio.music.MusicSettings;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.player.LocalPlaybackManager;
import com.welvelio.music.player.service.MusicPlayerManager;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.RxSchedulers;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayListManager extends BaseStore<LocalMusicModel> {
    private static final String TAG = "g";
    /**
     * Eager singleton: the constructor is private, so this instance is the only one.
     */
    private static final PlayListManager INSTANCE = new PlayListManager();
    private List<LocalMusicModel> playList;
    /**
     * Lookup table used by getCurrentSong. If the same id is queued more than once, it holds only
     * the model that was put last.
     */
    private Map<Long, LocalMusicModel> songMap;
    private long currentSongId;
    /**
     * currentIndex and currentSongId are both -1 when no song is current, as after reset.
     */
    private int currentIndex;
    private int mode;
    private Random random = new Random();
    /**
     * listDirty is set by list changes and makes saveState write the full list. positionDirty is
     * set by navigation and makes it write only the index.
     */
    private boolean listDirty = false;
    private boolean positionDirty = false;

    private PlayListManager() {
        // Starting from reset means playList and songMap are never null for the other methods.
        reset();
    }

    private void notifyPlaying(LocalMusicModel model) {
        if (model == null) return;
        // Posts with event code 8002. A null model posts nothing, so navigation that finds no song
        // sends no event.
        EventBus.getInstance().post(new EventMessage(8002, model));
    }

    public static PlayListManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only songs.get(pos) is used, and it goes right after the current song. An out-of-range pos
     * or a null element does nothing.
     */
    public void insertNext(List<LocalMusicModel> songs, int pos) {
        if (songs == null || songs.size() == 0) return;

        LocalMusicModel model = null;
        if (pos >= 0 && pos < songs.size()) model = songs.get(pos);
        if (model == null) return;

        if (playList.size() > 0) {
            // The guard only holds when currentIndex has run past the end. Example: with three
            // songs and currentIndex 1, the song goes in at index 2 and currentIndex stays 1,
            // because the new slot lies after it. With currentIndex -1, the song goes to the
            // front.
            if (currentIndex + 1 > playList.size()) {
                playList.add(model);
            } else {
                playList.add(currentIndex + 1, model);
            }
            songMap.put(model.getId(), model);
        } else {
            // With an empty queue, the inserted song becomes current and starts playing at once.
            playList.add(model);
            songMap.put(model.getId(), model);

            currentIndex = 0;
            currentSongId = model.getId();
            MusicPlayerManager.getInstance().playMusic(model, true);
            notifyPlaying(model);
        }
        listDirty = true;
    }

    public void replacePlayList(List<LocalMusicModel> songs, int index) {
        if (songs == null || songs.size() == 0) return;
        // The old queue is dropped before the new songs are copied in, so nothing carries over.
        reset();

        LocalMusicModel model;
        for (int i = 0; i < songs.size(); i++) {
            model = songs.get(i);

            if (model != null) {
                playList.add(model);
                songMap.put(model.getId(), model);
            }
        }
        // index counts positions in the filtered list, with nulls skipped. Example: songs [a,
        // null, b] with index 2 gives a playList of [a, b], which has size 2, so index 2 is out of
        // range and playback falls back to a.
        if (index >= 0 && index < playList.size()) {
            model = playList.get(index);

            currentIndex = index;
            currentSongId = model.getId();
        } else {
            if (playList.size() > 0) {
                model = playList.get(0);

                currentIndex = 0;
                currentSongId = model.getId();
            } else {
                // Only reached when every entry was null; nothing plays, but listDirty is still
                // set below.
                model = null;
            }
        }

        if (model != null) {
            MusicPlayerManager.getInstance().playMusic(model, true);
            notifyPlaying(model);
        }
        listDirty = true;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Clears only the queue and positions; the dirty flags and the player are left untouched.
     */
    public void reset() {
        playList = new ArrayList<>();
        songMap = new HashMap<>();
        currentSongId = -1;
        currentIndex = -1;
    }

    public void setPlayList(List<LocalMusicModel> songs) {
        if (songs == null || songs.size() == 0) return;

        reset();

        // After the loop this holds the last element of songs. It is replaced below whenever any
        // song was kept, and stays null only if every entry was null.
        LocalMusicModel model = null;
        for (int i = 0; i < songs.size(); i++) {
            model = songs.get(i);

            if (model != null) {
                playList.add(model);
                songMap.put(model.getId(), model);
            }
        }

        if (playList.size() > 0) {
            // setPlayList always starts at the first kept song, unlike replacePlayList.
            model = playList.get(0);

            currentIndex = 0;
            currentSongId = model.getId();
        }

        if (model != null) {
            MusicPlayerManager.getInstance().playMusic(model, true);
            notifyPlaying(model);
        }
        listDirty = true;
    }

    public void addToPlayList(List<LocalMusicModel> songs, int pos) {
        if (songs == null || songs.size() == 0) return;

        LocalMusicModel model = null;
        // pos picks the element from songs and is also its insert position in playList.
        if (pos >= 0 && pos < songs.size()) model = songs.get(pos);
        if (model == null) return;

        if (playList.size() > 0) {
            // pos equal to the size also appends, through add(pos). Example: with [a, b, c],
            // currentIndex 1 and pos 0, the song goes in at 0 and currentIndex becomes 2, so the
            // same song stays current.
            if (pos > playList.size()) {
                playList.add(model);
            } else {
                playList.add(pos, model);
                // A song put at or before the current one pushes it one slot down.
                if (pos <= currentIndex) currentIndex++;
            }
            songMap.put(model.getId(), model);

            // Uses play(true) rather than playMusic, so the current song is not switched.
            MusicPlayerManager.getInstance().play(true);
        } else {
            playList.add(model);
            songMap.put(model.getId(), model);

            currentIndex = 0;
            currentSongId = model.getId();
            MusicPlayerManager.getInstance().playMusic(model, true);
            notifyPlaying(model);
        }
        listDirty = true;
    }

    public void saveState(Context context) {
        if (listDirty) {
            // A full save includes the index, so both flags are cleared here.
            listDirty = false;
            positionDirty = false;
            // No subscribeOn is applied, so the body runs on the thread that calls saveState, when
            // subscribe is called at the end of this chain.
            addDisposable(Flowable.create(e -> {
                // Serializes playList as it stands when the body runs, and stores currentIndex
                // with it.
                String json = new Gson().toJson(playList);

                if (!TextUtils.isEmpty(json)) {
                    PreferenceUtils.putInt(context, "player_play_list_position", currentIndex);
                    PreferenceUtils.putString(context, "player_service_play_list", json);
                }else{
                    PreferenceUtils.putInt(context, "player_play_list_position", -1);
                    PreferenceUtils.putString(context, "player_service_play_list", null);
                }
                LogUtil.d(TAG, "last_open_player_type："+PreferenceUtils.getInt(context, "last_open_player_type", -1));
                if (e != null && !e.isCancelled()) {
                    e.onNext(true);
                    e.onComplete();
                }
            }, BackpressureStrategy.BUFFER)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe());
        } else if (positionDirty) {
            // positionDirty is not cleared here, so every later saveState writes the index again
            // until a full save resets the flag.
            PreferenceUtils.putInt(context, "player_play_list_position", currentIndex);
        }
    }

    public List<LocalMusicModel> getPlayList() {
        // Copies only the list; the song objects are the same instances the queue holds.
        return new ArrayList<>(playList);
    }

    public void removeAt(int index) {
        if (index >= 0 && index < playList.size()) {
            LocalMusicModel model = playList.remove(index);
            if (model != null) {
                // The map entry survives if another copy of the same id is still queued.
                forgetIfUnqueued(model.getId());
                listDirty = true;
            }
            LogUtil.d(TAG, "删除本地播放列表：" + index + "    " + currentIndex);
            // Example: with [a, b, c] and currentIndex 1, removeAt(0) moves currentIndex to 0,
            // which is still b.
            if (index < currentIndex) {
                currentIndex--;
            } else if (index == currentIndex) {
                // Stepping back one first lets nextSong(true) land on the song that slid into the
                // removed slot. Example: with [a, b, c] and currentIndex 1, removeAt(1) gives
                // currentIndex 0, then nextSong moves to 1, which is c, and c plays. Removing the
                // last song instead wraps round to index 0.
                currentIndex--;
                model = nextSong(true);
                if (model != null) MusicPlayerManager.getInstance().playMusic(model, false);
            }
        }
    }

    public void restoreState(Context context) {
        // Start time for the elapsed-time log in the success handler.
        final long now = System.currentTimeMillis();
        addDisposable(Flowable.<List<LocalMusicModel>>create(e -> {
            final String json = PreferenceUtils.getString(context, "player_service_play_list", null);
            if (!TextUtils.isEmpty(json)) {
                // The TypeToken carries the generic List<LocalMusicModel> type, so Gson builds
                // LocalMusicModel elements.
                List<LocalMusicModel> savedList = new Gson().fromJson(json, new PlayListTypeToken(this).getType());
                if (e != null && !e.isCancelled()) {
                    if (savedList != null) {
                        e.onNext(savedList);
                        e.onComplete();
                    } else {
                        // Saved JSON that parses to null takes the same error path as missing
                        // JSON, and the error handler sets status 772.
                        e.onError(new NullPointerException("没有缓存数据"));
                    }
                }
            } else {
                if (e != null && !e.isCancelled()) {
                    e.onError(new NullPointerException("没有缓存数据"));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtil.d(TAG, "读取缓存播放队列成功," + (result != null ? result.size() + "" : "null"));
                    // Restored songs are appended to whatever playList already holds; reset is not
                    // called first.
                    if (result != null) {
                        LocalMusicModel model;
                        for (int i = 0; i < result.size(); i++) {
                            model = result.get(i);
                            if (model != null) {
                                playList.add(model);
                                songMap.put(model.getId(), model);
                            }
                        }

                        model = null;

                        int index = PreferenceUtils.getInt(context, "player_play_list_position", 0);
                        // A missing or out-of-range saved position falls back to 0. Example: a
                        // saved position of 5 with 3 restored songs gives index 0.
                        if (index < 0 || index >= playList.size()) index = 0;

                        if (playList.size() > 0) model = playList.get(index);

                        if (model != null) {
                            currentSongId = model.getId();
                            currentIndex = index;
                            // Marks the song as current in the player without calling playMusic,
                            // then reports status 771 with that song to LocalPlaybackManager.
                            MusicPlayerManager.getInstance().setCurrentMusic(model);

                            PlayerInfo playerInfo = new PlayerInfo();
                            playerInfo.setMusic(model);
                            LocalPlaybackManager.getInstance().onStatusChanged(771, playerInfo);
                        } else {
                            LocalPlaybackManager.getInstance().setPlayerStatus(772);
                        }
                    } else {
                        LocalPlaybackManager.getInstance().setPlayerStatus(772);
                    }

                    LogUtil.d(TAG, "读取缓存使用时间：" + (System.currentTimeMillis() - now));
                }, error -> {
                    error.printStackTrace();
                    LogUtil.d(TAG, "读取缓存播放队列失败");
                    LocalPlaybackManager.getInstance().setPlayerStatus(772);
                }));
    }

    public LocalMusicModel getCurrentSong() {
        // The lookup is by id, not by index, so when ids are duplicated it returns the model
        // stored last for that id.
        return songMap.get(currentSongId);
    }

    // Loop mode 0 (or mode 1 when fromUser is set) steps through the list,
    // mode 1 otherwise stays on the current song, mode 2 picks a random song.
    public LocalMusicModel previousSong(boolean fromUser) {
        if (playList.size() == 0) return null;

        LocalMusicModel model = null;
        if (MusicSettings.getLoopMode() == 0 || (fromUser && MusicSettings.getLoopMode() == 1)) {
            // Wraps from the first song, or from -1, to the last. Example: with four songs and
            // currentIndex 0, the new index is 3.
            if (currentIndex - 1 < 0) {
                currentIndex = playList.size() - 1;
            } else {
                currentIndex = currentIndex - 1;
            }
            model = playList.get(currentIndex);
        } else if (MusicSettings.getLoopMode() == 1) {
            // An index outside the list falls back to the first song.
            if (currentIndex >= 0 && currentIndex < playList.size()) model = playList.get(currentIndex);

            if (model == null && playList.size() > 0) {
                model = playList.get(0);
                currentIndex = 0;
            }
        } else if (MusicSettings.getLoopMode() == 2 || (fromUser && MusicSettings.getLoopMode() == 2)) {
            if (playList.size() > 0) {
                currentIndex = random.nextInt(playList.size());
                model = playList.get(currentIndex);
            }
        }

        if (model != null) {
            currentSongId = model.getId();
        } else {
            currentSongId = -1;
            currentIndex = -1;
        }

        // Only the position changes here; the caller has to start playback of the returned song
        // itself.
        positionDirty = true;
        notifyPlaying(model);
        return model;
    }

    public void playAt(int pos) {
        if (pos >= 0 && pos < playList.size()) {
            LocalMusicModel model = playList.get(pos);

            // Choosing the song that is already current does not restart it. If that id also sits
            // at another position, currentIndex is not moved to pos, but positionDirty is still
            // set.
            if (model != null && currentSongId != model.getId()) {
                currentIndex = pos;
                currentSongId = model.getId();
                MusicPlayerManager.getInstance().playMusic(model, false);

                notifyPlaying(model);
            }
            positionDirty = true;
        }
    }

    // Same loop mode handling as previousSong, stepping forward instead.
    public LocalMusicModel nextSong(boolean fromUser) {
        if (playList.size() == 0) return null;

        LocalMusicModel model = null;
        if (MusicSettings.getLoopMode() == 0 || (fromUser && MusicSettings.getLoopMode() == 1)) {
            // Wraps past the end to 0. Example: with three songs and currentIndex 2, the new index
            // is 0; currentIndex -1 also moves to 0.
            if (currentIndex + 1 < playList.size()) {
                currentIndex += 1;
            } else {
                currentIndex = 0;
            }
            model = playList.get(currentIndex);
        } else if (MusicSettings.getLoopMode() == 1) {
            if (currentIndex >= 0 && currentIndex < playList.size()) model = playList.get(currentIndex);

            if (model == null && playList.size() > 0) {
                model = playList.get(0);
                currentIndex = 0;
            }
        } else if (MusicSettings.getLoopMode() == 2 || (fromUser && MusicSettings.getLoopMode() == 2)) {
            if (playList.size() > 0) {
                currentIndex = random.nextInt(playList.size());
                model = playList.get(currentIndex);
            }
        }

        if (model != null) {
            currentSongId = model.getId();
        } else {
            currentSongId = -1;
            currentIndex = -1;
        }
        positionDirty = true;
        notifyPlaying(model);
        return model;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void clear() {
        // Empties the queue, then pauses and clears the current song in the player. listDirty
        // makes the next saveState store the empty list.
        reset();
        MusicPlayerManager.getInstance().pause(false);
        MusicPlayerManager.getInstance().setCurrentMusic(null);
        listDirty = true;
    }

    /** Drops the id from songMap once no entry of that song is left in playList. */
    private void forgetIfUnqueued(long id) {
        // Linear scan of the queue: any remaining entry with the id keeps the map entry.
        for (LocalMusicModel model : playList) {
            if (model != null && model.getId() == id) return;
        }
        songMap.remove(id);
    }

    public void removeById(long id) {
        // Set even when the id is unknown, so the next saveState rewrites the list.
        listDirty = true;
        int index = -1;
        LocalMusicModel deleteModel = songMap.get(id);

        if (deleteModel == null) {
            index = -1;
        } else {
            // indexOf and remove(Object) both match through LocalMusicModel's equals and act on
            // the first matching entry.
            index = playList.indexOf(deleteModel);
            playList.remove(deleteModel);
            forgetIfUnqueued(id);
        }

        if (index != -1) {
            if (index < currentIndex) {
                currentIndex--;
            } else if (index == currentIndex) {
                // Same step back and advance as in removeAt, so playback moves on to the song that
                // took the removed slot.
                currentIndex--;
                LocalMusicModel model = nextSong(true);
                if (model != null) MusicPlayerManager.getInstance().playMusic(model, false);
            }
        } else if (id == currentSongId) {
            // The current song's id, no longer in songMap, still advances playback to the next
            // song. Any other unknown id leaves playback alone.
            LocalMusicModel model = nextSong(true);
            if (model != null) MusicPlayerManager.getInstance().playMusic(model, false);
        }
        LogUtil.d(TAG, "删除本地播放列表：" + index + "    " + currentIndex);
    }
}
