/*
 * Lists the local songs of one artist, looked up by artist name, in a pull-to-refresh list with a
 * shuffle-play button. init reads the name from the launching intent, titles the toolbar, sets up
 * the list and the refresh listener, then loads; every swipe down reruns the same loadSongs. A
 * load hands the previous subscription to removeDisposable, shows the spinner, and on a non-empty
 * result gives the adapter both the songs and the artist name. The floating button shuffles a copy
 * of the adapter's songs and posts it on the app EventBus.
 */
package com.welvelio.music.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.ui.adapter.LocalArtistsSongAdapter;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.LoadMoreFooterView;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.MusicNavigator;
import com.welvelio.music.util.RxSchedulers;
import com.welvelio.music.util.StatisticsUtil;
import com.welvelio.music.util.ToolbarHelper;
import com.musicplayer.enjoy.music.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalArtistsDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_error)
    LatoTextView mTvError;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    private Disposable disposable;
    /**
     * Kept only so its visibility can be set to GONE.
     */
    private LoadMoreFooterView footerView;
    private LocalArtistsSongAdapter adapter;
    private String artistName;
    /**
     * Read from the data extra, or 0 when absent; loading and header taps use artistName instead.
     */
    private Long artistId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_music_detail;
    }

    private void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * Without a name there is nothing to query, so the method returns before starting the spinner
     * or a query.
     */
    private void loadSongs() {
        if (TextUtils.isEmpty(artistName))
            return;

        if (disposable != null) {
            removeDisposable(disposable);
        }
        startRefreshing();
        // type 3: songs of an artist
        Flowable<List<LocalSongBean>> observable = LocalSongLoader.load(artistName, 3, -1);
        if (observable != null) {
            disposable = observable.compose(RxSchedulers.ioThread())
                    .subscribe(songs -> {
                        stopRefreshing();
                        // A null or empty result keeps the current list, and the artist name
                        // reaches the adapter only together with new songs.
                        if (!CollectionUtils.isEmpty(songs)) {
                            adapter.setData(songs);
                            adapter.setArtistName(artistName);
                        }
                    }, throwable -> stopRefreshing(), this::stopRefreshing);
        }
        addDisposable(disposable);
    }

    private void initRecyclerView() {
        // No load-more listener is set and one query returns all of the artist's songs, so the
        // footer is hidden.
        footerView = (LoadMoreFooterView) mRecycleView.getLoadMoreFooterView();
        footerView.setVisibility(View.GONE);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        adapter = new LocalArtistsSongAdapter(this, getSupportFragmentManager());
        mRecycleView.setAdapter(adapter);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(() -> loadSongs());
        adapter.setOnHeaderClickListener (() -> {
            // Header taps are ignored when no artist name came with the intent.
            if ( TextUtils.isEmpty(artistName) ) return;

            MusicNavigator.openDetail(LocalArtistsDetailActivity.this, artistName);
        });
    }

    private void startRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        initWindow();
        artistId = getIntent().getLongExtra("data", 0);
        artistName = getIntent().getStringExtra("name");

        if ( artistName != null )
            ToolbarHelper.setupToolbar(artistName, mToolbar, this);
        else
            ToolbarHelper.setupToolbar(getResources().getString(R.string.artists), mToolbar, this);

        // The adapter and refresh layout must be ready before loadSongs, whose callbacks use both.
        initRecyclerView();
        loadSongs();
        StatisticsUtil.logEvent("自定义活跃", "歌手详情界面");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void injectComponent() {
        getActivityComponent().inject(this);
    }

    @OnClick(R.id.float_bt)
    @Optional
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_bt:
                // Covers a tap before any songs have loaded.
                if (adapter == null || CollectionUtils.isEmpty(adapter.getData())) {
                    Toast.makeText(this, R.string.not_found_music, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Shuffles a copy so the order shown in the adapter is unchanged.
                    List<LocalSongBean> data = new ArrayList<>(adapter.getData());
                    Collections.shuffle(data);
                    // Posts the converted, shuffled list under event code 2101.
                    EventBus.getInstance().post(new EventMessage(2101, LocalSongConverter.toMusicModels(data), 0));
                }
                break;
        }
    }

    /**
     * Posting runs the change on the refresh layout's UI thread, whatever thread the Rx callbacks
     * use; the null check covers the time after unbind.
     */
    private void setRefreshing(boolean isRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(isRefresh));
        }
    }
}
