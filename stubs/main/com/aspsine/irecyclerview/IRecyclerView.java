/*
 * Stand-in for com.aspsine.irecyclerview.IRecyclerView (the IRecyclerView library, not available
 * here). Only what the app uses: a RecyclerView with setIAdapter and a load-more footer view.
 */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.welvelio.music.ui.view.LoadMoreFooterView;

public class IRecyclerView extends RecyclerView {

    private View loadMoreFooterView;

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the adapter as it is; no header or footer rows are wrapped around it.
     */
    public void setIAdapter(Adapter adapter) {
        setAdapter(adapter);
    }

    /**
     * The load-more footer, created on first use. It is never attached, since nothing here loads
     * further pages.
     */
    public View getLoadMoreFooterView() {
        if (loadMoreFooterView == null) {
            loadMoreFooterView = new LoadMoreFooterView(getContext());
        }
        return loadMoreFooterView;
    }
}
