/*
 * Binds the seven view fields of LocalSongsFragment to views from its layout, and clears them
 * again on unbind. The constructor looks up each id in the source view and assigns it to the
 * fragment's package-visible field. unbind sets every field back to null and can run only once.
 */
package com.welvelio.music.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.welvelio.music.ui.view.ISwipeRefreshLayout;
import com.welvelio.music.ui.view.LatoTextView;
import com.musicplayer.enjoy.music.R;

public class LocalSongsFragment_ViewBinding implements Unbinder {
    private LocalSongsFragment target;

    @UiThread
    public LocalSongsFragment_ViewBinding(LocalSongsFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks that id or the view has a
        // different type. The layout must therefore contain all seven.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", IRecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", ISwipeRefreshLayout.class);
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
        target.mTvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'mTvAgain'", LatoTextView.class);
        target.mRlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNodata'", RelativeLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", LatoTextView.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalSongsFragment target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's view fields are null, which its asynchronous callbacks check
        // for.
        target.mRecycleView = null;
        target.mRefreshLayout = null;
        target.mImgBg = null;
        target.mTvAgain = null;
        target.mRlNodata = null;
        target.mTvError = null;
        target.mLlError = null;
    }
}
