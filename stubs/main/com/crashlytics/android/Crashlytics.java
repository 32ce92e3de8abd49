/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit, not available here). Crashes
 * are not reported; the kit only exists so Fabric can be set up.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
