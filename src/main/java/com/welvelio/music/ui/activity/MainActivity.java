/*
 * Hosts one local-library list, chosen by the ContentType extra that start() puts in the intent,
 * beneath a bottom player bar. init reads that extra, lets setupFragment place the matching
 * fragment and toolbar title, subscribes to events and attaches this context to PlayerManager.
 * Player events reach onMessageEvent, which passes PlayerInfo to updatePlayerInfo; that method
 * fills the bar and keeps the info in playerInfo, which the click handlers read to choose between
 * pause and play. Resume and pause notify PlayerManager, and the menu opens search or posts the
 * 3030 rescan event.
 */
package com.welvelio.music.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.adsplugin.utils.DensityUtils;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.base.BaseFragment;
import com.welvelio.music.bean.ContentType;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.ui.fragment.LocalAlbumFragment;
import com.welvelio.music.ui.fragment.LocalArtistsFragment;
import com.welvelio.music.ui.fragment.LocalPlaylistFragment;
import com.welvelio.music.ui.fragment.LocalSongsFragment;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.util.CircleProgressView;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.ToolbarHelper;
import com.welvelio.music.util.StatisticsUtil;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.musicplayer.enjoy.music.R;

import javax.inject.Inject;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.float_bt)
    FloatingActionButton mFloatBt;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    /**
     * The fragment placed by setupFragment; the float button handler checks that it is a
     * LocalSongsFragment before shuffling.
     */
    BaseFragment currentFragment;

    /**
     * Songs until init replaces it with the intent extra.
     */
    private ContentType contentType = ContentType.Songs;
    //底部播放条
    @BindView(R.id.iv_music_cover_local)
    ImageView mIvMusicCoverLocal;
    @BindView(R.id.ltv_music_name)
    LatoTextView mLtvMusicName;
    @BindView(R.id.ltv_artist_name)
    LatoTextView mLtvArtistName;
    @BindView(R.id.iv_play_state)
    ImageView mIvPlayState;
    @BindView(R.id.play_progress)
    CircleProgressView mPlayProgress;
    @BindView(R.id.rl_play_panel)
    RelativeLayout mRlPlayPanel;
    @BindView(R.id.rl_bottom_player_panel)
    RelativeLayout mRlBottomPlayerPanel;

    public static void start(Context context, ContentType contentType) {

        Intent intent = new Intent(context, MainActivity.class);
        // ContentType travels as a Serializable extra and is read back with getSerializableExtra
        // in init.
        intent.putExtra("contentType", contentType);
        if (!(context instanceof Activity)) {
            //非Activity的Context启动Activity需要NEW_TASK标志
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }


    private void setupFragment() {
        // Hidden first so that only the Songs branch shows it; every other type leaves it hidden.
        mFloatBt.hide();
        switch (contentType) {
            case PlayList:
                currentFragment = new LocalPlaylistFragment();
                ToolbarHelper.setupToolbar(R.string.playlist, mToolbar, this);
                break;
            case Songs:
                mFloatBt.show();
                currentFragment = new LocalSongsFragment();
                ToolbarHelper.setupToolbar(R.string.songs2, mToolbar, this);
                break;
            case Artist:
                currentFragment = new LocalArtistsFragment();
                ToolbarHelper.setupToolbar(R.string.artist, mToolbar, this);
                break;
            case Album:
                currentFragment = new LocalAlbumFragment();
                ToolbarHelper.setupToolbar(R.string.albums, mToolbar, this);
                break;
        }
        // replace swaps out any fragment already in fl_container; commitAllowingStateLoss does not
        // throw if the activity state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, currentFragment)
                .commitAllowingStateLoss();

        mLtvMusicName.setSelected(true);
        mLtvArtistName.setSelected(true);
    }


    @Override
    public void onMessageEvent(EventMessage message) {

        switch (message.code) {
            case 2005:
                // 2005 carries the current PlayerInfo as data; 2006 clears the bar.
                updatePlayerInfo((PlayerInfo) message.data);
                break;
            case 2006:
                updatePlayerInfo(null);
                break;
            case 2010:
                // With arg 771 the data is treated as PlayerInfo; otherwise only the text is reset
                // to the welcome message and the artist hidden, while the panel's visibility and
                // cover stay as they were.
                if (message.arg == 771) {
                    updatePlayerInfo((PlayerInfo) message.data);
                } else {
                    mLtvMusicName.setText(R.string.welcome_to_freemusic_tube_enjoy_your_music);
                    mLtvArtistName.setVisibility(View.GONE);
                }
                break;
        }
    }


    //数据注入
    @Inject
    MusicRepository musicRepository;

    @Override
    public void injectComponent() {
        // Fills the @Inject field musicRepository.
        getActivityComponent().inject(this);
    }

    //菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so that the inflated main_menu is shown.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicSettings.setTimingCloseType(-1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The method always returns true, so the item counts as handled even for ids not in the
        // switch.
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(this, LocalSearchMusicActivity.class));
                StatisticsUtil.logEvent("\u9996\u9875_\u641c\u7d22");
                break;
            case R.id.menu_rescan:
                // 3030 carries no data; LocalSongsActivity answers it by sorting its list again.
                EventBus.getInstance().post(new EventMessage(3030));
                break;
        }
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Tells PlayerManager the UI is inactive; onResume asks it for player info again.
        PlayerManager.getInstance().postSetUiActive(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getInstance().postRequestPlayerInfo();
    }

    /**
     * Player controls act only while PlayerManager.getPlayerType() returns 3; otherwise the click is
     * ignored.
     */
    @OnClick({R.id.iv_play_back, R.id.iv_play_state, R.id.iv_play_next, R.id.rl_bottom_player_panel, R.id.float_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_play_back:
                if (PlayerManager.getInstance().getPlayerType() == 3) {

                    if (playerInfo != null) {
                        PlayerManager.getInstance().postPrevious(false);
                    } else {
                        PlayerManager.getInstance().postPrevious(false);
                    }
                }
                break;
            case R.id.iv_play_state:
                if (PlayerManager.getInstance().getPlayerType() == 3) {

                    // Pauses only when the last PlayerInfo says it is playing; a null playerInfo,
                    // as before any event, sends play.
                    if (playerInfo != null && playerInfo.isPlaying()) {
                        PlayerManager.getInstance().postPause(false);
                    } else {
                        PlayerManager.getInstance().postPlay(false);
                    }
                }
                break;
            case R.id.iv_play_next:
                if (PlayerManager.getInstance().getPlayerType() == 3) {

                    if (playerInfo != null && playerInfo.isPlaying()) {
                        PlayerManager.getInstance().postNext(false);
                    } else {
                        PlayerManager.getInstance().postNext(false);
                    }
                }
                break;
            case R.id.rl_bottom_player_panel:
                // Tapping the bar opens the player only for player type 3, like the other
                // controls.
                if (PlayerManager.getInstance().getPlayerType() == 3) {

                    // Opens the full player with an enter animation and no exit animation for this
                    // screen.
                    startActivity(new Intent(this, PlayerActivity.class));
                    overridePendingTransition(R.anim.widget_dialog_enter_anim, 0);
                    StatisticsUtil.logEvent("\u64ad\u653e\u6761_\u70b9\u51fb\u8fdb\u5165\u64ad\u653e\u754c\u9762");
                }
                break;
            case R.id.float_bt:
                // The FAB is handled only when the Songs fragment is showing. A false result from
                // shufflePlay shows the not-found toast.
                if (currentFragment instanceof LocalSongsFragment) {
                    if (!((LocalSongsFragment) currentFragment).shufflePlay()) {
                        Toast.makeText(this, R.string.not_found_music, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        contentType = (ContentType) getIntent().getSerializableExtra("contentType");

        //不同的fragment
        setupFragment();

        //订阅事件
        subscribeEvents();

        // PlayerManager gets this activity as its context before the initial state is read.
        PlayerManager.getInstance().attachContext(this);
        //播放状态初始化
        LocalMusicModel lastPlayLocalMusic = PlayerManager.getInstance().getCurrentMusic();
        // With no current music, updatePlayerInfo(null) hides the bar and shows the welcome text.
        if (lastPlayLocalMusic != null) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setMusic(lastPlayLocalMusic);
        } else {
            updatePlayerInfo(null);
        }

    }

    /**
     * Last value passed to updatePlayerInfo, null until the first player event or after a 2006;
     * the click handlers read it.
     */
    private PlayerInfo playerInfo;

    /**
     * Shows the bar for any non-null info but changes its text, state icon, cover and progress
     * only when isValid() is true; null hides the bar and resets each field to its default.
     */
    private void updatePlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        if (playerInfo != null) {
            mRlBottomPlayerPanel.setVisibility(View.VISIBLE);

            if (playerInfo.isValid()) {
                // Appending "" turns a null title into the text "null" rather than passing null.
                mLtvMusicName.setText(playerInfo.getTitle() + "");
                // An empty artist hides the artist line rather than showing blank text.
                if (!CollectionUtils.isEmpty(playerInfo.getArtist())) {
                    mLtvArtistName.setText(playerInfo.getArtist() + "");
                    mLtvArtistName.setVisibility(View.VISIBLE);
                } else {
                    mLtvArtistName.setVisibility(View.GONE);
                }
                if (playerInfo.isPlaying()) {
                    // The level is 1 while playing and 0 otherwise; the drawable picks its image
                    // from that level.
                    mIvPlayState.setImageLevel(1);
                } else {
                    mIvPlayState.setImageLevel(0);
                }
                mIvMusicCoverLocal.setVisibility(View.VISIBLE);
                // The key joins album id and artist, so album 12 by "Band" gives "12@Band"; the
                // cover is requested again only when this key differs from the one stored in the
                // view's albumId tag, so repeated updates for the same track do not reload it.
                String coverKey = playerInfo.getAlbumId() + "@" + playerInfo.getArtist();

                if (!coverKey.equals(mIvMusicCoverLocal.getTag(R.id.albumId))) {
                    // The tag is stored before the load starts, so a later update with the same
                    // key skips the request even while this one is still in flight.
                    mIvMusicCoverLocal.setTag(R.id.albumId, coverKey);
                    // The request center-crops, then rounds the corners by 5 dp converted to
                    // pixels, caches all variants on disk and shows the default cover until the
                    // image has loaded.
                    RequestBuilder coverRequest = com.bumptech.glide.Glide.with(this).load(playerInfo.getCoverUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.song_default_cover);
                    coverRequest.listener(new CoverLoadListener(this, playerInfo));
                    ((RequestBuilder) coverRequest.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(5)))))
                            .into(mIvMusicCoverLocal);
                }

                // Progress is refreshed on every valid update, even when the cover is not
                // reloaded.
                mPlayProgress.setTotalProgress(playerInfo.getDuration());
                mPlayProgress.setCurrentProgress(playerInfo.getCurrentPosition());
            }
        } else {
            mRlBottomPlayerPanel.setVisibility(View.GONE);
            LogUtil.log(TAG, "接收到一个空状态消息.....");
            mLtvMusicName.setText(R.string.welcome_to_freemusic_tube_enjoy_your_music);
            mLtvArtistName.setVisibility(View.GONE);
            mIvPlayState.setImageLevel(0);
            mIvMusicCoverLocal.setVisibility(View.VISIBLE);
            mIvMusicCoverLocal.setImageResource(R.mipmap.icon_bigplaylistdefault);
            mPlayProgress.setTotalProgress(0);
            mPlayProgress.setCurrentProgress(0);
        }
    }

}
