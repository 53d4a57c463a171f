/*
 * Robolectric tests of saved test records, driven through the real screens. save names a test in
 * the start dialog, types the first word right and the second with an x in front, then stops. Each
 * record therefore has one right and one wrong word, in Easy mode, for one minute. The tests then
 * read the history list, open a row's detail screen, share its summary and delete it, checking
 * both the screens and the rows left in the database.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void historyListsEverySavedRecord() {
        Rox_MainActivity home = Screens.home();
        // A fresh database has no records, so the list starts empty.
        assertEquals(0, history(home).get().list.getCount());

        save(home, "Ann");
        save(home, "Bob");
        ListView list = history(home).get().list;
        assertEquals(2, list.getCount());
        assertRow(list, 0, "Ann");
        assertRow(list, 1, "Bob");
    }

    @Test
    public void tappingARowShowsItsDetails() {
        Rox_MainActivity home = Screens.home();
        save(home, "Ann");
        String[] w = save(home, "Bob");
        // Row 1 is the second saved record, since the list shows records in save order.
        Rox_Detail_Record detail = detail(history(home).get(), 1);

        assertEquals("Bob' Test", detail.name.getText().toString());
        assertEquals("2 WPM", detail.speed.getText().toString());
        assertEquals("50%", detail.accuracy.getText().toString());
        assertEquals("1", detail.rwords.getText().toString());
        assertEquals("1", detail.wwords.getText().toString());
        assertEquals("1 Min. (Easy)", detail.txt_time_type.getText().toString());
        // The original text is the two shown words, each followed by a space.
        assertEquals(w[0] + " " + w[1] + " ", detail.originalData.getText().toString());
        String entered = w[0] + " x" + w[1] + " ";
        assertEquals(entered, detail.enteredData.getText().toString());
        Spanned text = (Spanned) detail.enteredData.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Only the wrong word is coloured, from just after the first word and its space up to the
        // trailing space.
        assertEquals(w[0].length() + 1, text.getSpanStart(spans[0]));
        assertEquals(entered.length() - 1, text.getSpanEnd(spans[0]));
        assertEquals(detail.getResources().getColor(R.color.warning_color), spans[0].getForegroundColor());

        // One pasted entry with a space inside stands for one word but holds two.
        Rox_TestActivity test = begin(home, "Cy");
        test.etUserInput.setText("a b ");
        test.stop.performClick();
        text = (Spanned) detail(history(home).get(), 2).enteredData.getText();
        spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Each word inside the single entry gets its own warning span.
        assertEquals("a b |0-1|2-3", text + "|" + text.getSpanStart(spans[0]) + "-" + text.getSpanEnd(spans[0])
                + "|" + text.getSpanStart(spans[1]) + "-" + text.getSpanEnd(spans[1]));
    }

    @Test
    public void shareSendsTheRecordSummary() {
        Rox_MainActivity home = Screens.home();
        save(home, "Ann");
        Rox_Detail_Record detail = detail(history(home).get(), 0);
        detail.share.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The summary lists name, speed, accuracy, time, mode and counts, each on its own line
        // after a space.
        assertEquals("Ann' Test\n Speed : 2 WPM\n Accuracy : 50%\n Time : 1 Min\n Mode : Easy"
                + "\n Correct : 1\n Wrong : 1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksFirstThenRemovesOnlyThatRecord() {
        Rox_MainActivity home = Screens.home();
        save(home, "Ann");
        save(home, "Bob");
        ActivityController<Rox_Record_History> history = history(home);
        Rox_Detail_Record detail = detail(history.get(), 1);

        detail.delete.performClick();
        // The confirm dialog is the latest dialog shown.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete this record?", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        // No closes the dialog and leaves both the screen and the stored records unchanged.
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(detail.isFinishing());
        assertEquals(Arrays.asList("Ann", "Bob"), storedNames());

        detail.delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Arrays.asList("Ann"), storedNames());
        // The list is read again when the history screen resumes, so pausing and resuming drops
        // the deleted row.
        ListView list = history.pause().resume().get().list;
        Screens.idle();
        assertEquals(1, list.getCount());
        assertRow(list, 0, "Ann");
    }

    private static String[] save(Rox_MainActivity home, String name) {
        Rox_TestActivity test = begin(home, name);
        // Splitting on runs of whitespace gives the shown words in order, whatever spacing the
        // paragraph has.
        String[] words = test.tvParagraph.getText().toString().split("\\s+");
        test.etUserInput.setText(words[0] + " ");
        // Putting x in front makes the second word wrong while keeping its letters.
        test.etUserInput.setText("x" + words[1] + " ");
        test.stop.performClick();
        return words;
    }

    private static Rox_TestActivity begin(Rox_MainActivity home, String name) {
        home.test.performClick();
        Rox_Start_Test start = Screens.open(home, Rox_Start_Test.class).get();
        // Opening the start screen shows the name dialog, and saving a name lets the start button
        // launch the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entername)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        start.starttest.performClick();
        return Screens.open(start, Rox_TestActivity.class).get();
    }

    private static ActivityController<Rox_Record_History> history(Rox_MainActivity home) {
        home.testhistory.performClick();
        ActivityController<Rox_Record_History> history = Screens.open(home, Rox_Record_History.class);
        Screens.idle();
        return history;
    }

    private static Rox_Detail_Record detail(Rox_Record_History history, int row) {
        // getChildAt only finds rows the list has laid out, so this reaches the visible rows,
        // which here hold every record.
        history.list.performItemClick(history.list.getChildAt(row), row, row);
        return Screens.open(history, Rox_Detail_Record.class).get();
    }

    private static void assertRow(ListView list, int row, String name) {
        View item = list.getChildAt(row);
        assertEquals(name, ((TextView) item.findViewById(R.id.record_name)).getText().toString());
        assertEquals("1 Minute", ((TextView) item.findViewById(R.id.record_duration)).getText().toString());
        assertEquals("Easy", ((TextView) item.findViewById(R.id.record_mode)).getText().toString());
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        try (Cursor records = Screens.db().getRecords()) {
            while (records.moveToNext()) {
                // Column 5 is name in the column order of getRecords.
                names.add(records.getString(5));
            }
        }
        return names;
    }
}
