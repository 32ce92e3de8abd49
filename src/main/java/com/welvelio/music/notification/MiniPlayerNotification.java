/*
 * Builds and posts the foreground notification for the current track. show first checks the player
 * state, then prepares a silent channel and a builder whose tap opens HomeActivity's player page.
 * buildNotification then fills a RemoteViews layout with the title, duration, cover and button
 * intents, and starts the service in the foreground under id 101. The cover loads asynchronously
 * through Glide into a NotificationCoverTarget, which reads the shared currentNotification field
 * and re-posts it under the same id once the bitmap arrives. When the player is stopped, the
 * service leaves the foreground instead.
 */
package com.welvelio.music.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.newplayer.service.PlayerService;
import com.welvelio.music.player.service.MusicPlayerManager;
import com.welvelio.music.ui.activity.HomeActivity;
import com.welvelio.music.util.FileUtils;
import com.bumptech.glide.RequestBuilder;
import com.musicplayer.enjoy.music.R;

import java.io.File;

public class MiniPlayerNotification {
    private static final String tag = MiniPlayerNotification.class.getSimpleName();
    /**
     * Created eagerly as the single instance, so currentNotification is shared by every service
     * that calls show.
     */
    private static final MiniPlayerNotification instance = new MiniPlayerNotification();

    private MiniPlayerNotification() {

    }

    public static MiniPlayerNotification getInstance() {
        return instance;
    }

    /**
     * Holds the last notification that buildNotification built, and is package-private so
     * NotificationCoverTarget can re-post it. It is reset to null at the start of each rebuild and
     * set again only at the build call, so readers check it for null.
     */
    Notification currentNotification = null;

