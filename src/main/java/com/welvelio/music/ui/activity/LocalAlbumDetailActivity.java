/*
 * Shows the songs of one local album in a pull-to-refresh list and lets the user shuffle-play
 * them. init reads the album id and name from the launching intent, titles the toolbar, builds the
 * list and then calls loadSongs; a swipe down runs loadSongs again. Each load subscribes to a
 * LocalSongLoader Flowable, keeps the subscription in disposable so the next load can pass it to
 * removeDisposable, and drives the refresh spinner through setRefreshing. The floating button
 * posts a shuffled copy of the songs the adapter currently holds on the app EventBus.
 */
package com.welvelio.music.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.ui.adapter.LocalSongAdapter;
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

public class LocalAlbumDetailActivity extends BaseActivity {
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

    /**
     * Latest song-load subscription, replaced on every loadSongs call.
     */
    private Disposable disposable;
    private LocalSongAdapter adapter;
    /**
     * Falls back to 0 when the intent has no data_id extra.
     */
    private int albumId;
    private String albumName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_music_detail;
    }

    private void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * Only a non-empty result replaces the adapter data, so an empty or failed load leaves the
     * songs already shown. The error and completion callbacks both stop the spinner, so it clears
     * however the stream ends.
     */
    private void loadSongs() {
        if (disposable != null) {
            removeDisposable(disposable);
        }
        // type 2: songs of an album
        Flowable<List<LocalSongBean>> observable = LocalSongLoader.load(albumId + "", 2, -1);
        // A null Flowable means no query runs and the spinner is never started.
        if (observable != null) {
            startRefreshing();
            disposable = observable.compose(RxSchedulers.ioThread())
                    .subscribe(songs -> {
                        stopRefreshing();
                        if (null != songs && songs.size() > 0) {
                            adapter.setData(songs);
                        }
                    }, throwable -> stopRefreshing(), this::stopRefreshing);
            // Passed to addDisposable for the base activity to track; the next loadSongs hands
            // this same object to removeDisposable before replacing it.
            addDisposable(disposable);
        }
    }

    private void initRecyclerView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalSongAdapter(this, getSupportFragmentManager());
        mRecycleView.setIAdapter(adapter);
        LoadMoreFooterView footerView = (LoadMoreFooterView) mRecycleView.getLoadMoreFooterView();
        // No load-more listener is set and the whole album comes from one query, so the paging
        // footer stays hidden.
        footerView.setVisibility(View.GONE);

        adapter.setOnHeaderClickListener(() -> {
            MusicNavigator.openDetail(LocalAlbumDetailActivity.this, albumName);
        });

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(() -> loadSongs());
    }

    private void startRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        StatisticsUtil.logEvent("专辑详情页_进入专辑详情次数");
        initWindow();
        // These must be read before initRecyclerView, whose header listener uses albumName, and
        // before loadSongs, which queries by albumId.
        albumId = getIntent().getIntExtra("data_id", 0);
        albumName = getIntent().getStringExtra("name");

        if ( albumName != null ) {
            ToolbarHelper.setupToolbar(albumName, mToolbar, this);
        }
        else {
            // Used when the intent has no name extra.
            ToolbarHelper.setupToolbar( getResources().getString(R.string.artists), mToolbar, this);
        }

        // The adapter has to exist before loadSongs, because its subscriber calls adapter.setData.
        initRecyclerView();
        loadSongs();
        StatisticsUtil.logEvent("自定义活跃", "音乐专辑详细列表界面");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Hands the bound button to the base activity's mFloatButton field.
        mFloatButton = mFloatBt;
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
                // Covers a tap that comes before the first load has delivered any songs.
                if (adapter == null || CollectionUtils.isEmpty(adapter.getData())) {
                    Toast.makeText(this, R.string.not_found_music, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Shuffles a copy so the adapter's own list keeps its displayed order.
                    List<LocalSongBean> data = new ArrayList<>(adapter.getData());
                    Collections.shuffle(data);
                    // Posts the converted, shuffled list under event code 2101.
                    EventBus.getInstance().post(new EventMessage(2101, LocalSongConverter.toMusicModels(data), 0));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the click handler after the base onCreate has run.
        ButterKnife.bind(this);
    }

    /**
     * Posting queues the change on the refresh layout's UI thread, so the Rx callbacks can call
     * this from any thread; the null check covers the time after unbind has cleared
     * mRefreshLayout.
     */
    private void setRefreshing(boolean isRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(isRefresh));
        }
    }
}
