/*
 * Stores PlayListModel entities, an id and an optional name, in PLAY_LIST_MODEL through greenDAO's
 * AbstractDao. bindValues fills statement parameters 1 and 2 from the entity, the readEntity
 * methods read columns offset and offset+1 back, and updateKeyAfterInsert records the row id
 * SQLite chose. Both columns may be NULL, and a NULL reads back as null.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.PlayListModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_LIST_MODEL".
 */
public class PlayListModelDao extends AbstractDao<PlayListModel, Long> {

    public static final String TABLENAME = "PLAY_LIST_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Index 1, stored in the NAME TEXT column, which has no NOT NULL constraint.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public PlayListModelDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_LIST_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_LIST_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayListModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null name is skipped rather than bound. Because clearBindings ran first, parameter 2
        // is NULL in the stored row.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayListModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayListModel readEntity(Cursor cursor, int offset) {
        // Each column is checked for SQL NULL before it is read, so a row with no name yields an
        // entity whose name is null, not an empty string.
        return new PlayListModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // name
    }

    @Override
    public void readEntity(Cursor cursor, PlayListModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Overwrites both fields of the given entity, setting name to null when the column is
        // NULL, so no earlier value survives.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayListModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayListModel entity) {
        // Returns null for a null entity as well as for an entity that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PlayListModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
