/*
 * Stand-in for com.welvelio.adsplugin.core.AdsHelper (the ads plugin, not available here). It
 * shows no ads; analytics events and install-referrer calls are written to the log (tag
 * "AdsHelper") with what they are given.
 */
package com.welvelio.adsplugin.core;

import android.content.Context;
import android.util.Log;

import com.welvelio.adsplugin.core.config.AdsSettings;

/**
 * Keeps one process-wide instance, made from the application context where there is one. Each
 * analytics call only becomes a log line, and the test device and settings are merely stored.
 */
public class AdsHelper {

    static final String TAG = "AdsHelper";

    public static String deviceInfo;

    private static volatile AdsHelper instance;
    private static int testDeviceType;
    private static String testDeviceId;

    private final Context context;
    private final Analytics analytics = new Analytics();
    private AdsSettings settings = new AdsSettings();

    private AdsHelper(Context context) {
        this.context = context;
    }

    public static AdsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdsHelper.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new AdsHelper(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public static void setTestDevice(int type, String deviceId) {
        testDeviceType = type;
        testDeviceId = deviceId;
        Log.d(TAG, "setTestDevice " + type + " " + deviceId);
    }

    public void setSettings(AdsSettings settings) {
        this.settings = settings;
        Log.d(TAG, "setSettings debug=" + settings.debug);
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public void logEvent(String category, String action, String label) {
        Log.i(TAG, "logEvent " + category + " | " + action + " | " + label);
    }

    /**
     * Logs the install source stored by the install-referrer receiver.
     */
    public void onInstallReferrer() {
        String source = context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE)
                .getString("install_source_campaign", null);
        Log.i(TAG, "onInstallReferrer install_source_campaign=" + source);
    }

    public static class Analytics {

        public void sendEvent(String category, String action, String label) {
            Log.i(TAG, "sendEvent " + category + " | " + action + " | " + label);
        }

        public void setUserProperty(String name, String value) {
            Log.i(TAG, "setUserProperty " + name + " = " + value);
        }
    }
}
