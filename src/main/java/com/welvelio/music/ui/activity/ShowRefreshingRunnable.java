package com.welvelio.music.ui.activity;

/**
 * Posted to HomeActivity's refresh layout to show its spinner. The view can be unbound by the time
 * this runs, so the field is checked first.
 */
class ShowRefreshingRunnable implements Runnable {
    final HomeActivity activity;

    ShowRefreshingRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mRefreshLayout != null) {
            activity.mRefreshLayout.setRefreshing(true);
        }
    }
}
