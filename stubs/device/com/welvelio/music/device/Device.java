package com.welvelio.music.device;

/*
 * Stand-in for the device under Robolectric (the host's part of a run): it seeds the MediaStore audio
 * provider from a song catalogue file, writes a small file for each song, gives the media player each
 * song's duration while its file is there (a song whose file is gone cannot be opened), grants the
 * storage permissions and connects bindService to a created PlayerService.
 *
 * Catalogue format: one song a line, "title,artist,album,year,duration_ms"; blank lines and lines
 * starting with '#' are skipped.
 */

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.welvelio.music.newplayer.service.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    /** The default catalogue, relative to the project root. */
    public static final String DEFAULT_CATALOGUE = "stubs/songs.csv";

    public final MediaStoreProvider provider;
    public final List<File> songFiles = new ArrayList<>();
    public ServiceController<PlayerService> service;

    private Device(MediaStoreProvider provider) {
        this.provider = provider;
    }

    /** Installs the device stand-in with the catalogue named by -Dcatalogue, or the default one. */
    public static Device install(Application app) throws IOException {
        return install(app, new File(System.getProperty("catalogue", DEFAULT_CATALOGUE)));
    }

    public static Device install(Application app, File catalogue) throws IOException {
        MediaStoreProvider provider = new MediaStoreProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        provider.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("media", provider);
        Device device = new Device(provider);
        device.seed(app, Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.bindPlayerService(app);
        return device;
    }

    private void seed(Application app, List<String> lines) throws IOException {
        Map<String, Integer> artists = new LinkedHashMap<>();
        Map<String, Integer> albums = new LinkedHashMap<>();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        Map<DataSource, File> files = new HashMap<>();
        Map<DataSource, Integer> durations = new HashMap<>();
        long now = System.currentTimeMillis() / 1000;
        long id = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            if (f.length < 5) throw new IOException("catalogue line needs 5 fields: " + line);
            id++;
            String title = f[0].trim(), artist = f[1].trim(), album = f[2].trim();
            int duration = Integer.parseInt(f[4].trim());
            if (!artists.containsKey(artist)) artists.put(artist, artists.size() + 1);
            if (!albums.containsKey(album)) albums.put(album, albums.size() + 1);
            File dir = new File(music, album);
            dir.mkdirs();
            File file = new File(dir, title + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("stand-in audio " + title).getBytes(StandardCharsets.UTF_8));
            }
            songFiles.add(file);
            ContentValues v = new ContentValues();
            v.put("_id", id);
            v.put("title", title);
            v.put("title_key", title.toLowerCase(Locale.ROOT));
            v.put("artist", artist);
            v.put("artist_key", artist.toLowerCase(Locale.ROOT));
            v.put("artist_id", artists.get(artist));
            v.put("album", album);
            v.put("album_key", album.toLowerCase(Locale.ROOT));
            v.put("album_id", albums.get(album));
            v.put("year", Integer.parseInt(f[3].trim()));
            v.put("duration", duration);
            v.put("_data", file.getAbsolutePath());
            v.put("_display_name", file.getName());
            v.put("_size", file.length());
            v.put("date_added", now - id * 60);
            v.put("is_music", 1);
            v.put("mime_type", "audio/mpeg");
            provider.addSong(v);
            DataSource source = DataSource.toDataSource(app, Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id));
            files.put(source, file);
            durations.put(source, duration);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> files.containsKey(source) && files.get(source).exists()
                ? new ShadowMediaPlayer.MediaInfo(durations.get(source), 0) : null);
    }

    /** Creates PlayerService and has bindService hand out its binder, as the system would. */
    private void bindPlayerService(Application app) {
        Intent intent = new Intent(app, PlayerService.class);
        service = Robolectric.buildService(PlayerService.class, intent).create();
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PlayerService.class), binder);
    }

    /** Runs the main looper until the condition holds (background Rx work finishes on its own threads). */
    public static boolean settle(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) return true;
            } catch (Exception ignored) {
                // not yet
            }
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets posted and background work run for the given time. */
    public static void settle(long ms) {
        settle(() -> false, ms);
    }
}
