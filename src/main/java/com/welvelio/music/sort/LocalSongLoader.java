/*
 * Queries the MediaStore audio tables through the application's ContentResolver and turns each
 * cursor row into a song, artist or album bean. The song methods share querySongs, which adds a
 * filter for the chosen type to the music-only selection, and readSong, which reads the columns by
 * their position in SONG_COLUMNS. The Flowable methods query again on each subscription, while
 * loadSongsByIds queries on the calling thread. Every cursor is closed in a finally block, and a
 * null cursor yields an empty list.
 */
package com.welvelio.music.sort;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.LocalAlbumBean;
import com.welvelio.music.bean.LocalArtistsBean;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.repository.MusicRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads songs, artists and albums from MediaStore. Every Flowable runs on the io scheduler and
 * emits a mutable list, never null.
 */
public class LocalSongLoader {
    /**
     * Cover links are this URI with an album id appended, e.g. album id 7 gives .../albumart/7;
     * the link is built whether or not the album has art.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    private static final String IS_MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";
    /**
     * Newest first, so a positive limit keeps the most recently added songs.
     */
    private static final String DEFAULT_ORDER = MediaStore.Audio.Media.DATE_ADDED + " DESC";
    /**
     * readSong reads these by position 0 to 10, so any change to this order or count must be
     * matched there.
     */
    private static final String[] SONG_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED};

    private static ContentResolver resolver() {
        return MusicApplication.getInstance().getContentResolver();
    }

    /**
     * type 1: all songs; 2: songs of album id arg; 3: songs of artist name arg; 4: titles containing
     * arg. limit -1 means no limit.
     */
    public static Flowable<List<LocalSongBean>> load(String arg, int type, int limit) {
        // Any type other than 2, 3 or 4 falls through to all songs, the same as 1.
        return Flowable.fromCallable(() -> querySongs(arg, type, limit)).subscribeOn(Schedulers.io());
    }

    /** The newest songs, each marked with its favourite state. */
    public static Flowable<List<LocalSongBean>> load(MusicRepository repo, int limit) {
        return Flowable.fromCallable(() -> {
            List<LocalSongBean> songs = querySongs(null, 1, limit);
            for (LocalSongBean song : songs) {
                // Each song waits for the first value of its favourite check, so there is one
                // blocking lookup per song on the io thread; blockingFirst throws if that Flowable
                // completes empty.
                song.setFavorite(repo.checkFavorite(song.getId()).blockingFirst());
            }
            return songs;
        }).subscribeOn(Schedulers.io());
    }

    private static List<LocalSongBean> querySongs(String arg, int type, int limit) {
        // The arg is bound through a ? placeholder, not pasted into the SQL; for type 4, "love"
        // becomes "%love%", and any % or _ inside arg also acts as a LIKE wildcard.
        String selection = IS_MUSIC;
        String[] args = null;
        if (type == 2) {
            selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
            args = new String[]{arg};
        } else if (type == 3) {
            selection += " AND " + MediaStore.Audio.Media.ARTIST + " = ?";
            args = new String[]{arg};
        } else if (type == 4) {
            selection += " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
            args = new String[]{"%" + arg + "%"};
        }
        List<LocalSongBean> songs = new ArrayList<>();
        Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, selection, args, DEFAULT_ORDER);
        // A null cursor, which query can return, gives an empty list rather than null.
        if (cursor == null) return songs;
        try {
            // The limit is checked before moveToNext, so reading stops at exactly limit rows:
            // limit 3 reads three rows, 0 reads none, and any negative value reads all.
            while ((limit < 0 || songs.size() < limit) && cursor.moveToNext()) {
                songs.add(readSong(cursor));
            }
        } finally {
            cursor.close();
        }
        return songs;
    }

    private static LocalSongBean readSong(Cursor c) {
        LocalSongBean song = new LocalSongBean();
        song.setId(c.getLong(0));
        song.setTitle(c.getString(1));
        song.setArtist(c.getString(2));
        song.setAlbum(c.getString(3));
        song.setDuration(c.getInt(4));
        song.setPath(c.getString(5));
        // folderPath is the parent directory, e.g. /sdcard/Music/a.mp3 gives /sdcard/Music; it is
        // not set when the path is null.
        if (song.path != null) song.folderPath = new File(song.path).getParent();
        song.setFileName(c.getString(6));
        song.setAlbumId(c.getInt(7));
        song.setArtistId(c.getLong(8));
        song.setSize(c.getInt(9));
        song.setDateAdded(c.getLong(10));
        song.setCover(ContentUris.withAppendedId(ALBUM_ART_URI, song.getAlbumId()).toString());
        return song;
    }

    /** Songs with the given MediaStore ids, in the given order; duplicates and missing ids are dropped. */
    public static List<LocalSongBean> loadSongsByIds(List<String> ids) {
        // LinkedHashSet drops repeats but keeps the first-seen order, e.g. [5, 3, 5] becomes [5,
        // 3]; an empty list runs no query and returns an empty list.
        List<String> unique = new ArrayList<>(new LinkedHashSet<>(ids));
        Map<Long, LocalSongBean> found = new HashMap<>();
        // Each query gets at most 999 placeholders, a common SQLite limit on bound parameters; for
        // example, 2100 ids make chunks of 999, 999 and 102.
        for (int start = 0; start < unique.size(); start += 999) {
            List<String> chunk = unique.subList(start, Math.min(start + 999, unique.size()));
            String marks = TextUtils.join(",", Collections.nCopies(chunk.size(), "?"));
            String selection = IS_MUSIC + " AND " + MediaStore.Audio.Media._ID + " IN (" + marks + ")";
            Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, selection,
                    chunk.toArray(new String[0]), null);
            // A null cursor loses only that chunk's songs; the other chunks still load.
            if (cursor == null) continue;
            try {
                while (cursor.moveToNext()) {
                    LocalSongBean song = readSong(cursor);
                    // Rows come back in provider order, so they are keyed by id here and put back
                    // in request order below.
                    found.put(song.getId(), song);
                }
            } finally {
                cursor.close();
            }
        }
        List<LocalSongBean> songs = new ArrayList<>();
        for (String id : unique) {
            // Each id must parse as a decimal long, or Long.valueOf throws; ids with no matching
            // music row are skipped.
            LocalSongBean song = found.get(Long.valueOf(id));
            if (song != null) songs.add(song);
        }
        return songs;
    }

    public static Flowable<List<LocalArtistsBean>> getArtists() {
        return Flowable.fromCallable(() -> {
            List<LocalArtistsBean> artists = new ArrayList<>();
            String[] columns = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
                    MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
            // No sort order is given, so artists come in the provider's default order.
            Cursor cursor = resolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor == null) return artists;
            try {
                while (cursor.moveToNext()) {
                    LocalArtistsBean artist = new LocalArtistsBean();
                    artist.artistId = cursor.getLong(0);
                    artist.artistName = cursor.getString(1);
                    artist.numberOfTracks = cursor.getInt(2);
                    artist.numberOfAlbums = cursor.getInt(3);
                    artists.add(artist);
                }
            } finally {
                cursor.close();
            }
            return artists;
        }).subscribeOn(Schedulers.io());
    }

    /** sortOrder is passed straight to MediaStore (e.g. album_key, artist, minyear DESC, numsongs DESC). */
    public static Flowable<List<LocalAlbumBean>> getAlbums(String sortOrder) {
        return Flowable.fromCallable(() -> {
            List<LocalAlbumBean> albums = new ArrayList<>();
            String[] columns = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS};
            Cursor cursor = resolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns, null, null, sortOrder);
            if (cursor == null) return albums;
            try {
                while (cursor.moveToNext()) {
                    LocalAlbumBean album = new LocalAlbumBean();
                    album.albumId = cursor.getInt(0);
                    album.albumName = cursor.getString(1);
                    album.artist = cursor.getString(2);
                    album.songCount = cursor.getInt(3);
                    // Uses the same cover scheme as readSong, so songs and albums with the same
                    // album id share one cover link.
                    album.coverUri = ContentUris.withAppendedId(ALBUM_ART_URI, album.albumId).toString();
                    albums.add(album);
                }
            } finally {
                cursor.close();
            }
            return albums;
        }).subscribeOn(Schedulers.io());
    }
}
