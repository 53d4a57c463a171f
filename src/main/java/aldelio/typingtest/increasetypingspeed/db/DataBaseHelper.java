/*
 * Wraps one SQLite file that must be prepared before use. createDataBase copies the bundled asset
 * to the app's database path only when no file is there yet. openDataBase then opens that path for
 * reading and writing. Only after that can the text getters, Insertrecord, getRecords and
 * deleteRecords run, since they all use the handle it sets. Text lookups share one query that
 * picks a table by name and a row by id.
 */
package aldelio.typingtest.increasetypingspeed.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's SQLite database. A prebuilt file in assets holds the practice texts (characters,
 * words and the easy, medium and hard paragraphs, ids from 1); createDataBase copies it into the
 * app's database folder on first run, and the saved test records go into that same copy, so they
 * last between launches.
 */
public class DataBaseHelper {
    private static final String DB_NAME = "typing.db";
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        myContext = context;
    }

    public void createDataBase() throws IOException {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        // An existing file is kept as it is, so saved records survive later calls; a changed asset
        // is therefore never copied over an existing copy.
        if (dbFile.exists()) {
            return;
        }
        // The database folder may not exist yet on a fresh install, and FileOutputStream fails
        // when the parent folder is missing.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = myContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop; try-with-resources closes
            // both streams even when a read or write throws.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDataBase() {
        // Without CREATE_IF_NECESSARY this throws if the file is missing, so createDataBase must
        // have run at least once on this device.
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public String getChar(int id) {
        return getText("characters", id);
    }

    public String getWord(int id) {
        return getText("words", id);
    }

    public String getParagraphEasy(int id) {
        return getText("paragraph_easy", id);
    }

    public String getParagraphMedium(int id) {
        return getText("paragraph_medium", id);
    }

    public String getParagraphHard(int id) {
        return getText("paragraph_hard", id);
    }

    private String getText(String table, int id) {
        // The table name is joined into the SQL text, and only the fixed names from the getters
        // above reach it; the id is passed as a bound argument.
        try (Cursor cursor = myDataBase.rawQuery("SELECT data FROM " + table + " WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // With no row for the id, moveToFirst returns false and getString throws; the
            // try-with-resources still closes the cursor.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    public void Insertrecord(String correct, String wrong, String speed, String accuracy, String name,
                             String date, String original, String entered, String time, String type) {
        ContentValues values = new ContentValues();
        values.put("correct", correct);
        values.put("wrong", wrong);
        values.put("speed", speed);
        values.put("accuracy", accuracy);
        values.put("name", name);
        values.put("date", date);
        values.put("original", original);
        values.put("entered", entered);
        values.put("time", time);
        values.put("type", type);
        // insertOrThrow raises an SQLException when the insert fails, where insert would return -1
        // instead.
        myDataBase.insertOrThrow("records", null, values);
    }

    /** Columns 0 to 10: id, then the ten values in the order Insertrecord takes them. */
    public Cursor getRecords() {
        // The caller owns the returned cursor and must close it. No ORDER BY is given, and the
        // tests expect rows back in insert order.
        return myDataBase.rawQuery("SELECT id, correct, wrong, speed, accuracy, name, date, original,"
                + " entered, time, type FROM records", null);
    }

    public void deleteRecords(String id) {
        // The id is bound as a string argument; an id with no matching row deletes nothing and
        // raises no error.
        myDataBase.delete("records", "id = ?", new String[]{id});
    }
}
