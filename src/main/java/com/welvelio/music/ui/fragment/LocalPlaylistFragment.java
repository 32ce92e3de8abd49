/*
 * Shows the local music grouping screen: three fixed lists (now playing, recently played in the
 * last seven days, favorites) with their song counts, plus the user's own playlists in a
 * RecyclerView. refreshAll first writes the counts from the cached lists, then, once storage
 * permission is granted, reloads the three lists through Rx streams whose results update the
 * counts. loadPlaylists fills the adapter separately, and the bus events and pull-to-refresh run
 * these loads again. Each load turns the swipe indicator on and off through setRefreshing, and its
 * subscription is kept with addDisposable. Opening a list stores its songs in the static
 * sharedSongList before starting LocalSongsActivity, since the Intent carries only the name, type
 * and playlist id.
 */
package com.welvelio.music.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.base.BaseFragment;
import com.welvelio.music.bean.LocalRecentlyModel;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.permission.PermissionDialog;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.ui.activity.LocalSongsActivity;
import com.welvelio.music.ui.adapter.LocalPlaylistAdapter;
import com.welvelio.music.ui.dialog.PlayListEditDialog;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.RxSchedulers;
import com.welvelio.music.util.StatisticsUtil;
import com.musicplayer.enjoy.music.R;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Also receives the adapter's delete and row-click callbacks for the user playlists.
 */
public class LocalPlaylistFragment extends BaseFragment implements LocalPlaylistAdapter.OnDeleteListener, LocalPlaylistAdapter.OnItemClickListener {
    static final String TAG = LocalPlaylistFragment.class.getSimpleName();

    /**
     * Static list that LocalSongsActivity is opened with; it holds the same object as the tapped
     * list, not a copy. For now playing that object is refilled in place, so it tracks later
     * reloads; recently and favorites are replaced, so it keeps the old list.
     */
    public static List<LocalSongBean> sharedSongList = new ArrayList<>();