    /**
     * Catches exceptions so a failure while building the notification does not reach the calling
     * service.
     */
    private void showNotification(Service service, PlayerInfo playerInfo) {
        if (service == null)
            return;
        try {
            // A stopped player gets no notification: stopForeground(true) also removes the
            // notification that is showing.
            if (MusicPlayerManager.getInstance().isStopped()) {
                stopForegroundDelayed(service);
                return;
            }
            NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder;
            // Channels exist only from Android O. Creating a channel with an id that already
            // exists keeps its first settings, so running this on every call leaves the channel as
            // it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "mini_music_channelId"; // 通知渠道id
                String channelName = "mini_music_channelName"; // 通知渠道name
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                // A null sound keeps the notification from chiming each time it is re-posted for a
                // new track or state.
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(notificationChannel);
                mBuilder = new NotificationCompat.Builder(service, channelId);
            } else {
                mBuilder = new NotificationCompat.Builder(service);
            }

            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            Intent mainActivityIntent = new Intent(service, HomeActivity.class);
            mainActivityIntent.putExtra("source", "notification");
            mainActivityIntent.putExtra("open_page", "player");
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP together
            // with SINGLE_TOP reuses an existing HomeActivity instead of stacking a new one.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request
            // code 101 rather than keeping the old ones.
            PendingIntent mainActivityPendingIntent = PendingIntent
                    .getActivity(service, 101, mainActivityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(mainActivityPendingIntent);
            mBuilder.setAutoCancel(false);
            mBuilder.setSmallIcon(R.mipmap.notification_logo);
            buildNotification(mBuilder, service, playerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Service service, PlayerInfo playerInfo) {
        showNotification(service, playerInfo);
    }

    /**
     * Posts stopForeground(true) to the calling thread's looper with zero delay, so it runs after
     * the current message finishes rather than inline.
     */
    public void stopForegroundDelayed(Service service) {
        try {
            new Handler().postDelayed(() -> service.stopForeground(true), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh RemoteViews on every call, so nothing from the previous track carries over. A
     * null track gives an idle view showing the app name and the play button.
     */
    private void buildNotification(NotificationCompat.Builder mBuilder, Service service, PlayerInfo track) {
        RemoteViews mRemoteViews = new RemoteViews(service.getPackageName(), R.layout.view_notification);
        currentNotification = null;
        if (track != null) {
            mRemoteViews.setTextViewText(R.id.video_title, track.getTitle());
            // Videos hide the duration and the previous and next buttons, while audio tracks set
            // all three visible.
            if (track.isVideo()) {
                mRemoteViews.setViewVisibility(R.id.video_time, View.GONE);
                mRemoteViews.setViewVisibility(R.id.video_play_back, View.GONE);
                mRemoteViews.setViewVisibility(R.id.video_play_next, View.GONE);
            } else {
                // The duration is divided by 1000 before formatting, so a value of 215000 is
                // passed on as 215.
                mRemoteViews.setTextViewText(R.id.video_time, com.welvelio.music.util.DensityUtils.formatTime(track.getDuration() / 1000));
                mRemoteViews.setViewVisibility(R.id.video_time, View.VISIBLE);
                mRemoteViews.setViewVisibility(R.id.video_play_back, View.VISIBLE);
                mRemoteViews.setViewVisibility(R.id.video_play_next, View.VISIBLE);
            }
            try {
                // The cover URL is resolved to a local path, and Glide loads it only when that
                // file exists. Any exception on this path goes to the catch and leaves the cover
                // view as the layout defines it.
                File coverFile = new File(FileUtils.getPathFromUri(service, Uri.parse(track.getCoverUrl())));
                if (coverFile.exists()) {
                    RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(service).asBitmap();
                    builder.load(track.getCoverUrl());
                    RequestBuilder<Bitmap> request = builder.centerCrop();
                    // Glide delivers the bitmap later, normally after startForeground below has
                    // set currentNotification. The target then changes these same RemoteViews and
                    // re-posts the notification.
                    NotificationCoverTarget target = new NotificationCoverTarget(this, track, mRemoteViews, service);
                    request.into(target);

                } else {
                    mRemoteViews.setImageViewResource(R.id.video_cover, R.drawable.song_default_cover);
                    // While currentNotification is null, nothing is re-posted here; the
                    // startForeground call below posts the view with the default cover anyway.
                    if (currentNotification != null) {
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
                        notificationManager.notify(101, currentNotification);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The idle state shows the app name as the title, no duration, and the stopped icon.
            mRemoteViews.setTextViewText(R.id.video_title, service.getResources().getString(R.string.app_name));
            mRemoteViews.setViewVisibility(R.id.video_time, View.GONE);
            mRemoteViews.setImageViewResource(R.id.video_play_state, R.drawable.ic_notication_stop);
        }
        Intent back = new Intent(service, PlayerService.class);
        back.setAction(PlayerService.ACTION_PREVIOUS);
        // Each button's PendingIntent targets PlayerService with its own action and its own
        // request code from 1 to 5, so the buttons never replace each other's intents.
        PendingIntent pendingIntentBack = PendingIntent.getService(service, 1, back, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.video_play_back, pendingIntentBack);
        // While playing, the play-state button sends the pause action and shows the playing icon.
        // Otherwise it sends play.
        if (track != null && track.isPlaying()) {

            Intent pause = new Intent(service, PlayerService.class);
            pause.setAction(PlayerService.ACTION_PAUSE);
            PendingIntent pendingIntentPause = PendingIntent.getService(service, 2, pause, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.video_play_state, pendingIntentPause);
            mRemoteViews.setImageViewResource(R.id.video_play_state, R.drawable.ic_notication_playing);
        } else {
            Intent play = new Intent(service, PlayerService.class);
            play.setAction(PlayerService.ACTION_PLAY);
            PendingIntent pendingIntentPlay = PendingIntent.getService(service, 3, play, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.video_play_state, pendingIntentPlay);
            mRemoteViews.setImageViewResource(R.id.video_play_state, R.drawable.ic_notication_stop);
        }

        Intent next = new Intent(service, PlayerService.class);
        next.setAction(PlayerService.ACTION_PLAY_NEXT);
        PendingIntent pendingIntentNext = PendingIntent.getService(service, 4, next, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.video_play_next, pendingIntentNext);

        Intent close = new Intent(service, PlayerService.class);
        close.setAction(PlayerService.ACTION_CLOSE);
        PendingIntent pendingIntentClose = PendingIntent.getService(service, 5, close, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.video_close, pendingIntentClose);
        mBuilder.setCustomContentView(mRemoteViews);
        // This matches the channel id created in showNotification; on releases before O the
        // channel id is ignored.
        mBuilder.setChannelId("mini_music_channelId");
        mBuilder.setSound(null);
        currentNotification = mBuilder.build();
        // Plain assignment makes FLAG_NO_CLEAR the only flag, so clearing all notifications leaves
        // this one in place.
        currentNotification.flags = Notification.FLAG_NO_CLEAR;
        // Posts the notification under id 101 and keeps the service in the foreground. The cover
        // target and the default-cover branch re-post under this same id, so they replace this
        // notification instead of adding a second one.
        service.startForeground(101, currentNotification);

    }


}
