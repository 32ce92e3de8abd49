/*
 * Stand-in for com.welvelio.adsplugin.core.AdsConstants (the ads plugin, not available here).
 */
package com.welvelio.adsplugin.core;

public final class AdsConstants {

    public static final int TEST_DEVICE_TYPE = 1;

    private AdsConstants() {
    }
}
