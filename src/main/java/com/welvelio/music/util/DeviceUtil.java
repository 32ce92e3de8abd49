package com.welvelio.music.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * A one-line description of the device: maker, model, Android version, locale and screen size.
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.MANUFACTURER + " " + Build.MODEL
                + "; Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"
                + "; " + Locale.getDefault()
                + "; " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
