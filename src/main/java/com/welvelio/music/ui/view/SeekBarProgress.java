/*
 * Adds no behavior to AppCompatSeekBar. Its three constructors cover creation in code, inflation
 * from layout XML, and inflation with a default style attribute.
 */
package com.welvelio.music.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Playback progress bar of the player page.
 */
public class SeekBarProgress extends AppCompatSeekBar {

    public SeekBarProgress(Context context) {
        super(context);
    }

    public SeekBarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
