package com.welvelio.music.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Usage statistics: each event is written to the log, its parts joined by " / ".
 */
public final class StatisticsUtil {

    private static final String TAG = "Statistics";

    private StatisticsUtil() {
    }

    public static void logEvent(String... parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        Log.i(TAG, TextUtils.join(" / ", parts));
    }
}
