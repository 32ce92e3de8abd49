/*
 * Draws a round knob whose value, from 0 to MAX, fills a 270-degree track and moves a dot on the
 * knob, and lets the user change the value by dragging around the centre. onDraw reads progress
 * and the four paints, and the colour setters and setProgress repaint. Touches go through
 * updateFromTouch, which maps the touch angle to a value and reports it only when it changes.
 * setProgress called from code does not call the listener.
 */
package com.welvelio.music.ui.widget.CircleProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob. The value runs from 0 to {@link #MAX} along a 270-degree arc that starts at the
 * lower left and ends at the lower right. Dragging around the knob changes the value and tells
 * the listener; setting it from code does not.
 */
public class Croller extends View {
    public static final int MAX = 20;
    /**
     * Canvas angles run clockwise from three o'clock, so 135 is the lower left, and the arc ends
     * at 405, the lower right.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int progress;
    private OnCrollerChangeListener listener;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Croller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One stroke width of 4dp sizes the track, the gap to the knob and the dot in onDraw.
        float strokeWidth = CircleDimens.dpToPx(4, context);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(0xFF424242);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xFF616161);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..MAX, so 25 becomes 20 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Colors the dot on the knob that points at the value.
     */
    public void setProgressArcColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * Colors the arc from 0 up to the value.
     */
    public void setProgressPrimaryColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = progressPaint.getStrokeWidth();
        // Subtracting one stroke width keeps the round-capped arc inside the view; only the left
        // and top padding are taken into account.
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) - stroke;
        if (radius <= 0) return;

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Example: progress 10 gives a 135-degree sweep that ends straight up, at 270 degrees.
        float sweep = SWEEP_ANGLE * progress / MAX;
        if (sweep > 0) {
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        }

        // The knob leaves a gap of three strokes inside the track; when no radius is left, only
        // the arcs are drawn.
        float knobRadius = radius - stroke * 3;
        if (knobRadius <= 0) return;
        canvas.drawCircle(cx, cy, knobRadius, knobPaint);
        // The dot sits at the end angle of the progress arc, three quarters of the way out from
        // the centre.
        double angle = Math.toRadians(START_ANGLE + sweep);
        float dotDistance = knobRadius * 0.75f;
        canvas.drawCircle(cx + (float) (Math.cos(angle) * dotDistance),
                cy + (float) (Math.sin(angle) * dotDistance), stroke * 1.5f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                updateFromTouch(event.getX(), event.getY());
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateFromTouch(float x, float y) {
        // Because screen y points down, atan2 gives clockwise degrees from three o'clock, in the
        // range -180 to 180.
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // Angle past the start of the arc, 0..360. The gap at the bottom snaps to the nearer end.
        double fromStart = (degrees - START_ANGLE + 720) % 360;
        // A touch in the 90-degree gap at the bottom snaps to an end: more than 315 degrees past
        // the start (the lower-left half) gives 0, otherwise the end. Straight down is exactly 315
        // and gives MAX.
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        // Example: a touch straight left is at 180 degrees, which is 45 past the start, so 45 /
        // 270 * 20 = 3.33 rounds to 3.
        int value = (int) Math.round(fromStart / SWEEP_ANGLE * MAX);
        // Only a changed value is stored and reported, so moving within one step sends nothing.
        if (value != progress) {
            setProgress(value);
            if (listener != null) listener.onProgressChanged(this, progress);
        }
    }

    public interface OnCrollerChangeListener {
        void onProgressChanged(Croller croller, int progress);

        void onStartTrackingTouch(Croller croller);

        void onStopTrackingTouch(Croller croller);
    }
}
