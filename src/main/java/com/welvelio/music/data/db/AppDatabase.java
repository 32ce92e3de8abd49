/*
 * Pairs a greenDAO session with a PlaylistDao built on that session's LocalMusicModelDao, so the
 * playlist counter reads the same tables the session writes.
 */
package com.welvelio.music.data.db;

import com.welvelio.music.db.greendao.gen.LocalMusicModelDao;
import com.welvelio.music.db.greendao.gen.MusicDaoSession;

/**
 * The open music database: one greenDAO session plus the playlist song counter.
 */
public class AppDatabase {
    private final MusicDaoSession session;
    private final PlaylistDao playlistDao;

    /**
     * Package-private, so instances come from this package, such as DatabaseFactory.build.
     */
    AppDatabase(MusicDaoSession session) {
        this.session = session;
        this.playlistDao = new PlaylistDao(session.getLocalMusicModelDao());
    }

    public MusicDaoSession getSession() {
        return session;
    }

    public PlaylistDao playlistDao() {
        return playlistDao;
    }

    public static final class PlaylistDao {
        private final LocalMusicModelDao songs;

        PlaylistDao(LocalMusicModelDao songs) {
            this.songs = songs;
        }

        /** Number of songs stored in the playlist. */
        public long countSongs(Long playlistId) {
            // A null id returns 0 without running a query.
            if (playlistId == null) return 0;
            // Runs a COUNT query on each call; the result is not cached.
            return songs.queryBuilder().where(LocalMusicModelDao.Properties.playlistId.eq(playlistId)).count();
        }
    }
}
