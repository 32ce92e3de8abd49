/*
 * Sorts and lists the songs of one playlist, taking its id, name and type from intent extras and
 * the songs from the static LocalPlaylistFragment.sharedSongList. init subscribes to EventBus
 * first, then setupViews builds the adapter, and only then does loadSongs run, because loadSongs
 * writes into that adapter. Sort events store a new key under "song_sortorder" and call loadSongs,
 * which reads the key back, sorts the shared list in place and refreshes the adapter; delete
 * events remove one entry by id and reload. The floating button plays a shuffled copy of the list
 * through a 2101 event and leaves the shared order untouched.
 */
package com.welvelio.music.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.sort.AlbumSongComparator;
import com.welvelio.music.sort.LocalSongArtistComparator;
import com.welvelio.music.sort.LocalSongNameComparator;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.ui.adapter.LocalSongAdapter;
import com.welvelio.music.ui.fragment.LocalPlaylistFragment;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.LoadMoreFooterView;
import com.welvelio.music.util.MusicNavigator;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.ToolbarHelper;
import com.welvelio.music.util.StatisticsUtil;
import com.musicplayer.enjoy.music.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows LocalPlaylistFragment.sharedSongList sorted by the saved "song_sortorder", and re-sorts or
 * trims it when sort, rescan and delete events arrive on the EventBus.
 */
