/*
 * Robolectric tests of the player screen while PlayerManager plays the installed catalogue. Setup
 * writes an .lrc file beside song 1, marks song 1 as a favourite, queues all songs from index 0,
 * waits until song 1 is current and then builds PlayerActivity through open(). Tests press buttons
 * through click(), which idles the main looper. They wait with settle() on PlayerManager, on the
 * first ShadowMediaPlayer created and on view texts and drawable levels. Teardown destroys the
 * screen and pauses the process-wide player.
 */
package com.welvelio.music.ui.activity;

import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.*;
import android.os.*;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.device.Device;
import com.welvelio.music.event.*;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import java.io.FileWriter;
import java.util.*;
import java.util.concurrent.Callable;
import me.zhengken.lyricview.LyricView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

/**
 * The player screen while the catalogue plays from song 1 (Morning Light, 3:35), which is a
 * favourite and has an .lrc file beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * PlayerManager is a singleton shared by every test in the process, so any state left in it
     * carries over to later tests.
     */
    private static final PlayerManager PLAYER = PlayerManager.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the first media player created after setup set the listener; checks on state
     * and position read it.
     */
    private ShadowMediaPlayer player;
    /**
     * The models handed to postPlayNowLocal, in catalogue order, so an index into this list picks
     * a song by its position.
     */
    private List<LocalMusicModel> queue;
    /**
     * Kept so that teardown and the loop test can run the screen through pause, stop and destroy.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity screen;
    /**
     * The codes of each EventMessage posted on the EventBus after setup subscribed, in arrival
     * order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void playTheCatalogueAndOpenThePlayer() throws Exception {
        ValueAnimator.setDurationScale(0f); // the endless cover turn would move the fake clock on each idle
        // Keeps the first shadow created; later players never replace it, so the checks follow one
        // media player.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = player == null ? shadow : player);
        Device device = Device.install(app);
        // Writes the lyrics beside song 1's audio file, swapping its .mp3 extension for .lrc.
        try (FileWriter lrc = new FileWriter(device.songFiles.get(0).getPath().replace(".mp3", ".lrc"))) {
            lrc.write("[ti:Morning Light]\n[00:00.00]First light\n[00:10.5][01:00.125]Chorus\n[00:30]Second verse\n");
        }
        List<LocalSongBean> songs = LocalSongLoader.load(null, 1, -1).blockingFirst();
        // Marks song 1 as a favourite and blocks until the repository answers, so the screen opens
        // with the favourite level at 1.
        new MusicRepository(app).toggleFavorite(false, songs.get(0)).blockingFirst();
        queue = LocalSongConverter.toMusicModels(songs);
        PLAYER.postPlayNowLocal(queue, 0);
        // Events are collected only from here on, once song 1 is already current.
        settle(() -> currentId() == 1);
        EventBus.getInstance().subscribe(EventMessage.class, m -> events.add(m.code));
        open();
    }

    @After
    public void closeThePlayerAndPause() {
        // Destroys the screen before pausing, then waits until the shared media player has left
        // STARTED.
        controller.pause().stop().destroy();
        PLAYER.postPause(false); // the player outlives this test's application
        settle(() -> player.getState() != STARTED);
    }

    @Test
    public void showsTheSongAndFollowsTrackAndPlayState() {
        assertEquals("Anna Berg", text(R.id.tv_artists_name));
        // 215000 ms is song 1's 3:35 length, used as the seek bar's maximum.
        assertEquals(215000, ((SeekBar) view(R.id.seek_bar)).getMax());
        assertEquals("1@Blue Hours", view(R.id.iv_origin_cover).getTag(R.id.albumId));
        assertEquals(1, level(R.id.iv_favorite));
        // A play-button level of 1 means playing; the screen may show the play state after its
        // first draw, so the level is awaited.
        settle(() -> level(R.id.iv_play_state) == 1);

        // Index 2 is Quiet Street, which is 04:02 long and not a favourite, so the favourite level
        // must fall to 0.
        PLAYER.postPlayNowLocal(queue, 2);
        settle(() -> "Quiet Street".equals(text(R.id.tv_music_name)) && "04:02".equals(text(R.id.tv_total_time)));
        assertEquals("2@Harbour", view(R.id.iv_origin_cover).getTag(R.id.albumId));
        settle(() -> level(R.id.iv_favorite) == 0);
        PLAYER.postPause(false);
        settle(() -> level(R.id.iv_play_state) == 0);

        click(R.id.iv_back);
        assertTrue(screen.isFinishing());
        // Back finishes the screen and sets the bottom exit animation.
        assertEquals(R.anim.widget_dialog_exit_anim_bottom, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void transportButtonsAndSeekBarDriveThePlayer() {
        click(R.id.iv_play_next);
        settle(() -> currentId() == 2 && "Paper Boats".equals(text(R.id.tv_music_name)));
        click(R.id.iv_play_back);
        settle(() -> currentId() == 1 && "Morning Light".equals(text(R.id.tv_music_name)) && level(R.id.iv_play_state) == 1);
        click(R.id.iv_play_state);
        settle(() -> player.getState() == PAUSED && level(R.id.iv_play_state) == 0);
        click(R.id.iv_play_state);
        settle(() -> player.getState() == STARTED && level(R.id.iv_play_state) == 1);

        SeekBar bar = (SeekBar) view(R.id.seek_bar);
        // Pressing at a quarter of the width and dragging to half moves the thumb near the middle.
        // With a 215000 ms maximum the middle is 107500, inside the 60000 to 160000 window.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, bar.getHeight() / 2f);
        int target = bar.getProgress();
        assertTrue("thumb at " + target, target > 60000 && target < 160000);
        // Formats the progress as mm:ss; for example, 107500 ms gives 01:47.
        String label = String.format("%02d:%02d", target / 60000, target / 1000 % 60);
        assertEquals(label, text(R.id.tv_current_time));
        PLAYER.postRequestPlayerInfo();
        Device.settle(500);
        assertEquals(label, text(R.id.tv_current_time)); // a report while dragging leaves it
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        // Releasing the thumb must seek the player to the dragged position within a second, after
        // which the label and the bar agree with it.
        settle(() -> Math.abs(player.getCurrentPositionRaw() - target) < 1000);
        settle(() -> label.equals(text(R.id.tv_current_time)) && Math.abs(bar.getProgress() - target) < 1000);
    }

    @Test
    public void loopButtonCyclesListSingleRandomIsSavedAndSingleRestartsAnEndedSong() {
        // The toast is toasts[(i - 1) % 3] and the mode is i % 3. Clicks 1 to 4 give single loop
        // (1), random (2), list (0) and single loop (1) again, each saved in MusicSettings and
        // shown as the button's level.
        int[] toasts = {R.string.model_single_loop, R.string.model_random_play, R.string.model_list_play};
        for (int i = 1; i <= 4; i++) {
            click(R.id.iv_loop_model);
            assertEquals(app.getString(toasts[(i - 1) % 3]), ShadowToast.getTextOfLatestToast());
            assertEquals(i % 3, MusicSettings.getLoopMode());
            assertEquals(i % 3, level(R.id.iv_loop_model));
        }
        // In single loop mode, a completion near the end of the 215000 ms song must restart song 1
        // from the start rather than move on.
        PLAYER.postSeekTo(200000);
        settle(() -> player.getCurrentPositionRaw() >= 200000);
        player.invokeCompletionListener();
        settle(() -> currentId() == 1 && player.getState() == STARTED && player.getCurrentPositionRaw() < 1000);
        // A rebuilt screen must read the saved mode back and show level 1.
        controller.pause().stop().destroy();
        open();
        assertEquals(1, level(R.id.iv_loop_model));
    }

    @Test
    public void favoriteButtonRemovesAndAddsTheSong() {
        MusicRepository favorites = new MusicRepository(app);
        // The first click removes the favourite set in setup: the level drops to 0, code 1004
        // arrives and the repository no longer reports id 1. The second click reverses this, with
        // code 1003.
        click(R.id.iv_favorite);
        settle(() -> level(R.id.iv_favorite) == 0 && events.contains(1004));
        assertFalse(favorites.checkFavorite(1L).blockingFirst());
        click(R.id.iv_favorite);
        settle(() -> level(R.id.iv_favorite) == 1 && events.contains(1003));
        assertTrue(favorites.checkFavorite(1L).blockingFirst());
    }

    @Test
    public void queueButtonListsTheQueueAndPlaysOrRemovesAnEntry() {
        // The playing row must be drawn in the accent colour and the other rows in a different
        // colour.
        int accent = app.getResources().getColor(R.color.colorAccent);
        ListView rows = openQueue();
        assertEquals(8, rows.getAdapter().getCount());
        assertEquals("Morning Light - Anna Berg", row(rows, 0).getText().toString());
        assertEquals(accent, row(rows, 0).getCurrentTextColor());
        assertTrue(row(rows, 1).getCurrentTextColor() != accent);

        // Clicking position 3 plays the fourth song, id 4, and the dialog must close.
        rows.performItemClick(null, 3, 3);
        settle(() -> currentId() == 4 && "Northern Wind".equals(text(R.id.tv_music_name)) && !screen.playListDialog.isAdded());

        rows = openQueue();
        assertEquals(accent, row(rows, 3).getCurrentTextColor());
        ((ViewGroup) row(rows, 1).getParent()).getChildAt(1).performClick();
        // Pressing the second child of row 1, song id 2, removes that entry, so both the adapter
        // and the player's queue drop to 7 while song 4 keeps playing.
        assertEquals(7, rows.getAdapter().getCount());
        settle(() -> PLAYER.getLocalMusicList().size() == 7);
        for (LocalMusicModel m : PLAYER.getLocalMusicList()) assertTrue(m.getId() != 2L);
        assertEquals(4L, currentId());
    }

    @Test
    public void lyricPageShowsTheLrcLineForTheTimeAndSeeksToATappedLine() {
        LyricView lyrics = (LyricView) view(R.id.lyric);
        // The lyric view is page 1 of the pager.
        assertEquals(lyrics, screen.mViewPager.getAdapter().instantiateItem(screen.mViewPager, 1));
        screen.mViewPager.setCurrentItem(1);
        // Pausing holds the position still after each seek, so the highlighted line stays stable.
        PLAYER.postPause(false);
        // [00:10.5] is 10.5 s; "Chorus" has a second tag, [01:00.125]; [00:30] has no fraction
        seekAndSettle(lyrics, 10499, "First light");
        // At 10499 ms, just before 10.5 s, the first line is still shown. From 10500 ms Chorus is
        // shown, at 60100 ms the line tagged 30 s, and at 61000 ms, past 60.125 s, Chorus again.
        seekAndSettle(lyrics, 10500, "Chorus");
        seekAndSettle(lyrics, 60100, "Second verse");
        seekAndSettle(lyrics, 61000, "Chorus");
        tap(lyrics, 1); // below the last line: nothing to play
        Device.settle(300);
        assertEquals(61000, player.getCurrentPositionRaw());
        // One line above the middle is Second verse, so tapping it seeks to its 30 s tag, 30000
        // ms.
        tap(lyrics, -1);
        settle(() -> player.getCurrentPositionRaw() == 30000);

        // Paper Boats has no .lrc file, so the view must show "No lyrics", and a tap at the middle
        // must leave the position at 5000.
        PLAYER.postPlayNowLocal(queue, 1);
        PLAYER.postPause(false);
        settle(() -> "Paper Boats".equals(text(R.id.tv_music_name)) && "No lyrics".equals(highlighted(lyrics))
                && player.getState() == PAUSED);
        PLAYER.postSeekTo(5000);
        settle(() -> player.getCurrentPositionRaw() == 5000);
        tap(lyrics, 0);
        Device.settle(300);
        assertEquals(5000, player.getCurrentPositionRaw());
    }

    @Test
    public void equalizerButtonOpensTheEqualizer() {
        click(R.id.iv_equalizer);
        assertEquals(EqualizerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private void open() {
        // Builds and shows a new screen, then waits until the song name and a non-zero total time
        // are filled in.
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        screen = controller.get();
        settle(() -> text(R.id.tv_music_name).length() > 0 && !"00:00".equals(text(R.id.tv_total_time)));
    }

    private void seekAndSettle(LyricView lyrics, int ms, String line) {
        // Seeks, waits until the player sits in the 100 ms after the target, then requests a fresh
        // player report so the lyric view catches up with that time.
        PLAYER.postSeekTo(ms);
        settle(() -> player.getCurrentPositionRaw() >= ms && player.getCurrentPositionRaw() < ms + 100);
        PLAYER.postRequestPlayerInfo();
        settle(() -> line.equals(highlighted(lyrics)));
    }

    /** The line the lyric view draws in its middle, where the current line goes. */
    private static String highlighted(LyricView lyrics) {
        // Draws the view into a bitmap and reads the texts the shadow canvas recorded. Only texts
        // within a quarter of the height from the middle count, and the closest one wins. With a
        // height of 800, a line at y 420 beats one at 360, and null means nothing lies within 200.
        Canvas canvas = new Canvas(Bitmap.createBitmap(lyrics.getWidth(), lyrics.getHeight(), Bitmap.Config.ARGB_8888));
        lyrics.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        String middle = null;
        float distance = lyrics.getHeight() / 4f;
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(i);
            if (Math.abs(e.y - lyrics.getHeight() / 2f) < distance) {
                distance = Math.abs(e.y - lyrics.getHeight() / 2f);
                middle = e.text;
            }
        }
        return middle;
    }

    /** Taps the lyric line that many lines below (or above) the middle one. */
    private static void tap(View v, int lines) {
        // Each line is taken as twice 16sp. At a scale of 1 that is 32 px, so lines = 1 presses 32
        // px below the middle and -1 presses 32 px above it.
        float y = v.getHeight() / 2f + lines * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                v.getResources().getDisplayMetrics());
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, y);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and up both use the current uptime, and each event is recycled after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private ListView openQueue() {
        click(R.id.iv_play_list);
        // Waits for the dialog to show, then walks down first children from its custom area until
        // it reaches the ListView.
        settle(() -> screen.playListDialog.getDialog() != null && screen.playListDialog.getDialog().isShowing());
        ViewGroup content = screen.playListDialog.getDialog().findViewById(R.id.custom);
        while (!(content instanceof ListView)) content = (ViewGroup) content.getChildAt(0);
        return (ListView) content;
    }

    private static TextView row(ListView rows, int i) {
        // Builds a new row view from the adapter instead of reading an on-screen child, then takes
        // its first child as the text.
        return (TextView) ((ViewGroup) rows.getAdapter().getView(i, null, rows)).getChildAt(0);
    }

    private static long currentId() {
        LocalMusicModel m = PLAYER.getCurrentMusic();
        // Returns -1 when nothing is current, so id comparisons fail instead of throwing.
        return m == null ? -1 : m.getId();
    }

    /** Clicks pass ButterKnife's debouncer, which opens again once the main looper runs. */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * These image buttons show their state through the drawable level.
     */
    private int level(int id) {
        return ((ImageView) view(id)).getDrawable().getLevel();
    }

    private static void settle(Callable<Boolean> condition) {
        // Fails the test unless Device.settle reports the condition met within the 10000 limit.
        assertTrue(Device.settle(condition, 10000));
    }
}
