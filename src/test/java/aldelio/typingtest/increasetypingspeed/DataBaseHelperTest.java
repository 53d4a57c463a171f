/*
 * Robolectric tests of the database helper against the bundled asset. One test checks that ids 1
 * to 100 in each text table hold text with the word and spacing shape the practice screens split
 * on. The other checks that records come back in insert order, outlive a fresh helper and are
 * removed by id. Each open() builds a new helper on the same database file.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private static DataBaseHelper open() throws IOException {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // After the first copy createDataBase returns at once, so every helper opened here shares
        // one file and its records.
        db.createDataBase();
        db.openDataBase();
        return db;
    }

    @Test
    public void everyIdTheScreensAskForHasTextShapedForTheirIndexRules() throws IOException {
        DataBaseHelper db = open();
        for (int id = 1; id <= 100; id++) {
            // Only ids 1 to 10 are checked in the characters table, as single non-space characters
            // separated by one space each.
            if (id <= 10) {
                assertTrue(db.getChar(id), db.getChar(id).matches("\\S( \\S)*"));
            }
            assertTrue(db.getWord(id), db.getWord(id).matches("\\S+( \\S+)*"));
            for (String p : new String[]{db.getParagraphEasy(id), db.getParagraphMedium(id), db.getParagraphHard(id)}) {
                // Each paragraph must be over 100 characters and have at least eight words, each
                // separated by exactly one space.
                assertTrue(p, p.length() > 100 && p.matches("\\S+( \\S+){7,}"));
            }
        }
    }

    @Test
    public void recordsReadBackInOrderAreDeletedByIdAndOutliveTheHelper() throws IOException {
        DataBaseHelper db = open();
        db.Insertrecord("a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10");
        db.Insertrecord("b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b9", "b10");
        // Reopening before reading shows that the rows were written to the file, not just held by
        // the first helper.
        db = open();
        String first;
        try (Cursor records = db.getRecords()) {
            assertEquals(2, records.getCount());
            records.moveToFirst();
            for (int i = 1; i <= 10; i++) {
                assertEquals("a" + i, records.getString(i));
            }
            // Column 0 is the generated id, read as a string because deleteRecords takes one.
            first = records.getString(0);
        }
        db.deleteRecords(first);
        try (Cursor records = open().getRecords()) {
            assertEquals(1, records.getCount());
            records.moveToFirst();
            assertEquals("b1", records.getString(1));
        }
    }
}
