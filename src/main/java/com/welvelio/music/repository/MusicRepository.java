/*
 * Wraps DAOs of the database session in one-shot Flowables; each callable fetches the session only
 * when subscribed, so a closed database surfaces as onError with IllegalStateException. Favourites
 * are FavBean rows keyed by song id and turned into songs through LocalSongLoader; playlist
 * membership is LocalMusicModel rows linked by playlistId; each play is appended as a
 * LocalRecentlyModel row with a timestamp.
 */
package com.welvelio.music.repository;

import android.content.Context;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.FavBean;
import com.welvelio.music.bean.LocalRecentlyModel;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.PlayListModel;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.data.db.AppDatabase;
import com.welvelio.music.db.greendao.gen.LocalMusicModelDao;
import com.welvelio.music.db.greendao.gen.LocalRecentlyModelDao;
import com.welvelio.music.db.greendao.gen.MusicDaoSession;
import com.welvelio.music.db.greendao.gen.PlayListModelDao;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.sort.LocalSongLoader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Favourites, playlists and recently played songs, stored in the music database. Every Flowable
 * is cold and runs on the io scheduler. In app code a song's id is its MediaStore id; in
 * LOCAL_MUSIC_MODEL the media id is kept in songId and id is the row key.
 */
public class MusicRepository {
    /**
     * The context is not kept; the database is reached through MusicApplication each time
     * session() runs.
     */
    public MusicRepository(Context context) {
    }

    /**
     * Looked up on every call rather than stored, so a database opened after construction is still
     * found.
     */
    private MusicDaoSession session() {
        AppDatabase database = MusicApplication.getInstance().getDatabase();
        if (database == null) throw new IllegalStateException("database not open");
        return database.getSession();
    }

    public Flowable<List<LocalSongBean>> getFavoriteSongs() {
        return Flowable.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            for (FavBean fav : session().getFavBeanDao().loadAll()) {
                ids.add(String.valueOf(fav.getId()));
            }
            // Each song returned here is flagged favourite, since every id came from a FavBean
            // row.
            List<LocalSongBean> songs = LocalSongLoader.loadSongsByIds(ids);
            for (LocalSongBean song : songs) {
                song.setFavorite(true);
            }
            return songs;
        }).subscribeOn(Schedulers.io());
    }

    /** Plays within the last windowMillis, newest first. Runs on the caller's thread. */
    public List<LocalRecentlyModel> getRecentlyPlayed(long windowMillis) {
        // The cut-off is fixed once per call: with windowMillis = 86400000 and now = T, rows with
        // PlayTime >= T - 86400000 come back. A song played twice appears twice, since plays are
        // separate rows.
        return session().getLocalRecentlyModelDao().queryBuilder()
                .where(LocalRecentlyModelDao.Properties.PlayTime.ge(System.currentTimeMillis() - windowMillis))
                .orderDesc(LocalRecentlyModelDao.Properties.PlayTime)
                .list();
    }

    public Flowable<Boolean> addRecentlyPlayed(long songId) {
        return Flowable.fromCallable(() -> {
            // A null key makes the DAO assign a new row id, so repeated plays add rows; no method
            // in this class deletes them.
            session().getLocalRecentlyModelDao().insert(new LocalRecentlyModel(null, songId, System.currentTimeMillis()));
            return true;
        }).subscribeOn(Schedulers.io());
    }

    public Flowable<List<PlayListModel>> getPlaylists() {
        return Flowable.fromCallable(() -> session().getPlayListModelDao().loadAll()).subscribeOn(Schedulers.io());
    }

    public Flowable<List<LocalMusicModel>> getPlaylistSongs(Long id) {
        return Flowable.fromCallable(() -> {
            List<LocalMusicModel> songs = session().getLocalMusicModelDao().queryBuilder()
                    .where(LocalMusicModelDao.Properties.playlistId.eq(id))
                    .list();
            for (LocalMusicModel m : songs) {
                // After this swap the objects carry the media id in id, not their row key, so
                // updating or deleting with them through the DAO would address the row whose key
                // equals the song id.
                m.setId(m.getSongId());
            }
            return songs;
        }).subscribeOn(Schedulers.io());
    }

    public Flowable<Long> createPlaylist(String name) {
        // insert returns the new row id, which the Flowable emits as the playlist id.
        return Flowable.fromCallable(() -> session().getPlayListModelDao().insert(new PlayListModel(null, name)))
                .subscribeOn(Schedulers.io());
    }

    public Flowable<Boolean> renamePlaylist(Long id, String name) {
        return Flowable.fromCallable(() -> {
            PlayListModelDao dao = session().getPlayListModelDao();
            PlayListModel playlist = dao.load(id);
            // A missing playlist emits false instead of an error.
            if (playlist == null) return false;
            playlist.setName(name);
            dao.update(playlist);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    /** Stores the song as a LOCAL_MUSIC_MODEL row of the playlist, with the media id in songId. */
    public Flowable<Boolean> addToPlaylist(Long playlistId, LocalSongBean song) {
        return Flowable.fromCallable(() -> {
            LocalMusicModel m = LocalSongConverter.toMusicModel(song);
            // The media id the converter put in id is moved to songId and id is cleared so the
            // insert gets a fresh row key; adding the same song twice makes two rows because
            // nothing checks for an existing one.
            m.setSongId(m.getId());
            m.setId(null);
            m.setPlaylistId(playlistId);
            session().getLocalMusicModelDao().insert(m);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    public Flowable<Boolean> deletePlaylist(Long id) {
        return Flowable.fromCallable(() -> {
            MusicDaoSession session = session();
            // Both deletes share one transaction, so if either fails neither is kept. A missing
            // playlist id still emits true.
            session.runInTx(() -> {
                session.getLocalMusicModelDao().queryBuilder()
                        .where(LocalMusicModelDao.Properties.playlistId.eq(id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                session.getPlayListModelDao().deleteByKey(id);
            });
            return true;
        }).subscribeOn(Schedulers.io());
    }

    /** isFavorite is the current state: a favourite is removed, any other song is added. */
    public Flowable<Boolean> toggleFavorite(boolean isFavorite, LocalSongBean song) {
        return Flowable.fromCallable(() -> {
            // insertOrReplace keeps a repeated add from failing on the duplicate key; removing a
            // song that is not a favourite deletes nothing. Both branches emit true.
            if (isFavorite) {
                session().getFavBeanDao().deleteByKey(song.getId());
            } else {
                session().getFavBeanDao().insertOrReplace(new FavBean(song.getId()));
            }
            return true;
        }).subscribeOn(Schedulers.io());
    }

    public Flowable<Boolean> checkFavorite(Long songId) {
        return Flowable.fromCallable(() -> session().getFavBeanDao().load(songId) != null).subscribeOn(Schedulers.io());
    }

    /** True if the song was a favourite and has been removed. */
    public Flowable<Boolean> deleteFavorite(Long id) {
        return Flowable.fromCallable(() -> {
            // Loading first is what lets the result tell whether a row was removed.
            if (session().getFavBeanDao().load(id) == null) return false;
            session().getFavBeanDao().deleteByKey(id);
            return true;
        }).subscribeOn(Schedulers.io());
    }
}
