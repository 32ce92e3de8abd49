package com.welvelio.music.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvelio.music.newplayer.model.PlayerInfo;

/**
 * Listens to the bottom bar's cover request in HomeActivity and MainActivity. Both callbacks
 * return false, so Glide itself puts the loaded cover, or the placeholder on failure, into the view.
 */
class CoverLoadListener implements RequestListener<Drawable> {
    final Activity activity;
    final PlayerInfo playerInfo;

    CoverLoadListener(Activity activity, PlayerInfo playerInfo) {
        this.activity = activity;
        this.playerInfo = playerInfo;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
