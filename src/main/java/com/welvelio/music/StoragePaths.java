/*
 * Holds the ringtone folder path under external storage, worked out once when the class loads.
 */
package com.welvelio.music;

import android.os.Environment;

public class StoragePaths {
    public static final String ringtoneDirectory = Environment.getExternalStorageDirectory() + "/media/audio/musicplayer/myringtone";
}
