package com.welvelio.music;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MusicApplication's activity list, the last resumed activity class and the app-visible flag
 * up to date. The app counts as visible while at least one of its activities is started.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final MusicApplication app;
    private int startedCount = 0;

    ActivityLifecycleTracker(MusicApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        app.setAppVisible(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // getActivityClass() leaves out the splash screen.
        app.activityClass = activity.getClass();
        app.setAppVisible(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            app.setAppVisible(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.activities.remove(activity);
    }
}
