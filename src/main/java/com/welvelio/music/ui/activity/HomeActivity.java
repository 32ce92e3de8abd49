/*
 * Runs the home screen: a refreshable list of songs scanned from local storage and a bottom
 * mini-player panel. init builds the views and attaches to PlayerManager, and every onStart,
 * pull-to-refresh, retry tap or rescan event goes through requestStoragePermission, which on grant
 * calls loadLocalSongs. The scan runs as an Rx subscription whose callbacks fill the adapter and
 * switch the no-data, error and spinner views. Player state arrives through onMessageEvent and is
 * drawn by updatePlayerPanel, which also stores it in currentPlayerInfo so onViewClicked can
 * choose between pause and play.
 */
package com.welvelio.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.Barrier;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.adsplugin.utils.DensityUtils;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.HomeListItem;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.permission.PermissionDialog;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.ui.adapter.HomeSongAdapter;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.util.CircleProgressView;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.RxSchedulers;
import com.welvelio.music.util.StatisticsUtil;
import com.welvelio.music.util.ToolbarHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.musicplayer.enjoy.music.R;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recycle_view)
    IRecyclerView mRecycleView;
    @BindView(R.id.refreshLayout)
    ISwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNodata;
    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.tv_again)
    LatoTextView mTvAgain;
    @BindView(R.id.tv_error)
    LatoTextView mTvError;
    @BindView(R.id.iv_music_cover_local)
    ImageView mIvMusicCoverLocal;
    @BindView(R.id.barrier_img)
    Barrier mBarrierImg;
    @BindView(R.id.ltv_music_name)
    LatoTextView mLtvMusicName;
    @BindView(R.id.ltv_artist_name)
    LatoTextView mLtvArtistName;
    @BindView(R.id.iv_play_back)
    ImageView mIvPlayBack;
    @BindView(R.id.play_progress)
    CircleProgressView mPlayProgress;
    @BindView(R.id.iv_play_state)
    ImageView mIvPlayState;
    @BindView(R.id.rl_play_panel)
    RelativeLayout mRlPlayPanel;
    @BindView(R.id.iv_play_next)
    ImageView mIvPlayNext;
    @BindView(R.id.rl_bottom_player_panel)
    RelativeLayout mRlBottomPlayerPanel;

    /**
     * Filled by injectComponent and passed to LocalSongLoader as the source for each scan.
     */
    @Inject
    MusicRepository musicRepository;
    /**
     * The scan subscription in flight, kept so a new scan can hand the old one to removeDisposable
     * before this reference is overwritten.
     */
    private Disposable loadDisposable;
    HomeSongAdapter songAdapter;
    /**
     * Seeded in setupViews with a TopBar and a Title header item; the scan callback's own songs
     * parameter shadows this field, so scan results go to the adapter, not here.
     */
    List<HomeListItem> songs;
    /**
     * Last state given to updatePlayerPanel, or null once the panel is cleared; onViewClicked
     * reads it to pick pause or play.
     */
    private PlayerInfo currentPlayerInfo;

    /**
     * Every load path goes through here, so the storage permission is checked again each time;
     * granted leads to loadLocalSongs, denied shows PermissionDialog with a
     * StoragePermissionCallback bound to this activity.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
          .runtime()
          .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
          .onGranted(permissions -> loadLocalSongs())
          .onDenied(permissions -> PermissionDialog.show(this, permissions, new StoragePermissionCallback(this)))
          .start();
    }


    /**
     * Called once from init; the adapter is created in non-edit mode and the retry text and
     * refresh gesture both restart the permission-then-scan path.
     */
    private void setupViews() {
        ToolbarHelper.setupToolbar(R.string.app_name, mToolbar, this);
        songs = new ArrayList<>();
        songs.add(new HomeListItem(HomeListItem.ItemType.TopBar, null));
        songs.add(new HomeListItem(HomeListItem.ItemType.Title, null));
        mRefreshLayout.setColorSchemeResources(
          android.R.color.holo_blue_bright,
          android.R.color.holo_green_light,
          android.R.color.holo_orange_light,
          android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(() -> {
            requestStoragePermission();
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        songAdapter = new HomeSongAdapter(this, this);
        songAdapter.setEditMode(false);
        mRecycleView.setAdapter(songAdapter);
        mTvAgain.setOnClickListener(v -> {
            requestStoragePermission();
        });
    }

    /**
     * Clears the mini-player panel when PlayerManager has no current music, then starts a fresh
     * scan and tracks its subscription.
     */
    final void loadLocalSongs() {

        /**获取播放中的音乐**/

        LocalMusicModel playingSong = PlayerManager.getInstance().getCurrentMusic();
        if (playingSong != null) {
            new PlayerInfo().setMusic(playingSong);
        } else {
            updatePlayerPanel(null);
        }
        // The no-data and error layouts are hidden and the spinner started before subscribing, so
        // a new scan never shows the previous empty or error state.
        resetEmptyState();
        // Only the latest scan is tracked: the previous subscription is passed to removeDisposable
        // before its reference is lost.
        if (loadDisposable != null)
            removeDisposable(loadDisposable);
        // The scheduler transform is applied before subscribing because all three callbacks below
        // change views.
        loadDisposable = LocalSongLoader.load(musicRepository, 15)
          .compose(RxSchedulers.ioToMain())
          .subscribe(songs -> {
              // Called on success, error and completion alike; each call only schedules a hide of
              // the spinner one second later.
              stopRefreshing();
              // A null or empty result clears the adapter and shows the no-data layout.
              if (!CollectionUtils.isEmpty(songs)) {
                  // The null checks cover a result that arrives after unbind has set the bound
                  // views to null.
                  if (songAdapter != null) {
                      songAdapter.setData(songs);

                  }
              } else {
                  //如果没扫描到歌，就显示扫描不到歌的一个布局。
                  if (songAdapter != null) {
                      songAdapter.setData(null);
                  }
                  StatisticsUtil.logEvent("单曲页面_未扫描到扫描本地歌曲");
                  if (mRlNodata != null)
                      mRlNodata.setVisibility(View.VISIBLE);
              }
          }, t -> {
              /**
               * 如果扫描失败的话，就显示加载失败的布局。
               */
              t.printStackTrace();
              stopRefreshing();
              showLoadError();
          }, () -> {
              stopRefreshing();
          });
        // Registered with the base activity so it is handled together with the activity's other
        // subscriptions.
        addDisposable(loadDisposable);
    }

    /**
     * 如果扫描失败的话，就显示加载失败的布局。
     */
    final void showLoadError() {
        // The error layout itself becomes the retry target: tapping it runs the permission request
        // and so a new scan.
        mLlError.setVisibility(View.VISIBLE);
        mLlError.setOnClickListener(v -> {
            requestStoragePermission();
        });
    }

    /**
     * Run before each scan so a fresh attempt never keeps showing the previous no-data or error
     * layout while the spinner is up.
     */
    private void resetEmptyState() {

        if (mRlNodata != null)
            mRlNodata.setVisibility(View.GONE);
        if (mLlError != null)
            mLlError.setVisibility(View.GONE);
        setRefreshing(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Always returns true; rescan posts event code 3030, which onMessageEvent below turns into a
     * permission request and scan, and search opens LocalSearchMusicActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_rescan:
                EventBus.getInstance().post(new EventMessage(3030));
                break;
            case R.id.menu_search:
                startActivity(new Intent(this, LocalSearchMusicActivity.class));
                StatisticsUtil.logEvent("首页_搜索");
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with postRequestPlayerInfo in onResume: the player is told the UI is inactive
        // while paused.
        PlayerManager.getInstance().postSetUiActive(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerManager.getInstance().postRequestPlayerInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen rescans local songs.
        requestStoragePermission();
    }

    @Override
    public void init(@Nullable Bundle bundle) {
        // Views are set up before events are subscribed, since event handling calls
        // updatePlayerPanel, which writes to those views.
        setupViews();
        subscribeEvents();
        PlayerManager.getInstance().attachContext(this);

        StatisticsUtil.logEvent("自定义活跃", "主界面");
    }

    /**
     * Each button acts only for the player types listed under it. Any other type makes the
     * click a no-op.
     */
    @OnClick({R.id.iv_play_back, R.id.iv_play_state, R.id.iv_play_next, R.id.rl_bottom_player_panel})
    public void onViewClicked(View view) {
        // Each button acts only for the player types listed under it; for any other type the click
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_play_back:
                switch (PlayerManager.getInstance().getPlayerType()) {
                    case 2049:
                    case 3:
                        if (currentPlayerInfo != null) {
                            PlayerManager.getInstance().postPrevious(false);
                        } else {
                            PlayerManager.getInstance().postPrevious(false);
                        }
                        break;
                }

                break;
            case R.id.iv_play_state:
                switch (PlayerManager.getInstance().getPlayerType()) {
                    case 3:

                        // The toggle trusts the last panel state: if currentPlayerInfo is null or
                        // reports not playing, the click posts play, otherwise pause.
                        if (currentPlayerInfo != null && currentPlayerInfo.isPlaying()) {
                            PlayerManager.getInstance().postPause(false);
                        } else {
                            PlayerManager.getInstance().postPlay(false);
                        }
                        break;
                }
                break;
            case R.id.iv_play_next:
                switch (PlayerManager.getInstance().getPlayerType()) {
                    case 2049:
                    case 3:
                        if (currentPlayerInfo != null && currentPlayerInfo.isPlaying()) {
                            PlayerManager.getInstance().postNext(false);
                        } else {
                            PlayerManager.getInstance().postNext(false);
                        }
                        break;
                }
                break;
            case R.id.rl_bottom_player_panel:
                switch (PlayerManager.getInstance().getPlayerType()) {
                    case 3:
                        // The player screen opens only for player type 3.
                        startActivity(new Intent(this, PlayerActivity.class));
                        overridePendingTransition(R.anim.widget_dialog_enter_anim, 0);
                        StatisticsUtil.logEvent("播放条_点击进入播放界面");
                        break;
                }
                break;
        }
    }

    /**
     * Codes 2005 and 2006 set or clear the panel, 2010 redraws it only when its arg is 771, and
     * 3030 restarts the permission-then-scan path.
     */
    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        switch (event.code) {
            case 2005: {
                updatePlayerPanel((PlayerInfo) event.data);
                break;
            }
            case 2006: {
                updatePlayerPanel(null);
                break;
            }
            case 2010:

                int status = event.arg;
                if (status == 771) {
                    PlayerInfo playerInfo = (PlayerInfo) event.data;
                    updatePlayerPanel(playerInfo);
                } else {
                    // Only the title and artist change here; panel visibility, cover, progress and
                    // currentPlayerInfo keep their previous values.
                    mLtvMusicName.setText(R.string.welcome_to_freemusic_tube_enjoy_your_music);
                    mLtvArtistName.setVisibility(View.GONE);
                }

                break;
            case 3030:

                requestStoragePermission();
                break;
        }
    }

    /**
     * Null hides the panel and resets it to defaults; non-null shows the panel, but its contents
     * change only when isValid() is true, otherwise the old title, cover and progress stay.
     */
    private void updatePlayerPanel(PlayerInfo playerInfo) {
        currentPlayerInfo = playerInfo;
        if (playerInfo != null) {
            mRlBottomPlayerPanel.setVisibility(View.VISIBLE);
            if (playerInfo.isValid()) {
                // Concatenating with an empty string turns a null title into the text "null"
                // instead of passing null to setText.
                mLtvMusicName.setText(playerInfo.getTitle() + "");
                if (!CollectionUtils.isEmpty(playerInfo.getArtist())) {
                    mLtvArtistName.setText(playerInfo.getArtist() + "");
                    mLtvArtistName.setVisibility(View.VISIBLE);
                } else {
                    mLtvArtistName.setVisibility(View.GONE);
                }


                if (playerInfo.isPlaying()) {
                    // Level 1 is used while playing and level 0 otherwise; the null branch below
                    // also resets it to 0.
                    mIvPlayState.setImageLevel(1);
                } else {
                    mIvPlayState.setImageLevel(0);
                }


                mIvMusicCoverLocal.setVisibility(View.VISIBLE);
                // The cover is reloaded only when album id and artist change; for album id 42 and
                // artist Adele the key is "42@Adele", so progress-only updates with the same key
                // skip Glide, and a null artist gives "42@null".
                String coverKey = playerInfo.getAlbumId() + "@" + playerInfo.getArtist();
                if (!coverKey.equals(mIvMusicCoverLocal.getTag(R.id.albumId))) {
                    mIvMusicCoverLocal.setTag(R.id.albumId, coverKey);
                    RequestBuilder<android.graphics.drawable.Drawable> coverRequest = Glide
                      .with(HomeActivity.this)
                      .load(playerInfo.getCoverUrl())
                      .diskCacheStrategy(DiskCacheStrategy.ALL)
                      .placeholder(R.drawable.song_default_cover);
                    coverRequest.listener(new CoverLoadListener(this, playerInfo));
                    // The cover is center-cropped first and then given 5 dp rounded corners,
                    // converted to pixels for the device.
                    coverRequest.transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(5))))
                      .into(mIvMusicCoverLocal);

                }

                // Total is set before current so the progress view has the duration when the
                // position is applied.
                mPlayProgress.setTotalProgress(playerInfo.getDuration());
                mPlayProgress.setCurrentProgress(playerInfo.getCurrentPosition());
            }
        } else {
            mRlBottomPlayerPanel.setVisibility(View.GONE);

            mLtvMusicName.setText(R.string.welcome_to_freemusic_tube_enjoy_your_music);
            mLtvArtistName.setVisibility(View.GONE);
            mIvPlayState.setImageLevel(0);

            mIvMusicCoverLocal.setVisibility(View.VISIBLE);
            mIvMusicCoverLocal.setImageResource(R.mipmap.icon_bigplaylistdefault);

            mPlayProgress.setTotalProgress(0);
            mPlayProgress.setCurrentProgress(0);
        }
    }

    private void stopRefreshing() {
        setRefreshing(false);
    }


    /**
     * Showing is posted to the refresh layout's queue; hiding is delayed by 1000 ms, so a scan
     * that ends after 200 ms still leaves the spinner up for about one more second.
     */
    private void setRefreshing(final boolean refreshing) {
        try {

            if (mRefreshLayout == null || isActivityDestroyed()) {
                return;
            }
            if (refreshing) {
                mRefreshLayout.post(new ShowRefreshingRunnable(this));
            } else {
                new Handler().postDelayed(() -> {
                    // Checked again inside the delayed task because unbind may null the field
                    // during that second.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the view calls is printed and dropped, so the spinner
            // change is skipped without crashing.
            e.printStackTrace();
        }
    }
}
