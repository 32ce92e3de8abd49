/*
 * Lists the device's local songs in a pull-to-refresh list. Every load first asks for storage read
 * and write permission, then runs LocalSongLoader. The result is sorted by the key stored under
 * "song_sortorder" and handed to the adapter on the main thread. If the result is empty a no-data
 * view is shown, and if the load fails an error view is shown. Sort changes and rescans arrive as
 * EventBus messages; these store the new key and reload. initView sets up the views, starts the
 * first load and subscribes to events, in that order.
 */
package com.welvelio.music.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.base.BaseFragment;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.sort.AlbumSongComparator;
import com.welvelio.music.sort.LocalSongArtistComparator;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.sort.LocalSongNameComparator;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.permission.PermissionDialog;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.ui.adapter.LocalSongAdapter;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.LoadMoreFooterView;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.MusicNavigator;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.RxSchedulers;
import com.welvelio.music.util.StatisticsUtil;
import com.musicplayer.enjoy.music.R;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class LocalSongsFragment extends BaseFragment {

    @BindView(R.id.recycle_view)
    IRecyclerView mRecycleView;

    @BindView(R.id.refreshLayout)
    ISwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.img_bg)
    ImageView mImgBg;

    @BindView(R.id.tv_again)
    LatoTextView mTvAgain;

    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNodata;

    @BindView(R.id.tv_error)
    LatoTextView mTvError;

    @BindView(R.id.ll_error)
    LinearLayout mLlError;

    /**
     * Holds the songs that are shown. shufflePlay and the header click read the list back from
     * here.
     */
    private LocalSongAdapter adapter;

    private LoadMoreFooterView footerView;

    /**
     * Subscription of the current load. It is kept so the next loadSongs call can remove it before
     * starting another load.
     */
    private Disposable disposable;

    @Inject
    MusicRepository musicRepository;

    /**
     * Hides the spinner. setRefreshing delays the hide by one second.
     */
    private void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * Every reload path goes through this method, so songs load only once both storage permissions
     * are granted. If either is denied, PermissionDialog is shown with the denied list and a
     * callback bound to this fragment.
     */
    private void requestSongs() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(grantedPermissions -> loadSongs())
                .onDenied(deniedPermissions -> PermissionDialog.show(mContext, deniedPermissions, new LocalSongsPermissionCallback(LocalSongsFragment.this)))
                .start();
    }

    /**
     * Events 3003 to 3006 store their sort key and reload only when event.arg is 0. Event 3031
     * stores its key and 3030 and 3001 (rescan) only reload, and none checks arg. The subscription is handed
     * to addDisposable.
     */
    private void observeSortChanges() {
        addDisposable(EventBus.getInstance().subscribe(EventMessage.class, event -> {

            switch (event.code) {
                case 3003:
                    StatisticsUtil.logEvent("单曲页面_按时间排序");
                    if (event.arg == 0) {
                        // This key is stored, but loadSongs keeps the loader's own order for it
                        // and does not sort.
                        PreferenceUtils.putString(MusicApplication.getInstance(), "song_sortorder", "date_added DESC");
                        requestSongs();
                    }
                    break;
                case 3004:
                    StatisticsUtil.logEvent("单曲页面_按歌名排序");
                    if (event.arg == 0) {
                        PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "title ASC");
                        requestSongs();
                    }
                    break;
                case 3005:
                    if (event.arg == 0) {
                        PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "album");
                        requestSongs();
                    }
                    break;
                case 3006:
                    if (event.arg == 0) {
                        PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "artist");
                        requestSongs();
                    }
                    break;
                case 3031:
                    // "SONG_RECENT_PLAY" matches no case in loadSongs, so it falls to the default
                    // and sorts by name.
                    PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "SONG_RECENT_PLAY");
                    requestSongs();
                    break;

                case 3001:
                case 3030:
                    requestSongs();
                    break;

            }

        }));
    }


    /**
     * initView calls this before requestSongs, so the adapter exists by the time the first result
     * arrives.
     */
    private void initViews() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pulling down reruns the whole permission-then-load path.
        mRefreshLayout.setOnRefreshListener(() -> {
            requestSongs();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LocalSongAdapter(getContext(), getFragmentManager());
        // The list has no paging: the adapter's footer and the recycler's load-more footer are
        // both switched off.
        adapter.setShowFooter(false);
        mRecycleView.setAdapter(adapter);
        footerView = (LoadMoreFooterView) mRecycleView.getLoadMoreFooterView();
        footerView.setVisibility(View.GONE);

        // The header opens the folder of the first listed song. An empty list, or a first song
        // with no folderPath, makes the tap do nothing.
        adapter.setOnHeaderClickListener(() -> {
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                LocalSongBean firstSong = adapter.getData().get(0);
                if (firstSong != null && !TextUtils.isEmpty(firstSong.folderPath)) {
                    MusicNavigator.navigateToFolder(getActivity(), firstSong.folderPath);
                }
            }
        });

        // Posts event 3001, which this fragment answers by reloading.
        mTvAgain.setOnClickListener(view -> {
            EventBus.getInstance().post(new EventMessage(3001));
            StatisticsUtil.logEvent("单曲页面_扫描本地歌曲");
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_artists;
    }

    /**
     * Loads every song with LocalSongLoader.load(null, 1, -1) and sorts the list inside map,
     * before the results switch to the main thread.
     */
    final void loadSongs() {
        resetNoData();
        // Drops the previous load's subscription before replacing it, so that only the newest
        // load's subscription is held.
        if (disposable != null) {
            removeDisposable(disposable);
        }
        disposable = LocalSongLoader.load(null, 1, -1)
                .map(localSongBeans -> {
                    // The key is read on every load, so a key stored by an event takes effect on
                    // the reload that event triggers. With no stored key, songs sort by title.
                    String sortOrder = PreferenceUtils.getString(mContext, "song_sortorder", "title ASC");
                    switch (sortOrder) {
                        // newest first is the loader's own order
                        case "date_added DESC":
                            break;
                        case "album":
                            Collections.sort(localSongBeans, new AlbumSongComparator(true));
                            break;
                        case "artist":
                            Collections.sort(localSongBeans, new LocalSongArtistComparator(true));
                            break;
                        // For example, the keys "title ASC" and "SONG_RECENT_PLAY", and any
                        // unknown key, all reach this branch and use the name comparator.
                        default:
                            Collections.sort(localSongBeans, new LocalSongNameComparator(true));
                            break;
                    }
                    return localSongBeans;
                })
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        localSongBeans -> {

                            stopRefreshing();
                            // An empty result clears the adapter and shows the no-data view, so
                            // older songs don't stay on screen.
                            if (!CollectionUtils.isEmpty(localSongBeans)) {
                                if (adapter != null) {
                                    adapter.setData(localSongBeans);
                                }
                            } else {
                                if (adapter != null) {
                                    adapter.setData(null);
                                }
                                StatisticsUtil.logEvent("单曲页面_未扫描到扫描本地歌曲");
                                if (mRlNodata != null) {
                                    mRlNodata.setVisibility(View.VISIBLE);
                                }
                            }
                        },
                        throwable -> {
                            // A failed load stops the spinner and shows the error view; tapping
                            // that view retries through requestSongs.
                            throwable.printStackTrace();
                            stopRefreshing();
                            showError();
                        },
                        () -> {
                            // Completion stops the spinner again, which only schedules another
                            // delayed hide.
                            stopRefreshing();
                        });
        // Registered with the base fragment, next to the event subscription.
        addDisposable(disposable);
    }


    /**
     * Requires the views to be bound, because mLlError is used here without a null check. Each
     * call sets the retry listener again.
     */
    final void showError() {
        mLlError.setVisibility(View.VISIBLE);
        mLlError.setOnClickListener(v -> requestSongs());
    }


    /**
     * Runs at the start of every load. It hides the no-data and error views and starts the
     * spinner.
     */
    private void resetNoData() {
        if (mRlNodata != null) {
            mRlNodata.setVisibility(View.GONE);
        }
        if (mLlError != null) {
            mLlError.setVisibility(View.GONE);
        }
        setRefreshing(true);
    }


    @Override
    public void injectDependencies() {
        getComponent().inject(this);
    }

    /**
     * Shuffles a copy, so the order the adapter shows is not changed. It then posts event 2101
     * with the converted list and 0. It returns false, and posts nothing, when there are no songs.
     */
    public boolean shufflePlay() {
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
            ArrayList<LocalSongBean> shuffle = new ArrayList<>(adapter.getData());
            Collections.shuffle(shuffle);
            EventBus.getInstance().post(new EventMessage(2101, LocalSongConverter.toMusicModels(shuffle), 0));
            return true;
        }
        return false;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // initViews has to run first, because results from requestSongs go to the adapter it
        // creates.
        initViews();
        requestSongs();
        observeSortChanges();
    }

    /**
     * Showing the spinner is posted to the layout right away, but hiding it waits 1000 ms, so the
     * spinner stays up for a second after a load ends. Nothing happens once the fragment is
     * destroyed or the layout is unbound.
     */
    private void setRefreshing(boolean refreshing) {
        try {
            if (mRefreshLayout != null && !isFragmentDestroyed()) {
                if (refreshing) {
                    mRefreshLayout.post(new LocalSongsRefreshRunnable(this));
                } else {
                    new Handler().postDelayed(() -> {
                        // Checked again because unbind can set mRefreshLayout to null during the
                        // one-second delay.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        } catch (NullPointerException ex) {
            // A NullPointerException thrown while scheduling is logged instead of crashing the
            // fragment.
            ex.printStackTrace();
        }
    }
}
