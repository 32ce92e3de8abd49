/*
 * Robolectric tests of the settings screens: the general settings reached from the home screen, a
 * cache clear that fails, and the play settings. Each test installs the catalogue through Device
 * and tears Glide down before and after. Clicks go through click(). Asynchronous results, such as
 * toasts and a log line from PlayerManager, are awaited with Device.settle against a 10000 limit.
 */
package com.welvelio.music.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicSettings;
import com.welvelio.music.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // Glide is a process-wide singleton; each test starts it on its own application.
        Glide.tearDown();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Creates any missing parent folders and fills the file with that many zero bytes; 1 << 20 is
     * 1,048,576 bytes, or one megabyte.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /** Clicks, then lets the main looper run, which re-arms ButterKnife's debounced clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsFromHomeShowsAndStoresCountryFloatMenuCacheAndOpensPlayerSettings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Device.settle(() -> home.findViewById(R.id.iv_settings) != null, 10000));
        click(home.findViewById(R.id.iv_settings));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        // One megabyte in Glide's photo cache plus one in the http folder under the app cache give
        // the "2MB" shown when the screen opens.
        File glideFile = new File(Glide.getPhotoCacheDir(app), "cached-image");
        File httpDir = new File(app.getCacheDir(), "http");
        write(glideFile, 1 << 20);
        write(new File(httpDir, "response"), 1 << 20);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        TextView cacheSize = settings.findViewById(R.id.tv_cache_size);
        assertEquals("2MB", cacheSize.getText().toString());

        SwitchCompat floatMenu = settings.findViewById(R.id.sc_float_menu);
        // The float menu starts enabled, and one click turns the stored setting off.
        assertTrue(floatMenu.isChecked());
        click(floatMenu);
        assertFalse(MusicSettings.isFloatMenuEnabled());

        click(settings.findViewById(R.id.rl_country));
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter items = countries.getAdapter();
        int germany = -1;
        // Finds Germany's index in the dialog list by its text; the last match wins, and the index
        // stays -1 if there is none.
        for (int i = 0; i < items.getCount(); i++) {
            if ("Germany".equals(items.getItem(i).toString())) germany = i;
        }
        countries.performItemClick(items.getView(germany, null, countries), germany, germany);
        // Picking Germany stores "DE" under country_code in the default preferences.
        assertEquals("DE", PreferenceManager.getDefaultSharedPreferences(app).getString("country_code", null));

        click(settings.findViewById(R.id.rl_clear_cache));
        assertTrue(Device.settle(() -> "Cache cleared".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Clearing deletes the Glide file and empties the http folder but keeps the folder itself,
        // and the size label is blanked.
        assertFalse(glideFile.exists());
        assertEquals(0, httpDir.list().length);
        assertTrue(httpDir.isDirectory());
        assertEquals("", cacheSize.getText().toString());

        click(settings.findViewById(R.id.rl_play_settings));
        assertEquals(PlaySettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheThatFailsShowsTheFailureMessage() {
        boolean[] failed = {false};
        // This disk cache's clear throws on its first call, which makes the screen's clear fail;
        // get, put and delete do nothing.
        Glide.init(app, new GlideBuilder().setDiskCache(() -> new DiskCache() {
            public File get(Key key) { return null; }
            public void put(Key key, Writer writer) { }
            public void delete(Key key) { }
            public void clear() {
                // Only the screen's clear fails; Glide's own shutdown clears again.
                if (!failed[0]) {
                    failed[0] = true;
                    throw new SecurityException("storage locked");
                }
            }
        }));
        // The screen is built without an intent, and the failure must reach the user as the toast.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.rl_clear_cache));
        assertTrue(Device.settle(() -> "Could not clear the cache".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void playSettingsShowsSavedValuesTogglesByRowAndBoxAndSendsAutoPlayToThePlayer() {
        // Wi-Fi only is saved as true before the screen opens, so its box must start checked; the
        // other three boxes are expected checked, checked and unchecked.
        MusicSettings.setWifiOnly(true);
        PlaySettingsActivity screen = Robolectric.buildActivity(PlaySettingsActivity.class).setup().get();
        CheckBox wifi = screen.findViewById(R.id.ck_wifi_only);
        CheckBox actionBar = screen.findViewById(R.id.ck_action_bar);
        CheckBox autoPlay = screen.findViewById(R.id.ck_auto_play);
        CheckBox rotateTip = screen.findViewById(R.id.ck_auto_rotate);
        assertTrue(wifi.isChecked());
        assertTrue(actionBar.isChecked());
        assertTrue(autoPlay.isChecked());
        assertFalse(rotateTip.isChecked());

        // Both rows and boxes toggle: a click on a row flips its box and the stored value, and so
        // does a click on the box itself.
        click(screen.findViewById(R.id.rl_wifi_only));
        assertFalse(wifi.isChecked());
        assertFalse(MusicSettings.isWifiOnly());
        click(actionBar);
        assertFalse(MusicSettings.isShowPopActionBar());
        click(screen.findViewById(R.id.rl_auto_rotate_screen));
        assertTrue(rotateTip.isChecked());
        assertTrue(MusicSettings.isAutoRotateTipShown());

        // Clears the log so that only a line written after this click can satisfy the wait.
        ShadowLog.clear();
        click(screen.findViewById(R.id.rl_auto_play));
        assertFalse(autoPlay.isChecked());
        assertFalse(MusicSettings.isAutoPlay());
        // PlayerManager's task logs (tag "y") once it has handed the flag to the bound service.
        assertTrue(Device.settle(() -> ShadowLog.getLogsForTag("y").stream()
                .anyMatch(l -> l.msg.contains("changeAutoPlayState")), 10000));

        // The back view finishes the screen.
        click(screen.findViewById(R.id.back_view));
        assertTrue(screen.isFinishing());
    }
}
