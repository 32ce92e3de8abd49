/*
 * Robolectric tests of the song menu on PlayerActivity, each run starting with song 1 playing from
 * a queue of the loaded songs (ids 1 to 8, as the queue assertions show). Setup installs the
 * Device, posts the queue to the PlayerManager singleton and waits for a current song. It then
 * collects every EventBus message into events and builds the activity. Tests open the menu with
 * openMenu, choose a row by position with pick, and wait with settle, which fails the test after
 * ten seconds. Because PLAYER is static, teardown pauses playback and gives the player 300 ms, so
 * the next test starts from a quiet player.
 */
package com.welvelio.music.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.StoragePaths;
import com.welvelio.music.bean.PlayListModel;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.device.Device;
import com.welvelio.music.event.*;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.ui.activity.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The song menu of the player's settings button, for song 1 (Morning Light, Anna Berg, Blue Hours, 3:35). */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicMenuDialogTest {
    private static final PlayerManager PLAYER = PlayerManager.getInstance();
    /**
     * Adapter positions of the menu rows, passed to pick; the first test checks that there are
     * nine rows and that RINGTONE is the set-as-ringtone row.
     */
    private static final int PLAY_NEXT = 0, QUEUE = 1, PLAYLIST = 2, SHARE = 3, DELETE = 4, RINGTONE = 5,
            ALBUM = 6, ARTIST = 7, DETAILS = 8;

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;
    private ActivityController<PlayerActivity> controller;
    private final List<EventMessage> events = new ArrayList<>();

    @Before
    public void openThePlayerOnSongOne() throws Exception {
        // A scale of zero makes animators end at once, so dialogs and views reach their final
        // state without waiting for animations.
        ValueAnimator.setDurationScale(0f);
        device = Device.install(app);
        PLAYER.postPlayNowLocal(
                LocalSongConverter.toMusicModels(LocalSongLoader.load(null, 1, -1).blockingFirst()), 0);
        // The activity is built only after a current song exists, so the menu title is song 1's.
        settle(() -> PLAYER.getCurrentMusic() != null);
        // Later tests check the collected codes with hasEvent: 1039 after a playlist is created,
        // and 4002 after a delete.
        EventBus.getInstance().subscribe(EventMessage.class, events::add);
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
    }

    @After
    public void closeThePlayerAndPause() {
        controller.pause().stop().destroy();
        PLAYER.postPause(false);
        Device.settle(300);
    }

    @Test
    public void menuOfTheCurrentSongPlaysItNextOrAddsItToTheQueue() {
        AlertDialog menu = openMenu();
        assertEquals(9, menu.getListView().getAdapter().getCount());
        assertEquals(app.getString(R.string.set_as_ringtone), menu.getListView().getAdapter().getItem(RINGTONE).toString());
        pick(menu, PLAY_NEXT);
        // Play next puts a second copy of song 1 right after the current one (8 to 9 entries).
        // Adding to the queue appends another copy at the end (10 entries), which gives the list
        // asserted below while song 1 stays current.
        settle(() -> ids().size() == 9);
        pick(openMenu(), QUEUE);
        settle(() -> ids().size() == 10);
        assertEquals("[1, 1, 2, 3, 4, 5, 6, 7, 8, 1]", ids().toString());
        assertEquals(1L, (long) PLAYER.getCurrentMusic().getId());
    }

    @Test
    public void addToPlaylistCreatesOrPicksAPlaylistHoldingTheSong() {
        MusicRepository repository = new MusicRepository(app);
        AlertDialog menu = openMenu();
        pick(menu, PLAYLIST);
        // The playlist picker is a new dialog, so the test waits until the latest dialog is no
        // longer the menu.
        settle(() -> ShadowDialog.getLatestDialog() != menu);
        assertEquals(1, latest().getListView().getAdapter().getCount()); // "new playlist" only
        pick(latest(), 0);
        AlertDialog naming = latest();
        // The loop walks down through first children until it reaches the EditText, so it relies
        // on each level's first child leading there; any other layout ends in a
        // ClassCastException.
        View name = naming.findViewById(R.id.custom);
        while (!(name instanceof EditText)) name = ((ViewGroup) name).getChildAt(0);
        ((EditText) name).setText("Road trip");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the stored playlist and event 1039 are awaited, because the repository row can
        // appear before the event is posted.
        settle(() -> repository.getPlaylists().blockingFirst().size() == 1 && hasEvent(1039));
        PlayListModel roadTrip = repository.getPlaylists().blockingFirst().get(0);
        assertEquals("Road trip", roadTrip.getName());
        assertEquals(Long.valueOf(1), repository.getPlaylistSongs(roadTrip.getId()).blockingFirst().get(0).getId());

        AlertDialog second = openMenu();
        pick(second, PLAYLIST);
        settle(() -> ShadowDialog.getLatestDialog() != second);
        // Row 0 stays "new playlist", so the existing playlist is row 1.
        assertEquals("Road trip", latest().getListView().getAdapter().getItem(1).toString());
        pick(latest(), 1);
        // Adding song 1 again gives the playlist two entries while the number of playlists stays
        // 1, so a song can appear twice in one playlist.
        settle(() -> repository.getPlaylistSongs(roadTrip.getId()).blockingFirst().size() == 2);
        assertEquals(1, repository.getPlaylists().blockingFirst().size());
    }

    @Test
    public void shareAlbumAndArtistOpenTheirTargets() {
        pick(openMenu(), SHARE);
        // getNextStartedActivity removes the recorded intent, so each later call sees only the
        // start caused by the next pick.
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is the MediaStore content URI for id 1, not the file path.
        assertEquals(Uri.parse("content://media/external/audio/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        pick(openMenu(), ALBUM);
        Intent album = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LocalAlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        // The album id travels as an int extra "data_id", while the artist id below is a long
        // extra "data".
        assertEquals(1, album.getIntExtra("data_id", 0));
        assertEquals("Blue Hours", album.getStringExtra("name"));

        pick(openMenu(), ARTIST);
        Intent artist = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LocalArtistsDetailActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(1L, artist.getLongExtra("data", 0));
        assertEquals("Anna Berg", artist.getStringExtra("name"));
    }

    @Test
    public void deleteRemovesTheSongFromTheQueueAndTheLibrary() {
        pick(openMenu(), DELETE);
        // Deleting song 1 leaves 7 queue entries, and event 4002 must arrive. The loop below
        // requires every 4002 message to carry id 1.
        settle(() -> ids().size() == 7 && !ids().contains(1L) && hasEvent(4002));
        for (EventMessage m : events) if (m.code == 4002) assertEquals(Long.valueOf(1), m.data);
        // The library itself also drops to 7 songs, not only the queue.
        assertEquals(7, LocalSongLoader.load(null, 1, -1).blockingFirst().size());
        // With song 1 gone, playback moves on to song 2, the next entry in the queue.
        settle(() -> PLAYER.getCurrentMusic().getId() == 2L);
    }

    @Test
    public void ringtoneCopiesTheFileAndDetailsShowTheSongFields() throws Exception {
        pick(openMenu(), RINGTONE);
        // The copy is named after the song title, inside StoragePaths.ringtoneDirectory.
        File copy = new File(StoragePaths.ringtoneDirectory, "Morning Light.mp3");
        settle(() -> app.getString(R.string.ringtone_saved).equals(ShadowToast.getTextOfLatestToast()));
        // A byte-for-byte comparison with the seeded file shows the copy is complete.
        assertArrayEquals(Files.readAllBytes(device.songFiles.get(0).toPath()), Files.readAllBytes(copy.toPath()));

        pick(openMenu(), DETAILS);
        String details = ((TextView) latest().findViewById(android.R.id.message)).getText().toString();
        for (String field : new String[]{"Morning Light", "Anna Berg", "Blue Hours", "03:35", device.songFiles.get(0).getPath()}) {
            // Each field must follow ": ". Every field except the path must also be followed by a
            // newline; the path needs none, since it starts with "/". The duration of 215000 ms
            // (3:35) must show as "03:35".
            assertTrue(details, details.contains(": " + field + (field.startsWith("/") ? "" : "\n")));
        }
    }

    private AlertDialog openMenu() {
        controller.get().findViewById(R.id.iv_setting).performClick();
        // Idling runs the click's posted work, so the dialog is already showing when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = latest();
        assertTrue(menu.isShowing());
        // The title check ties each opened menu to song 1.
        assertEquals("Morning Light", ((TextView) menu.findViewById(R.id.alertTitle)).getText().toString());
        return menu;
    }

    private static void pick(AlertDialog dialog, int which) {
        // The click passes a null view and uses the position as the item id.
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private boolean hasEvent(int code) {
        for (EventMessage m : events) if (m.code == code) return true;
        return false;
    }

    private static List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        for (LocalMusicModel m : PLAYER.getLocalMusicList()) ids.add(m.getId());
        return ids;
    }

    private static void settle(Callable<Boolean> condition) {
        // Turns a timeout of Device.settle into a test failure instead of a false result.
        assertTrue(Device.settle(condition, 10000));
    }
}
