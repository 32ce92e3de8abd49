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

    private final Context context;
    private final boolean debuggable;
    private final Kit[] kits;

    Fabric(Context context, boolean debuggable, Kit[] kits) {
        this.context = context;
        this.debuggable = debuggable;
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            for (Kit kit : fabric.kits) {
                Log.i(TAG, "kit " + kit.getIdentifier() + " started (debuggable=" + fabric.debuggable + ")");
            }
        }
        return singleton;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        private final Context context;
        private boolean debuggable;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
            return new Fabric(context, debuggable, kits);
        }
    }
}
