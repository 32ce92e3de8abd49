package com.welvelio.music.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvelio.music.bean.LocalAlbumBean;
import com.musicplayer.enjoy.music.R;

/**
 * Watches one album cover load. A failed load clears the tile's album tag, so the next bind of
 * that album tries again; Glide then shows its placeholder as usual.
 */
class AlbumCoverListener implements RequestListener<Drawable> {
    final LocalAlbumAdapter adapter;
    final LocalAlbumBean album;
    final LocalAlbumAdapter.DefaultHolder holder;

    AlbumCoverListener(LocalAlbumAdapter adapter, LocalAlbumBean album, LocalAlbumAdapter.DefaultHolder holder) {
        this.adapter = adapter;
        this.album = album;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (holder.ivImg != null) {
            holder.ivImg.setTag(R.id.albumId, null);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
