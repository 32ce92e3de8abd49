package com.welvelio.music.player;

import com.welvelio.music.newplayer.model.SystemMusicData;

/**
 * Hands playback progress and track data to one optional listener. Called from the progress timer
 * thread and from the main thread; without a listener the calls do nothing.
 */
public class PlaybackNotifier {

    private static final PlaybackNotifier INSTANCE = new PlaybackNotifier();

    public interface Listener {
        void onProgress(boolean playing, long positionMs);

        void onMusicData(boolean playing, long positionMs, SystemMusicData data);
    }

    private volatile Listener listener;

    private PlaybackNotifier() {
    }

    public static PlaybackNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyProgress(boolean playing, long positionMs) {
        Listener l = listener;
        if (l != null) {
            l.onProgress(playing, positionMs);
        }
    }

    public void notifyMusicData(boolean playing, long positionMs, SystemMusicData data) {
        Listener l = listener;
        if (l != null) {
            l.onMusicData(playing, positionMs, data);
        }
    }
}
