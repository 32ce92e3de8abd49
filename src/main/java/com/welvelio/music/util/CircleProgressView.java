/*
 * Draws a ring whose arc shows currentProgress out of totalProgress. Each setter stores its value
 * and repaints. onDraw fits the ring inside the padding, draws the full track, then draws the
 * progress arc clockwise from twelve o'clock.
 */
package com.welvelio.music.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.musicplayer.enjoy.music.R;

/**
 * A thin ring: a faint full track and, from the top clockwise, an arc for current / total.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long totalProgress;
    private long currentProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp in pixels, shared by both paints so the arc covers the track exactly.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_divider));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // The stroke is centred on the oval, so insetting by half a stroke keeps it from being
        // clipped at the edges.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(bounds, trackPaint);
        // A zero or negative total, or nothing done yet, draws only the track; this also avoids
        // dividing by zero.
        if (totalProgress > 0 && currentProgress > 0) {
            // Current is capped at the total, so 150 of 120 gives a full ring, and 30 of 120 gives
            // 90 degrees.
            float sweep = 360f * Math.min(currentProgress, totalProgress) / totalProgress;
            canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        }
    }
}
