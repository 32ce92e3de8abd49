/*
 * Drives playback end to end through PlayerManager, the screens and the service's notification,
 * then checks what the MediaPlayer, the queue, the saved settings and the views show. start()
 * records every MediaPlayer created from then on, installs the device and subscribes to all
 * EventMessage posts, so tests can read the newest player and the events sent; stopService undoes
 * both after each test. Commands are posted and take effect later, so checks poll through settle
 * with a 10000 limit instead of asserting at once. songs holds the catalogue in order, so indexes
 * in the tests map to titles.
 */
package com.welvelio.music.player;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.bean.LocalRecentlyModel;
import com.welvelio.music.bean.music.EqualizerBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.device.Device;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.newplayer.model.PlayerInfo;
import com.welvelio.music.newplayer.service.PlayerService;
import com.welvelio.music.player.service.MusicPlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.ui.activity.HomeActivity;
import com.welvelio.music.ui.activity.MainActivity;
import com.welvelio.music.ui.activity.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback jobs, each driven the way the app drives it: PlayerManager posts (as the buttons,
 * menus and hooks do) to the PlayerService bound through the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private final PlayerManager pm = PlayerManager.getInstance();
    /**
     * Every MediaPlayer created after start(), in creation order; player() takes the newest.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Wrapped as synchronized because posts may be added from other threads while a test reads the
     * list; lastPosition also locks it to iterate.
     */
    private final List<EventMessage> events = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private Device device;
    private Disposable subscription;
    /** The catalogue, newest first: Morning Light, Paper Boats, Quiet Street, Northern Wind, Long Way Home, Silver Rain, Night Train, Echoes. */
    private List<LocalMusicModel> songs;

    private void start() throws Exception {
        // The create listener is set before anything can create a player, so no player is missed.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        app = RuntimeEnvironment.getApplication();
        device = Device.install(app);
        subscription = EventBus.getInstance().subscribe(EventMessage.class, events::add);
        songs = LocalSongConverter.toMusicModels(LocalSongLoader.load(null, 1, -1).blockingFirst());
    }

    @After
    public void stopService() {
        // The null checks cover a test that fails before start() completes. Destroying the service
        // keeps its state out of the next test.
        if (subscription != null) subscription.dispose();
        if (device != null) device.service.destroy();
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private static void settle(Callable<Boolean> condition) {
        assertTrue(Device.settle(condition, 10000));
    }

    private String current() {
        LocalMusicModel m = pm.getCurrentMusic();
        return m == null ? null : m.getTitle();
    }

    /** Waits until the given song is current and the player is playing it. */
    private void playing(String title) {
        settle(() -> title.equals(current()) && player().isPlaying());
    }

    private List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (LocalMusicModel m : pm.getLocalMusicList()) titles.add(m.getTitle());
        return titles;
    }

    /** The current track plays to its end: the player completes and tells its listener. */
    private void finishTrack() {
        // The state is set to PLAYBACK_COMPLETED before the listener fires, so the player reports
        // a finished track when the completion handler runs.
        ShadowMediaPlayer shadow = shadowOf(player());
        shadow.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        shadow.invokeCompletionListener();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void listFromEventAndSongRowPlayAndShowInBarsAndPlayer() throws Exception {
        start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Code 2101 with the full list and index 2 starts the third catalogue song, Quiet Street,
        // and the home bottom bar must show it.
        EventBus.getInstance().post(new EventMessage(2101, songs, 2));
        playing("Quiet Street");
        settle(() -> "Quiet Street".equals(text(home, R.id.ltv_music_name))
                && home.findViewById(R.id.rl_bottom_player_panel).getVisibility() == View.VISIBLE);
        assertEquals(8, queue().size());

        RecyclerView list = home.findViewById(R.id.recycle_view);
        // Song rows begin at adapter position 2, after two other rows, so position 2 + 1 is the
        // second song, Paper Boats.
        settle(() -> list.getAdapter().getItemCount() == 2 + 8);
        list.findViewHolderForAdapterPosition(2 + 1).itemView.performClick();
        playing("Paper Boats");
        settle(() -> "Paper Boats".equals(text(home, R.id.ltv_music_name)));

        // Row 0 holds the songs button. Its click starts MainActivity, which is built from that
        // intent and must show the same song in its own bar.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_songs).performClick();
        Intent songsPage = shadowOf(home).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, songsPage).setup().get();
        settle(() -> "Paper Boats".equals(text(main, R.id.ltv_music_name))
                && main.findViewById(R.id.rl_bottom_player_panel).getVisibility() == View.VISIBLE);

        // The total time is shown as mm:ss: Paper Boats lasts 187000 ms, which is 187 s, shown as
        // 03:07.
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        settle(() -> "Paper Boats".equals(text(page, R.id.tv_music_name))
                && "03:07".equals(text(page, R.id.tv_total_time)));
    }

    @Test
    public void transportSeekAndLoopModesDecideWhatPlays() throws Exception {
        start();
        pm.postPlayNowLocal(songs, 0);
        playing("Morning Light");
        pm.postNext(false);
        playing("Paper Boats");
        pm.postPrevious(false);
        playing("Morning Light");
        // Previous from the first song, Morning Light, wraps to the last one, Echoes.
        pm.postPrevious(false);
        playing("Echoes");
        pm.postPause(false);
        settle(() -> !player().isPlaying());

        // Seeking works while the player is paused.
        pm.postSeekTo(60000);
        settle(() -> player().getCurrentPosition() == 60000);
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Clicking a lyric line seeks to the time passed with it, here 90000.
        page.onPlayerClicked(90000, "a lyric line");
        settle(() -> player().getCurrentPosition() == 90000);
        SeekBar bar = page.findViewById(R.id.seek_bar);
        // The bar's max is the length of Echoes, 121000 ms or 02:01. The seek to 30000 happens
        // when onStopTrackingTouch is called.
        settle(() -> bar.getMax() == 121000);
        bar.setProgress(30000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle(() -> player().getCurrentPosition() == 30000);
        pm.postPlay(false);
        playing("Echoes");

        // Loop mode 1 replays Echoes when it completes, but postNext still steps, wrapping from
        // Echoes to Morning Light.
        pm.postSetLoopMode(1);
        settle(() -> MusicSettings.getLoopMode() == 1);
        finishTrack();
        playing("Echoes");
        pm.postNext(false);
        playing("Morning Light");

        // Loop mode 0 moves on at the end of a track, here from Morning Light to Paper Boats.
        pm.postSetLoopMode(0);
        settle(() -> MusicSettings.getLoopMode() == 0);
        finishTrack();
        playing("Paper Boats");

        // Under loop mode 2 the next song is not fixed, so only a playing song from the queue is
        // required.
        pm.postSetLoopMode(2);
        settle(() -> MusicSettings.getLoopMode() == 2);
        finishTrack();
        settle(() -> player().isPlaying() && queue().contains(current()));

        // With auto-play off, a completed track leaves the player stopped and the same song
        // current.
        pm.postSetAutoPlay(false);
        settle(() -> !MusicSettings.isAutoPlay());
        String last = current();
        finishTrack();
        assertFalse(player().isPlaying());
        assertEquals(last, current());
    }

    @Test
    public void queueOperationsFromMenusAndQueueDialog() throws Exception {
        start();
        // The queue starts as the first four songs, with Paper Boats at index 1 playing.
        pm.postPlayNowLocal(new ArrayList<>(songs.subList(0, 4)), 1);
        playing("Paper Boats");

        // Play next puts Echoes straight after the current song.
        pm.postPlayNextLocal(Collections.singletonList(songs.get(7)), 0);
        settle(() -> queue().equals(Arrays.asList("Morning Light", "Paper Boats", "Echoes", "Quiet Street", "Northern Wind")));

        // Add to queue is given the whole current queue plus the new song at the last index; only
        // Silver Rain is appended, giving 6 entries.
        List<LocalMusicModel> withSong = new ArrayList<>(pm.getLocalMusicList());
        withSong.add(songs.get(5));
        pm.postAddToQueueLocal(withSong, withSong.size() - 1);
        settle(() -> queue().size() == 6 && "Silver Rain".equals(queue().get(5)));

        // Removing an entry before the current song only shrinks the list, and Paper Boats stays
        // current.
        pm.postRemoveAt(0);
        settle(() -> queue().size() == 5 && "Paper Boats".equals(queue().get(0)));
        assertEquals("Paper Boats", current());

        // Deleting the playing song by id removes it and plays the song that followed it, Echoes.
        pm.postDeleteLocal(songs.get(1).getId());
        settle(() -> queue().equals(Arrays.asList("Echoes", "Quiet Street", "Northern Wind", "Silver Rain")));
        playing("Echoes");

        // postPlayAt takes a queue position: 3 is Silver Rain in the four-song queue.
        pm.postPlayAt(3);
        playing("Silver Rain");
    }

    @Test
    public void removingTheExtraCopyOfThePlayingSongKeepsItPlaying() throws Exception {
        start();
        pm.postPlayNowLocal(new ArrayList<>(songs.subList(0, 3)), 1);
        playing("Paper Boats");
        // Paper Boats is now queued twice, at 1 (playing) and at 2.
        pm.postPlayNextLocal(Collections.singletonList(songs.get(1)), 0);
        settle(() -> queue().equals(Arrays.asList("Morning Light", "Paper Boats", "Paper Boats", "Quiet Street")));

        // Removing position 2 must leave the playing copy alone, which shows removal goes by
        // position, not by song.
        pm.postRemoveAt(2);
        settle(() -> queue().equals(Arrays.asList("Morning Light", "Paper Boats", "Quiet Street")));
        playing("Paper Boats");
    }

    @Test
    public void aSongWhoseFileIsGoneIsNotStartedAndTheNextOneIs() throws Exception {
        start();
        pm.postPlayNowLocal(songs, 0);
        playing("Morning Light");
        // songFiles.get(1) belongs to Paper Boats. With it gone, next makes Paper Boats current
        // but the player stays stopped, and the following next moves on to Quiet Street.
        device.songFiles.get(1).delete();
        pm.postNext(false);
        settle(() -> "Paper Boats".equals(current()));
        // Device.settle(300) gives the service time before the not-playing check, so a late start
        // would show.
        Device.settle(300);
        assertFalse(player().isPlaying());
        pm.postNext(false);
        playing("Quiet Street");
    }

    @Test
    public void queueAndPositionComeBackWhenTheServiceStartsAgain() throws Exception {
        start();
        // Right after start, before anything plays, the status is 772.
        assertEquals(772, LocalPlaybackManager.getInstance().getPlayerStatus());
        pm.postPlayNowLocal(songs, 3);
        playing("Northern Wind");
        pm.postNext(false);
        playing("Long Way Home");

        // Destroying the service empties PlayerManager's queue, so the queue read later can only
        // come from restored state.
        device.service.destroy();
        assertTrue(pm.getLocalMusicList().isEmpty());
        // HomeActivity exists before the new service starts, so its bar can receive the restored
        // song. events is cleared so the 2010 event found below comes from the restart.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        events.clear();
        // device.service is repointed so that stopService destroys the new service.
        ServiceController<PlayerService> again = Robolectric.buildService(PlayerService.class).create();
        device.service = again;
        // After the restore the status is 771 and the 2010 event carries 771 with a PlayerInfo for
        // Long Way Home. All 8 songs are back, and nothing plays until postPlay.
        settle(() -> LocalPlaybackManager.getInstance().getPlayerStatus() == 771);
        settle(() -> "Long Way Home".equals(text(home, R.id.ltv_music_name)));
        EventMessage restored = events.stream().filter(e -> e.code == 2010).findFirst().get();
        assertEquals(771, restored.arg);
        assertEquals("Long Way Home", ((PlayerInfo) restored.data).getTitle());
        assertEquals(8, queue().size());
        assertFalse(player().isPlaying());

        pm.postPlay(false);
        playing("Long Way Home");
    }

    @Test
    public void audioEffectsReachThePlayerAndAreSaved() throws Exception {
        // Band levels saved by an earlier session (for the presets and the custom ones) are
        // applied when the player starts and when "Custom" is picked again.
        app = RuntimeEnvironment.getApplication();
        MusicSettings.setPresetBandLevels(new String[]{"100", "200", "300", "400", "500"});
        MusicSettings.setCustomBandLevels(new String[]{"150", "250", "350", "450", "550"});
        start();
        // attachContext binds PlayerManager to the service, and the effect calls below wait for
        // isConnected.
        pm.attachContext(app);
        settle(pm::isConnected);
        Equalizer eq = (Equalizer) effect("equalizer");
        // Saved levels are offsets from the lower end of the band range: band 4, saved as 500, is
        // set to 500 + min.
        short min = eq.getBandLevelRange()[0];
        assertEquals(500 + min, eq.getBandLevel((short) 4));

        // Enabling or disabling switches the equalizer, bass boost and virtualizer together.
        pm.setServiceEqualizerEnabled(false);
        assertFalse(eq.getEnabled() || effect("bassBoost").getEnabled() || effect("virtualizer").getEnabled());
        pm.setServiceEqualizerEnabled(true);
        assertTrue(eq.getEnabled() && effect("bassBoost").getEnabled() && effect("virtualizer").getEnabled());

        // Preset 2 is applied and saved. Then -1 switches to the custom levels, so band 4 becomes
        // 550 + min, and -1 is saved.
        pm.setServiceEqualizerPreset(2);
        assertEquals(2, eq.getCurrentPreset());
        assertEquals(2, MusicSettings.getCurrentPreset());
        pm.setServiceEqualizerPreset(-1);
        assertEquals(550 + min, eq.getBandLevel((short) 4));
        assertEquals(-1, MusicSettings.getCurrentPreset());

        EqualizerBean band = new EqualizerBean();
        band.setBand((short) 1);
        band.setMinLevel(min);
        band.setLevel(700);
        // Moving one band while preset 2 is saved sets band 1 to 700 + min and turns the saved
        // preset into -1.
        MusicSettings.setCurrentPreset(2);
        pm.setServiceEqualizerBand(band);
        assertEquals(700 + min, eq.getBandLevel((short) 1));
        assertEquals(-1, MusicSettings.getCurrentPreset());

        // Strengths are stored as given: 20 * 50 = 1000 for bass boost, also read back from the
        // effect as 1000, and 10 * 50 = 500 for the virtualizer.
        pm.setServiceBassStrength(20 * 50);
        assertEquals(1000, ((BassBoost) effect("bassBoost")).getRoundedStrength());
        assertEquals(1000, MusicSettings.getBassBoostData(0));
        pm.setServiceVirtualizerStrength(10 * 50);
        assertEquals(500, MusicSettings.getVirtualizedSoundData(0));

        // The service's process goes away: the equalizer screen's calls are dropped until it is back.
        new PlayerServiceConnection(pm).onServiceDisconnected(null);
        pm.setServiceBassStrength(0);
        pm.setServiceVirtualizerStrength(0);
        pm.setServiceEqualizerEnabled(false);
        pm.setServiceEqualizerPreset(1);
        pm.setServiceEqualizerBand(band);
        // The saved bass strength is still 1000, so none of the calls made after the disconnect
        // reached the service.
        assertEquals(1000, MusicSettings.getBassBoostData(0));
    }

    /** An effect the player attached to its MediaPlayer session. */
    private static AudioEffect effect(String name) throws Exception {
        // Reads the private localPlayer field of the MusicPlayerManager singleton by reflection,
        // then the named effect field on that object. A renamed field makes this fail with
        // NoSuchFieldException.
        Field f = MusicPlayerManager.class.getDeclaredField("localPlayer");
        f.setAccessible(true);
        Object localPlayer = f.get(MusicPlayerManager.getInstance());
        Field e = localPlayer.getClass().getDeclaredField(name);
        e.setAccessible(true);
        return (AudioEffect) e.get(localPlayer);
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsWork() throws Exception {
        start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pm.postPlayNowLocal(songs, 0);
        playing("Morning Light");
        // The notification's time view shows Morning Light's length, 03:35.
        settle(() -> "Morning Light".equals(text(notification(), R.id.video_title)));
        assertEquals("03:35", text(notification(), R.id.video_time));

        // The next and back buttons step like the transport calls, and the play-state button
        // toggles between pause and play.
        tap(R.id.video_play_next);
        playing("Paper Boats");
        settle(() -> "Paper Boats".equals(text(notification(), R.id.video_title)));
        tap(R.id.video_play_back);
        playing("Morning Light");
        tap(R.id.video_play_state);
        settle(() -> !player().isPlaying());
        tap(R.id.video_play_state);
        playing("Morning Light");

        // Close stops playback, hides the home bottom bar and removes the foreground notification.
        tap(R.id.video_close);
        settle(() -> !player().isPlaying()
                && home.findViewById(R.id.rl_bottom_player_panel).getVisibility() == View.GONE);
        assertTrue(shadowOf(device.service.get()).isForegroundStopped());
        assertTrue(shadowOf(device.service.get()).getNotificationShouldRemoved());
    }

    /** The notification's views as the system would show them. */
    private View notification() {
        // The last foreground notification's RemoteViews are inflated into a real view tree, so
        // its texts can be read and its buttons clicked.
        Notification n = shadowOf(device.service.get()).getLastForegroundNotification();
        return n.contentView.apply(app, new FrameLayout(app));
    }

    /** Taps a notification button; the system hands the service the intent it sends. */
    private void tap(int id) {
        View views = notification();
        // Started services are cleared first, so the intent read after the click is the one the
        // button sent. That intent is then delivered to the running service through startCommand.
        shadowOf(app).clearStartedServices();
        views.findViewById(id).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        device.service.withIntent(sent).startCommand(0, 1);
    }

    @Test
    public void unpluggingTheHeadsetPauses() throws Exception {
        start();
        pm.postPlayNowLocal(songs, 0);
        playing("Morning Light");
        // The audio-becoming-noisy broadcast pauses playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        settle(() -> !player().isPlaying());

        pm.postPlay(false);
        playing("Morning Light");
        // Plugging in (state 1) must not pause. The main looper is drained so the broadcast is
        // handled before the checks.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Still playing after a seek to 100000 shows the plug-in broadcast left playback running.
        pm.postSeekTo(100000);
        settle(() -> player().getCurrentPosition() >= 100000);
        assertTrue(player().isPlaying());
        // Unplugging (state 0) pauses.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        settle(() -> !player().isPlaying());
    }

    @Test
    public void eachSongThatStartsIsRecordedAsRecentlyPlayed() throws Exception {
        start();
        MusicRepository repository = new MusicRepository(app);
        // Quiet Street and Northern Wind have ids 3 and 4. Both must appear among the songs played
        // in the last 60 * 60 * 1000 ms, one hour.
        pm.postPlayNowLocal(songs, 2);
        playing("Quiet Street");
        pm.postNext(false);
        playing("Northern Wind");
        settle(() -> {
            List<Long> ids = new ArrayList<>();
            for (LocalRecentlyModel r : repository.getRecentlyPlayed(60 * 60 * 1000)) ids.add(r.getSongId());
            return ids.contains(3L) && ids.contains(4L);
        });
    }

    @Test
    public void reportedPositionPastTheDurationIsZero() throws Exception {
        start();
        // Paper Boats lasts 187000 ms. A position exactly at the end is reported as is, while 5000
        // past it, 192000, is reported as 0.
        pm.postPlayNowLocal(songs, 1);
        playing("Paper Boats");
        pm.postPause(false);
        settle(() -> !player().isPlaying());
        shadowOf(player()).setCurrentPosition(187000);
        // events is cleared so that only positions from the refreshes below count.
        events.clear();
        MusicPlayerManager.getInstance().refreshInfo();
        settle(() -> lastPosition() == 187000);
        shadowOf(player()).setCurrentPosition(187000 + 5000);
        MusicPlayerManager.getInstance().refreshInfo();
        settle(() -> lastPosition() == 0);
    }

    private long lastPosition() {
        // Iterating a synchronized list needs its lock. The newest 2005 event is found by scanning
        // from the end, and -1 means none arrived.
        synchronized (events) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).code == 2005) return ((PlayerInfo) events.get(i).data).getCurrentPosition();
            }
        }
        return -1;
    }
}
