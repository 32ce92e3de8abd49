/*
 * query checks the permission first and answers album art with an empty cursor. Otherwise it reads
 * the audio table or the artists and albums views, which are grouped from the audio rows, so those
 * views change as songs are added or deleted.
 */
package com.welvelio.music.device;

/*
 * Stand-in for the device's MediaStore audio provider (authority "media"), which Robolectric does not
 * have. It is SQLite-backed and seeded from a song catalogue file (see Device); it answers the audio
 * media, artists and albums tables with the MediaStore column names, and deletes single songs. It has
 * no album art: an album art address answers with no row. As on the device, reading needs the storage
 * permission.
 */

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA = 1, MEDIA_ID = 2, ARTISTS = 3, ALBUMS = 4, ALBUM_ART = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", MEDIA);
        MATCHER.addURI("media", "external/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/albumart/#", ALBUM_ART);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT,"
                + " artist_key TEXT, artist_id INTEGER, album TEXT, album_key TEXT, album_id INTEGER, year INTEGER,"
                + " duration INTEGER, _data TEXT, _display_name TEXT, _size INTEGER, date_added INTEGER,"
                + " is_music INTEGER, mime_type TEXT)");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(*) AS number_of_tracks, COUNT(DISTINCT album_id) AS number_of_albums FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album_key, artist, artist_id,"
                + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear, NULL AS album_art"
                + " FROM audio GROUP BY album_id");
        return true;
    }

    /** Adds one song row; ids of artist and album are given by the caller. */
    public void addSong(ContentValues values) {
        db.insertOrThrow("audio", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("reading " + uri + " requires " + Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (MATCHER.match(uri) == ALBUM_ART) {
            return new MatrixCursor(projection == null ? new String[]{"_data"} : projection);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (MATCHER.match(uri) == MEDIA_ID) {
            builder.appendWhere("_id = " + Long.parseLong(uri.getLastPathSegment()));
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if (MATCHER.match(uri) == MEDIA_ID) {
            count = db.delete("audio", "_id = ?", new String[]{uri.getLastPathSegment()});
        } else if (MATCHER.match(uri) == MEDIA) {
            count = db.delete("audio", selection, selectionArgs);
        } else {
            throw new UnsupportedOperationException("delete " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Album art is not part of the catalogue: callers fall back to their placeholder.
        throw new FileNotFoundException("no album art: " + uri);
    }

    /**
     * Inserting always throws here, whereas the platform MediaStore accepts new audio rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Only a single-song address has a type, and it is always audio/mpeg whatever that row's
        // mime_type holds.
        return MATCHER.match(uri) == MEDIA_ID ? "audio/mpeg" : null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
            case MEDIA_ID:
                return "audio";
            case ARTISTS:
                return "artists";
            case ALBUMS:
                return "albums";
            default:
                throw new IllegalArgumentException("unknown uri " + uri);
        }
    }
}
