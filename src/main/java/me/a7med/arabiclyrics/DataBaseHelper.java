package me.a7med.arabiclyrics;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads singers, songs and lyrics from the database bundled in assets, which createDataBase copies
 * to the app's database path on the first run. One instance is shared by the activity and the
 * fragments.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lyrics.db";
    private static DataBaseHelper instance;
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Copies the bundled database when the app has none yet; an existing one is kept.
     */
    public void createDataBase() throws IOException {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        InputStream input = myContext.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(dbFile);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.close();
        input.close();
    }

    public void openDataBase() throws SQLException {
        myDataBase = getReadableDatabase();
    }

    /**
     * Every singer with the number of its songs.
     */
    public List<Singers> singerlist() {
        List<Singers> list = new ArrayList<Singers>();
        Cursor cursor = myDataBase.rawQuery("SELECT singers.id, singers.singer, COUNT(songs.id) FROM singers"
                + " LEFT JOIN songs ON songs.singer_id = singers.id GROUP BY singers.id ORDER BY singers.id", null);
        while (cursor.moveToNext()) {
            list.add(new Singers(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        return list;
    }

    /**
     * Every song with its singer's name, without the lyrics.
     */
    public List<Singers> songslist() {
        List<Singers> list = new ArrayList<Singers>();
        Cursor cursor = myDataBase.rawQuery("SELECT songs.id, songs.singer_id, singers.singer, songs.song FROM songs"
                + " JOIN singers ON singers.id = songs.singer_id ORDER BY songs.id", null);
        while (cursor.moveToNext()) {
            list.add(new Singers(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    /**
     * The lyrics of one song, as HTML.
     */
    public String getlyric(int id) {
        Cursor cursor = myDataBase.rawQuery("SELECT lyrics FROM songs WHERE id = ?",
                new String[] {String.valueOf(id)});
        String lyrics = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return lyrics;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the bundled database that createDataBase copies.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
