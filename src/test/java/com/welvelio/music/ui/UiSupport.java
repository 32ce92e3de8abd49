/*
 * Shared steps for the screen tests. Conditions are awaited through Device.settle, and taps are
 * followed by running the main looper. Screens are launched from the intents they record. A
 * RecyclerView is laid out tall enough to read all of its rows. A SwipeRefreshLayout's listener is
 * driven directly. The AndPermission refuse and settings round trips are played out. Songs are
 * added to the provider with matching media info for ShadowMediaPlayer. Catalogue lines are
 * written to a temporary file.
 */
package com.welvelio.music.ui;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.welvelio.music.bean.ContentType;
import com.welvelio.music.device.*;
import com.welvelio.music.ui.activity.MainActivity;
import com.yanzhenjie.permission.PermissionActivity;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the screen tests share. */
public final class UiSupport {
    /**
     * Same order as the two -1 grant results in refuseRuntimeRequest.
     */
    public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void await(String what, Callable<Boolean> condition) {
        // Fails with "timed out waiting for <what>" when Device.settle reports false within its
        // 10000 limit.
        assertTrue("timed out waiting for " + what, Device.settle(condition, 10000));
    }

    /** A tap; the looper then runs, as ButterKnife's click debounce re-arms through a post. */
    public static void click(View view) {
        // performClick returns false when no click listener ran, so a view that ignores taps fails
        // here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        // Each call takes one intent off the application's queue of started activities, so the
        // calls must follow the order the app starts screens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static MainActivity open(ContentType type) {
        // start only records the intent. Building MainActivity from that intent carries over its
        // extras, and setup runs it through create, start and resume.
        MainActivity.start(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
    }

    /** The texts of every row, the whole list laid out. */
    public static List<String> rows(RecyclerView list) {
        // An exact 1080 by 20000 measure lays out children for as many rows as fit in 20000 px,
        // far more than a real screen holds, so AppStart.rows sees the full list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return AppStart.rows(list);
    }

    public static View row(RecyclerView list, int position) {
        // Called for its layout side effect. Without it, the holder at the position may not exist
        // yet, and itemView would throw a NullPointerException.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the user's swipe does: the layout calls its refresh listener. */
    public static void pullToRefresh(View layout) throws Exception {
        // The private mListener field is read by reflection, and onRefresh is called directly,
        // without a touch gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** AndPermission's activity asks; the user refuses (its answer comes 100 ms later). */
    public static void refuseRuntimeRequest() {
        // Building the activity consumes the intent AndPermission started. The next call throws
        // away the system prompt it opened, so later nextStarted calls see what follows. Idling
        // 200 ms covers the reply that arrives 100 ms later.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        nextStarted(); // the system's prompt
        asking.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The user comes back from the settings page AndPermission opened. */
    public static void returnFromSettings() {
        PermissionActivity setting = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        // Answers RESULT_OK to the settings intent the permission activity started for a result.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Adds a song, the newest of all, to the stand-in MediaStore, playable as the device's own. */
    public static void addSong(Device d, long id, String title, String artist, int artistId, String album, int albumId) {
        // Keys and values alternate. Every value is stored through String.valueOf, so numbers also
        // reach the provider as text. For example, album "Blue Hours" and title "Added" give the
        // path "/sdcard/Music/Blue Hours/Added.mp3".
        Object[] kv = {"_id", id, "title", title, "artist", artist, "artist_id", artistId, "album", album,
                "album_key", album.toLowerCase(), "album_id", albumId, "year", 2020, "duration", 100000,
                "_data", "/sdcard/Music/" + album + "/" + title + ".mp3", "date_added", 2000000000L + id, "is_music", 1};
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) v.put((String) kv[i], String.valueOf(kv[i + 1]));
        d.provider.addSong(v);
        // Registers a 100000 duration for the song's content URI, matching the row's duration
        // column, so a MediaPlayer given that URI knows the track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/external/audio/media/" + id)), new ShadowMediaPlayer.MediaInfo(100000, 0));
    }

    public static File catalogue(String... lines) throws Exception {
        // Each argument becomes one line of a .csv temporary file, which is removed when the JVM
        // exits.
        File file = File.createTempFile("catalogue", ".csv");
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }
}
