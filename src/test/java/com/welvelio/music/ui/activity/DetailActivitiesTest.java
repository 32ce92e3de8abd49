/*
 * Drives the album, artist and playlist song screens against the installed provider. Album and
 * artist screens are checked for their title, initial rows, a refresh that picks up a newly added
 * song, shuffle play into the PlayerManager queue, a header tap that starts a web search, and a
 * toast when an album has no songs. The playlist screen reads LocalPlaylistFragment.sharedSongList
 * and is checked for the stored sort order, opening a song, sort, delete and rescan events, and
 * its empty state.
 */
package com.welvelio.music.ui.activity;

import android.app.*;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.device.Device;
import com.welvelio.music.event.*;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.ui.fragment.LocalPlaylistFragment;
import com.welvelio.music.util.PreferenceUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.util.*;
import static com.welvelio.music.sort.LocalSongLoader.loadSongsByIds;
import static com.welvelio.music.ui.UiSupport.*;
import static org.junit.Assert.assertEquals;

/** The song lists opened from the library pages: album, artist and playlist screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class DetailActivitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String queued() {
        // Titles go into a TreeSet, so shuffle order doesn't matter. A null queue counts as empty,
        // giving "[]".
        List<LocalMusicModel> queue = PlayerManager.getInstance().getLocalMusicList();
        Set<String> titles = new TreeSet<>();
        for (LocalMusicModel m : queue == null ? new ArrayList<LocalMusicModel>() : queue) titles.add(m.getTitle());
        return titles.toString();
    }

    private static String shown(RecyclerView list) {
        Set<String> titles = new TreeSet<>();
        // Skips the header entry, such as "2 songs | By name", and keeps the text before " | ".
        // For example, "Morning Light | Anna Berg" gives "Morning Light". The results are sorted,
        // so "Added" comes first.
        for (String r : rows(list).subList(1, rows(list).size())) titles.add(r.split(" \\| ")[0]);
        return titles.toString();
    }

    @Test
    public void albumAndArtistDetailListRefreshShuffleAndOpenHeader() throws Exception {
        Device device = Device.install(app);
        // The album screen takes an int "data_id" and the artist screen a long "data", so each
        // extra's type must match its screen.
        Intent album = new Intent(app, LocalAlbumDetailActivity.class).putExtra("data_id", 1).putExtra("name", "Blue Hours");
        Intent artist = new Intent(app, LocalArtistsDetailActivity.class).putExtra("data", 1L).putExtra("name", "Anna Berg");
        Intent[] intents = {album, artist};
        String[] before = {"[2 songs | By name, Morning Light | Anna Berg, Paper Boats | Anna Berg]",
                "[3 songs | By name, Morning Light | Anna Berg, Paper Boats | Anna Berg, Quiet Street | Anna Berg]"};
        String[] after = {"[Added, Morning Light, Paper Boats]", "[Added, Morning Light, Paper Boats, Quiet Street]"};
        for (int i = 0; i < 2; i++) {
            Class<? extends AppCompatActivity> type = i == 0 ? LocalAlbumDetailActivity.class : LocalArtistsDetailActivity.class;
            AppCompatActivity screen = Robolectric.buildActivity(type, intents[i]).setup().get();
            RecyclerView list = screen.findViewById(R.id.recycle_view);
            String name = intents[i].getStringExtra("name"), want = before[i], titles = after[i];
            assertEquals(name, screen.getSupportActionBar().getTitle());
            await(name, () -> rows(list).toString().equals(want));

            // For the album screen (i 0), the song gets id 50 and album id 1, the album shown. For
            // the artist screen (i 1), it gets id 51, artist id 20 - 19 = 1, the artist shown, and
            // album id 2.
            addSong(device, 50 + i, "Added", i == 0 ? "Guest" : "Anna Berg", 20 - 19 * i, i == 0 ? "Blue Hours" : "Harbour", 1 + i);
            pullToRefresh(screen.findViewById(R.id.refreshLayout));
            await("refresh", () -> shown(list).equals(titles));
            // Shuffle play must queue exactly the titles the list shows, including the added one.
            click(screen.findViewById(R.id.float_bt));
            await("shuffle play", () -> queued().equals(titles));
            // Tapping position 0 starts ACTION_WEB_SEARCH with the screen's name as the query.
            click(row(list, 0));
            Intent web = nextStarted();
            assertEquals(Intent.ACTION_WEB_SEARCH + " " + name, web.getAction() + " " + web.getStringExtra(SearchManager.QUERY));
        }
        // Album 99 has no songs, so after waiting, shuffle play shows the "No music found" toast.
        Activity none = Robolectric.buildActivity(LocalAlbumDetailActivity.class, new Intent(album).putExtra("data_id", 99)).setup().get();
        Device.settle(300);
        click(none.findViewById(R.id.float_bt));
        assertEquals("No music found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playlistScreenShowsSavedOrderPlaysAndDropsDeletedSongs() throws Exception {
        Device.install(app);
        // The sort order is stored before the screen opens. The header therefore reads "By
        // artist", and "<unknown>" sorts first because '<' (60) is below 'A' (65). Paper Boats
        // stays ahead of Morning Light, as in the given ids 5, 2, 8, 1, because both share Anna
        // Berg.
        PreferenceUtils.putString(app, "song_sortorder", "artist");
        // The screen reads its songs from this static list, so it must be set before the activity
        // is built.
        LocalPlaylistFragment.sharedSongList = loadSongsByIds(Arrays.asList("5", "2", "8", "1"));
        Intent intent = new Intent(app, LocalSongsActivity.class).putExtra("extra_name_playlist_name", "Road Trip");
        LocalSongsActivity screen = Robolectric.buildActivity(LocalSongsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        assertEquals("Road Trip", screen.getSupportActionBar().getTitle());
        assertEquals("[4 songs | By artist, Echoes | <unknown>, Paper Boats | Anna Berg, Morning Light | Anna Berg, "
                + "Long Way Home | The Lanterns]", rows(list).toString());

        click(screen.findViewById(R.id.float_bt));
        await("shuffle play", () -> queued().equals("[Echoes, Long Way Home, Morning Light, Paper Boats]"));
        click(row(list, 0));
        Intent open = nextStarted();
        assertEquals("android.intent.action.VIEW content://media/external/audio/media/8 audio/*",
                open.getAction() + " " + open.getData() + " " + open.getType());

        // Event 3003 with 0 switches to "By date", newest first.
        EventBus.getInstance().post(new EventMessage(3003, null, 0));
        await("by date", () -> rows(list).toString().equals("[4 songs | By date, Morning Light | Anna Berg, "
                + "Paper Boats | Anna Berg, Long Way Home | The Lanterns, Echoes | <unknown>]"));

        // Event 3021 with 2L and event 4002 with 8L each remove the song with that id, Paper Boats
        // and Echoes, and the header count drops to 2.
        EventBus.getInstance().post(new EventMessage(3021, 2L));
        EventBus.getInstance().post(new EventMessage(4002, 8L));
        await("deleted songs leave", () -> rows(list).toString().equals(
                "[2 songs | By date, Morning Light | Anna Berg, Long Way Home | The Lanterns]"));

        LocalPlaylistFragment.sharedSongList = new ArrayList<>();
        LocalSongsActivity empty = Robolectric.buildActivity(LocalSongsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nodata).getVisibility());
        click(empty.findViewById(R.id.float_bt));
        assertEquals("No music found", ShadowToast.getTextOfLatestToast());
        // Filling the static list changes nothing on screen until event 3030 triggers the rescan.
        // The awaited item count of 2 covers the single song 3.
        LocalPlaylistFragment.sharedSongList.addAll(loadSongsByIds(Arrays.asList("3")));
        EventBus.getInstance().post(new EventMessage(3030));
        RecyclerView filled = empty.findViewById(R.id.recycle_view);
        await("rescan fills the list", () -> filled.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.findViewById(R.id.rl_nodata).getVisibility());
    }
}
