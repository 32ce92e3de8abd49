package com.welvelio.music.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * Opens things outside the app's own lists: a web search for an album or artist name, a song
 * file in an audio player, a folder in a file manager.
 */
public final class MusicNavigator {

    private static final String TAG = "MusicNavigator";

    private MusicNavigator() {
    }

    /**
     * Looks the album or artist name up on the web. A missing name does nothing.
     */
    public static void openDetail(Activity activity, String name) {
        if (activity == null || TextUtils.isEmpty(name)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, name);
        start(activity, intent);
    }

    /**
     * Opens the song file at path in an audio player, through its media-store uri when it has one.
     */
    public static void openSong(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = Uri.fromFile(new File(path));
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    /**
     * Opens the folder in a file manager; on primary storage through the documents provider.
     */
    public static void navigateToFolder(Activity activity, String folder) {
        if (activity == null || TextUtils.isEmpty(folder)) {
            return;
        }
        Uri uri = Uri.fromFile(new File(folder));
        String type = "resource/folder";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && folder.startsWith(root)) {
            String relative = folder.substring(root.length());
            while (relative.startsWith("/")) {
                relative = relative.substring(1);
            }
            uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + relative);
            type = DocumentsContract.Document.MIME_TYPE_DIR;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        start(activity, intent);
    }

    // No app for the intent (or a file uri refused by the system) only logs.
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "cannot open " + intent + ": " + e);
        }
    }
}
