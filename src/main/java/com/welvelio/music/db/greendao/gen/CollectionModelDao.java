/*
 * Persists CollectionModel entities in COLLECTION_MODEL, a table with just an INTEGER PRIMARY KEY
 * column, by supplying the table-specific hooks that greenDAO's AbstractDao calls. Writes go
 * through bindValues, and reads go through readKey and readEntity at a given column offset. After
 * an insert, updateKeyAfterInsert stores the row id SQLite assigned on the entity, so later
 * updates and deletes can find the row by key.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.CollectionModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLLECTION_MODEL".
 */
public class CollectionModelDao extends AbstractDao<CollectionModel, Long> {

    public static final String TABLENAME = "COLLECTION_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public CollectionModelDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite row id, which is why
        // updateKeyAfterInsert can treat the insert's row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_MODEL\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table. SQL NULL comes back as a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CollectionModel readEntity(Cursor cursor, int offset) {
        return new CollectionModel(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, CollectionModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectionModel entity, long rowId) {
        // Example: inserting an entity with a null id into an empty table yields row id 1, which
        // is set as its id and returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectionModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CollectionModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
