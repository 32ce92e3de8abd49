/*
 * Formats durations and gives screen sizes in pixels.
 */
package com.welvelio.music.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Formats a number of seconds as "mm:ss"; minutes are not wrapped into hours.
     */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 3725 seconds gives "62:05", and a negative count gives "00:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.5dp at density 2.75 is
        // 4.125, which gives 4.
        return (int) (dp * density + 0.5f);
    }
}