    /**
     * Set by injectDependencies; loadDefaultPlaylist builds one itself if it is still null.
     */
    @Inject
    MusicRepository musicRepository;
    /**
     * Cleared and refilled in place on each load, unlike the other two lists, which are swapped
     * for the new list.
     */
    private List<LocalSongBean> nowPlayingSongs = new ArrayList<>();
    private List<LocalSongBean> recentlySongs = new ArrayList<>();
    private List<LocalSongBean> defaultSongs = new ArrayList<>();
    private LocalPlaylistAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @BindView(R.id.tv_songListCount)
    TextView mTvSongListCount;
    @BindView(R.id.iv_addSongList)
    ImageView mIvAddSongList;
    @BindView(R.id.iv_deleteSongList)
    ImageView mIvDeleteSongList;
    @BindView(R.id.iv_recently)
    ImageView mIvRecently;
    @BindView(R.id.tv_recently_title)
    TextView mTvRecently;
    @BindView(R.id.tv_recently_count)
    TextView mTvRecentlyCount;
    @BindView(R.id.iv_recently_corner)
    ImageView mIvRecentlyCorner;
    @BindView(R.id.iv_default)
    ImageView mIvDefault;
    @BindView(R.id.tv_default_title)
    TextView mTvDefault;
    @BindView(R.id.tv_default_count)
    TextView mTvDefaultCount;
    @BindView(R.id.iv_default_corner)
    ImageView mIvDefaultCorner;
    @BindView(R.id.rv_songList)
    RecyclerView mRvSongList;
    @BindView(R.id.refreshLayout)
    ISwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_now_playing_count)
    TextView mTvNowPlayingCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_localplaylist;
    }

    private void stopRefreshing() {
        setRefreshing(false);
    }

    private void refreshAll() {
        // Counts are written at once from the cached lists, so a zero or a stale number shows
        // until the permission check and the loads finish.
        mTvNowPlayingCount.setText(getResources().getQuantityString(R.plurals.songs_num, nowPlayingSongs.size(), nowPlayingSongs.size()));
        mTvRecentlyCount.setText(getResources().getQuantityString(R.plurals.songs_num, recentlySongs.size(), recentlySongs.size()));
        mTvDefaultCount.setText(getResources().getQuantityString(R.plurals.songs_num, defaultSongs.size(), defaultSongs.size()));

        // Both storage permissions must be granted before any of the three lists is read; on
        // denial a dialog is shown and nothing is loaded.
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    loadNowPlaying();
                    loadRecentlyPlayed();
                    loadDefaultPlaylist();
                })
                .onDenied(permissions -> PermissionDialog.showAlwaysDeniedDialog(mContext, permissions,
                        new LocalPlaylistPermissionCallback(this)))
                .start();
    }

    final void loadDefaultPlaylist() {
        if (musicRepository == null) {
            musicRepository = new MusicRepository(MusicApplication.getInstance());
        }
        startRefreshing();

        // stopRefreshing runs on value, error and completion alike; a repeated call only posts
        // another delayed false, so the indicator still turns off.
        addDisposable(musicRepository.getFavoriteSongs().compose(RxSchedulers.applySchedulers())
                .subscribe(songs -> {
                    stopRefreshing();
                    defaultSongs = songs;
                    mTvDefaultCount.setText(getResources().getQuantityString(R.plurals.songs_num, defaultSongs.size(), defaultSongs.size()));
                }, e -> stopRefreshing(), this::stopRefreshing));
    }

    /**
     * Calling this while the player is connected uses a zero delay; otherwise it waits one second
     * on the io scheduler. NowPlayingSongsFlowable is built with this fragment and supplies the
     * queue.
     */
    final void loadNowPlaying() {
        startRefreshing();

        // Wait a second before reading the queue while the player is not ready yet
        addDisposable(Flowable.timer(PlayerManager.getInstance().isConnected() ? 0 : 1, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(l -> new NowPlayingSongsFlowable(LocalPlaylistFragment.this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(songs -> {
                    // Refilling the same list keeps any sharedSongList that points at it in step
                    // with the new queue.
                    nowPlayingSongs.clear();
                    nowPlayingSongs.addAll(songs);
                    mTvNowPlayingCount.setText(getResources().getQuantityString(R.plurals.songs_num, nowPlayingSongs.size(), nowPlayingSongs.size()));
                    stopRefreshing();
                }, e -> {
                    // On failure the count is redrawn from the previous contents, which stay
                    // unchanged.
                    mTvNowPlayingCount.setText(getResources().getQuantityString(R.plurals.songs_num, nowPlayingSongs.size(), nowPlayingSongs.size()));
                    stopRefreshing();
                }));
    }

    /**
     * Looks back seven days: TimeUnit.DAYS.toMillis(7) gives 604,800,000 ms for getRecentlyPlayed.
     * The stored song ids become strings and LocalSongLoader resolves them to songs on a
     * background thread; one list is emitted, then the stream completes.
     */
    final void loadRecentlyPlayed() {
        startRefreshing();

        addDisposable(Flowable.<List<LocalSongBean>>create(emitter -> {
            List<LocalRecentlyModel> recentlyList = musicRepository.getRecentlyPlayed(TimeUnit.DAYS.toMillis(7));
            if (CollectionUtils.isEmpty(recentlyList)) {
                // An empty or null history still emits an empty list, so the count shows zero
                // instead of keeping an old number.
                emitter.onNext(new ArrayList<LocalSongBean>());
            } else {
                List<String> songIdList = new ArrayList<>();
                for (LocalRecentlyModel recentlyModel : recentlyList) {
                    songIdList.add(String.valueOf(recentlyModel.getSongId()));
                }
                List<LocalSongBean> localSongBeans = LocalSongLoader.loadSongsByIds(songIdList);
                emitter.onNext(localSongBeans);
            }
            emitter.onComplete();

        }, BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(songs -> {
                    stopRefreshing();
                    // A null result keeps the previous list and count.
                    if (songs != null) {
                        recentlySongs = songs;
                        mTvRecentlyCount.setText(getResources().getQuantityString(R.plurals.songs_num, recentlySongs.size(), recentlySongs.size()));
                    }
                }, e -> {
                    e.printStackTrace();
                    stopRefreshing();
                    placeholder();
                }, this::stopRefreshing));
    }

    private void placeholder() {
    }

    @Override
    public void injectDependencies() {
        // Must run before any load, as the loads use musicRepository.
        getComponent().inject(this);
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvSongList.setLayoutManager(mLayoutManager);
        mRvSongList.setNestedScrollingEnabled(false);
        mRvSongList.setHasFixedSize(true);
        mRvSongList.setFocusableInTouchMode(false);
        mRvSongList.requestFocus();
        // The adapter is created here and reports deletes and row taps back to this fragment.
        mAdapter = new LocalPlaylistAdapter(getActivity());
        mAdapter.setOnDeleteListener(this);
        mAdapter.setOnItemClickListener(this);
        mRvSongList.setAdapter(mAdapter);
    }

    private void subscribeEvents() {
        // The first two groups of codes both rerun refreshAll; the third leaves delete mode and
        // reloads only the user playlists.
        addDisposable(EventBus.getInstance().subscribe(EventMessage.class, event -> {
            switch (event.code) {
                case 1003:
                case 1004:
                    refreshAll();
                    break;
                case 2101:
                case 2104:
                case 3021:
                case 3030:
                    refreshAll();
                    break;
                case 1039:
                case 4002:
                    if (mAdapter != null) {
                        mAdapter.deleteMode = false;
                    }
                    loadPlaylists();
                    break;
            }
        }));
    }


    private void updatePlaylistCount() {
        // The number shown is the adapter's playlists plus the three fixed lists, so two user
        // playlists show 5; the plural form is always picked with quantity 3.
        mTvSongListCount.setText(getResources().getQuantityString(R.plurals.playlists_num, 3, mAdapter.getPlaylists().size() + 3));
    }

    private void loadPlaylists() {
        addDisposable(musicRepository.getPlaylists().compose(RxSchedulers.applySchedulers())
                .subscribe(playlists -> {
                    // On error the count is still redrawn from what the adapter already holds.
                    mAdapter.setPlaylists(playlists);
                    updatePlaylistCount();
                }, e -> updatePlaylistCount()));
    }

    private void startRefreshing() {
        setRefreshing(true);
    }

    /**
     * Flips delete mode and redraws every row so the delete controls appear or vanish; does
     * nothing before the adapter exists.
     */
    public void toggleDeleteMode() {
        if (mAdapter != null) {
            mAdapter.deleteMode = !mAdapter.deleteMode;
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.cl_now_playing, R.id.cl_recently, R.id.cl_default, R.id.iv_addSongList, R.id.iv_deleteSongList})
    public void onClick(View v) {
        // Stays empty for an id not handled below, and is logged with the screen label at the end
        // either way.
        String name = "";
        Intent intent;
        switch (v.getId()) {
            case R.id.cl_now_playing:
                intent = new Intent(getActivity(), LocalSongsActivity.class);
                intent.putExtra("extra_name_playlist_name", getString(R.string.now_playing));
                // Now playing and recently played open with the same type value; only the
                // favorites list uses its own.
                intent.putExtra("extra_name_playlist_type", "RecentPlayList");
                // Set before startActivity so the list is in place when the activity starts.
                sharedSongList = nowPlayingSongs;
                startActivity(intent);
                name = "正在播放";
                break;
            case R.id.cl_recently:
                intent = new Intent(getActivity(), LocalSongsActivity.class);
                intent.putExtra("extra_name_playlist_name", getString(R.string.recently_played));
                intent.putExtra("extra_name_playlist_type", "RecentPlayList");
                sharedSongList = recentlySongs;
                startActivity(intent);
                name = "最近播放";
                break;
            case R.id.cl_default:
                intent = new Intent(getActivity(), LocalSongsActivity.class);
                intent.putExtra("extra_name_playlist_name", getString(R.string.my_favorite));
                intent.putExtra("extra_name_playlist_type", "FavoriteList");
                sharedSongList = defaultSongs;
                startActivity(intent);
                name = "我的喜欢";
                break;
            case R.id.iv_addSongList:
                // Opens the playlist edit dialog with no existing playlist.
                PlayListEditDialog.show(getFragmentManager(), (com.welvelio.music.bean.PlayListModel) null);
                name = "点击添加音乐列表";
                break;
            case R.id.iv_deleteSongList:
                toggleDeleteMode();
                name = "点击删除音乐列表";
                break;
        }
        StatisticsUtil.logEvent("本地音乐分组界面", "点击", name);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Order matters: the adapter must exist before loadPlaylists hands it data, and events are
        // subscribed first so none are missed. Pull-to-refresh reruns both loads.
        subscribeEvents();
        initRecyclerView();
        refreshAll();
        loadPlaylists();
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(() -> {
            refreshAll();
            loadPlaylists();
        });
    }

    /**
     * Returns early once the layout field is null after unbind or the fragment is destroyed. True
     * is posted to the view's queue; false is posted one second later through a Handler on the
     * calling thread's Looper. Both posts check the field again, as it may be cleared before they
     * run.
     */
    private void setRefreshing(boolean refreshing) {
        if (mRefreshLayout == null) {
            return;
        }
        try {
            // Once the view is destroyed, the indicator is left unchanged.
            if (isFragmentDestroyed())
                return;
            if (refreshing) {
                mRefreshLayout.post(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(true);
                    }
                });
            } else {
                new Handler().postDelayed(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1000L);
            }
        } catch (NullPointerException exception) {
            // A NullPointerException here is only logged, so a refresh call never crashes the
            // screen.
            exception.printStackTrace();
        }
    }

    @Override
    public void onItemClick(LocalPlaylistAdapter.ViewHolder holder, int position) {
        // Loads the tapped playlist's songs, turns them into LocalSongBean with
        // LocalSongConverter, and opens LocalSongsActivity with them. The callback reads the
        // adapter at the same position again, so the name and id come from whatever entry is at
        // that index when the songs arrive.
        addDisposable(musicRepository.getPlaylistSongs(mAdapter.getPlaylists().get(position).getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(songs -> {
                    Intent intent = new Intent(getActivity(), LocalSongsActivity.class);
                    intent.putExtra("extra_name_playlist_name", mAdapter.getPlaylists().get(position).getName());
                    intent.putExtra("extra_name_playlist_id", mAdapter.getPlaylists().get(position).getId());
                    intent.putExtra("extra_name_playlist_type", "CommonList");
                    sharedSongList = LocalSongConverter.toSongBeans(songs, false);
                    startActivity(intent);
                }, e -> updatePlaylistCount()));
    }

    @Override
    public void onDelete(Long id) {
        // Reloads the playlists once the delete emits, which refreshes the adapter and the count.
        musicRepository.deletePlaylist(id).compose(RxSchedulers.applySchedulers()).subscribe(deleted -> loadPlaylists());
    }
}
