package com.welvelio.music.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicplayer.enjoy.music.R;

/**
 * One equalizer band: the level text on top, a vertical slider (a seek bar turned 270 degrees, so
 * the low end is at the bottom) and the band name below. Built in code; {@link #base} is the only
 * direct child, so its layout params are FrameLayout params.
 */
public class VerticalSeekBarLayout extends FrameLayout {
    public final View base;
    public final TextView nameView;
    public final TextView valueView;
    public final SeekBar seekBar;

    public VerticalSeekBarLayout(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        valueView = new TextView(context);
        valueView.setTextSize(12);
        valueView.setTextColor(getResources().getColor(R.color.white));
        valueView.setGravity(Gravity.CENTER);
        valueView.setSingleLine(true);
        column.addView(valueView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar = new AppCompatSeekBar(context);
        Drawable progress = seekBar.getProgressDrawable();
        if (!(progress instanceof LayerDrawable) || ((LayerDrawable) progress).getNumberOfLayers() < 3) {
            // The band coloring tints layer 2 (the progress), so a track with three layers is
            // required.
            seekBar.setProgressDrawable(new LayerDrawable(new Drawable[]{
                    new ColorDrawable(Color.GRAY),
                    new ClipDrawable(new ColorDrawable(Color.LTGRAY), Gravity.LEFT, ClipDrawable.HORIZONTAL),
                    new ClipDrawable(new ColorDrawable(Color.WHITE), Gravity.LEFT, ClipDrawable.HORIZONTAL)}));
        }
        seekBar.setRotation(270f);
        RotatedHolder holder = new RotatedHolder(context);
        // Used only where the column gives no height, such as an unbounded parent.
        holder.setMinimumHeight((int) (150 * getResources().getDisplayMetrics().density));
        holder.addView(seekBar);
        column.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setTextColor(getResources().getColor(R.color.color_9e9e9e));
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        column.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        base = column;
        addView(base, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives its one child a width equal to its own height and centers it, so the child, turned
     * about its center, fills the holder from top to bottom. Touches reach the turned child through
     * the usual transformed dispatch.
     */
    static class RotatedHolder extends ViewGroup {

        RotatedHolder(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                child.measure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (getChildCount() == 0) return;
            View child = getChildAt(0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (r - l - w) / 2;
            int top = (b - t - h) / 2;
            child.layout(left, top, left + w, top + h);
        }
    }
}
