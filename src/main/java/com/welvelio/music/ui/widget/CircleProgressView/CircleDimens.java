package com.welvelio.music.ui.widget.CircleProgressView;

import android.content.Context;

/**
 * Density conversions for the knob and the equalizer labels.
 */
public class CircleDimens {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
