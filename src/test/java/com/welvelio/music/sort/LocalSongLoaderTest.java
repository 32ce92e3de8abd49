/*
 * Tests LocalSongLoader against the songs that Device.install puts in the media provider. The
 * first test covers each query type, the limit, the is_music filter, folder and cover fields, and
 * favourite flags. The second covers loading songs by an id list. The third covers the ordering
 * rules of the song and artist comparators.
 */
package com.welvelio.music.sort;

import android.app.Application;
import android.content.ContentValues;
import com.welvelio.music.bean.*;
import com.welvelio.music.data.local.ArtistKeyComparator;
import com.welvelio.music.device.Device;
import com.welvelio.music.repository.MusicRepository;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LocalSongLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives titles in load order in List.toString form, such as "[A, B]", so one assertEquals
     * checks both which songs came back and their order.
     */
    private static String titles(List<LocalSongBean> songs) {
        List<String> out = new ArrayList<>();
        for (LocalSongBean s : songs) out.add(s.getTitle());
        return out.toString();
    }

    /**
     * blockingFirst waits for the first list the loader's Observable emits. arg, type and limit
     * are passed through unchanged.
     */
    private static String load(String arg, int type, int limit) {
        return titles(LocalSongLoader.load(arg, type, limit).blockingFirst());
    }

    @Test
    public void queriesPerTypeNewestFirstMusicOnlyWithLimitAndFavorites() throws Exception {
        Device device = Device.install(app);
        // This row has is_music 0. It appears in none of the results below, so non-music rows are
        // filtered out even though its date_added is newer than the others.
        ContentValues ringtone = new ContentValues();
        ringtone.put("_id", 9);
        ringtone.put("title", "Ring Tone");
        ringtone.put("date_added", 2000000000L);
        ringtone.put("is_music", 0);
        device.provider.addSong(ringtone);

        // A limit of -1 returns all eight music songs, newest first. A limit of 3 keeps the first
        // three of that same order.
        assertEquals("[Morning Light, Paper Boats, Quiet Street, Northern Wind, Long Way Home, Silver Rain, Night Train, "
                + "Echoes]", load(null, 1, -1));
        assertEquals("[Morning Light, Paper Boats, Quiet Street]", load(null, 1, 3));
        assertEquals("[Morning Light, Paper Boats]", load("1", 2, -1));
        assertEquals("[Echoes]", load("<unknown>", 3, -1));
        // "RAIN" finds both "Silver Rain" and "Night Train", so the match ignores case and can
        // fall inside a word. The apostrophe in "it's" must give an empty list, not an exception.
        assertEquals("[Silver Rain, Night Train]", load("RAIN", 4, -1));
        assertEquals("[]", load("it's", 4, -1));

        LocalSongBean echoes = LocalSongLoader.load("<unknown>", 3, -1).blockingFirst().get(0);
        // folderPath holds the directory of the song's file, and the cover is an album-art content
        // URI.
        assertTrue(echoes.folderPath.endsWith("Music/Field Recordings"));
        assertEquals("content://media/external/audio/albumart/5", echoes.getCover());
        MusicRepository repo = new MusicRepository(app);
        // Marks Echoes as a favourite. A limit of 15 is above the eight songs, so all eight come
        // back, and only id 8, Echoes, carries the favourite flag.
        repo.toggleFavorite(false, echoes).blockingFirst();
        List<LocalSongBean> newest = LocalSongLoader.load(repo, 15).blockingFirst();
        assertEquals(8, newest.size());
        for (LocalSongBean s : newest) assertEquals(s.getTitle(), s.getId() == 8L, s.getFavorite());
    }

    @Test
    public void idsKeepGivenOrderAcrossChunksDroppingDuplicatesAndMissing() throws Exception {
        Device.install(app);
        // The duplicate "5" is dropped, and ids "99" and 1000 to 2099 match nothing. "3" ends at
        // position 1105 of 1106, after those 1100 misses, yet it must still come back last, so the
        // given order holds across the whole list.
        List<String> ids = new ArrayList<>(Arrays.asList("5", "2", "5", "99", "1"));
        for (int i = 1000; i < 2100; i++) ids.add(String.valueOf(i));
        ids.add("3");
        assertEquals("[Long Way Home, Paper Boats, Morning Light, Quiet Street]", titles(LocalSongLoader.loadSongsByIds(ids)));
        assertEquals("[]", titles(LocalSongLoader.loadSongsByIds(new ArrayList<>())));
    }

    @Test
    public void comparatorsPutNullFirstIgnoreCaseAndReverse() {
        LocalSongBean a = new LocalSongBean(), b = new LocalSongBean(), none = new LocalSongBean();
        a.title = a.album = a.artist = "alpha";
        b.title = b.album = b.artist = "Beta";
        // Each comparator must put a song with no fields set first and "alpha" before "Beta". A
        // plain String.compareTo would put "Beta" first, since 'B' (66) is below 'a' (97), so this
        // check proves case is ignored.
        for (Comparator<LocalSongBean> c : Arrays.asList(new LocalSongNameComparator(true), new AlbumSongComparator(true),
                new LocalSongArtistComparator(true))) {
            assertTrue(c.compare(none, a) < 0 && c.compare(a, b) < 0 && c.compare(b, a) > 0 && c.compare(none, none) == 0);
        }
        // Passing false reverses the order. ArtistKeyComparator follows the same rule for artist
        // names.
        assertTrue(new LocalSongNameComparator(false).compare(a, b) > 0);
        LocalArtistsBean x = new LocalArtistsBean(), y = new LocalArtistsBean();
        x.artistName = "alpha";
        y.artistName = "Beta";
        assertTrue(new ArtistKeyComparator(true).compare(x, y) < 0 && new ArtistKeyComparator(false).compare(x, y) > 0);
    }
}
