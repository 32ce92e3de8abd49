/*
 * Robolectric tests of the home screen in a 360x720 dp configuration. Each test installs a song
 * catalogue through Device, builds HomeActivity through its full setup lifecycle with home(), and
 * then polls views with await until the asynchronous load has drawn. The list is read as a top bar
 * at position 0, a count header at 1 and then the songs, so 8 songs give 10 adapter items. Started
 * activities are captured with nextStarted and, where needed, built from the captured intent to
 * check the page they show.
 */
package com.welvelio.music.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.bean.ContentType;
import com.welvelio.music.device.Device;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.fragment.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import java.lang.reflect.Field;
import static com.welvelio.music.ui.UiSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class HomeActivityTest {
    /**
     * The Robolectric application that Device.install and the permission shadows act on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates, starts, resumes and shows a new HomeActivity on each call, so a test can build a
     * second home screen after reinstalling the catalogue.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void listsNewestSongsTopBarOpensPagesMenuAndRefreshReload() throws Exception {
        Device device = Device.install(app);
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.recycle_view);
        // The load is asynchronous, so the test polls until the adapter holds 10 items: the top
        // bar, the header row and the 8 songs.
        await("8 songs", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("8 songs", rows(list).get(1));
        assertEquals("Morning Light | Anna Berg", rows(list).get(2));
        // Row 9 is the last of the 8 song rows, and it shows "<unknown>" in its artist slot.
        assertEquals("Echoes | <unknown>", rows(list).get(9));

        // The top bar opens MainActivity with each ContentType: its title, page and (Songs only) the FAB.
        View top = row(list, 0);
        // ids, titles and pages are parallel arrays indexed like ContentType.values(), so index i
        // checks one ContentType's intent extra, its title and its fragment.
        int[] ids = {R.id.tv_playlist, R.id.tv_songs, R.id.tv_artists, R.id.tv_albums}; // ContentType order
        String[] titles = {"Playlists", "Songs", "Artists", "Albums"};
        Class<?>[] pages = {LocalPlaylistFragment.class, LocalSongsFragment.class, LocalArtistsFragment.class,
                LocalAlbumFragment.class};
        for (int i = 0; i < ids.length; i++) {
            top.findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(ContentType.values()[i], intent.getSerializableExtra("contentType"));
            // The captured intent is replayed into a real MainActivity, so the page it produces is
            // checked and not just the extra.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            assertEquals(pages[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_container).getClass());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, main.findViewById(R.id.float_bt).getVisibility());
        }
        top.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menu_search);
        assertEquals(LocalSearchMusicActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After the rescan menu item reloads the list, the added song must appear at row 2, the
        // first song row.
        addSong(device, 20, "Brand New", "Kai Moreno", 3, "Silver Rain", 4);
        shadowOf(home).clickMenuItem(R.id.menu_rescan);
        await("rescan", () -> rows(list).get(2).equals("Brand New | Kai Moreno"));
        addSong(device, 21, "Newer Still", "Kai Moreno", 3, "Silver Rain", 4);
        // A second added song checks that the pull-to-refresh gesture reloads the list in the same
        // way.
        pullToRefresh(home.findViewById(R.id.refreshLayout));
        await("refresh", () -> rows(list).get(2).equals("Newer Still | Kai Moreno"));
    }

    @Test
    public void fifteenNewestAtMostAndEmptyViewLeavesTopBarUncovered() throws Exception {
        // There are 17 identical catalogue lines, yet the list stops at 17 adapter items: two
        // fixed rows plus at most 15 songs.
        Device.install(app, catalogue(java.util.Collections.nCopies(17, "Song,A,B,2000,1000").toArray(new String[0])));
        RecyclerView full = home().findViewById(R.id.recycle_view);
        await("15 newest", () -> full.getAdapter().getItemCount() == 17);
        // Reinstalling with a catalogue of just "# no songs" gives the second home screen no
        // songs.
        Device.install(app, catalogue("# no songs"));
        HomeActivity empty = home();
        RecyclerView emptyList = empty.findViewById(R.id.recycle_view);
        View noData = empty.findViewById(R.id.rl_nodata);
        await("empty view", () -> noData.getVisibility() == View.VISIBLE);
        // Even with no songs the adapter keeps two items, so position 0 still holds the top bar
        // checked below.
        assertEquals(2, emptyList.getAdapter().getItemCount());
        Rect bar = new Rect(), cover = new Rect();
        emptyList.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(bar);
        noData.getGlobalVisibleRect(cover);
        // The rectangles of the top bar and the no-data view must not overlap on screen, and the
        // failure message prints both.
        assertFalse(bar + " covered by " + cover, Rect.intersects(bar, cover));
    }

    @Test
    public void refusalShowsDialogCancelShowsErrorSettingsGrantLoads() throws Exception {
        Device.install(app);
        // Storage is denied before the activity starts, so its first load has to go through the
        // runtime permission request.
        shadowOf(app).denyPermissions(STORAGE);
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.recycle_view);
        View error = home.findViewById(R.id.ll_error);
        // After the refusal a dialog is shown, and its negative button gives up and brings up the
        // error view.
        refuseRuntimeRequest();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await("error view", () -> error.getVisibility() == View.VISIBLE);
        // The error view stands in for the songs while the adapter keeps its two fixed items.
        assertEquals(2, list.getAdapter().getItemCount());

        // Retry: refused again, the dialog again; Settings, a grant there and back loads the songs.
        error.performClick();
        refuseRuntimeRequest();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The retry must show a new dialog instance, not reuse the first one.
        assertTrue(again != dialog && again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the Settings launch settle, then grants the permission as if the user did it there.
        // Coming back must load the 8 songs and hide the error view.
        Device.settle(100);
        shadowOf(app).grantPermissions(STORAGE);
        returnFromSettings();
        await("songs", () -> list.getAdapter().getItemCount() == 10 && error.getVisibility() == View.GONE);
    }

    @Test
    public void bottomBarShowsPlayingSongAndActsOnlyForLocalPlayer() throws Exception {
        Device.install(app);
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.recycle_view);
        View bar = home.findViewById(R.id.rl_bottom_player_panel);
        PlayerManager player = PlayerManager.getInstance();
        // Both conditions must hold, so the clicks below meet a connected player that has nothing
        // playing.
        await("songs", () -> list.getAdapter().getItemCount() == 10 && player.isConnected());
        // With nothing played yet, the play button and the bar must do nothing: there is no
        // current song, no started activity, and the bar stays hidden.
        click(home.findViewById(R.id.iv_play_state));
        click(bar);
        Device.settle(500);
        assertNull(player.getCurrentMusic());
        assertNull(nextStarted());
        assertEquals(View.GONE, bar.getVisibility());

        // Clicking row 2 plays that song and shows the bar with its name, its artist and a
        // play-state level of 1.
        click(row(list, 2));
        await("playing", () -> bar.getVisibility() == View.VISIBLE && text(home, R.id.ltv_music_name).equals("Morning Light")
                && playLevel(home) == 1);
        assertEquals("Anna Berg", text(home, R.id.ltv_artist_name));
        assertEquals("1@Anna Berg", home.findViewById(R.id.iv_music_cover_local).getTag(R.id.albumId));
        View progress = home.findViewById(R.id.play_progress);
        // The progress view's total is a private field, so reflection reads it; 215000 ms is the
        // song's 3:35 length.
        Field total = progress.getClass().getDeclaredField("totalProgress");
        total.setAccessible(true);
        assertEquals(215000L, total.get(progress));

        // Each transport button is checked through the bar: pause drops the level to 0, next moves
        // to Paper Boats, and back returns to Morning Light.
        click(home.findViewById(R.id.iv_play_state));
        await("paused", () -> playLevel(home) == 0);
        click(home.findViewById(R.id.iv_play_next));
        await("next", () -> text(home, R.id.ltv_music_name).equals("Paper Boats"));
        click(home.findViewById(R.id.iv_play_back));
        await("previous", () -> text(home, R.id.ltv_music_name).equals("Morning Light"));
        // Only now, with a local song playing, does a click on the bar open PlayerActivity.
        click(bar);
        assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The play button's drawable level carries the play state: 1 while playing and 0 when paused,
     * as the waits above expect.
     */
    private static int playLevel(HomeActivity a) {
        return ((ImageView) a.findViewById(R.id.iv_play_state)).getDrawable().getLevel();
    }
}
