package com.welvelio.music.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.musicplayer.enjoy.music.R;

/**
 * Round album cover that turns like a record while the song plays.
 */
public class PlayerCoverView extends AppCompatImageView {
    private static final long ROUND_DURATION = 20000L;

    private ObjectAnimator rotateAnimator;

    public PlayerCoverView(Context context) {
        this(context, null);
    }

    public PlayerCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Loads the cover; a missing or broken one shows the default cover.
     */
    public void setImgUrl(String url) {
        Glide.with(getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.song_default_cover)
                        .error(R.drawable.song_default_cover))
                .into(this);
    }

    /**
     * Starts turning from the current angle; does nothing while already turning.
     */
    public void startAnim() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) return;
        float from = getRotation() % 360;
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", from, from + 360);
        rotateAnimator.setDuration(ROUND_DURATION);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    /**
     * Stops turning and keeps the current angle, so the next start goes on from there.
     */
    public void stopAnim() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
