/*
 * Receives the cover bitmap that Glide loads for the mini-player notification and places it in the
 * notification's RemoteViews. It then re-posts the owner's current notification under id 101 so
 * the new cover appears.
 */
package com.welvelio.music.notification;

import android.app.Service;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.welvelio.music.newplayer.model.PlayerInfo;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.musicplayer.enjoy.music.R;

class NotificationCoverTarget extends SimpleTarget<Bitmap> {
    final MiniPlayerNotification owner;
    final PlayerInfo info;
    final RemoteViews views;
    final Service service;

    NotificationCoverTarget(MiniPlayerNotification owner, PlayerInfo info, RemoteViews views, Service service) {
        this.owner = owner;
        this.info = info;
        this.views = views;
        this.service = service;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Videos use the second cover view and hide the first, and audio does the reverse, so only
        // one cover view is visible at a time.
        if (info.isVideo()) {
            views.setViewVisibility(R.id.video_cover, View.GONE);
            views.setViewVisibility(R.id.video_cover2, View.VISIBLE);
            views.setImageViewBitmap(R.id.video_cover2, resource);
        } else {
            views.setImageViewBitmap(R.id.video_cover, resource);
            views.setViewVisibility(R.id.video_cover, View.VISIBLE);
            views.setViewVisibility(R.id.video_cover2, View.GONE);
        }
        // A null currentNotification means no notification has been built yet, so nothing is
        // re-posted and the bitmap stays only in the views.
        if (owner.currentNotification != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
            notificationManager.notify(101, owner.currentNotification);
        }
    }
}
