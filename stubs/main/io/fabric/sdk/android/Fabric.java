/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not available here). It only logs which
 * kits were set up; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    private static volatile Fabric singleton;

    private final boolean debuggable;
    private final Kit[] kits;

    Fabric(boolean debuggable, Kit[] kits) {
        this.debuggable = debuggable;
        this.kits = kits;
    }

    /**
     * Kits are only logged, never initialised as the Fabric SDK does; only the first instance
     * passed in is kept.
     */
    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            for (Kit kit : fabric.kits) {
                Log.i(TAG, "kit " + kit.getIdentifier() + " started (debuggable=" + fabric.debuggable + ")");
            }
        }
        return singleton;
    }

    public static class Builder {

        private boolean debuggable;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits != null ? kits : new Kit[0];
            return this;
        }

        public Fabric build() {
            return new Fabric(debuggable, kits);
        }
    }
}
