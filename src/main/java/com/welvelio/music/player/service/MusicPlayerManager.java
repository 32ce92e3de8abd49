/*
 * Drives local playback of MediaStore tracks through one MediaPlayer held by the inner
 * LocalPlayer, with equalizer, bass boost, virtualizer and reverb effects bound to its audio
 * session. init must run first: it stores the service and handler and creates LocalPlayer, and the
 * public methods that guard on localPlayer do nothing before then. setCurrentMusic only loads a
 * track by building a content URI from its id, while playMusic loads and starts it and asks Glide
 * for album art. While playing, a one-second RxJava timer reports progress, and every state change
 * goes through notifyPlayerState, which posts EventBus messages and, unless stop has set the
 * stopped flag, refreshes the mini-player notification on the handler. Equalizer levels are read
 * from and saved to MusicSettings and handed to EqualizerActivity through its static fields,
 * followed by event 2015.
 */
package com.welvelio.music.player.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.bean.EqualizerPresetBean;
import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.newplayer.model.SystemMusicData;
import com.welvelio.music.notification.MiniPlayerNotification;
import com.welvelio.music.player.LocalPlaybackManager;
import com.welvelio.music.player.PlaybackNotifier;
import com.welvelio.music.playlist.store.PlayListManager;
import com.welvelio.music.ui.activity.EqualizerActivity;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.StatisticsUtil;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 一个单例类，封装了Mediaplayer控制类
 */
public class MusicPlayerManager implements PlayerApi<LocalMusicModel> {

    /**
     * Log tag, also read by PlayWhenPreparedRunnable.
     */
    static final String TAG = "g";
    /**
     * Created eagerly at class load; it holds no player until init runs.
     */
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    /**
     * Null until init.
     */
    private LocalPlayer localPlayer;
    /**
     * Context for wake locks, data sources, Glide and the player-page intent; set by init.
     */
    Service service;
    /**
     * Runs the delayed play-when-prepared retries and the mini-player notification updates.
     */
    private Handler handler;
    /**
     * Package-private so PlayWhenPreparedRunnable can report it; replaced by setCurrentMusic,
     * playMusic and auto-advance on completion.
     */
    LocalMusicModel currentMusic;
    /**
     * Set by stop and cleared by play and playMusic; while true, notifyPlayerState still posts
     * events but skips the notification.
     */
    private boolean stopped = false;

    private MusicPlayerManager() {
    }


    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any playback call. Service and handler are stored before LocalPlayer is
     * built because its constructor already uses service for the wake mode.
     */
    public void init(Service service, Handler handler) {
        this.service = service;
        this.handler = handler;
        localPlayer = new LocalPlayer();
        localPlayer.setHandler(handler);
    }

    /**
     * Resumes the loaded track. Clearing stopped first lets the state updates from this start
     * reach the notification again; with no current track or before init nothing happens.
     */
    public void play(boolean openPlayerPage) {
        if (localPlayer != null && currentMusic != null) {
            stopped = false;
            if (openPlayerPage) {
                launchPlayerPage();
            }
            localPlayer.play();
        }
    }

