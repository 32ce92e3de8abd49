/*
 * Every reload path, whether the first load, pull to refresh, the retry text, the error layout or
 * a sort event from the bus, goes through the storage permission request before loadAlbums runs.
 * loadAlbums reads the order stored under "albun_sortorder", falling back to "album_key", and on
 * the main thread either fills the adapter or empties it and shows the no-data view; a failure
 * shows the error view. The spinner starts in showLoading and is hidden a second after each
 * result, error or completion. The adapter is released when the fragment is destroyed.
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
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.permission.PermissionDialog;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.ui.adapter.LocalAlbumAdapter;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.LoadMoreFooterView;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.RxSchedulers;
import com.musicplayer.enjoy.music.R;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.disposables.Disposable;

/**
 * 专辑: a two-column album grid under a sort header, in the order stored under
 * "albun_sortorder".
 */
public class LocalAlbumFragment extends BaseFragment {
    /**
     * The bound views are assigned by LocalAlbumFragment_ViewBinding and set to null on unbind,
     * which is why the code below checks them for null.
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
     * Created in setupRecyclerView and released, not rebuilt, in onDestroy.
     */
    private LocalAlbumAdapter adapter;
    /**
     * Holds the current album load so that the next load can drop it before starting.
     */
    private Disposable subscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_artists;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // setupRecyclerView runs first so the adapter and the refresh listener exist before the
        // permission request can lead to loadAlbums.
        setupRecyclerView();
        requestStoragePermission();
        subscribeSortEvents();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    /**
     * Each sort event stores the chosen MediaStore order under "albun_sortorder" and then reloads.
     * Event 3030 reloads without changing the order.
     */
    private void subscribeSortEvents() {
        // Added to the fragment's disposables so that the bus subscription is disposed along with
        // them.
        addDisposable(
                EventBus.getInstance().subscribe(EventMessage.class, event -> {
                    switch (event.code) {
                        // 按专辑名正序排列
                        case 3011:
                            // Written through the application context, so storing the order does
                            // not depend on this fragment being attached.
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "albun_sortorder", "album_key");
                            requestStoragePermission();
                            break;
                        // 按年份倒序排列
                        case 3012:
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "albun_sortorder", "minyear DESC");
                            requestStoragePermission();
                            break;
                        // 按歌曲数量倒序排列
                        case 3013:
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "albun_sortorder", "numsongs DESC");
                            requestStoragePermission();
                            break;
                        // 按艺术家正序排列
                        case 3014:
                            PreferenceUtils.putString(MusicApplication.getInstance().getApplicationContext(), "albun_sortorder", "artist");
                            requestStoragePermission();
                            break;
                        // 刷新数据
                        case 3030:
                            requestStoragePermission();
                            break;

                        default:
                            break;
                    }
                }));
    }

    private void setupRecyclerView() {
        // Two columns. The span lookup gives the header both of them.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new LocalAlbumSpanSizeLookup(LocalAlbumFragment.this));
        mRecycleView.setLayoutManager(layoutManager);
        adapter = new LocalAlbumAdapter(getContext());
        mRecycleView.setIAdapter(adapter);
        // Tells RecyclerView that adapter changes never change its own size.
        mRecycleView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((LoadMoreFooterView) mRecycleView.getLoadMoreFooterView()).setVisibility(View.GONE);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull to refresh goes through the permission request as well, never straight to
        // loadAlbums.
        mRefreshLayout.setOnRefreshListener(LocalAlbumFragment.this::requestStoragePermission);
        mTvAgain.setOnClickListener(v -> requestStoragePermission());
    }

    /**
     * Every reload path enters here. A grant loads the albums; a refusal shows the always-denied
     * dialog with a callback bound to this fragment.
     */
    private void requestStoragePermission() {
        // Read and write storage are requested together; onDenied receives the permissions that
        // were refused.
        AndPermission.with(this).runtime().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(grantedPermissions -> loadAlbums())
                .onDenied(deniedPermissions -> PermissionDialog.showAlwaysDeniedDialog(mContext, deniedPermissions, new LocalAlbumPermissionCallback(LocalAlbumFragment.this)))
                .start();
    }

    /**
     * Package-visible so that LocalAlbumPermissionCallback can call it. The null check covers
     * calls after unbind, and a tap on the error layout retries through the permission request.
     */
    final void showErrorView() {
        if (mLlError != null) {
            mLlError.setVisibility(View.VISIBLE);
            mLlError.setOnClickListener(view -> requestStoragePermission());
        }
    }

    final void loadAlbums() {
        // Clears any no-data or error view left from an earlier load before the spinner starts.
        showLoading();
        // Only one album load is tracked at a time, so the previous one is taken out of the
        // fragment's disposables before the field is overwritten.
        if (subscription != null)
            removeDisposable(subscription);
        String sortOrder = PreferenceUtils.getString(MusicApplication.getInstance(), "albun_sortorder", "album_key");
        // Results are observed on the main thread because the callbacks touch the adapter and the
        // views.
        subscription = LocalSongLoader.getAlbums(sortOrder)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(albums -> {
                    stopRefreshing();
                    // A null or empty result also clears the grid, so albums from an earlier load
                    // do not stay on screen next to the no-data view.
                    if (!CollectionUtils.isEmpty(albums)) {
                        if (adapter != null)
                            adapter.setAlbums(albums);
                    } else {
                        //显示缺省页
                        if (adapter != null)
                            adapter.setAlbums(null);
                        if (mRlNodata != null)
                            mRlNodata.setVisibility(View.VISIBLE);
                    }
                }, t -> {
                    // A failure hides the spinner and shows the error view, whose tap retries.
                    t.printStackTrace();
                    stopRefreshing();
                    showErrorView();
                }, this::stopRefreshing);
        addDisposable(subscription);
    }

    private void setRefreshing(boolean refreshing) {
        // Does nothing once the views are unbound or the fragment is destroyed.
        if (mRefreshLayout == null || isFragmentDestroyed())
            return;
        if (refreshing) {
            // The field is checked again inside the posted action because unbind may clear it
            // before the action runs.
            mRefreshLayout.post(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        } else {
            // The spinner hides 1000 ms later. A successful load calls stopRefreshing both for its
            // result and for its completion, so two delayed hides are posted, and both set the
            // same state.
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
