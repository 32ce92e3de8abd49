/*
 * Screen width and dip-to-pixel conversion, read from the display metrics of the given context.
 */
package com.welvelio.music.util;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel.
        return (int) (dipValue * scale + 0.5f);
    }
}
