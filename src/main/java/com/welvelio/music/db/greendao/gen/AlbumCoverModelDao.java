/*
 * Maps AlbumCoverModel to a one-column table whose _id is the primary key. greenDAO's AbstractDao
 * calls bindValues to write the id into insert and update statements, readKey and readEntity to
 * rebuild objects from cursor rows, and updateKeyAfterInsert to copy the new row id back into the
 * entity.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.AlbumCoverModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_COVER_MODEL".
 */
public class AlbumCoverModelDao extends AbstractDao<AlbumCoverModel, Long> {

    public static final String TABLENAME = "ALBUM_COVER_MODEL";

    public static class Properties {
        /**
         * Ordinal 0 is the column position used in the cursor reads below; true marks the primary
         * key, and _id is the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public AlbumCoverModelDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so a row inserted with a null id
        // gets a fresh rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_COVER_MODEL\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_COVER_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumCoverModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so after clearBindings it is NULL and SQLite
        // assigns the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Same binding for a plain SQLiteStatement; both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumCoverModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a wider cursor, and a NULL
        // column stays null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumCoverModel readEntity(Cursor cursor, int offset) {
        return new AlbumCoverModel(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, AlbumCoverModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Example: if the insert returns rowId 7, the entity's getId then returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(AlbumCoverModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumCoverModel entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AlbumCoverModel entity) {
        // A null id counts as having no key, so greenDAO treats the entity as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and save calls for this entity.
        return true;
    }
}
