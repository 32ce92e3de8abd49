/*
 * Lists the user's favorite songs from MusicRepository in a single-column list with
 * pull-to-refresh, a no-data panel and an error panel. initView builds the list, loads once and
 * subscribes to event-bus messages; every reload goes through loadSongs, which starts the spinner,
 * queries getFavoriteSongs and hands the result to the adapter on the main thread. Sort events
 * write "song_sortorder" before reloading. The delete action on a row opens a confirmation dialog
 * whose LocalFavoriteDeleteCallback receives the song id, and the adapter is released in
 * onDestroy.
 */
package com.welvelio.music.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.base.BaseFragment;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.ui.adapter.LocalFavoriteAdapter;
import com.welvelio.music.ui.dialog.SimpleMusicDialog;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.LoadMoreFooterView;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.RxSchedulers;
import com.musicplayer.enjoy.music.R;

import javax.inject.Inject;

// 我喜爱的
public class LocalFavoriteFragment extends BaseFragment {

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
     * Created in setupRecyclerView, so loadSongs and the delete listener depend on that running
     * first.
     */
    private LocalFavoriteAdapter adapter;
    private LoadMoreFooterView footerView;

    @Inject
    MusicRepository musicRepository;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_artists;
    }

    @Override
    public void injectDependencies() {
        getComponent().inject(this);
    }

    /**
     * Releases the adapter before the superclass tears the fragment down.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Lets this fragment contribute items to the options menu.
        setHasOptionsMenu(true);
        setupRecyclerView();
        // Loads right after the list is built, with no storage permission request on this screen.
        loadSongs();
        subscribeSortEvents();
    }

    /**
     * Events 3003 to 3006 act only when arg is 3; any other value returns without reloading. The
     * sort cases write "song_sortorder" before reloading. Event 3021 reloads whatever its arg
     * is.
     */
    private void subscribeSortEvents() {
        addDisposable(
                EventBus.getInstance().subscribe(EventMessage.class, event -> {
                    switch (event.code) {
                        case 3003:
                            if (event.arg != 3)
                                return;
                            loadSongs();
                            break;

                        // 按歌名正序排列
                        case 3004:
                            if (event.arg != 3)
                                return;
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "title ASC");
                            loadSongs();
                            break;
                        // 按歌手正序排列
                        case 3006:
                            if (event.arg != 3)
                                return;
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "artist");
                            loadSongs();
                            break;


                        //按专辑正序排列
                        case 3005:
                            if (event.arg != 3)
                                return;
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "song_sortorder", "album");
                            loadSongs();
                            break;

                        case 3021:
                            loadSongs();
                            break;
                        default:
                            break;
                    }
                }));
    }
    private void stopRefreshing() {
        setRefreshing(false);
    }
    final void loadSongs() {
        // Falls back to building a repository directly when injection left the field null.
        if (musicRepository == null)
            musicRepository = new MusicRepository(MusicApplication.getInstance());
        showLoading();
        addDisposable(musicRepository.getFavoriteSongs()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(localSongInfos -> {
                    stopRefreshing();
                    // A null or empty result clears the adapter, shows the no-data panel and hides
                    // its retry text.
                    if (localSongInfos == null || localSongInfos.size() <= 0) {
                        if (adapter != null)
                            adapter.setSongs(null);
                        if (mRlNodata != null) {
                            mRlNodata.setVisibility(View.VISIBLE);
                            // mTvAgain is touched only inside the mRlNodata check, relying on both
                            // views being bound together.
                            mTvAgain.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.setSongs(localSongInfos);
                    }
                }, ex -> {
                    stopRefreshing();
                    showErrorView();
                }, this::stopRefreshing));
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LocalFavoriteAdapter(getContext());
        mRecycleView.setIAdapter(adapter);
        footerView = (LoadMoreFooterView) mRecycleView.getLoadMoreFooterView();
        footerView.setVisibility(View.GONE);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setOnRefreshListener(LocalFavoriteFragment.this::loadSongs);
        // Each delete request shows a delete/cancel dialog; the callback holds the song id that
        // was tapped.
        adapter.setOnDeleteListener((view, songId) ->
                SimpleMusicDialog.show(getFragmentManager(),
                        new LocalFavoriteDeleteCallback(LocalFavoriteFragment.this, songId), R.string.delete, R.string.cancel, R.string.delete, 0, false));
    }

    private void showErrorView(){
        mLlError.setVisibility(View.VISIBLE);
        // Tapping the error panel reloads the favorites.
        mLlError.setOnClickListener(view->loadSongs());
    }

    /**
     * Same spinner handling as the artists screen: start is posted to the layout, stop waits 1000
     * ms, and nothing happens once the fragment is destroyed or unbound.
     */
    private void setRefreshing(boolean refreshing) {
        if (mRefreshLayout == null || isFragmentDestroyed())
            return;
        if (refreshing) {
            mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));

        } else {
            new Handler().postDelayed(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 1000);

        }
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
