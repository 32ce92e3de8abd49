/*
 * Defines schema version 1 for eleven entity tables and sets up greenDAO access to them.
 * createAllTables and dropAllTables run each DAO's table statement in one fixed order, and
 * DevOpenHelper uses createAllTables when a database has no tables yet. The constructor registers
 * each DAO class so the base master builds one DaoConfig per class. newSession hands that config
 * map to a MusicDaoSession, so a master is built over an open database first and sessions are
 * taken from it afterwards.
 */
package com.welvelio.music.db.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class MusicDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base master; SQLiteOpenHelper compares it with the
     * version stored in the database file to choose between onCreate and onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;
    
    /**
     * With ifNotExists true each statement adds IF NOT EXISTS, so running it on a database that
     * already has the tables is harmless; with false an existing table raises an SQL error.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LocalMusicModelDao.createTable(db, ifNotExists);
        PlayMusicModelDao.createTable(db, ifNotExists);
        ArtistsCoverModelDao.createTable(db, ifNotExists);
        FavBeanDao.createTable(db, ifNotExists);
        LocalRecentlyModelDao.createTable(db, ifNotExists);
        AlbumCoverModelDao.createTable(db, ifNotExists);
        CollectionModelDao.createTable(db, ifNotExists);
        SongAlbumBeanDao.createTable(db, ifNotExists);
        PlayListModelDao.createTable(db, ifNotExists);
        RecentlyWatchBeanDao.createTable(db, ifNotExists);
        LocalSongBeanDao.createTable(db, ifNotExists);
    }
    
    /**
     * Dropping deletes every row in these tables; ifExists true skips tables that are absent
     * instead of failing.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        LocalMusicModelDao.dropTable(db, ifExists);
        PlayMusicModelDao.dropTable(db, ifExists);
        ArtistsCoverModelDao.dropTable(db, ifExists);
        FavBeanDao.dropTable(db, ifExists);
        LocalRecentlyModelDao.dropTable(db, ifExists);
        AlbumCoverModelDao.dropTable(db, ifExists);
        CollectionModelDao.dropTable(db, ifExists);
        SongAlbumBeanDao.dropTable(db, ifExists);
        PlayListModelDao.dropTable(db, ifExists);
        RecentlyWatchBeanDao.dropTable(db, ifExists);
        LocalSongBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Declared abstract, so it has to be subclassed before it can be instantiated; it fixes the
     * schema version and table creation for every subclass.
     */
    public static abstract class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs for a database with no tables yet, so false is enough here and an
            // unexpected existing table surfaces as an error.
            createAllTables(db, false);
        }
    }
    
    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's Database interface and delegates to the
     * other constructor.
     */
    public MusicDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class registered here becomes a key in daoConfigMap, and MusicDaoSession looks up
     * all eleven by class. A class left out would make that lookup return null and the session
     * constructor throw a NullPointerException.
     */
    public MusicDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LocalMusicModelDao.class);
        registerDaoClass(PlayMusicModelDao.class);
        registerDaoClass(ArtistsCoverModelDao.class);
        registerDaoClass(FavBeanDao.class);
        registerDaoClass(LocalRecentlyModelDao.class);
        registerDaoClass(AlbumCoverModelDao.class);
        registerDaoClass(CollectionModelDao.class);
        registerDaoClass(SongAlbumBeanDao.class);
        registerDaoClass(PlayListModelDao.class);
        registerDaoClass(RecentlyWatchBeanDao.class);
        registerDaoClass(LocalSongBeanDao.class);
    }
    
    @Override
    public MusicDaoSession newSession() {
        // Session scope caches entities by key, so loading the same row twice within one session
        // returns the same object.
        return new MusicDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public MusicDaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the scope, for example IdentityScopeType.None to turn off entity
        // caching for this session.
        return new MusicDaoSession(db, type, daoConfigMap);
    }
    
}
