/*
 * Builds the app's AppDatabase. The builder collects an AppDbInterceptor, which supplies the
 * context and file name, and an optional AppDbMigration. build opens the database through
 * OpenHelper and wraps a new session, with no identity scope, in an AppDatabase. Because
 * OpenHelper overrides onUpgrade, version upgrades go to the migration instead of greenDAO's
 * default.
 */
package com.welvelio.music.data.db;

import android.content.Context;

import com.welvelio.music.data.helper.AppDbInterceptor;
import com.welvelio.music.data.helper.AppDbMigration;
import com.welvelio.music.db.greendao.gen.MusicDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the music database and wraps its session in an AppDatabase.
 */
public final class DatabaseFactory {

    private DatabaseFactory() {
    }

    public static DatabaseBuilder builder() {
        return new DatabaseBuilder();
    }

    public static final class DatabaseBuilder {
        private AppDbInterceptor interceptor;
        private AppDbMigration migration;

        public DatabaseBuilder interceptor(AppDbInterceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public DatabaseBuilder migration(AppDbMigration migration) {
            this.migration = migration;
            return this;
        }

        public AppDatabase build() {
            // Only the interceptor is required; the migration may be left unset, in which case
            // upgrades do nothing.
            if (interceptor == null) throw new IllegalStateException("interceptor (context) not set");
            // getWritableDb opens or creates the file on the calling thread and runs onCreate or
            // onUpgrade before it returns.
            OpenHelper helper = new OpenHelper(interceptor.getContext(), interceptor.getDatabaseName(), migration);
            // No identity scope: the repository rewrites ids of loaded entities (see MusicRepository).
            return new AppDatabase(new MusicDaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None));
        }
    }

    /** onCreate is inherited (creates all tables); upgrades go to the migration. */
    static final class OpenHelper extends MusicDaoMaster.DevOpenHelper {
        private final AppDbMigration migration;

        OpenHelper(Context context, String name, AppDbMigration migration) {
            // A null CursorFactory selects the default cursors.
            super(context, name, null);
            this.migration = migration;
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Overriding replaces DevOpenHelper's default upgrade, which drops and recreates every
            // table. With no migration set, the schema is left as it is.
            if (migration != null) migration.migrate(db, oldVersion, newVersion);
        }
    }
}
