/*
 * Launches the app through its splash screen and follows it to the home screen. It checks that the
 * splash starts HomeActivity and finishes itself, and that the home list then fills with the
 * catalogue songs, shown as "title | artist" rows.
 */
package com.welvelio.music;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.musicplayer.enjoy.music.R;
import com.welvelio.music.device.Device;
import com.welvelio.music.ui.activity.HomeActivity;
import com.welvelio.music.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeListingTheCatalogueSongs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.recycle_view);
        // The count is 2 + 8: two rows ahead of the eight catalogue songs. It is polled through
        // Device.settle with a 10000 limit rather than read once, because the rows may arrive
        // after setup returns.
        assertTrue(Device.settle(() -> list.getAdapter().getItemCount() == 2 + 8, 10000));
        String rows = String.join("\n", com.welvelio.music.device.AppStart.rows(list));
        assertTrue(rows, rows.contains("Morning Light | Anna Berg"));
        assertTrue(rows, rows.contains("Northern Wind | The Lanterns"));
    }
}
