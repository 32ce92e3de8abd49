package com.welvelio.music.ui.fragment;

/**
 * Posted to the refresh layout to show the spinner. The field is checked again because unbind may
 * have cleared it before this runs.
 */
class LocalSongsRefreshRunnable implements Runnable {
    final LocalSongsFragment fragment;

    LocalSongsRefreshRunnable(LocalSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mRefreshLayout != null) {
            fragment.mRefreshLayout.setRefreshing(true);
        }
    }
}
