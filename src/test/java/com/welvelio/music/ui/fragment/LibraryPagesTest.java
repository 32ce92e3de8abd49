/*
 * Robolectric tests of MainActivity's library pages for songs, playlists, artists and albums, on a
 * 360×720 dp screen. Each test installs the Device catalogue, or an empty or extended one, and
 * opens a page through UiSupport's open. sortBy and sorts drive the sort popup from the page
 * header and check both the displayed order and the stored preference. The tests then follow taps
 * into started intents and dialogs. The last two tests cover empty pages, rescans, and
 * storage-permission refusal followed by a retry.
 */
package com.welvelio.music.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import com.musicplayer.enjoy.music.R;
import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.*;
import com.welvelio.music.db.greendao.gen.LocalRecentlyModelDao;
import com.welvelio.music.device.Device;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.ui.activity.*;
import com.welvelio.music.ui.adapter.LocalSongAdapter;
import com.welvelio.music.ui.dialog.LocalMusicMenuDialog;
import com.welvelio.music.util.PreferenceUtils;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import java.util.*;
import static com.welvelio.music.sort.LocalSongLoader.loadSongsByIds;
import static com.welvelio.music.ui.UiSupport.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class LibraryPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the page's sort popup from its header and picks one of its rows. */
    private void sortBy(RecyclerView list, int item) {
        // The sort label lives in the header, which is row 0 of each page's list.
        click(row(list, 0).findViewById(R.id.tv_sort));
        // The shadow application records the last popup window shown, which is the sort popup just
        // opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(item));
    }

    /**
     * Each popup row in turn: the stored order, then the header's label and the rows match the pattern
     * (~: the rest of a row; on the songs page the song ids follow the header).
     */
    private void sorts(RecyclerView list, String key, int[] items, String[] orders, String... patterns) {
        for (int i = 0; i < items.length; i++) {
            sortBy(list, items[i]);
            // "~" becomes "[^,]*", so it matches the rest of one row but cannot cross into the
            // next. The prefix matches the header's count and word, such as "9 songs | ", followed
            // by the pattern.
            String pattern = "\\d+ \\w+ \\| " + patterns[i].replace("~", "[^,]*");
            // On song pages the header text is followed by the concatenated song ids; other pages
            // join all visible rows with ", ". The stored preference is checked only after the
            // list shows the new order.
            await(orders[i], () -> (key.startsWith("song") ? rows(list).get(0) + " " + ids(list)
                    : String.join(", ", rows(list))).matches(pattern));
            assertEquals(orders[i], PreferenceUtils.getString(app, key, null));
        }
    }

    private static String ids(RecyclerView list) {
        StringBuilder ids = new StringBuilder();
        // Ids are concatenated with no separator, which works only because the catalogue ids are
        // single digits; getData excludes the header row.
        for (LocalSongBean s : ((LocalSongAdapter) list.getAdapter()).getData()) ids.append(s.getId());
        return ids.toString();
    }

    @Test
    public void songsPageSortsPlaysOpensMenuAndFolder() throws Exception {
        Device.install(app);
        MainActivity main = open(ContentType.Songs);
        RecyclerView list = main.findViewById(R.id.recycle_view);
        // Nine items means the header plus eight songs; the default name order gives ids
        // 8,5,1,7,4,2,3,6.
        await("songs by name", () -> list.getAdapter().getItemCount() == 9 && ids(list).equals("85174236"));
        // The last sort is by name again, so the row indexes used below refer to the default
        // order.
        sorts(list, "song_sortorder", new int[]{R.id.tv_album, R.id.tv_artist, R.id.tv_date, R.id.tv_name},
                new String[]{"album", "artist", "date_added DESC", "title ASC"},
                "By album 12834567", "By artist 81236745", "By date 12345678", "By name 85174236");

        // Row 4 is the fourth song, id 7. The queue then holds all eight songs in list order,
        // starting with Echoes (id 8), with the tapped song current.
        click(row(list, 4));
        PlayerManager player = PlayerManager.getInstance();
        await("row plays", () -> player.getCurrentMusic() != null && player.getCurrentMusic().getId() == 7L);
        assertEquals("Echoes", player.getLocalMusicList().get(0).getTitle());
        assertEquals(8, player.getLocalMusicList().size());

        click(row(list, 2).findViewById(R.id.iv_more));
        LocalMusicMenuDialog menu = (LocalMusicMenuDialog) main.getSupportFragmentManager().findFragmentByTag("LocalMusicMenuDialog");
        assertTrue(menu.getDialog().isShowing());
        menu.dismiss();

        // Tapping the header starts ACTION_VIEW on a storage document URI for Music/Field
        // Recordings, percent-encoded (%3A for ':', %2F for '/', %20 for a space).
        click(row(list, 0));
        Intent folder = nextStarted();
        assertEquals(Intent.ACTION_VIEW, folder.getAction());
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AMusic%2FField%20Recordings",
                folder.getData().toString());
    }

    @Test
    public void playlistsPageCountsOpensListsAndEditsPlaylists() throws Exception {
        Device.install(app);
        MusicRepository repo = new MusicRepository(app);
        // Song 3 (Quiet Street) becomes the one song the My favorite box counts.
        repo.toggleFavorite(false, loadSongsByIds(singletonList("3")).get(0)).blockingFirst();
        LocalRecentlyModelDao recent = MusicApplication.getInstance().getDatabase().getSession().getLocalRecentlyModelDao();
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        // Two recently played rows, dated 8 and 6 days back. Together with the play below, the
        // recently played count of 2 shows that the age cut-off leaves one of the three out.
        recent.insert(new LocalRecentlyModel(null, 6L, now - 8 * day));
        recent.insert(new LocalRecentlyModel(null, 5L, now - 6 * day));
        RecyclerView songList = open(ContentType.Songs).findViewById(R.id.recycle_view);
        await("songs", () -> songList.getAdapter().getItemCount() == 9);
        click(row(songList, 1)); // plays Echoes in a queue of 8
        // A recent entry within the last minute confirms the tap on row 1 was recorded as a play.
        await("played", () -> !repo.getRecentlyPlayed(60000).isEmpty());

        MainActivity main = open(ContentType.PlayList);
        await("counts", () -> text(main, R.id.tv_now_playing_count).equals("8 songs")
                && text(main, R.id.tv_recently_count).equals("2 songs") && text(main, R.id.tv_default_count).equals("1 song"));
        // The playlist count includes the three fixed boxes, so it reads 4 after one playlist is
        // created and 3 again after that playlist is deleted.
        assertEquals("3 playlists", text(main, R.id.tv_songListCount));
        int[] boxes = {R.id.cl_now_playing, R.id.cl_recently, R.id.cl_default};
        String[] expected = {"Now playing 8 Echoes", "Recently played 2 Echoes", "My favorite 1 Quiet Street"};
        for (int i = 0; i < boxes.length; i++) {
            click(main.findViewById(boxes[i]));
            Intent opened = nextStarted();
            assertEquals(LocalSongsActivity.class.getName(), opened.getComponent().getClassName());
            // The opened activity gets its songs through the static sharedSongList, not through
            // the intent, so the list is read right after each click, before the next box replaces
            // it.
            List<LocalSongBean> shared = LocalPlaylistFragment.sharedSongList;
            assertEquals(expected[i], opened.getStringExtra("extra_name_playlist_name") + " " + shared.size() + " "
                    + shared.get(0).getTitle());
        }

        RecyclerView playlists = main.findViewById(R.id.rv_songList);
        click(main.findViewById(R.id.iv_addSongList));
        answerNameDialog("Road Trip");
        await("created", () -> rows(playlists).toString().equals("[Road Trip | 0]")
                && text(main, R.id.tv_songListCount).equals("4 playlists"));
        // A long press opens the same naming dialog, here used to rename the playlist.
        row(playlists, 0).performLongClick();
        answerNameDialog("Drive");
        await("renamed", () -> rows(playlists).toString().equals("[Drive | 0]"));

        // Playlist id 1 is the one just created; song 2 (Paper Boats) gives it content, so the
        // opened list can be checked.
        repo.addToPlaylist(1L, loadSongsByIds(singletonList("2")).get(0)).blockingFirst();
        click(row(playlists, 0));
        await("playlist opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = nextStarted();
        assertEquals("Drive CommonList", opened.getStringExtra("extra_name_playlist_name") + " "
                + opened.getStringExtra("extra_name_playlist_type"));
        assertEquals("Paper Boats", LocalPlaylistFragment.sharedSongList.get(0).getTitle());

        // The delete button switches the rows into a mode where each row shows its own tv_delete.
        click(main.findViewById(R.id.iv_deleteSongList));
        View delete = row(playlists, 0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        await("deleted", () -> playlists.getAdapter().getItemCount() == 0
                && text(main, R.id.tv_songListCount).equals("3 playlists"));
    }

    /** Types a name into PlayListEditDialog and confirms it. */
    private static void answerNameDialog(String name) {
        // The first wait lets the dialog appear; the one after confirming lets the save and list
        // refresh run.
        Device.settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
    }

    /**
     * Searches depth-first and returns the first EditText found, or null when the tree has none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void artistsPageMergesNamesSortsAndOpensDetail() throws Exception {
        Device device = Device.install(app);
        // The added songs use artist ids 9 and 10, past those seeded for the catalogue's four
        // artists. The page still shows 4 artists, so rows are merged by name: <unknown> shows 2
        // songs (the catalogue's Field Recordings song plus Hum), and Kai Moreno shows 4.
        addSong(device, 40, "Tide", "Kai Moreno", 9, "Silver Rain", 4);
        addSong(device, 41, "Low Tide", "Kai Moreno", 9, "Silver Rain", 4);
        addSong(device, 42, "Hum", "<unknown>", 10, "Field Recordings", 5);
        MainActivity main = open(ContentType.Artist);
        RecyclerView grid = main.findViewById(R.id.recycle_view);
        await("artists", () -> grid.getAdapter().getItemCount() == 5);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // With three columns, the header spans all three and each artist tile spans one.
        assertEquals("3 3 1", layout.getSpanCount() + " " + layout.getSpanSizeLookup().getSpanSize(0) + " "
                + layout.getSpanSizeLookup().getSpanSize(1));
        assertEquals("[4 artists | By name, <unknown> | 1 album \t 2 songs, Anna Berg | 2 albums \t 3 songs, "
                + "Kai Moreno | 2 albums \t 4 songs, The Lanterns | 1 album \t 2 songs]", rows(grid).toString());

        // A "{2}" group requires two consecutive matching rows, here the two artists with 2
        // albums; the tracks pattern fixes only the first two rows (Kai Moreno with 4 songs, then
        // Anna Berg with 3).
        sorts(grid, "artists_sortorder", new int[]{R.id.tv_tracks, R.id.tv_album, R.id.tv_name},
                new String[]{"number_of_tracks DESC", "number_of_albums DESC", "artist_key"},
                "By tracks, Kai Moreno~, Anna Berg~, .*", "By album, (~ 2 albums ~, ){2}~ 1 album ~, ~ 1 album ~",
                "By name, <unknown>~, Anna Berg~, Kai Moreno~, The Lanterns~");
        // After the final name sort, the rows are the header, <unknown>, Anna Berg, then Kai
        // Moreno at row 3.
        click(row(grid, 3));
        Intent detail = nextStarted();
        assertEquals(LocalArtistsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Kai Moreno", detail.getStringExtra("name"));
    }

    @Test
    public void albumsPageSortsAndOpensDetail() throws Exception {
        Device.install(app);
        MainActivity main = open(ContentType.Album);
        RecyclerView grid = main.findViewById(R.id.recycle_view);
        // Six items means the header plus five albums, in a two-column grid whose header spans
        // both columns.
        await("albums", () -> grid.getAdapter().getItemCount() == 6);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals("2 2 1", layout.getSpanCount() + " " + layout.getSpanSizeLookup().getSpanSize(0) + " "
                + layout.getSpanSizeLookup().getSpanSize(1));
        assertEquals("[5 albums | By name, Blue Hours | Anna Berg | 2 songs, Field Recordings | <unknown> | 1 song, "
                + "Harbour | Anna Berg | 1 song, Open Roads | The Lanterns | 2 songs, Silver Rain | Kai Moreno | 2 songs]",
                rows(grid).toString());

        sorts(grid, "albun_sortorder", new int[]{R.id.tv_date, R.id.tv_tracks, R.id.tv_artist, R.id.tv_name},
                new String[]{"minyear DESC", "numsongs DESC", "artist", "album_key"},
                "By date, Silver Rain~, Harbour~, Blue Hours~, Open Roads~, Field Recordings~",
                "By tracks, (~ 2 songs, ){3}~ 1 song, ~ 1 song", "By artist, Field Recordings~, (~ Anna Berg ~, ){2}Silver Rain~, Open Roads~",
                "By name, Blue Hours~, Field Recordings~, Harbour~, Open Roads~, Silver Rain~");
        // In name order, row 3 is Harbour (after the header, Blue Hours and Field Recordings),
        // whose album id is 2.
        click(row(grid, 3));
        Intent detail = nextStarted();
        assertEquals(LocalAlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2 Harbour", detail.getIntExtra("data_id", 0) + " " + detail.getStringExtra("name"));
    }

    @Test
    public void tapToRescanOnTheEmptySongsAndArtistsPagesListsNewSongs() throws Exception {
        for (ContentType type : new ContentType[]{ContentType.Songs, ContentType.Artist}) {
            // A catalogue holding only a comment line seeds no songs. Each page type gets a fresh
            // install, so the song added below is the only one when the page rescans.
            Device device = Device.install(app, catalogue("# none"));
            MainActivity main = open(type);
            await(type + " empty view", () -> main.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
            addSong(device, 50, "Tide", "Kai Moreno", 9, "Silver Rain", 4);
            click(main.findViewById(R.id.tv_again));
            RecyclerView list = main.findViewById(R.id.recycle_view);
            // Two items means the header plus the new song; the songs page shows the title first,
            // the artists page the artist name.
            await(type + " rescan", () -> list.getAdapter().getItemCount() == 2 && rows(list).get(1).startsWith(
                    type == ContentType.Songs ? "Tide" : "Kai Moreno"));
        }
    }

    @Test
    public void pagesShowEmptyViewAndErrorViewOnRefusalUntilRetry() throws Exception {
        Device.install(app, catalogue("# none"));
        for (ContentType type : new ContentType[]{ContentType.Songs, ContentType.Artist, ContentType.Album}) {
            MainActivity main = open(type);
            await(type + " empty view", () -> main.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        }

        // Installing again grants storage permissions, so the denial must come after it.
        Device.install(app);
        shadowOf(app).denyPermissions(STORAGE);
        nextStarted();
        MainActivity songs = open(ContentType.Songs); // refusal, then Cancel on the always-denied dialog
        refuseRuntimeRequest();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainActivity artists = open(ContentType.Artist); // refusal goes straight to settings; back without a grant
        refuseRuntimeRequest();
        returnFromSettings();

        // Both pages were left without access; granting it now must not reload them by itself, so
        // each page must show the error view until it is tapped.
        shadowOf(app).grantPermissions(STORAGE);
        for (MainActivity page : new MainActivity[]{songs, artists}) {
            View error = page.findViewById(R.id.ll_error);
            await("error view", () -> error.getVisibility() == View.VISIBLE);
            click(error);
            RecyclerView list = page.findViewById(R.id.recycle_view);
            // More than four items is enough to show that the full catalogue loaded after the
            // retry.
            await("retry loads", () -> list.getAdapter().getItemCount() > 4);
            assertEquals("the error view leaves once the list loads", View.GONE, error.getVisibility());
        }
    }
}
