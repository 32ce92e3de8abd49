/*
 * Shows the device's artists in a three-column grid and reloads them whenever storage permission
 * is granted. initView builds the list, asks for permission and subscribes to event-bus messages
 * that change the sort order or request a rescan. Each granted request runs loadArtists, which
 * merges loader entries sharing an artist name by summing their track and album counts, then hands
 * the result to the adapter on the main thread. When an entry named "<unknown>" was seen,
 * updateArtistCounts first recounts that entry from its songs. sortArtists orders the list by the
 * "artists_sortorder" preference that the sort events write, and showLoading and setRefreshing
 * drive the spinner and the stale no-data or error views.
 */
package com.welvelio.music.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.base.BaseFragment;
import com.welvelio.music.bean.LocalArtistsBean;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.data.local.ArtistAlbumsComparator;
import com.welvelio.music.data.local.ArtistKeyComparator;
import com.welvelio.music.data.local.ArtistTracksComparator;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.permission.PermissionDialog;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.ui.adapter.LocalArtistsAdapter;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.LoadMoreFooterView;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.RxSchedulers;
import com.musicplayer.enjoy.music.R;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 艺术家
 */
public class LocalArtistsFragment extends BaseFragment {
    /**
     * Views assigned by LocalArtistsFragment_ViewBinding and set back to null by its unbind, which
     * is why later code checks several of them for null before touching them.
     */
    @BindView(R.id.recycle_view)
    IRecyclerView mRecycleView;
    @BindView(R.id.refreshLayout)
    ISwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.img_bg)
    ImageView mImgBg;

    @BindView(R.id.tv_again)
    LatoTextView mTvAgain;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.tv_error)
    LatoTextView mTvError;

    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNodata;

    /**
     * Becomes true once any loaded entry is named "<unknown>"; while true, loadArtists hands the
     * list to updateArtistCounts instead of sorting and publishing it directly. No code in this
     * class sets it back to false.
     */
    private boolean hasUnknownArtist = false;

    @Inject
    MusicRepository musicRepository;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_artists;
    }

    private LocalArtistsAdapter adapter;
    /**
     * Disposable of the latest artist query; loadArtists passes the previous one to
     * removeDisposable before starting another, so repeated refreshes and sort events do not stack
     * subscriptions.
     */
    private io.reactivex.disposables.Disposable subscription;

    @Override
    public void injectDependencies() {
        getComponent().inject(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The adapter must exist before the permission request, because a granted request goes
        // straight to loadArtists, which hands results to the adapter.
        setupRecyclerView();
        requestStoragePermission();
        subscribeSortEvents();
    }

    /**
     * Each sort event stores the chosen order under "artists_sortorder" and then reloads.
     * sortArtists reads that preference, so the write must come before the reload. Events 3030
     * and 3001 (rescan) reload without changing the order.
     */
    private void subscribeSortEvents() {
        addDisposable(
                EventBus.getInstance().subscribe(EventMessage.class, event -> {
                    switch (event.code) {
                        // 按艺术家名字正序排列
                        case 3008:
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "artists_sortorder", "artist_key");
                            requestStoragePermission();
                            break;

                        // 按艺术家歌曲数量倒序排列
                        case 3009:
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "artists_sortorder", "number_of_tracks DESC");
                            requestStoragePermission();
                            break;

                        // 按唱片集倒序排列
                        case 3010:
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "artists_sortorder", "number_of_albums DESC");
                            requestStoragePermission();
                            break;
                        // 刷新数据
                        case 3001:
                        case 3030:
                            requestStoragePermission();
                            break;

                        default:
                            break;
                    }
                }));
    }

    private void setupRecyclerView() {
        // Three columns per row; LocalArtistsSpanSizeLookup decides how many of the three each
        // position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new LocalArtistsSpanSizeLookup(LocalArtistsFragment.this));
        mRecycleView.setLayoutManager(layoutManager);
        adapter = new LocalArtistsAdapter(getContext());
        mRecycleView.setIAdapter(adapter);
        // Change animations are turned off so rebinding an artist cell does not fade, and the
        // load-more footer is hidden because the whole artist list arrives in one emission.
        mRecycleView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((LoadMoreFooterView) mRecycleView.getLoadMoreFooterView()).setVisibility(View.GONE);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh goes through the permission check again rather than calling loadArtists
        // directly.
        mRefreshLayout.setOnRefreshListener(LocalArtistsFragment.this::requestStoragePermission);

        // Retry posts event 3001, which this fragment answers by reloading.
        mTvAgain.setOnClickListener(v -> {
            EventBus.getInstance().post(new EventMessage(3001));
        });
    }



    private void requestStoragePermission() {
        // Every reload path, including pull-to-refresh, retry and sort events, passes through this
        // runtime check; only a grant loads data, while a denial opens the settings dialog with
        // LocalArtistsPermissionCallback.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(grantedPermissions -> {
                    loadArtists();
                })
                .onDenied(deniedPermissions -> PermissionDialog.openPermissionSettings(mContext, deniedPermissions, new LocalArtistsPermissionCallback(LocalArtistsFragment.this)))
                .start();
    }

    /**
     * The null check covers calls that arrive after the views are unbound; tapping the error panel
     * retries through the permission check.
     */
    final void showErrorView(){
        if (mLlError!=null){
            mLlError.setVisibility(View.VISIBLE);
            mLlError.setOnClickListener(view-> requestStoragePermission());
        }
    }

    final void loadArtists() {
        // Clears any leftover no-data or error view and starts the spinner before the query
        // begins.
        showLoading();
        if (subscription != null)
            removeDisposable(subscription);
        Flowable<List<LocalArtistsBean>> observable = LocalSongLoader.getArtists();
        // With no Flowable only the spinner is stopped, so the list and placeholder views keep
        // whatever they showed before.
        if (observable == null) {
            stopRefreshing();
            return;
        }
        // Merging runs before observeOn, and only the subscriber below runs on the main thread
        // where the adapter and views are touched.
        subscription = observable
                .flatMap(infos -> {
                    // 若有重名歌手,则合并歌曲总数
                    Map<String, LocalArtistsBean> map = new HashMap<>();
                    int size = infos.size();
                    for (int i = 0; i < size; i++) {
                        String key = infos.get(i).artistName;
                        if (map.containsKey(key)) {
                            map.get(key).numberOfTracks += infos.get(i).numberOfTracks;
                            map.get(key).numberOfAlbums += infos.get(i).numberOfAlbums;
                        } else {
                            map.put(key, infos.get(i));

                        }
                        // Recorded per entry so the subscriber knows to recount the "<unknown>"
                        // artist from its songs.
                        if(infos.get(i).artistName.equals("<unknown>")){
                            hasUnknownArtist = true;
                        }
                    }
                    return Flowable.just(new ArrayList<>(map.values()));
                })
                .observeOn(RxSchedulers.mainThread())
                .subscribe(infos -> {
                    stopRefreshing();
                    // A null or empty list clears the adapter and shows the no-data panel instead
                    // of the grid.
                    if (!CollectionUtils.isEmpty(infos)) {
                        if (adapter != null) {
                            // In this branch sorting and setArtists are deferred until
                            // updateArtistCounts has replaced the "<unknown>" counts.
                            if(hasUnknownArtist){
                                updateArtistCounts(infos, adapter);

                            }else{
                                sortArtists(infos);
                                adapter.setArtists(infos);
                            }
                        }

                    } else {
                        //显示缺省页
                        if (adapter != null)
                            adapter.setArtists(null);
                        if (mRlNodata != null)
                            mRlNodata.setVisibility(View.VISIBLE);
                    }
                }, (t) -> {
                    // A failed query stops the spinner and shows the error panel, whose tap
                    // retries.
                    t.printStackTrace();
                    stopRefreshing();
                    showErrorView();
                }, this::stopRefreshing);
        addDisposable(subscription);
    }

    /**
     * Replaces the counts of the "<unknown>" entry with ones taken from the songs the loader
     * returns for "<unknown>": tracks is the number of songs and albums the number of distinct
     * albumId values, so songs with album ids 7, 7 and 9 give 3 tracks and 2 albums. The success,
     * empty, error and no-Flowable paths all end by sorting the list and passing it to the
     * adapter, the first three only when the adapter is non-null.
     */
    private void updateArtistCounts(List<LocalArtistsBean> localArtistInfos, LocalArtistsAdapter artistAdapter) {
        Flowable<List<LocalSongBean>> observable = LocalSongLoader.load("<unknown>", 3, -1);
        if (observable != null) {
            addDisposable(observable
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(localSongInfos -> {
                        if (artistAdapter != null) {
                            if (!CollectionUtils.isEmpty(localSongInfos)) {
                                int songCount =localSongInfos.size();
                                int albumCount = 0;
                                // Used only as a set of album ids already counted; the stored
                                // value is never read.
                                Map<Object, Integer> albumIds = new HashMap<>();
                                for (LocalSongBean info : localSongInfos) {
                                    Integer seen = albumIds.get(info.albumId);
                                    if (seen == null) {
                                        albumIds.put(info.albumId, 1);
                                        albumCount += 1;
                                    }
                                }
                                // Merging in loadArtists left at most one entry per name, so
                                // stopping at the first "<unknown>" match updates the only one.
                                for (int i = 0; i < localArtistInfos.size(); i++) {
                                    if ("<unknown>".equals(localArtistInfos.get(i).artistName)) {
                                        localArtistInfos.get(i).numberOfTracks = songCount;
                                        localArtistInfos.get(i).numberOfAlbums = albumCount;
                                        break;
                                    }
                                }
                                sortArtists(localArtistInfos);
                                artistAdapter.setArtists(localArtistInfos);
                            } else {
                                sortArtists(localArtistInfos);
                                artistAdapter.setArtists(localArtistInfos);
                            }
                        }
                    }, throwable -> {
                        if (artistAdapter != null) {
                            sortArtists(localArtistInfos);
                            artistAdapter.setArtists(localArtistInfos);
                        }
                    }));
        } else {
            sortArtists(localArtistInfos);
            artistAdapter.setArtists(localArtistInfos);
        }
    }

    private void sortArtists(List<LocalArtistsBean> artists){
        // An unset preference falls back to "artist_key", and any unrecognised value takes the
        // default branch, ascending by artist key, as well.
        String sortOrder = PreferenceUtils.getString(MusicApplication.getInstance(),"artists_sortorder","artist_key");
        switch (sortOrder){
            // 按艺术家名字正序排列
            case "artist_key":
                Collections.sort(artists, new ArtistKeyComparator(true));
                break;
            case "artist_key DESC":
                Collections.sort(artists, new ArtistKeyComparator(false));
                break;
            // 按艺术家歌曲数量倒序排列
            case "number_of_tracks DESC":
                Collections.sort(artists, new ArtistTracksComparator(false));
                break;
            //按唱片集倒序排列
            case "number_of_albums DESC":
                Collections.sort(artists, new ArtistAlbumsComparator(false));
                break;
            default:
                Collections.sort(artists, new ArtistKeyComparator(true));
                break;
        }
    }

    /**
     * Returns early once the fragment is destroyed or the layout is unbound.
     */
    private void setRefreshing(boolean refreshing) {
        if (mRefreshLayout == null || isFragmentDestroyed())
            return;
        if (refreshing) {
            // Posting to the layout applies the start after the view is laid out.
            mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));

        } else {
            // Stopping waits 1000 ms, so the spinner stays a further second after loading ends;
            // the null check inside covers an unbind during that wait.
            new Handler().postDelayed(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 1000);

        }
    }


    private void stopRefreshing() {
        setRefreshing(false);
    }

    /**
     * Hides any no-data or error view left from an earlier load before the spinner starts.
     */
    private void showLoading() {
        if (mRlNodata != null)
            mRlNodata.setVisibility(View.GONE);
        if (mLlError != null)
            mLlError.setVisibility(View.GONE);
        setRefreshing(true);
    }
}
