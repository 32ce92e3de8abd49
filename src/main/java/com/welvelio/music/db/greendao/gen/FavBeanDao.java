/*
 * Stores FavBean entities in FAV_BEAN, whose one column is the integer primary key, by
 * implementing the AbstractDao hooks that greenDAO calls around each query and write. An entity's
 * id is written through bindValues and read back from a cursor by readKey and readEntity. After an
 * insert, it is filled in from SQLite's row id.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.FavBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAV_BEAN".
 */
public class FavBeanDao extends AbstractDao<FavBean, Long> {

    public static final String TABLENAME = "FAV_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public FavBeanDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the _id column is created, so the key is the only value stored per row.
        db.execSQL("CREATE TABLE " + constraint + "\"FAV_BEAN\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAV_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FavBean entity) {
        // This overload serves the platform SQLiteStatement and does the same as the
        // DatabaseStatement one: it clears the bindings, then binds the id only when it is set.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FavBean readEntity(Cursor cursor, int offset) {
        return new FavBean(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, FavBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(FavBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FavBean entity) {
        // A null entity yields a null key, the same as an entity without an id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FavBean entity) {
        // True after a successful insert, since updateKeyAfterInsert sets the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
