/*
 * Checks DataBaseHelper on Robolectric, with the static helper dropped before each test so
 * getInstance builds a new one. One test cross-checks the three queries against each other on the
 * bundled data; the other plants a small database at the same path first and shows that
 * createDataBase opens it instead of copying over it.
 */
package me.a7med.arabiclyrics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetBeforeEachTest() throws Exception {
        // Shares MainActivityTest's reset, which closes the old helper and clears the static
        // field.
        MainActivityTest.resetProcessState();
    }

    @Test
    public void listsCountEachSingersSongsAndLyricsFollowSongIds() throws Exception {
        DataBaseHelper helper = DataBaseHelper.getInstance(app);
        helper.createDataBase();
        helper.openDataBase();
        List<Singers> singers = helper.singerlist();
        List<Singers> songs = helper.songslist();
        // Each song from songslist is inner-joined to exactly one singer, so the per-singer counts
        // must add up to the list's size.
        int total = 0;
        for (Singers singer : singers) {
            int own = 0;
            for (Singers song : songs) {
                if (song.getSinger_id() == singer.getId()) {
                    assertEquals(singer.getSinger(), song.getSinger());
                    own++;
                }
            }
            // COUNT(songs.id) from the LEFT JOIN in singerlist must equal the songs found for the
            // same id in songslist.
            assertEquals(own, singer.getSongscount());
            total += own;
        }
        assertEquals(songs.size(), total);
        // songslist orders by songs.id, so this is the song with the highest id; its lyrics HTML
        // is expected to hold its title in bold tags.
        Singers last = songs.get(songs.size() - 1);
        assertTrue(helper.getlyric(last.getId()).contains("<b>" + last.getSong() + "</b>"));
    }

    @Test
    public void createDataBaseKeepsAnExistingDatabase() throws Exception {
        DataBaseHelper helper = DataBaseHelper.getInstance(app);
        // The databases directory may not exist yet, and openOrCreateDatabase needs it to create
        // the file.
        app.getDatabasePath(helper.getDatabaseName()).getParentFile().mkdirs();
        // Creates the file at the very path createDataBase checks, with the columns the queries
        // read, one singer and no songs.
        SQLiteDatabase own = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(helper.getDatabaseName()), null);
        own.execSQL("CREATE TABLE singers (id INTEGER PRIMARY KEY, singer TEXT)");
        own.execSQL("CREATE TABLE songs (id INTEGER PRIMARY KEY, singer_id INTEGER, song TEXT, lyrics TEXT)");
        own.execSQL("INSERT INTO singers VALUES (?, ?)", new Object[] {7, "مغن واحد"});
        own.close();

        helper.createDataBase();
        helper.openDataBase();
        // One row with a count of zero proves the planted file was opened rather than the bundled
        // one; the LEFT JOIN keeps a singer that has no songs.
        assertEquals(1, helper.singerlist().size());
        assertEquals(0, helper.singerlist().get(0).getSongscount());
    }
}