    /**
     * Loads the track without starting it and reports a paused state at position 0; a later play()
     * starts it.
     */
    public void setCurrentMusic(LocalMusicModel music) {
        this.currentMusic = music;
        if (localPlayer != null && music != null) {
            localPlayer.loadPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + currentMusic.getId());
            notifyPlayerState(false, service, music, false, 0, 0);
        } else {
            // A null music is still reported, so listeners can clear the track. 2005 is posted
            // while the playlist is not empty, 2006 once it is.
            notifyPlayerState(false, service, null, false, 0, 0);
        }
    }

    /**
     * Opens the registered activity on its player page, only when an activity class is registered
     * and the app is not visible; otherwise nothing happens.
     */
    private void launchPlayerPage() {
        if (MusicApplication.getInstance().getActivityClass() != null && !MusicApplication.getInstance().isAppVisible()) {

            Intent intent = new Intent();
            intent.setClassName(service.getPackageName(), MusicApplication.getInstance().getActivityClass().getCanonicalName());

            LogUtil.log("MusicApplication++", "" + MusicApplication.getInstance().getActivityClass().getCanonicalName());
            // NEW_TASK is required because the activity is started from a service context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("open_page", "player");

            // With FLAG_UPDATE_CURRENT, an existing PendingIntent for the same request code keeps
            // its identity but takes these extras.
            PendingIntent contentIntent = PendingIntent.getActivity(service, 809809, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                // A cancelled intent is only logged; playback is not affected.
                contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to newSong and starts it. currentMusic is assigned even for null, in which case
     * nothing else runs.
     */
    public void playMusic(LocalMusicModel newSong, boolean openPlayerPage) {
        currentMusic = newSong;
        if (localPlayer != null && newSong != null) {
            stopped = false;
            localPlayer.loadPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + currentMusic.getId());

            // Snapshot of the track and its playlist position, published by AlbumArtTarget once
            // the cover loads.
            SystemMusicData data = new SystemMusicData();
            data.setTitle(newSong.getTitle());
            data.setArtist(newSong.getArtist());
            data.setAlbum(newSong.getAlbum());
            data.setDuration(newSong.getDuration());
            data.setPlaylistSize(PlayListManager.getInstance().getPlayList().size());
            data.setCurrentIndex(PlayListManager.getInstance().getCurrentIndex());

            // Glide loads the art asynchronously with DiskCacheStrategy.ALL, caching both the
            // source data and the decoded result; the raw RequestBuilder casts are needed because
            // the builder is untyped.
            RequestBuilder builder = com.bumptech.glide.Glide.with(service)
                    .asBitmap();
            builder.load(newSong.getAlbumData());

            ((RequestBuilder) builder.diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(new AlbumArtTarget(this, data));
            // Started right after loading; the album art may still be on its way.
            localPlayer.play();
            if (openPlayerPage) {
                launchPlayerPage();
            }
            StatisticsUtil.logEvent("播放器_播放本地音乐次数");
        }
    }

    /**
     * Pauses only when a player and a track exist.
     */
    public void pause(boolean isComplete) {
        if (localPlayer != null && currentMusic != null) {
            localPlayer.pause();
        }
    }

    /**
     * Position in milliseconds; ignored when no track is set.
     */
    public void seekTo(int position) {
        if (localPlayer != null && currentMusic != null) {
            localPlayer.seekTo(position);
        }
    }

    /**
     * This and the effect setters below forward to LocalPlayer and do nothing before init.
     */
    public void setEqualizerBand(EqualizerBean bean) {
        if (localPlayer != null) {
            localPlayer.setEqualizerBand(bean);
        }
    }

    public void setEqualizerPreset(int preset) {
        if (localPlayer != null) {
            localPlayer.setEqualizerPreset(preset);
        }
    }

    public void setBassStrength(int strength) {
        if (localPlayer != null) {
            localPlayer.setBassStrength(strength);
        }
    }

    public void setVirtualizerStrength(int strength) {
        if (localPlayer != null) {
            localPlayer.setVirtualizerStrength(strength);
        }
    }

    public void setEffectsEnabled(boolean enabled) {
        if (localPlayer != null) {
            localPlayer.setEffectsEnabled(enabled);
        }
    }

    /**
     * Owns the MediaPlayer, an optional next player for gapless playback and the audio effects on
     * its session; it is also the completion listener that advances the playlist.
     */
    class LocalPlayer implements MediaPlayer.OnCompletionListener {

        MediaPlayer mediaPlayer;
        private MediaPlayer nextPlayer;
        Handler handler;
        /**
         * Set once a source is prepared, synchronously in setDataSource or later by
         * PreparedListener; PlayWhenPreparedRunnable waits for it.
         */
        boolean contentPrepared = false;
        /**
         * Set when a non-content path is prepared asynchronously; it routes play() through the
         * delayed retry.
         */
        boolean asyncPreparing = false;
        /**
         * One shared instance, so pause and stop can cancel pending retries with removeCallbacks.
         */
        Runnable playWhenPrepared = new PlayWhenPreparedRunnable(this);
        MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
        /**
         * Each effect stays null if its creation failed, which turns its setter into a no-op.
         */
        private Virtualizer virtualizer;
        private BassBoost bassBoost;
        private PresetReverb reverb;
        private Equalizer equalizer;
        private io.reactivex.disposables.Disposable progressTimer;

        /**
         * Result of the last loadPath; play() does not start while it is false.
         */
        private boolean sourceSet;

        // Enclosing manager, reached from the helper classes of this package
        final MusicPlayerManager outer = MusicPlayerManager.this;

        public LocalPlayer() {
            mediaPlayer = new MediaPlayer();
            // PARTIAL_WAKE_LOCK keeps the CPU running during playback with the screen off; it
            // needs the WAKE_LOCK permission.
            mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);

            try {
                initEqualizer(mediaPlayer);
                initBassBoost(mediaPlayer);
                initVirtualizer(mediaPlayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A synchronously prepared source starts at once; while an asynchronous preparation is in
         * progress the start is handed to the polling runnable.
         */
        public void play() {
            if (!asyncPreparing) {
                // A source that failed to load is not started.
                if (sourceSet && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    // Ticks immediately and then every second until paused.
                    startProgressTimer();
                    notifyPlayerState(false, service, currentMusic, true, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            } else {
                // First check after 50 ms, then PlayWhenPreparedRunnable repeats every 700 ms
                // until prepared; meanwhile progress is reported as playing at position 0.
                handler.postDelayed(playWhenPrepared, 50);
                PlaybackNotifier.getInstance().notifyProgress(true, 0L);
            }
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }


        /**
         * Stops any running timer first, so only one ticks at a time. interval emits on RxJava's
         * computation scheduler by default, so each tick reads the player from that thread.
         */
        final void startProgressTimer() {
            stopProgressTimer();
            progressTimer = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).subscribe(value -> {
                PlaybackNotifier.getInstance().notifyProgress(mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition());
                notifyPlayerState(false, service, currentMusic, mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());

                // Pauses when local playback is no longer the active player; pause also disposes
                // this timer.
                if (!LocalPlaybackManager.getInstance().isLocalPlayer()) {
                    pause();
                }
            });
        }


        /**
         * Progress is reported with the position at the moment of pausing. Removing
         * playWhenPrepared cancels a start still waiting for preparation.
         */
        public void pause() {
            PlaybackNotifier.getInstance().notifyProgress(false, mediaPlayer.getCurrentPosition());
            handler.removeCallbacks(playWhenPrepared);
            mediaPlayer.pause();
            notifyPlayerState(false, service, currentMusic, false, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            stopProgressTimer();
            LogUtil.log(TAG, "暫停播放");

        }

        /**
         * Runs once per LocalPlayer; later calls return early. Effect creation throws runtime
         * exceptions, which are swallowed and leave virtualizer null.
         */
        public void initVirtualizer(MediaPlayer mp) {
            try {

                if (virtualizer != null) {
                    return;
                }
                virtualizer = new Virtualizer(0, mp.getAudioSessionId());
                virtualizer.setEnabled(MusicSettings.isEqualizerEnabled());
                // The saved strength is looked up with the effect's current rounded strength as
                // argument, then cast to short.
                virtualizer.setStrength((short) MusicSettings.getVirtualizedSoundData(virtualizer.getRoundedStrength()));
            } catch (RuntimeException e) {
            }
        }

        /**
         * Same pattern as initVirtualizer: created once, enabled per settings, strength from
         * MusicSettings; any exception leaves bassBoost null.
         */
        public void initBassBoost(MediaPlayer mp) {
            try {
                if (bassBoost != null) {
                    return;
                }
                bassBoost = new BassBoost(0, mp.getAudioSessionId());
                bassBoost.setEnabled(MusicSettings.isEqualizerEnabled());
                bassBoost.setStrength((short) MusicSettings.getBassBoostData(bassBoost.getRoundedStrength()));
            } catch (Exception e) {
            }
        }

        /**
         * Builds one EqualizerBean per device band, takes levels from saved custom or preset
         * levels, creates the reverb, applies the levels, then hands beans and presets to
         * EqualizerActivity. Any exception stops setup silently at that point, so reverb may stay
         * null, which makes setEqualizerPreset a no-op.
         */
        public void initEqualizer(MediaPlayer mp) {
            try {
                if (equalizer != null) {
                    return;
                }
                equalizer = new Equalizer(0, mp.getAudioSessionId());
                ArrayList<EqualizerBean> equalizerBeans = new ArrayList<>();
                equalizer.setEnabled(MusicSettings.isEqualizerEnabled());
                // Band levels are in millibels; e.g. a range of -1500 to 1500 gives labels -15 dB
                // and 15 dB and a range of 3000.
                short lowerBandLevel = equalizer.getBandLevelRange()[0];
                short upperBandLevel = equalizer.getBandLevelRange()[1];
                short numberFrequencyBands = equalizer.getNumberOfBands();
                short currentPreset = MusicSettings.getCurrentPreset();
                String[] customLevels = MusicSettings.getCustomBandLevels();
                String[] presetLevels = MusicSettings.getPresetBandLevels();
                for (short i = 0; i < numberFrequencyBands; i++) {

                    EqualizerBean bean = new EqualizerBean();

                    // getCenterFreq returns milliHertz, so /1000 gives Hz; above 1000 Hz it is
                    // divided again into whole kHz, e.g. 3600000 gives 3600 Hz and the label 3
                    // kHz, while 230000 gives 230 Hz.
                    if (equalizer.getCenterFreq(i) / 1000 > 1000) {
                        bean.setFrequencyLabel(equalizer.getCenterFreq(i) / 1000 / 1000 + " kHz");
                    } else {
                        bean.setFrequencyLabel(equalizer.getCenterFreq(i) / 1000 + " Hz");
                    }
                    bean.setMinLevel(lowerBandLevel);
                    bean.setMaxLevel(upperBandLevel);
                    bean.setMinLabel(lowerBandLevel / 100 + " dB");
                    bean.setMaxLabel(upperBandLevel / 100 + " dB");
                    bean.setRange(upperBandLevel - lowerBandLevel);
                    // A negative saved preset means custom levels. Levels are kept relative to the
                    // minimum, so a device level of 0 mB with min -1500 becomes 1500; a saved
                    // string that is not an integer makes parseInt throw and ends setup.
                    if (currentPreset < 0) {
                        if (customLevels != null && i < customLevels.length) {
                            bean.setLevel(Integer.parseInt(customLevels[i]));
                        } else {
                            bean.setLevel(equalizer.getBandLevel(i) - bean.getMinLevel());
                        }
                    } else {
                        if (null != presetLevels && i < presetLevels.length) {
                            bean.setLevel(Integer.parseInt(presetLevels[i]));
                        } else {
                            bean.setLevel(equalizer.getBandLevel(i) - bean.getMinLevel());
                        }
                    }
                    bean.setBand(i);
                    equalizerBeans.add(bean);
                }
                ArrayList<EqualizerPresetBean> presetBeans = new ArrayList<>();
                // Created after the equalizer, so a non-null reverb implies the equalizer exists;
                // setEqualizerPreset relies on that.
                reverb = new PresetReverb(0, mp.getAudioSessionId());
                reverb.setEnabled(true);
                for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                    EqualizerPresetBean presetBean = new EqualizerPresetBean();
                    presetBean.setPresetId(i);
                    presetBean.setName(equalizer.getPresetName(i));
                    presetBeans.add(presetBean);
                }
                // Preset 0 and custom levels are applied band by band; setEqualizerBand also saves
                // preset -1 and skips everything while the equalizer is disabled in settings. Only
                // a positive preset goes through usePreset.
                if (currentPreset <= 0) {
                    for (EqualizerBean bean : equalizerBeans) {
                        setEqualizerBand(bean);
                    }
                } else {
                    equalizer.usePreset(currentPreset);
                }
                // Static hand-off to the equalizer screen; event 2015 tells listeners the data is
                // ready.
                EqualizerActivity.equalizerBeans = equalizerBeans;
                EqualizerActivity.presetBeans = presetBeans;
                EqualizerActivity.currentPreset = currentPreset;

                EventBus.getInstance().post(new EventMessage(2015));
            } catch (Exception e) {
            }
        }

        /**
         * Replaces the current source; a failed load leaves sourceSet false so play() will not
         * start it. On success any linked next player is dropped.
         */
        public void loadPath(String path) {
            LogUtil.log(TAG, "path:" + path);
            sourceSet = setDataSource(mediaPlayer, path);
            if (sourceSet) {
                setNextSource(null);
            }
        }

        /**
         * Sets the data source
         *
         * @param mediaPlayer The {@link MediaPlayer} to use
         * @param path        The path of the file, or the http/rtsp URL of the stream you want
         *                    to play
         * @return False if <code>mediaPlayer</code> is null or the source could not be set,
         * otherwise true
         */
        public boolean setDataSource(final MediaPlayer mediaPlayer, final String path) {
            if (mediaPlayer == null) {
                return false;
            }

            try {
                // reset() returns the player to the idle state that setDataSource requires and
                // discards the old track.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                if (path.startsWith("content://")) {
                    // Cleared because prepare() below completes synchronously.
                    mediaPlayer.setOnPreparedListener(null);
                    mediaPlayer.setDataSource(service, Uri.parse(path));
                    mediaPlayer.prepare();
                    contentPrepared = true;
                    mediaPlayer.setOnCompletionListener(this);
                } else {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setOnPreparedListener(preparedListener);
                    mediaPlayer.prepareAsync();
                    asyncPreparing = true;
                }
                return true;
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; the player is left reset without a usable source.
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (MusicSettings.isAutoPlay()) {
                LocalMusicModel newSong = PlayListManager.getInstance().nextSong(false);
                if (newSong != null) {
                    setDataSource(mp, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + newSong.getId());
                    currentMusic = newSong;
                    playMusic(newSong, false);
                }
            }
        }

        /**
         * Saves the value, then applies it; Virtualizer strength runs from 0 to 1000. Nothing is
         * saved when the effect failed to initialize.
         */
        public void setVirtualizerStrength(int strength) {
            if (virtualizer != null) {
                MusicSettings.setVirtualizedSoundData((short) strength);
                Log.i("AA", "changeVirtualizedValue--->" + strength);
                virtualizer.setStrength((short) strength);
            }
        }

        /**
         * Casts to int milliseconds and returns the requested position, not the one the player
         * reaches.
         */
        public long seekTo(long whereto) {
            mediaPlayer.seekTo((int) whereto);
            return whereto;
        }

        public int getAudioSessionId() {
            return mediaPlayer.getAudioSessionId();
        }

        /**
         * Does nothing, not even saving, while the equalizer is disabled in settings. Otherwise
         * marks the settings as custom (-1) and turns the relative level back into millibels, e.g.
         * level 1500 with min -1500 gives 0 mB.
         */
        public void setEqualizerBand(EqualizerBean bean) {
            if (!MusicSettings.isEqualizerEnabled()) {
                return;
            }
            MusicSettings.setCurrentPreset(-1);
            if (equalizer != null) {
                Log.i("LocalPlayer", "=======>Brand Value = " + (short) (bean.getLevel() + bean.getMinLevel()));
                equalizer.setBandLevel(bean.getBand(), (short) (bean.getLevel() + bean.getMinLevel()));
            }
        }

        /**
         * Same order as setVirtualizerStrength: save, then apply; BassBoost strength runs from 0
         * to 1000.
         */
        public void setBassStrength(int data) {
            if (bassBoost != null) {
                MusicSettings.setBassBoostData((short) data);
                Log.i("AA", "changeBassValue--->" + data);
                bassBoost.setStrength((short) data);
            }
        }

        /**
         * Switches the three effects together; the reverb and the saved enabled setting are left
         * unchanged.
         */
        public void setEffectsEnabled(final boolean enabled) {
            if (equalizer != null) {
                equalizer.setEnabled(enabled);
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(enabled);
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(enabled);
            }
        }


        /**
         * Sets up gapless playback: unlinks and releases any previous next player, then, for a
         * non-empty path, creates one on the same audio session so the effects apply to it, and
         * links it only if its source loads. A null or empty path just clears the chain.
         */
        public void setNextSource(final String path) {
            try {
                mediaPlayer.setNextMediaPlayer(null);
            } catch (IllegalArgumentException e) {
                LogUtil.log(TAG, "Next media player is current one, continuing");
            } catch (IllegalStateException e) {
                LogUtil.log(TAG, "Media player not initialized!");
                return;
            }
            if (nextPlayer != null) {
                nextPlayer.release();
                nextPlayer = null;
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }

            nextPlayer = new MediaPlayer();
            nextPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
            nextPlayer.setAudioSessionId(getAudioSessionId());

            if (setDataSource(nextPlayer, path)) {
                mediaPlayer.setNextMediaPlayer(nextPlayer);
            } else {
                if (nextPlayer != null) {
                    nextPlayer.release();
                    nextPlayer = null;
                }
            }
        }

        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        /**
         * A non-negative index applies that device preset, reads back the band levels and saves
         * them as preset levels; a negative index restores saved custom levels, applies each band
         * and saves them back. Both refresh EqualizerActivity and post 2015.
         */
        public void setEqualizerPreset(int presetIndex) {
            if (reverb != null) {
                MusicSettings.setCurrentPreset(presetIndex);
                ArrayList<EqualizerBean> equalizerBeans = new ArrayList<>();
                short lowerBandLevel = equalizer.getBandLevelRange()[0];
                short upperBandLevel = equalizer.getBandLevelRange()[1];
                short numberFrequencyBands = equalizer.getNumberOfBands();
                if (presetIndex >= 0) {
                    // Choosing a preset enables the equalizer regardless of the saved enabled
                    // setting.
                    equalizer.setEnabled(true);
                    equalizer.usePreset((short) presetIndex);
                    for (short i = 0; i < numberFrequencyBands; i++) {

                        EqualizerBean bean = new EqualizerBean();

                        if (equalizer.getCenterFreq(i) / 1000 > 1000) {
                            bean.setFrequencyLabel(equalizer.getCenterFreq(i) / 1000 / 1000 + " kHz");
                        } else {
                            bean.setFrequencyLabel(equalizer.getCenterFreq(i) / 1000 + " Hz");
                        }
                        bean.setMinLevel(lowerBandLevel);
                        bean.setMaxLevel(upperBandLevel);
                        bean.setMinLabel(lowerBandLevel / 100 + " dB");
                        bean.setMaxLabel(upperBandLevel / 100 + " dB");
                        bean.setRange(upperBandLevel - lowerBandLevel);
                        // Read back after usePreset and kept relative to the minimum, so
                        // initEqualizer can restore them from the saved strings.
                        bean.setLevel(equalizer.getBandLevel(i) - bean.getMinLevel());
                        bean.setBand(i);
                        equalizerBeans.add(bean);
                    }
                    if (!CollectionUtils.isEmpty(equalizerBeans)) {
                        String[] levels = new String[equalizerBeans.size()];
                        for (int i = 0; i < equalizerBeans.size(); i++) {
                            levels[i] = String.valueOf(equalizerBeans.get(i).getLevel());
                        }
                        MusicSettings.setPresetBandLevels(levels);
                    }
                    EqualizerActivity.equalizerBeans = equalizerBeans;
                    EventBus.getInstance().post(new EventMessage(2015));
                } else {
                    String[] customLevels = MusicSettings.getCustomBandLevels();

                    for (short i = 0; i < numberFrequencyBands; i++) {
                        EqualizerBean bean = new EqualizerBean();
                        if (equalizer.getCenterFreq(i) / 1000 > 1000) {
                            bean.setFrequencyLabel(equalizer.getCenterFreq(i) / 1000 / 1000 + " kHz");
                        } else {
                            bean.setFrequencyLabel(equalizer.getCenterFreq(i) / 1000 + " Hz");
                        }
                        bean.setMinLevel(lowerBandLevel);
                        bean.setMaxLevel(upperBandLevel);
                        bean.setMinLabel(lowerBandLevel / 100 + " dB");
                        bean.setMaxLabel(upperBandLevel / 100 + " dB");
                        bean.setRange(upperBandLevel - lowerBandLevel);
                        // Missing or too few saved levels fall back to the device's current level;
                        // setEqualizerBand skips bands while the equalizer is disabled in
                        // settings, but the levels are saved either way.
                        if (customLevels != null && i < customLevels.length) {
                            bean.setLevel(Integer.parseInt(customLevels[i]));
                        } else {
                            bean.setLevel(equalizer.getBandLevel(i) - bean.getMinLevel());
                        }
                        bean.setBand(i);
                        setEqualizerBand(bean);
                        equalizerBeans.add(bean);
                    }
                    if (!CollectionUtils.isEmpty(equalizerBeans)) {
                        String[] levels = new String[equalizerBeans.size()];
                        for (int i = 0; i < equalizerBeans.size(); i++) {
                            levels[i] = String.valueOf(equalizerBeans.get(i).getLevel());
                        }
                        MusicSettings.setCustomBandLevels(levels);
                    }
                    EqualizerActivity.equalizerBeans = equalizerBeans;
                    EventBus.getInstance().post(new EventMessage(2015));
                }
            }
        }

        /**
         * Republishes the current track, playing flag, position and duration.
         */
        public void sendPlayerInfo() {
            notifyPlayerState(false, service, currentMusic, mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }

        /**
         * Does nothing when no timer is running.
         */
        public void stopProgressTimer() {
            if (progressTimer != null && !progressTimer.isDisposed()) {
                progressTimer.dispose();
                progressTimer = null;
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Sets stopped before pausing so the pause update skips the notification. Requires init, since
     * handler and localPlayer are used without null checks; removeCallbacks here also covers the
     * case where pause returned early with no track set.
     */
    public void stop() {
        stopped = true;
        pause(false);
        handler.removeCallbacks(localPlayer.playWhenPrepared);
    }

    /**
     * Republishes the state; does nothing before init.
     */
    public void refreshInfo() {
        if (localPlayer != null) {
            localPlayer.sendPlayerInfo();
        }
    }

    /**
     * A position past the duration is reported as 0, e.g. 180500 of 180000. The playing flag comes
     * from the caller, while playState reads the MediaPlayer itself, so localPlayer must exist
     * whenever a track or playlist does.
     */
    final void notifyPlayerState(boolean debug, Service service, LocalMusicModel currentMusic, boolean isPlaying, long currentPosition, long duration) {
        if (currentPosition > duration) {
            currentPosition = 0;
        }
        PlayerInfo playerInfo = null;
        // No player info is built when the playlist is empty and there is no current track; 2006
        // is posted instead.
        if (PlayListManager.getInstance().getPlayList().size() > 0 || currentMusic != null) {
            playerInfo = new PlayerInfo();
            playerInfo.setMusic(currentMusic);
            playerInfo.setPlaying(isPlaying);
            playerInfo.setCurrentPosition(currentPosition);
            playerInfo.setPlayState(this.localPlayer.isPlaying() ? 1 : 0);
            playerInfo.setDuration(duration);
        }

        if (playerInfo != null) {
            // Mirrored in a static field on MusicApplication before the 2005 event is posted.
            MusicApplication.isPlaying = playerInfo.isPlaying();
            EventBus.getInstance().post(new EventMessage(2005, playerInfo));
        } else {
            // The queue is empty: tell the UI the player was cleared.
            EventBus.getInstance().post(new EventMessage(2006));
        }

        // Events are posted even when stopped; only the notification is suppressed.
        if (stopped) {
            return;
        }

        final PlayerInfo finalPlayerInfo = playerInfo;
        // Shown on the handler's thread; stopped is checked again because stop may run between
        // posting and running. With no player info the notification receives null.
        handler.post(() -> {
            if (!stopped) {
                MiniPlayerNotification.getInstance().show(service, finalPlayerInfo);
            }
        });
    }
}
