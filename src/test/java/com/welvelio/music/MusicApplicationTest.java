/*
 * Checks what MusicApplication sets up when it starts and what it tracks afterwards. In the main
 * process it opens the database, saves the country code and leaves two HeadsetReceiver
 * registrations. It also follows which activity is shown and whether any is visible, and reacts to
 * player events posted on the EventBus. launchAgain builds a second instance on the same base
 * context, standing for a later launch or another process, so tests can see what a repeat start
 * changes in the shared preferences. The last test covers how MusicSettings stores equalizer band
 * levels.
 */
package com.welvelio.music;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.device.Device;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.ui.activity.PlaySettingsActivity;
import com.welvelio.music.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicApplicationTest {

    /**
     * Adds the HeadsetReceiver count for the audio-becoming-noisy intent to the count for the
     * headset-plug intent, so a receiver registered for both actions counts twice. The tests
     * expect a total of 2.
     */
    private static long headsetReceivers(Application app) {
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        return receivers.stream().filter(r -> r instanceof HeadsetReceiver).count()
                + shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).stream()
                .filter(r -> r instanceof HeadsetReceiver).count();
    }

    @Test
    public void mainProcessOpensDatabaseSavesCountryTracksActivitiesAndHandlesPlayerEvents() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        Device.install(app);
        assertTrue(app.getDatabase() != null);
        // The saved country_code must equal the default locale's country at the time of launch.
        assertEquals(Locale.getDefault().getCountry(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("country_code", null));
        assertEquals(2, headsetReceivers(app));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // No activity class is reported while only SplashActivity has run. It is torn down fully
        // before the next screen, so visibility starts from false.
        assertNull(app.getActivityClass());
        splash.pause().stop().destroy();
        assertFalse(app.isAppVisible());
        ActivityController<PlaySettingsActivity> screen = Robolectric.buildActivity(PlaySettingsActivity.class).setup();
        assertEquals(PlaySettingsActivity.class, app.getActivityClass());
        assertTrue(app.isAppVisible());
        // activities holds exactly the live screen. Pausing and stopping only clear visibility,
        // while destroying it must empty the list again.
        assertEquals(Collections.singletonList(screen.get()), app.activities);
        screen.pause().stop();
        assertFalse(app.isAppVisible());
        screen.destroy();
        assertTrue(app.activities.isEmpty());

        List<LocalMusicModel> songs = LocalSongConverter.toMusicModels(LocalSongLoader.loadSongsByIds(Arrays.asList("3", "4")));
        // Code 2101 with songs 3 and 4 and index 1 must make the second of them, id 4, current;
        // the check is polled because playback starts later.
        EventBus.getInstance().post(new EventMessage(2101, songs, 1));
        assertTrue(Device.settle(() -> PlayerManager.getInstance().getCurrentMusic() != null
                && PlayerManager.getInstance().getCurrentMusic().getId() == 4L, 10000));

        // Posting code 8002 with song 3 must lead to a recently-played record for id 3 within a
        // 60_000 window, polled since the record appears later.
        EventBus.getInstance().post(new EventMessage(8002, songs.get(0)));
        MusicRepository repository = new MusicRepository(app);
        assertTrue(Device.settle(() -> repository.getRecentlyPlayed(60_000).stream().anyMatch(r -> r.getSongId() == 3L), 10000));
    }

    /** Starts another instance of the application on the same device, as a later launch or another process does. */
    private static MusicApplication launchAgain(Application app) {
        MusicApplication again = new MusicApplication();
        // Application.attach is called by reflection with the running app's base context, so the
        // new instance uses the same preferences and system services before its onCreate runs.
        ReflectionHelpers.callInstanceMethod(Application.class, again, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();
        return again;
    }

    @Test
    public void secondaryProcessSkipsTheMainProcessSetup() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Preferences are cleared first, so an absent country_code afterwards shows that the
        // secondary launch wrote nothing.
        prefs.edit().clear().commit();
        // The only running process listed is the ":player" one with this process's pid, so the
        // launched instance finds itself in that process rather than the main one.
        ActivityManager.RunningAppProcessInfo player = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":player", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(player));

        MusicApplication secondary = launchAgain(app);
        assertNull(secondary.getDatabase());
        assertFalse(prefs.contains("country_code"));
        // The count is unchanged, so the secondary launch registers no extra HeadsetReceiver.
        assertEquals(2, headsetReceivers(app));
    }

    @Test
    public void countryCodeIsSavedOnceAndRetriedWhileEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        Locale before = Locale.getDefault();
        try {
            // A stored "DE" survives a launch under a French locale: an existing non-empty code is
            // not overwritten.
            prefs.edit().putString("country_code", "DE").commit();
            Locale.setDefault(Locale.FRANCE);
            launchAgain(app);
            assertEquals("DE", prefs.getString("country_code", null));

            prefs.edit().clear().commit();
            // Locale "fr" has no country, so the launch stores "". The next launch under
            // Locale.FRANCE replaces it with "FR", because an empty value is retried.
            Locale.setDefault(new Locale("fr"));
            launchAgain(app);
            assertEquals("", prefs.getString("country_code", null));
            Locale.setDefault(Locale.FRANCE);
            launchAgain(app);
            assertEquals("FR", prefs.getString("country_code", null));
        } finally {
            // Locale.setDefault changes the whole JVM, so the original default is put back even
            // when an assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void equalizerLevelsAreStoredAsOneCommaJoinedString() {
        // Custom levels are joined with commas into the single equalizer_hz_data preference: 300,
        // -150, 0 becomes "300,-150,0" and splits back into the same array.
        MusicSettings.setCustomBandLevels(new String[]{"300", "-150", "0"});
        assertEquals("300,-150,0", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("equalizer_hz_data", null));
        assertArrayEquals(new String[]{"300", "-150", "0"}, MusicSettings.getCustomBandLevels());

        // Preset levels are stored apart from the custom ones, so saving ["7"] as the preset
        // leaves the custom array untouched.
        MusicSettings.setPresetBandLevels(new String[]{"7"});
        assertArrayEquals(new String[]{"7"}, MusicSettings.getPresetBandLevels());
        assertArrayEquals(new String[]{"300", "-150", "0"}, MusicSettings.getCustomBandLevels());

        // An empty array is read back as null, not as an empty array.
        MusicSettings.setCustomBandLevels(new String[0]);
        assertNull(MusicSettings.getCustomBandLevels());
    }
}
