/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not available here).
 */
package io.fabric.sdk.android;

public abstract class Kit {

    public String getIdentifier() {
        return getClass().getName();
    }
}
