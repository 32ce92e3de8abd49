/*
 * Stand-in for com.welvelio.adsplugin.util.ScreenUtil (the ads plugin, not available here). The dp
 * conversion uses the system display density.
 */
package com.welvelio.adsplugin.util;

import android.content.res.Resources;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
