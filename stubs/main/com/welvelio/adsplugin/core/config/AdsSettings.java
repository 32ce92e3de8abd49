/*
 * Stand-in for com.welvelio.adsplugin.core.config.AdsSettings (the ads plugin, not available
 * here).
 */
package com.welvelio.adsplugin.core.config;

public class AdsSettings {

    public boolean debug;

    public AdsSettings() {
    }
}
