/*
 * Runs two views outside their usual screens. LocalFavoriteFragment sits in a bare
 * AppCompatActivity and is driven through refresh, sort events, the delete confirmation and an
 * error retry. RingtoneGroupAdapter feeds a plain ExpandableListView, with checks on group counts,
 * artist fallback text and which more buttons reach its listener. Favourites are written through
 * MusicRepository, and each expected list size is awaited with Device.settle.
 */
package com.welvelio.music.ui;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.musicplayer.enjoy.music.R;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.device.Device;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.repository.MusicRepository;
import com.welvelio.music.sort.LocalSongLoader;
import com.welvelio.music.ui.fragment.LocalFavoriteFragment;
import com.welvelio.music.ui.myringtone.adapter.RingtoneGroupAdapter;
import com.welvelio.music.ui.myringtone.model.RingtoneGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnhostedPartsTest {

    private static void idle() {
        // Runs every task posted to the main looper that is already due, such as listeners posted
        // by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocalSongBean song(String id) {
        // Loads one song from the provider by id. get(0) throws if the id matches nothing.
        return LocalSongLoader.loadSongsByIds(Collections.singletonList(id)).get(0);
    }

    @Test
    public void hostedFavoritesListRefreshesReloadsOnSortEventsAndDeletesAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        MusicRepository repository = new MusicRepository(app);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LocalFavoriteFragment fragment = new LocalFavoriteFragment();
        // commitNow attaches the fragment at once, so its views can be found on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.recycle_view);
        View noData = host.findViewById(R.id.rl_nodata);
        // No favourites exist yet, so the empty view shows and the adapter holds nothing.
        assertTrue(Device.settle(() -> noData.getVisibility() == View.VISIBLE, 10000));
        assertEquals(0, list.getAdapter().getItemCount());

        // These favourites change only the repository. The list shows them only after the refresh
        // listener reloads.
        repository.toggleFavorite(false, song("1")).blockingFirst();
        repository.toggleFavorite(false, song("3")).blockingFirst();
        SwipeRefreshLayout refresh = host.findViewById(R.id.refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertTrue(Device.settle(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(View.GONE, noData.getVisibility());

        repository.toggleFavorite(false, song("5")).blockingFirst();
        // Event 3004 with argument 1 stores no sort order. Argument 3 stores "title ASC" and
        // reloads, which also picks up song 5, favourited just before, bringing the count to 3.
        EventBus.getInstance().post(new EventMessage(3004, null, 1));
        idle();
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("song_sortorder", null));
        EventBus.getInstance().post(new EventMessage(3004, null, 3));
        assertTrue(Device.settle(() -> list.getAdapter().getItemCount() == 3, 10000));
        assertEquals("title ASC", PreferenceManager.getDefaultSharedPreferences(app).getString("song_sortorder", null));

        assertTrue(Device.settle(() -> list.findViewHolderForAdapterPosition(0) != null, 10000));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // With title order, Morning Light sorts first of the three.
        assertEquals("Morning Light", title);
        row.findViewById(R.id.iv_more).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("SimpleMusicDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.settle(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertFalse(repository.checkFavorite(1L).blockingFirst());

        // A load that fails shows the error view; a retry that loads takes it away.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        View error = host.findViewById(R.id.ll_error);
        assertTrue(Device.settle(() -> error.getVisibility() == View.VISIBLE, 10000));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        repository.toggleFavorite(false, song("6")).blockingFirst();
        error.performClick();
        assertTrue(Device.settle(() -> list.getAdapter().getItemCount() == 3, 10000));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void ringtoneGroupsShowCountsAndSongsAndOnlyTheFirstGroupsMoreButtonReports() throws Exception {
        Device.install(RuntimeEnvironment.getApplication());
        LocalSongBean withArtist = song("2");
        LocalSongBean noArtist = song("4");
        // With no artist id, this song's row falls back to "Unknown Artist" below.
        noArtist.setArtistId(null);
        LocalSongBean other = song("6");
        List<RingtoneGroup> groups = Arrays.asList(
                new RingtoneGroup("Recent", Arrays.asList(withArtist, noArtist)),
                new RingtoneGroup("Mine", Collections.singletonList(other)));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RingtoneGroupAdapter adapter = new RingtoneGroupAdapter(host, groups);
        List<int[]> clicks = new ArrayList<>();
        // Records the group and child position of each more-button tap.
        adapter.setOnChildMoreClickListener((group, child, view) -> clicks.add(new int[]{group, child}));
        ExpandableListView list = new ExpandableListView(host);
        host.setContentView(list);
        list.setAdapter(adapter);
        // Both groups are expanded and the looper run, so the list lays out five rows: each group
        // header followed by its songs.
        list.expandGroup(0);
        list.expandGroup(1);
        idle();

        // Rows: group 0, its two songs, group 1, its song.
        assertEquals(5, list.getChildCount());
        assertEquals("Recent", text(list.getChildAt(0), R.id.tev_group_name));
        assertEquals("(2)", text(list.getChildAt(0), R.id.tev_group_count));
        assertEquals(withArtist.getTitle(), text(list.getChildAt(1), R.id.title));
        assertEquals(withArtist.getArtist(), text(list.getChildAt(1), R.id.subtitle));
        assertEquals("Unknown Artist", text(list.getChildAt(2), R.id.subtitle));
        assertEquals("(1)", text(list.getChildAt(3), R.id.tev_group_count));

        // Row 2 is child 1 of group 0, so the listener gets (0, 1).
        list.getChildAt(2).findViewById(R.id.item_more).performClick();
        assertEquals(1, clicks.size());
        assertEquals(0, clicks.get(0)[0]);
        assertEquals(1, clicks.get(0)[1]);

        // Collapsing the first group hands its recycled song rows to the second group.
        list.collapseGroup(0);
        idle();
        assertEquals(3, list.getChildCount());
        assertEquals(other.getTitle(), text(list.getChildAt(2), R.id.title));
        list.getChildAt(2).findViewById(R.id.item_more).performClick();
        assertEquals(1, clicks.size());
    }

    private static String text(View row, int id) {
        // Throws a ClassCastException when the id is not a TextView, and a NullPointerException
        // when the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
