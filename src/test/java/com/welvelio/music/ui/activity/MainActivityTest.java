/*
 * Robolectric tests of the MainActivity songs page in a 360x720 dp configuration, each opened with
 * open(ContentType.Songs) over a catalogue installed through Device. They drive the floating
 * button, the bottom player bar and the rescan and search menu items. Because loading and playback
 * run asynchronously, they poll the views and PlayerManager with await. On this page 8 songs give
 * 9 adapter items.
 */
package com.welvelio.music.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.bean.ContentType;
import com.welvelio.music.device.Device;
import com.welvelio.music.player.PlayerManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import static com.welvelio.music.ui.UiSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fabShufflePlaysAllSongsAndBottomBarFollows() throws Exception {
        Device.install(app);
        MainActivity main = open(ContentType.Songs);
        RecyclerView list = main.findViewById(R.id.recycle_view);
        PlayerManager player = PlayerManager.getInstance();
        View bar = main.findViewById(R.id.rl_bottom_player_panel);
        // The player must be connected before the bar click is checked, so the wait covers both
        // the list and the connection.
        await("songs", () -> list.getAdapter().getItemCount() == 9 && player.isConnected());
        click(bar);
        assertNull("no player page before the local player plays", nextStarted());

        // The floating button queues every song. The wait needs a queue of all 8, a visible bar,
        // and a bar title equal to the player's current song, whichever one that is.
        click(main.findViewById(R.id.float_bt));
        await("all songs queued", () -> player.getLocalMusicList() != null && player.getLocalMusicList().size() == 8
                && bar.getVisibility() == View.VISIBLE
                && text(main, R.id.ltv_music_name).equals(player.getCurrentMusic().getTitle()));
        String first = text(main, R.id.ltv_music_name);
        click(main.findViewById(R.id.iv_play_next));
        await("next song", () -> !text(main, R.id.ltv_music_name).equals(first));
        // Next must change the title, and back must bring back the first title whichever song it
        // was.
        click(main.findViewById(R.id.iv_play_back));
        await("previous song", () -> text(main, R.id.ltv_music_name).equals(first));
        click(bar);
        assertEquals(PlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fabWithoutSongsShowsNotFoundToast() throws Exception {
        // A catalogue of just "# none" gives no songs, and the settle lets the empty load finish
        // before the button is pressed.
        Device.install(app, catalogue("# none"));
        MainActivity main = open(ContentType.Songs);
        Device.settle(300);
        click(main.findViewById(R.id.float_bt));
        assertEquals("No music found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRescanReloadsAndSearchFindsTitles() throws Exception {
        Device device = Device.install(app);
        MainActivity main = open(ContentType.Songs);
        RecyclerView list = main.findViewById(R.id.recycle_view);
        await("songs", () -> list.getAdapter().getItemCount() == 9);
        // The rescan picks up the added song, raising the count from 9 to 10.
        addSong(device, 30, "Again", "Kai Moreno", 3, "Silver Rain", 4);
        shadowOf(main).clickMenuItem(R.id.menu_rescan);
        await("rescan", () -> list.getAdapter().getItemCount() == 10);

        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent intent = nextStarted();
        LocalSearchMusicActivity search = Robolectric.buildActivity(LocalSearchMusicActivity.class, intent).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        RecyclerView results = search.findViewById(R.id.recycleview);
        edit.requestFocus();
        shadowOf(search).setCurrentFocus(edit); // Robolectric keeps the activity's focus apart
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Device.settle(300);
        // Running the search action on an empty box must leave the results empty.
        assertEquals("an empty query searches nothing", 0, results.getAdapter().getItemCount());
        edit.setText("ni");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results must be a "2 songs | By name" header followed by the two matching songs, in
        // this order.
        await("results", () -> rows(results).toString().equals(
                "[2 songs | By name, Morning Light | Anna Berg, Night Train | Kai Moreno]"));

        // The clear button only empties the box, while the cancel text finishes the search
        // activity.
        click(search.findViewById(R.id.search_delete_img));
        assertEquals("", edit.getText().toString());
        assertFalse(search.isFinishing());
        click(search.findViewById(R.id.search_cancel_tx));
        assertTrue(search.isFinishing());
    }
}
