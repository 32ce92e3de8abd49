/*
 * Tests the PlayListManager singleton's queue rules directly. It covers how nextSong and
 * previousSong step or repeat per loop mode, how removal by position or id picks the new current
 * song, where insertNext and addToPlayList put songs, and how restoreState rebuilds the queue from
 * saved preferences. setUp resets the shared singleton and takes the first five catalogue songs as
 * a to e, so each test starts from an empty queue.
 */
package com.welvelio.music.playlist.store;

import android.app.Application;

import com.welvelio.music.MusicSettings;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.device.Device;
import com.welvelio.music.player.LocalPlaybackManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The queue rules playback rests on: stepping per loop mode, removal, insertion and restore. */
@RunWith(RobolectricTestRunner.class)
public class PlayListManagerTest {

    private final PlayListManager plm = PlayListManager.getInstance();
    private Application app;
    private Device device;
    /**
     * a to e are Morning Light, Paper Boats, Quiet Street, Northern Wind and Long Way Home.
     */
    private LocalMusicModel a, b, c, d, e;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = Device.install(app);
        // The manager is a singleton shared across tests, so its queue is reset before each one.
        plm.reset();
        List<LocalMusicModel> songs = LocalSongConverter.toMusicModels(LocalSongLoader.load(null, 1, -1).blockingFirst());
        a = songs.get(0);
        b = songs.get(1);
        c = songs.get(2);
        d = songs.get(3);
        e = songs.get(4);
    }

    @After
    public void stopService() {
        device.service.destroy();
    }

    private List<LocalMusicModel> list(LocalMusicModel... models) {
        return new ArrayList<>(Arrays.asList(models));
    }

    private void assertCurrent(LocalMusicModel song, int index) {
        assertSame(song, plm.getCurrentSong());
        assertEquals(index, plm.getCurrentIndex());
    }

    @Test
    public void nextAndPreviousFollowTheLoopModeAndWrapAround() {
        // On an empty queue both directions return null.
        assertNull(plm.nextSong(true));
        assertNull(plm.previousSong(true));

        // From the last entry, d at 3, next wraps to a at 0, and previous wraps back to d at 3.
        plm.replacePlayList(list(a, b, c, d), 3);
        assertSame(a, plm.nextSong(false));
        assertCurrent(a, 0);
        assertSame(d, plm.previousSong(false));
        assertCurrent(d, 3);

        // Single loop: the end of a track repeats it, the previous/next buttons still step.
        MusicSettings.setLoopMode(1);
        // With false, d comes back in both directions; with true, next steps from d to a and
        // previous from a back to d.
        assertSame(d, plm.nextSong(false));
        assertSame(d, plm.previousSong(false));
        assertSame(a, plm.nextSong(true));
        assertSame(d, plm.previousSong(true));
        assertCurrent(d, 3);

        // Under loop mode 2 the order is not fixed, so 20 mixed steps only check that the returned
        // song, getCurrentSong and the entry at getCurrentIndex agree.
        MusicSettings.setLoopMode(2);
        for (int i = 0; i < 20; i++) {
            LocalMusicModel song = i % 2 == 0 ? plm.nextSong(false) : plm.previousSong(true);
            assertSame(song, plm.getCurrentSong());
            assertSame(song, plm.getPlayList().get(plm.getCurrentIndex()));
        }
    }

    @Test
    public void removingEntriesKeepsTheRightSongCurrent() {
        // Removing an entry before the current one lowers its index, so c moves from 2 to 1.
        plm.replacePlayList(list(a, b, c, d), 2);
        plm.removeAt(0);
        assertCurrent(c, 1);
        // Removing the current c makes the song after it, d, current at the same index. Removing
        // d, the last entry, then wraps to b at 0.
        plm.removeAt(1);
        assertEquals(list(b, d), plm.getPlayList());
        assertCurrent(d, 1);
        plm.removeAt(1);
        assertCurrent(b, 0);

        plm.replacePlayList(list(a, b, c, d), 2);
        plm.removeById(a.getId());
        assertCurrent(c, 1);
        plm.removeById(a.getId()); // already gone: playback stays
        assertCurrent(c, 1);
        // Removing the current c by id hands playback to d, the song after it.
        plm.removeById(c.getId());
        assertEquals(list(b, d), plm.getPlayList());
        assertCurrent(d, 1);

        // Removing the only song leaves an empty queue and no current song.
        plm.replacePlayList(list(a), 0);
        plm.removeById(a.getId());
        assertTrue(plm.getPlayList().isEmpty());
        assertNull(plm.getCurrentSong());
    }

    @Test
    public void insertNextAndAddToPlayListPutSongsWhereTheMenusMean() {
        // The first insert into an empty queue becomes current. insertNext inserts only the entry
        // at the given index of its list right after the current song: c from (b, c), then d ahead
        // of c. Index 1 of the one-song list (e) adds nothing, which leaves a, d, c.
        plm.insertNext(list(a), 0);
        assertCurrent(a, 0);
        plm.insertNext(list(b, c), 1);
        plm.insertNext(list(d), 0);
        plm.insertNext(list(e), 1);
        assertEquals(list(a, d, c), plm.getPlayList());

        // addToPlayList appends only the entry at the given index: b from index 3, then e from
        // index 7, while a stays current at 0.
        plm.addToPlayList(list(a, d, c, b), 3);
        plm.addToPlayList(list(a, b, c, d, a, b, c, e), 7);
        assertEquals(list(a, d, c, b, e), plm.getPlayList());
        assertCurrent(a, 0);
        plm.playAt(4);
        assertCurrent(e, 4);
        plm.playAt(1);
        assertCurrent(d, 1);
        plm.addToPlayList(list(b), 0); // before the current song, which moves down with its index
        assertCurrent(d, 2);
        // c still follows d after the shift.
        assertSame(c, plm.nextSong(false));
    }

    @Test
    public void restoreFallsBackToTheFirstSongForAStaleIndexAndReports772WithoutData() {
        LocalPlaybackManager lpm = LocalPlaybackManager.getInstance();
        plm.replacePlayList(list(a, b, c), 2);
        plm.saveState(app);
        // Position 5 is past the three saved songs, so restore falls back to index 0, Morning
        // Light.
        PreferenceUtils.putInt(app, "player_play_list_position", 5);
        plm.reset();
        // The status is set to 770 first, so the change to 771 on restore can be seen.
        lpm.setPlayerStatus(770);
        plm.restoreState(app);
        assertTrue(Device.settle(() -> lpm.getPlayerStatus() == 771, 10000));
        assertEquals(3, plm.getPlayList().size());
        assertEquals(0, plm.getCurrentIndex());
        assertEquals("Morning Light", plm.getCurrentSong().getTitle());

        // With the saved list removed, restore reports 772 and sets no current song.
        PreferenceUtils.putString(app, "player_service_play_list", null);
        plm.reset();
        lpm.setPlayerStatus(770);
        plm.restoreState(app);
        assertTrue(Device.settle(() -> lpm.getPlayerStatus() == 772, 10000));
        assertNull(plm.getCurrentSong());
    }
}