public class LocalSongsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.recycle_view)
    IRecyclerView mRecycleView;
    @BindView(R.id.refreshLayout)
    ISwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.float_bt)
    FloatingActionButton mFloatBt;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNodata;
    @BindView(R.id.tv_error)
    LatoTextView mTvError;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    /**
     * Created in setupViews; loadSongs calls setData on it, so loadSongs must not run before
     * setupViews.
     */
    private LocalSongAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_songs;
    }

    @Override
    public void injectComponent() {

    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        subscribeEvents();
        setupViews();
        loadSongs();// 加载歌曲

    }

    /**
     * Sorts the shared list in place, so every other holder of sharedSongList sees the new order.
     * A null or empty list empties the adapter and shows the no-data view.
     */
    private void loadSongs() {
        // Every load, including pull-to-refresh, schedules the spinner to stop one second later
        // through setRefreshing(false).
        hideLoading();
        if (LocalPlaylistFragment.sharedSongList == null || LocalPlaylistFragment.sharedSongList.size() == 0) {
            mRlNodata.setVisibility(View.VISIBLE);
            adapter.setData(null);
            return;
        }
        // Falls back to "title ASC" when the key was never written. Any value that matches no case
        // below, such as "title ASC" itself or "SONG_RECENT_PLAY", takes the default branch and
        // sorts by song name.
        String sortType = PreferenceUtils.getString(this, "song_sortorder", "title ASC");
        switch (sortType) {
            // Newest first
            case "date_added DESC":
                // The arguments are swapped so larger dates come first: dates 100, 300, 200 sort
                // to 300, 200, 100. Long.compare avoids the overflow that a subtraction cast to
                // int could hit.
                Collections.sort(LocalPlaylistFragment.sharedSongList, (a, b) -> Long.compare(b.getDateAdded(), a.getDateAdded()));
                break;
            case "album":
                // 按专辑名
                Collections.sort(LocalPlaylistFragment.sharedSongList, new AlbumSongComparator(true));
                break;
            case "artist":
                Collections.sort(LocalPlaylistFragment.sharedSongList, new LocalSongArtistComparator(true));
                // 按歌手
                break;
            default:
                Collections.sort(LocalPlaylistFragment.sharedSongList, new LocalSongNameComparator(true));
                // 默认按歌名排序
                break;
        }
        // Hides the no-data view that an earlier empty load may have left visible.
        mRlNodata.setVisibility(View.GONE);
        adapter.setData(LocalPlaylistFragment.sharedSongList);
    }

    private void setupViews() {
        ToolbarHelper.setupToolbar(getIntent().getStringExtra("extra_name_playlist_name"), mToolbar, this);

        //swipe layout
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Refresh only re-sorts the current shared list; it does not load songs from anywhere
        // else.
        mRefreshLayout.setOnRefreshListener(() -> loadSongs());

        // recycle view
        LinearLayoutManager layoutManager = new LinearLayoutManager(LocalSongsActivity.this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LocalSongAdapter(LocalSongsActivity.this, getSupportFragmentManager());
        adapter.setPlaylistMode(true);
        // -1 is the value used when the intent carries no playlist id.
        adapter.setPlaylistId(getIntent().getLongExtra("extra_name_playlist_id", -1));
        adapter.setPlaylistType(getIntent().getStringExtra("extra_name_playlist_type"));
        mRecycleView.setAdapter(adapter);

        //hide LoadMoreFooterView
        LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) mRecycleView.getLoadMoreFooterView();
        // The whole list is handed over at once and never paged, so the load-more footer stays
        // hidden.
        loadMoreFooterView.setVisibility(View.GONE);

        //open the first song of the list
        adapter.setOnHeaderClickListener(() -> {
            // Guards against a null or empty list and against a song without a path before opening
            // the first row.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                LocalSongBean localSongBean = adapter.getData().get(0);
                if (localSongBean != null && !TextUtils.isEmpty(localSongBean.path)) {
                    MusicNavigator.openSong(this, localSongBean.path);
                }
            }
        });
    }

    @OnClick({R.id.float_bt})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.float_bt:
                if (!CollectionUtils.isEmpty(LocalPlaylistFragment.sharedSongList)) {
                    // Shuffles a copy so the sorted order of the shared list, which the adapter
                    // displays, stays as it is.
                    ArrayList<LocalSongBean> songList = new ArrayList<>(LocalPlaylistFragment.sharedSongList);
                    Collections.shuffle(songList);
                    EventBus.getInstance().post(new EventMessage(2101, LocalSongConverter.toMusicModels(songList), 0));
                } else {
                    // A null or empty shared list shows a not-found toast instead.
                    Toast.makeText(this, R.string.not_found_music, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void initViews() {
        // Hands the FAB to the BaseActivity field mFloatButton.
        mFloatButton = mFloatBt;
    }


    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // sort, rescan and delete events
        addDisposable(EventBus.getInstance().subscribe(EventMessage.class, event -> {
            switch (event.code) {
                case 3003:
                    StatisticsUtil.logEvent("\u5355\u66f2\u9875\u9762_\u6309\u65f6\u95f4\u6392\u5e8f");
                    // The statistics event is logged before this check, so it is recorded even
                    // when a non-zero arg makes the handler return without sorting.
                    if (event.arg != 0) {
                        return;
                    }
                    // The key is stored first because loadSongs reads the sort order back from
                    // preferences rather than taking it as an argument.
                    PreferenceUtils.putString(MusicApplication.getInstance(), "song_sortorder", "date_added DESC");
                    loadSongs();
                    break;
                case 3004:
                    StatisticsUtil.logEvent("\u5355\u66f2\u9875\u9762_\u6309\u6b4c\u540d\u6392\u5e8f");
                    if (event.arg != 0) {
                        return;
                    }
                    PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "title ASC");
                    loadSongs();
                    break;
                case 3031:
                    // This case has no arg check, and its key matches no case in loadSongs, so the
                    // list is sorted by name.
                    PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "SONG_RECENT_PLAY");
                    loadSongs();
                    break;
                case 3006:
                    if (event.arg != 0) {
                        return;
                    }

                    PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "artist");
                    loadSongs();
                    break;
                case 3005:
                    if (event.arg != 0) {
                        return;
                    }
                    PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "album");
                    loadSongs();
                    break;
                case 3030:
                    // Re-sorts with the saved order without changing the key.
                    loadSongs();
                    break;
                case 3021:
                case 4002:
                    // event.data must be a Long for both codes; any other type throws
                    // ClassCastException here.
                    Long deleteId = (Long) event.data;
                    removeSongById(deleteId);
                    break;
            }
        }));
    }

    /**
     * Removes only the first song whose id equals deleteId and then reloads; when no song matches,
     * neither the list nor the view changes.
     */
    private void removeSongById(Long deleteId) {
        int removeIndex = -1;
        for (int i = 0; i < LocalPlaylistFragment.sharedSongList.size(); i++) {
            LocalSongBean localSongBean = LocalPlaylistFragment.sharedSongList.get(i);
            // equals compares the ids by value; == on boxed Long values would compare object
            // identity.
            if (localSongBean.getId().equals(deleteId)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex >= 0) {
            LocalPlaylistFragment.sharedSongList.remove(removeIndex);
            loadSongs();
        }
    }


    private void hideLoading() {
        setRefreshing(false);
    }

    /**
     * Starting the spinner goes through the view's message queue, while stopping is delayed by
     * 1000 ms. A null view or a destroyed activity skips both.
     */
    private void setRefreshing(boolean refreshing) {
        try {
            if (mRefreshLayout == null || isActivityDestroyed()) {
                return;
            }
            if (refreshing) {
                mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
            } else {
                // The Handler runs on the calling thread's looper; mRefreshLayout is checked again
                // because the binding's unbind sets it to null, which can happen within the delay.
                new Handler().postDelayed(() -> {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 1 * 1000);
            }
        } catch (NullPointerException e) {
            // A NullPointerException raised in this block is printed and otherwise ignored.
            e.printStackTrace();
        }
    }


}
