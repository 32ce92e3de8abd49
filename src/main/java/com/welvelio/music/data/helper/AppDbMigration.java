package com.welvelio.music.data.helper;

import android.content.Context;

import com.welvelio.music.db.greendao.gen.MusicDaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Upgrades the schema by adding the tables that are missing; stored rows are kept.
 */
public class AppDbMigration {

    public AppDbMigration(Context context) {
    }

    public void migrate(Database db, int oldVersion, int newVersion) {
        MusicDaoMaster.createAllTables(db, true);
    }
}
