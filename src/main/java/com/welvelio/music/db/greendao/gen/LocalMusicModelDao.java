/*
 * Maps LocalMusicModel objects to and from rows of the LOCAL_MUSIC_MODEL SQLite table through
 * greenDAO's AbstractDao. Properties gives each column an ordinal, and createTable declares the
 * columns in that same order. The bindValues methods write entity fields into 1-based statement
 * parameters, each at its ordinal plus one. The readEntity methods read them back from a cursor at
 * the offset plus the ordinal. The key is the nullable Long id stored in _id, so any column change
 * must be made the same way in Properties, createTable, both bindValues and both readEntity
 * methods.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.music.LocalMusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_MUSIC_MODEL".
*/
public class LocalMusicModelDao extends AbstractDao<LocalMusicModel, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "LOCAL_MUSIC_MODEL";

    /**
     * Properties of entity LocalMusicModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, used as the cursor offset in readEntity and,
         * plus one, as the bind index. The true flag marks _id as the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property songId = new Property(1, long.class, "songId", false, "SONG_ID");
        /**
         * albumId, duration and size are declared int, while songId and artistId are long;
         * readEntity uses getInt and getLong to match.
         */
        public final static Property albumId = new Property(2, int.class, "albumId", false, "ALBUM_ID");
        public final static Property artistId = new Property(3, long.class, "artistId", false, "ARTIST_ID");
        public final static Property duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property songName = new Property(5, String.class, "songName", false, "SONG_NAME");
        public final static Property albumName = new Property(6, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property artistName = new Property(7, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property albumData = new Property(8, String.class, "albumData", false, "ALBUM_DATA");
        public final static Property data = new Property(9, String.class, "data", false, "DATA");
        public final static Property folder = new Property(10, String.class, "folder", false, "FOLDER");
        public final static Property lrc = new Property(11, String.class, "lrc", false, "LRC");
        /**
         * The boolean is stored as an INTEGER column holding 1 or 0.
         */
        public final static Property islocal = new Property(12, boolean.class, "islocal", false, "ISLOCAL");
        public final static Property sort = new Property(13, String.class, "sort", false, "SORT");
        public final static Property size = new Property(14, int.class, "size", false, "SIZE");
        /**
         * A boxed Long, so PLAYLIST_ID has no NOT NULL constraint and a missing value round-trips
         * as null.
         */
        public final static Property playlistId = new Property(15, Long.class, "playlistId", false, "PLAYLIST_ID");
    }


    /**
     * Passes the config and session straight to AbstractDao, which uses the methods below.
     */
    public LocalMusicModelDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the concatenated statement valid, and an empty string yields a
        // plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive properties get NOT NULL, and columns for String and Long
        // properties allow NULL. Because _id is INTEGER PRIMARY KEY, SQLite fills it with the row
        // id when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MUSIC_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_ID\" INTEGER NOT NULL ," + // 1: songId
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 2: albumId
                "\"ARTIST_ID\" INTEGER NOT NULL ," + // 3: artistId
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"SONG_NAME\" TEXT," + // 5: songName
                "\"ALBUM_NAME\" TEXT," + // 6: albumName
                "\"ARTIST_NAME\" TEXT," + // 7: artistName
                "\"ALBUM_DATA\" TEXT," + // 8: albumData
                "\"DATA\" TEXT," + // 9: data
                "\"FOLDER\" TEXT," + // 10: folder
                "\"LRC\" TEXT," + // 11: lrc
                "\"ISLOCAL\" INTEGER NOT NULL ," + // 12: islocal
                "\"SORT\" TEXT," + // 13: sort
                "\"SIZE\" INTEGER NOT NULL ," + // 14: size
                "\"PLAYLIST_ID\" INTEGER);"); // 15: playlistId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this produces DROP TABLE IF EXISTS "LOCAL_MUSIC_MODEL".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MUSIC_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMusicModel entity) {
        // The statement may be reused, and null fields are skipped below. Without clearing, a
        // skipped index would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so an insert lets SQLite choose the key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getAlbumId());
        stmt.bindLong(4, entity.getArtistId());
        stmt.bindLong(5, entity.getDuration());
 
        // Getter names differ from column names: getTitle feeds SONG_NAME, getAlbum feeds
        // ALBUM_NAME, getArtist feeds ARTIST_NAME and getPath feeds DATA.
        String songName = entity.getTitle();
        if (songName != null) {
            stmt.bindString(6, songName);
        }
 
        String albumName = entity.getAlbum();
        if (albumName != null) {
            stmt.bindString(7, albumName);
        }
 
        String artistName = entity.getArtist();
        if (artistName != null) {
            stmt.bindString(8, artistName);
        }
 
        String albumData = entity.getAlbumData();
        if (albumData != null) {
            stmt.bindString(9, albumData);
        }
 
        String data = entity.getPath();
        if (data != null) {
            stmt.bindString(10, data);
        }
 
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(11, folder);
        }
 
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(12, lrc);
        }
        // True is stored as 1 and false as 0, and readEntity turns any nonzero value back into
        // true.
        stmt.bindLong(13, entity.isIslocal() ? 1L: 0L);
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(14, sort);
        }
        stmt.bindLong(15, entity.getSize());
 
        Long playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindLong(16, playlistId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMusicModel entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. The
        // two must stay identical in indices and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getAlbumId());
        stmt.bindLong(4, entity.getArtistId());
        stmt.bindLong(5, entity.getDuration());
 
        String songName = entity.getTitle();
        if (songName != null) {
            stmt.bindString(6, songName);
        }
 
        String albumName = entity.getAlbum();
        if (albumName != null) {
            stmt.bindString(7, albumName);
        }
 
        String artistName = entity.getArtist();
        if (artistName != null) {
            stmt.bindString(8, artistName);
        }
 
        String albumData = entity.getAlbumData();
        if (albumData != null) {
            stmt.bindString(9, albumData);
        }
 
        String data = entity.getPath();
        if (data != null) {
            stmt.bindString(10, data);
        }
 
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(11, folder);
        }
 
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(12, lrc);
        }
        stmt.bindLong(13, entity.isIslocal() ? 1L: 0L);
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(14, sort);
        }
        stmt.bindLong(15, entity.getSize());
 
        Long playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindLong(16, playlistId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0, so it is read at offset + 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(LocalMusicModel entity) {
        // True only when the id field has been set, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public LocalMusicModel readEntity(Cursor cursor, int offset) {
        // Adding offset to each ordinal lets rows be read from cursors where this entity's columns
        // do not start at 0. For example, with offset 3, songId is read from cursor column 4. Only
        // the nullable columns are checked with isNull; the NOT NULL columns are read directly.
        LocalMusicModel entity = new LocalMusicModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // songId
            cursor.getInt(offset + 2), // albumId
            cursor.getLong(offset + 3), // artistId
            cursor.getInt(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // songName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // albumName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // artistName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // albumData
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // data
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // folder
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lrc
            cursor.getShort(offset + 12) != 0, // islocal
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sort
            cursor.getInt(offset + 14), // size
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // playlistId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalMusicModel entity, int offset) {
        // Fills an existing object in place with the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.getLong(offset + 1));
        entity.setAlbumId(cursor.getInt(offset + 2));
        entity.setArtistId(cursor.getLong(offset + 3));
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArtist(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAlbumData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFolder(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLrc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any nonzero stored value is read as true, matching the 1/0 written by bindValues.
        entity.setIslocal(cursor.getShort(offset + 12) != 0);
        entity.setSort(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSize(cursor.getInt(offset + 14));
        entity.setPlaylistId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalMusicModel entity, long rowId) {
        // Stores the row id returned by the insert as the entity's id, which equals _id because
        // that column is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalMusicModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that it may change these entities itself, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
