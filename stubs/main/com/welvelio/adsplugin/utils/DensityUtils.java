/*
 * Stand-in for com.welvelio.adsplugin.utils.DensityUtils (the ads plugin, not available here). The
 * dp conversion uses the system display density.
 */
package com.welvelio.adsplugin.utils;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
