/*
 * Maps LocalRecentlyModel entities, each an id, a song id and a play time, to the three-column
 * LOCAL_RECENTLY_MODEL table for greenDAO's AbstractDao. Properties, the CREATE TABLE statement,
 * the bind indexes in bindValues and the cursor offsets in readEntity all share one column order:
 * position n in Properties is bind parameter n+1 and cursor column offset+n. After an insert,
 * updateKeyAfterInsert copies the generated row id onto the entity.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.LocalRecentlyModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_RECENTLY_MODEL".
 */
public class LocalRecentlyModelDao extends AbstractDao<LocalRecentlyModel, Long> {

    public static final String TABLENAME = "LOCAL_RECENTLY_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as a primitive long and NOT NULL in the table, so unlike the id it is always
         * bound and is read without a null check.
         */
        public final static Property SongId = new Property(1, long.class, "songId", false, "SONG_ID");
        public final static Property PlayTime = new Property(2, long.class, "playTime", false, "PLAY_TIME");
    }

    public LocalRecentlyModelDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SONG_ID and PLAY_TIME are NOT NULL, so an insert that left them unbound would fail.
        // bindValues therefore binds both on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_RECENTLY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SONG_ID\" INTEGER NOT NULL ," + // 1: songId
                "\"PLAY_TIME\" INTEGER NOT NULL );"); // 2: playTime
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_RECENTLY_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalRecentlyModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because these columns forbid NULL. Parameters 2 and 3 follow the
        // table's column order.
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getPlayTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalRecentlyModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSongId());
        stmt.bindLong(3, entity.getPlayTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalRecentlyModel readEntity(Cursor cursor, int offset) {
        // Example with offset 0: a row (5, 42, 900) becomes an entity with id 5, songId 42 and
        // playTime 900. Only the id column is checked for NULL, because the schema forbids NULL in
        // the other two.
        return new LocalRecentlyModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // songId
                cursor.getLong(offset + 2)); // playTime
    }

    @Override
    public void readEntity(Cursor cursor, LocalRecentlyModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSongId(cursor.getLong(offset + 1));
        entity.setPlayTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalRecentlyModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalRecentlyModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalRecentlyModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
