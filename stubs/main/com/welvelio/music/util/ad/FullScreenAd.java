/*
 * Stand-in for com.welvelio.music.util.ad.FullScreenAd (full-screen ads of the ads plugin, not
 * available here). No ad is shown: the callback runs at once with false ("no ad shown").
 */
package com.welvelio.music.util.ad;

public final class FullScreenAd {

    private FullScreenAd() {
    }

    public interface Callback {

        void onResult(boolean adShown);
    }

    /**
     * The ad shown when leaving the player screen.
     */
    public static final class PlayActivityExitFullAd {

        private PlayActivityExitFullAd() {
        }

        public static void show(Callback callback) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
