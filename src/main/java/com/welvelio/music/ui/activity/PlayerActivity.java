/*
 * Shows the full-screen player for the current local track: a rounded cover over a blurred
 * backdrop, a lyric page, a seek bar with times, and controls for transport, favorite, loop mode,
 * equalizer and the song menu. Taps become posts on the PlayerManager singleton. The screen is
 * redrawn when a player-state event (code 2005) arrives and goes through updatePlayerInfo, which
 * also spots a track change and reloads the cover, lyrics and favorite state. currentMusic,
 * isPlaying, seekPending and the two animators are shared by the event handler, the click handler
 * and the seek-bar listener. init runs initPlayer first, then attaches the seek listener and
 * builds one PlayerCoverView per queued song.
 */
package com.welvelio.music.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.adsplugin.util.ScreenUtil;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.transform.BlurTransformation;
import com.welvelio.music.ui.adapter.PlayerPagerAdapter;
import com.welvelio.music.ui.dialog.LocalMusicMenuDialog;
import com.welvelio.music.ui.dialog.PlayerMusicListDialog;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.PlayerCoverView;
import com.welvelio.music.ui.view.SeekBarProgress;
import com.welvelio.music.util.ColorOverlayTransformation;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.RxSchedulers;
import com.welvelio.music.util.StatisticsUtil;
import com.welvelio.music.util.ad.FullScreenAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.musicplayer.enjoy.music.R;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.zhengken.lyricview.LyricView;

/**
 * Also serves as the lyric view's click callback, so tapping a lyric line seeks the player to that
 * line's time.
 */
