/*
 * Declares the calls the UI makes on the playback service: reading the playlist and current song,
 * starting or queueing local songs, transport and seek controls, loop mode, and equalizer, bass
 * and virtualizer settings. A nested Stub is the base the service implements. Its constructor
 * registers the instance under DESCRIPTOR, and asInterface later uses that registration to return
 * the same object from its binder. Every operation declares RemoteException, so callers must catch
 * it even though the calls stay in-process.
 */
package com.welvelio.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.bean.music.LocalMusicModel;

import java.util.List;

/**
 * Interface of PlayerService. The service runs in the app's main process, so asInterface always
 * returns the local stub and the objects pass by reference.
 */
public interface IPlayerService extends IInterface {

    List<LocalMusicModel> getPlaylist() throws RemoteException;

    LocalMusicModel getCurrentSong() throws RemoteException;

    // player type (3 = local engine)
    int getPlayerType() throws RemoteException;

    void playNowLocal(List<LocalMusicModel> list, int index) throws RemoteException;

    void playAllLocal(List<LocalMusicModel> list) throws RemoteException;

    void playNextLocal(List<LocalMusicModel> list, int index) throws RemoteException;

    void addToPlayQueue(List<LocalMusicModel> list, int index) throws RemoteException;

    void deleteLocal(long songId) throws RemoteException;

    void setAutoPlay(boolean autoPlay) throws RemoteException;

    void setPlayerHidden(int playerType) throws RemoteException;

    void setUiActive(boolean uiActive) throws RemoteException;

    void setEqualizerEnabled(boolean enabled) throws RemoteException;

    void setEqualizerPreset(int preset) throws RemoteException;

    void setEqualizerBand(EqualizerBean bean) throws RemoteException;

    void setBassStrength(int bassStrength) throws RemoteException;

    void setVirtualizerStrength(int virtualizerStrength) throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    void seekTo(int positionMs) throws RemoteException;

    void playAt(int index) throws RemoteException;

    void removeAt(int index) throws RemoteException;

    void setLoopMode(int mode) throws RemoteException;

    void requestPlayerInfo() throws RemoteException;

    /**
     * The service subclasses this and supplies the IPlayerService methods; the Binder plumbing
     * lives here.
     */
    public static abstract class Stub extends Binder implements IPlayerService {
        public static final String DESCRIPTOR = "com.welvelio.music.IPlayerService";

        public Stub() {
            // Attaching under DESCRIPTOR is what lets queryLocalInterface find this object;
            // without it, asInterface would return null.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerService asInterface(IBinder b) {
            // Returns null for a null binder, and also for a binder that has no local interface
            // attached under DESCRIPTOR, because queryLocalInterface yields null in that case.
            return b == null ? null : (IPlayerService) b.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so asBinder and asInterface round-trip to the same
            // instance.
            return this;
        }
    }
}
