package com.welvelio.music.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Common base of the app's RecyclerView adapters.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