public class PlayerActivity extends BaseActivity implements LyricView.OnPlayerClickListener {
    static final String TAG = "PlayerActivity";
    @Inject
    MusicRepository musicRepository;
    @BindView(R.id.blur_bg)
    ImageView mBlurBg;
    @BindView(R.id.iv_origin_cover)
    ImageView mIvOriginCover;
    @BindView(R.id.cl_cover)
    ConstraintLayout mClCover;
    @BindView(R.id.lyric)
    LyricView mLyricView;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_equalizer)
    ImageView mIvEqualizer;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;
    @BindView(R.id.tv_music_name)
    LatoTextView mTvMusicName;
    @BindView(R.id.tv_artists_name)
    LatoTextView mTvArtistsName;
    @BindView(R.id.tv_current_time)
    LatoTextView mTvCurrentTime;
    @BindView(R.id.tv_total_time)
    LatoTextView mTvTotalTime;
    @BindView(R.id.seek_bar)
    SeekBarProgress mSeekBar;
    @BindView(R.id.iv_loop_model)
    ImageView mIvLoopModel;
    @BindView(R.id.iv_play_back)
    ImageView mIvPlayBack;
    @BindView(R.id.iv_play_state)
    ImageView mIvPlayState;
    @BindView(R.id.iv_play_next)
    ImageView mIvPlayNext;
    @BindView(R.id.iv_play_list)
    ImageView mIvPlayList;
    /**
     * While true, player-state events are dropped before their payload is read.
     */
    boolean ignorePlayerInfo;
    /**
     * When set, the next state event for the same track leaves the position label and bar alone
     * once and clears the flag, so a position just chosen by the user is not moved back by that
     * event.
     */
    boolean seekPending;
    /**
     * The track on screen; each valid state event compares its id with this one to detect a track
     * change.
     */
    LocalMusicModel currentMusic;
    /**
     * Duration from the last valid state event, in the same unit as the seek bar's maximum.
     */
    long totalDuration;
    /**
     * 是否正在播放
     */
    private boolean isPlaying;
    private PlayerPagerAdapter pagerAdapter;
    PlayerMusicListDialog playListDialog;
    /**
     * Set when a previous or next tap, or event 2012, starts a track change.
     */
    private boolean switchingTrack = false;
    /**
     * Gates starting the per-song cover animation while playing.
     */
    private boolean coverAnimEnabled = true;
    /**
     * Endless rotation of the cover image; null whenever it is stopped.
     */
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator loadingAnimator;
    /**
     * Set after a previous tap.
     */
    private boolean prevPending;
    /**
     * Set after a next tap.
     */
    private boolean nextPending;
    private Disposable subscription;
    /**
     * Its pending callbacks are all removed in onStop.
     */
    private Handler mHandler = new Handler();
    /**
     * When true, a RESULT_OK activity result also resumes playback.
     */
    private boolean pendingPlay = false;
    private boolean isFavorite;
    private int loopMode;
    private List<PlayerCoverView> coverViews;
    /**
     * Keyed by the song id as a decimal string, so id 42 maps from "42", the same form
     * updatePlayerInfo builds with "" + getMusicId().
     */
    private Map<String, PlayerCoverView> coverViewMap;
    /**
     * Static, so it is shared by every instance; cleared on an OK activity result and in
     * onDestroy.
     */
    public static boolean foregroundActive;

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    /**
     * Built at field setup and attached to the seek bar in init.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekBarListener(this);

    /**
     * Stopping leaves the cover at its current angle, and nulling the field lets startRotation
     * build a new animator that continues from that angle.
     */
    private void cancelRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * Any running loading animator is stopped and released.
     */
    private void cancelLoading() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        // The play-state button hidden by showPlayLoading comes back only when isPlaying is
        // false.
        if (!isPlaying) {
            mIvPlayState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lyrics are reloaded on every call, but the two cover requests are skipped while the album
     * key stays the same. For example, albumId 7 and album "Hits" give "7@Hits", so the next track
     * from that album returns early and the images are not reloaded.
     */
    private void refreshCover() {
        loadLyricFile();

        String coverKey = currentMusic.albumId + "@" + currentMusic.album;
        if (coverKey.equals(mBlurBg.getTag(R.id.albumId))) {
            return;
        }

        // Both views are tagged, but only the backdrop's tag is compared above.
        mBlurBg.setTag(R.id.albumId, coverKey);
        mIvOriginCover.setTag(R.id.albumId, coverKey);
        // Foreground cover: center-cropped with 93 dp rounded corners, and the default cover shown
        // while loading or on error.
        Glide.with(this)
                .load(currentMusic.albumData)
                .placeholder(R.mipmap.music_player_default_cover)
                .error(R.mipmap.music_player_default_cover)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(93))))
                .into(mIvOriginCover);

        RequestBuilder blurRequest = Glide.with(this)
                .load(currentMusic.albumData)
                .placeholder(R.mipmap.float_player_bg)
                .error(R.mipmap.float_player_bg);
        // The backdrop load also reports to BlurBgLoadListener.
        blurRequest.listener(new BlurBgLoadListener(this));
        // Glide applies the given transformations in order: center crop plus blur first, then the
        // dark color overlay on the blurred image.
        RequestBuilder transformedRequest = (RequestBuilder) blurRequest.transform(new com.bumptech.glide.load.Transformation[]{
                new MultiTransformation<>(new CenterCrop(), new BlurTransformation(PlayerActivity.this, 23.0F, 2)),
                new ColorOverlayTransformation(getResources().getColor(R.color.color_4d000000))});
        // Cross-fades the new backdrop over the old one.
        transformedRequest.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        transformedRequest.into(mBlurBg);

    }


    private void loadLyricFile() {
        String musicPath = currentMusic.path;
        String path;
        // Comparing the last dot with the last slash keeps a dot in a folder name from counting as
        // an extension, so "/my.dir/song" becomes "/my.dir/song.lrc". A path with no slash gives
        // -1 here, so any dot in it counts.
        if (musicPath.lastIndexOf(".") > musicPath.lastIndexOf("/")) {
            // The extension is swapped for ".lrc", so "/Music/song.mp3" looks for
            // "/Music/song.lrc". A file name with no dot gets ".lrc" appended.
            String name = musicPath.substring(0, musicPath.lastIndexOf("."));
            path = name + ".lrc";
        } else {
            path = musicPath + ".lrc";
        }
        File file = new File(path);
        // The lyric path is also stored on the view under the filepath tag.
        mLyricView.setTag(R.id.filepath, path);
        mLyricView.setLyricFile(file);
    }

    /**
     * Reads the player's queue and walks it against the current id, logging a marker before and
     * after; a null queue skips the loop.
     */
    private void checkPlayList() {
        try {
            LogUtil.d(TAG, "开始获取播放列表1");
            List<LocalMusicModel> musicList = PlayerManager.getInstance().getLocalMusicList();
            LogUtil.d(TAG, "开始获取播放列表2");
            for (int i = 0; musicList != null && i < musicList.size(); ++i) {
                long musicId = musicList.get(i).getId();
                long currentId = currentMusic.getId();
                int compare = musicId < currentId ? -1 : (musicId == currentId ? 0 : 1);
            }
            LogUtil.d(TAG, "开始获取播放列表3");
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void injectComponent() {
        getActivityComponent().inject(this);
    }

    /**
     * The lyric line's time is cast to int and posted to the player as the seek target.
     */
    @Override
    public void onPlayerClicked(long progress, String text) {
        int time = (int) progress;
        PlayerManager.getInstance().postSeekTo(time);
    }

    /**
     * 移除当前保存的订阅
     */
    final void disposeSubscription() {
        if (subscription != null) {
            removeDisposable(subscription);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!PreferenceUtils.getBoolean(this, "上一首", false) && prevPending) {
                return super.dispatchTouchEvent(ev);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!PreferenceUtils.getBoolean(this, "下一首", false) && nextPending) {
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The transition is overridden right after super.finish, as Android requires, so closing uses
     * no enter animation and widget_dialog_exit_anim_bottom as the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.widget_dialog_exit_anim_bottom);
    }

    /**
     * Only an OK result clears the foreground flag, marks the player UI active and, if a play was
     * waiting, posts it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            foregroundActive = false;
            PlayerManager.getInstance().setUiActive(true);
            if (pendingPlay) {
                PlayerManager.getInstance().postPlay(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back button, iv_back and events 2006 and 3030 all come here. finish runs only in the
     * full-screen ad helper's callback, so the screen stays open until that helper reports back.
     */
    @Override
    public void onBackPressed() {

            FullScreenAd.PlayActivityExitFullAd.show(result -> finish());

    }

    /**
     * Every control tap is routed through this one switch on the view id.
     */
    @OnClick({ R.id.iv_back, R.id.iv_favorite, R.id.iv_play_list, R.id.iv_play_back, R.id.iv_play_state, R.id.iv_play_next, R.id.iv_loop_model, R.id.iv_equalizer, R.id.iv_setting })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                StatisticsUtil.logEvent("播放界面_返回");
                onBackPressed();
                break;
            case R.id.iv_favorite:
                LocalMusicModel playingMusic = PlayerManager.getInstance().getCurrentMusic();
                if (playingMusic == null) return;
                LocalSongBean playingSong = LocalSongConverter.toSongBean(playingMusic);
                // isFavorite and the icon flip only in the success callback, so they follow the
                // stored state rather than the tap. The posted event differs by direction: 1003
                // after adding, 1004 after removing.
                musicRepository.toggleFavorite(isFavorite, playingSong).compose(RxSchedulers.applySchedulers()).subscribe(result -> {
                    isFavorite = !isFavorite;
                    if (isFavorite) {
                        mIvFavorite.setImageLevel(1);
                        EventBus.getInstance().post(new EventMessage(1003));
                    } else {
                        mIvFavorite.setImageLevel(0);
                        EventBus.getInstance().post(new EventMessage(1004));
                    }
                });
                StatisticsUtil.logEvent("播放界面_修改收藏状态");
                break;
            case R.id.iv_play_list:
                // A list dialog that is already added is not opened a second time.
                if (playListDialog != null && playListDialog.isAdded()) return;
                // The current track's id, or -1 when there is none, is handed to the dialog.
                playListDialog = PlayerMusicListDialog.show(getSupportFragmentManager(),
                        3,
                        null, currentMusic != null ? currentMusic.getId() : -1L,
                        new PlayListItemListener(this));
                break;
            case R.id.iv_play_state:
                // The choice uses isPlaying from the last state event, not a fresh query to the
                // player.
                if (isPlaying) {
                    PlayerManager.getInstance().postPause(false);
                } else {
                    PlayerManager.getInstance().postPlay(false);
                }
                LogUtil.d(TAG, "操作；" + isPlaying);
                StatisticsUtil.logEvent("播放界面_切换播放状态");
                break;
            case R.id.iv_play_back:
                switchingTrack = true;
                // Re-shows the play button right away if the last state was not playing.
                cancelLoading();
                PlayerManager.getInstance().postPrevious(false);
                StatisticsUtil.logEvent("播放界面_上一首");
                prevPending = true;
                break;
            case R.id.iv_play_next:
                switchingTrack = true;
                cancelLoading();
                PlayerManager.getInstance().postNext(false);
                StatisticsUtil.logEvent("播放界面_下一首");
                nextPending = true;
                break;
            case R.id.iv_loop_model: // 循环模式控制
                // Cycles 0 to 1 to 2 and back to 0; any other value stays as it is but is still
                // saved and posted.
                if (loopMode == 0) {
                    loopMode = 1;
                } else if (loopMode == 1) {
                    loopMode = 2;
                } else if (loopMode == 2) {
                    loopMode = 0;
                }
                mIvLoopModel.setImageLevel(loopMode);
                // The new mode is saved in settings, posted to the player and confirmed with a
                // toast.
                MusicSettings.setLoopMode(loopMode);
                PlayerManager.getInstance().postSetLoopMode(loopMode);
                StatisticsUtil.logEvent("播放界面_切换循环模式");
                showLoopModeToast(loopMode);
                break;
            case R.id.iv_equalizer: // 跳转均衡器界面
                startActivity(new Intent(this, EqualizerActivity.class));
                break;
            case R.id.iv_setting:
                LocalMusicModel music = PlayerManager.getInstance().getCurrentMusic();
                if (music == null) return;
                LocalSongBean song = LocalSongConverter.toSongBean(music);
                // The menu is built for the song the player reports now, which may differ from
                // currentMusic until the next state event.
                LocalMusicMenuDialog.Builder builder = new LocalMusicMenuDialog.Builder(getSupportFragmentManager());
                builder.setShowPlayNext(true);
                builder.setShowAddToQueue(true);
                builder.setShowAddToPlaylist(true);
                builder.setShowShare(true);
                builder.setShowDelete(true);
                builder.setShowRingtone(true);
                builder.setShowAlbum(true);
                builder.setShowArtist(true);
                builder.setShowDetails(true);
                builder.setSong(song);
                builder.build().show();
                StatisticsUtil.logEvent("播放界面_更多");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on, turns it on, shows over the lock screen and dismisses the keyguard;
        // the flags are set before super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");

        // Clears the shared flag, closes any open list dialog and stops both animators.
        foregroundActive = false;

        if (playListDialog != null && playListDialog.isAdded()) {
            playListDialog.dismiss();
            playListDialog = null;
        }
        // Wrapped so an exception while stopping animators does not escape onDestroy.
        try {
            cancelRotation();
            cancelLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new intent only shows the toolbar icons again; track details are refreshed by later state
     * events.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showToolbarIcons();
    }

    private void showToolbarIcons() {
        mIvFavorite.setVisibility(View.VISIBLE);
        mIvEqualizer.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the app hidden and tells the player with the same argument that event 8003 uses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MusicApplication.getInstance().setAppVisible(false);
        PlayerManager.getInstance().postPlayerHidden(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicApplication.getInstance().setAppVisible(true);
        // The player publishes its state again (2005), so a paused track also shows its times.
        PlayerManager.getInstance().postRequestPlayerInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping every pending callback keeps queued work from running while the screen is not
        // visible.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true on every path. Sets up two pages, cover then lyrics, and an offscreen limit of
     * 2 keeps both pages alive while swiping.
     */
    public boolean initPlayer() {
        List<View> pages = new ArrayList<>();
        pages.add(mClCover);
        pages.add(mLyricView);
        mLyricView.setOnPlayerClickListener(this);


        pagerAdapter = new PlayerPagerAdapter(pages);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(2);

        // Loop mode comes from settings so the icon matches what was saved.
        loopMode = MusicSettings.getLoopMode();
        mIvLoopModel.setImageLevel(loopMode);
        showToolbarIcons();
        currentMusic = PlayerManager.getInstance().getCurrentMusic();
        // With no current track the title, artist, cover and favorite icon keep their layout
        // defaults.
        if (currentMusic != null) {
            mTvMusicName.setText(currentMusic.getTitle());
            mTvMusicName.setSelected(true);
            mTvArtistsName.setSelected(true);
            if (!TextUtils.isEmpty(currentMusic.getArtist())) {
                mTvArtistsName.setText(currentMusic.getArtist());
            } else {
                mTvArtistsName.setVisibility(View.GONE);
            }
            refreshCover();
            loadFavoriteState();
        }
        LogUtil.d(TAG, "当前是本地Music播放器");
        return true;
    }


    /**
     * Asks the repository in the background; the result sets isFavorite and shows icon level 1 for
     * a favorite or 0 otherwise. The subscription goes through addDisposable.
     */
    public void loadFavoriteState() {
        if (currentMusic == null) {
            return;
        }

        addDisposable(musicRepository.checkFavorite(Long.valueOf(currentMusic.getId())).compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            isFavorite = result;
            mIvFavorite.setImageLevel(result.booleanValue() ? 1 : 0);
        }));
    }

    @Override
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        switch (message.code) {
            case 2005:
                if (ignorePlayerInfo) {
                    return;
                }

                // A null payload is ignored.
                PlayerInfo playerInfo = (PlayerInfo) message.data;
                if (playerInfo == null) {
                    return;
                }

                // A failing update drops only that one event and is printed rather than thrown.
                try {
                    updatePlayerInfo(playerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3021:
                // Event 3021 re-reads whether the current track is a favorite.
                loadFavoriteState();
                break;
            case 2012:
                switchingTrack = true;
                break;
            case 2007:
                // The loop mode comes from the event's arg, so changes made elsewhere update the
                // icon and show a toast here too.
                loopMode = message.arg;
                mIvLoopModel.setImageLevel(loopMode);
                showLoopModeToast(loopMode);
                break;
            case 2006:
                onBackPressed();
                break;
            case 3030:
                // Event 3030 closes the screen only when a track is current and the queue holds
                // exactly one song.
                if (PlayerManager.getInstance().getCurrentMusic() == null) {
                    return;
                }
                List<LocalMusicModel> musicList = PlayerManager.getInstance().getLocalMusicList();
                if (musicList != null && musicList.size() == 1) {
                    onBackPressed();
                }
                break;
            case 8003:
                LogUtil.d(TAG, "播放界面收到退出全屏的广播");
                // Event 8003 posts the hidden notice only while isAppRunning reports true.
                if (isAppRunning()) {
                    PlayerManager.getInstance().postPlayerHidden(3);
                }
                break;
            case 2008:
                LogUtil.d(TAG, "搜索歌词");
                break;
            default:
                break;
        }
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        MusicApplication.getInstance().setAppVisible(true);
        registerHeadsetReceiver();
        subscribeEvents();

        if (!initPlayer()) {
            finish();
            return;
        }

        mSeekBar.setOnSeekBarChangeListener(seekListener);

        List<String> coverUrls = new ArrayList<>();
        List<String> localSongIds = new ArrayList<>();

        // Collects each queued song's cover URL and id as a string, in queue order, into two
        // parallel lists.
        List<LocalMusicModel> musics = PlayerManager.getInstance().getLocalMusicList();
        int i = 0;
        while (musics != null && i < musics.size()) {
            if (currentMusic != null) {
                long musicId = musics.get(i).getId();
                long currentId = currentMusic.getId();
                int compare = musicId < currentId ? -1 : (musicId == currentId ? 0 : 1);
            }
            coverUrls.add(musics.get(i).getAlbumData());
            localSongIds.add("" + musics.get(i).getId());
            i++;
        }

        StatisticsUtil.logEvent("音乐播放界面", "本地音乐进入");

        coverViews = new ArrayList<>();
        coverViewMap = new HashMap<>();
        int j = 0;
        // If two queued songs share an id, the later cover view replaces the earlier one in the
        // map, while the list keeps both.
        for (; j < coverUrls.size(); j++) {
            PlayerCoverView coverView = new PlayerCoverView(this);
            coverView.setImgUrl(coverUrls.get(j));
            coverViews.add(coverView);
            coverViewMap.put(localSongIds.get(j), coverView);
        }
    }

    /**
     * Modes 0, 1 and 2 each show their own string; any other value shows nothing.
     */
    private void showLoopModeToast(int mode) {
        if (mode == 0) {
            Toast.makeText(this, R.string.model_list_play, Toast.LENGTH_SHORT).show();
        } else if (mode == 1) {
            Toast.makeText(this, R.string.model_single_loop, Toast.LENGTH_SHORT).show();
        } else if (mode == 2) {
            Toast.makeText(this, R.string.model_random_play, Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePlayerInfo(PlayerInfo info) {
        // The lyric time and the reported title are applied before the validity check, so even an
        // invalid event moves the lyrics and sets the title.
        mLyricView.requestFocus();
        mLyricView.setCurrentTimeMillis((int) info.getCurrentPosition());
        mLyricView.requestFocus();
        mTvMusicName.setText(info.getTitle());
        if (!TextUtils.isEmpty(info.getArtist())) {
            mTvArtistsName.setText(info.getArtist());
            mTvArtistsName.setVisibility(View.VISIBLE);
        } else {
            mTvArtistsName.setVisibility(View.GONE);
        }

        // For example, a duration of 215000 is shown as formatTime(215) and also becomes the seek
        // bar's maximum.
        if (info.isValid()) {
            totalDuration = info.getDuration();
            mTvTotalTime.setText(DensityUtils.formatTime(info.getDuration() / 1000));
            mSeekBar.setMax((int) info.getDuration());
            // Same track: the position is refreshed unless a seek is pending, in which case this
            // one update is skipped and the flag cleared.
            if (currentMusic != null && currentMusic.getId() == info.getMusicId()) {
                if (!seekPending) {
                    mTvCurrentTime.setText(DensityUtils.formatTime(info.getCurrentPosition() / 1000));
                    mSeekBar.setProgress((int) info.getCurrentPosition());
                } else {
                    seekPending = false;
                }
            } else {
                // Different track: currentMusic is fetched again from the player, and then the
                // position, dialog highlight, cover, favorite state and queue are refreshed, with
                // the rotation reset.
                currentMusic = PlayerManager.getInstance().getCurrentMusic();
                mTvCurrentTime.setText(DensityUtils.formatTime(info.getCurrentPosition() / 1000));
                mSeekBar.setProgress((int) info.getCurrentPosition());
                if (playListDialog != null) {
                    playListDialog.setPlayingId(info.getMusicId());
                }
                refreshCover();
                cancelRotation();
                loadFavoriteState();
                checkPlayList();
            }
            // The title and artist from currentMusic overwrite the ones the event carried.
            mTvMusicName.setText("" + currentMusic.getTitle());
            if (!TextUtils.isEmpty(currentMusic.getArtist())) {
                mTvArtistsName.setText("" + currentMusic.getArtist());
            } else {
                mTvArtistsName.setVisibility(View.GONE);
            }

            isPlaying = info.isPlaying();

            // Loading takes precedence over playing: the play button is hidden and the song's
            // cover animation stopped.
            if (info.isLoading()) {
                showPlayLoading();
                PlayerCoverView coverView = coverViewMap.get("" + info.getMusicId());
                if (coverView != null) {
                    coverView.stopAnim();
                } else {
                    LogUtil.d(TAG, "PlayerCoverView null1");
                }
            } else if (info.isPlaying()) {
                mIvPlayState.setImageLevel(1);
                startRotation();
                if (coverAnimEnabled) {
                    PlayerCoverView coverView = coverViewMap.get("" + info.getMusicId());
                    if (coverView != null) {
                        coverView.startAnim();
                    } else {
                        LogUtil.d(TAG, "PlayerCoverView null2");
                    }
                }
            } else {
                // Paused or stopped: button level 0, rotation stopped at its current angle, cover
                // animation stopped.
                mIvPlayState.setImageLevel(0);
                cancelRotation();
                PlayerCoverView coverView = coverViewMap.get("" + info.getMusicId());
                if (coverView != null) {
                    coverView.stopAnim();
                } else {
                    LogUtil.d(TAG, "PlayerCoverView null3    " + info.getMusicId());
                }
            }
            // Runs for all three states, so the play button stays hidden only when the event
            // reports loading and playing at once.
            cancelLoading();
        }
    }

    private void startRotation() {
        // A running rotation is left alone, so repeated playing events do not restart it.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }

        cancelRotation();
        // Spins from the current angle by one full turn: a cover stopped at 90 degrees animates
        // from 90 to 450. Each turn takes 8 seconds at constant speed and repeats without end.
        rotateAnimator = ObjectAnimator.ofFloat(mIvOriginCover, "rotation",
                mIvOriginCover.getRotation(), mIvOriginCover.getRotation() + 360);
        rotateAnimator.setDuration(8000);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Hides the play button. A running rotation returns early; otherwise any loading animator is
     * stopped and released, and no new one is started here.
     */
    private void showPlayLoading() {
        LogUtil.d(TAG, "showPlayLoading.....");
        mIvPlayState.setVisibility(View.GONE);

        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }

        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }
}
