/*
 * Maps RecentlyWatchBean entities to RECENTLY_WATCH_BEAN, a table holding only an INTEGER PRIMARY
 * KEY, by providing the hooks greenDAO's AbstractDao relies on. The id goes into statements
 * through bindValues and comes out of cursors through readKey and readEntity, starting at a column
 * offset. updateKeyAfterInsert puts it back onto a freshly inserted entity.
 */
package com.welvelio.music.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welvelio.music.bean.RecentlyWatchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENTLY_WATCH_BEAN".
 */
public class RecentlyWatchBeanDao extends AbstractDao<RecentlyWatchBean, Long> {

    public static final String TABLENAME = "RECENTLY_WATCH_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public RecentlyWatchBeanDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No other column is created. With ifNotExists false, the call fails if the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENTLY_WATCH_BEAN\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENTLY_WATCH_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentlyWatchBean entity) {
        // Both bindValues overloads bind the same single parameter; only the statement type
        // differs.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentlyWatchBean entity) {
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
    public RecentlyWatchBean readEntity(Cursor cursor, int offset) {
        // Example: a cursor row whose _id is 7 gives new RecentlyWatchBean(7L), and a NULL _id
        // gives one with a null id.
        return new RecentlyWatchBean(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, RecentlyWatchBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecentlyWatchBean entity, long rowId) {
        // Because the table's key is the SQLite row id, the value returned by the insert is the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentlyWatchBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RecentlyWatchBean entity) {
        // False for an entity that was never inserted and never given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
