package com.welvelio.music.ui.activity;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.musicplayer.enjoy.music.R;

/**
 * Listens to the blurred background load of PlayerActivity. Both callbacks return false, so Glide
 * still shows the result or the error drawable itself.
 */
class BlurBgLoadListener implements RequestListener<Drawable> {
    final PlayerActivity activity;

    BlurBgLoadListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The background shows the error drawable, not this album, so its album key is cleared and
        // the next refresh loads again.
        activity.mBlurBg.setTag(R.id.albumId, null);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
