package com.welvelio.music.data.helper;

import android.content.Context;

/**
 * Supplies the database builder with the application context and the database file name.
 */
public class AppDbInterceptor {
    public static final String DATABASE_NAME = "music.db";
    private final Context context;

    public AppDbInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return DATABASE_NAME;
    }
}
