/*
 * Drives the typing test under Robolectric: home screen, then the start screen with its name
 * dialog and length and level pickers, then the test screen, where it checks the clock, word
 * colouring, counters and saved records. The private helpers chain together. startScreen opens the
 * start screen, begin saves the name Ann and opens the test, choose picks a length or level, and
 * lastRecord reads the records table. The record counts asserted here assume the table is empty
 * when each test begins.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

@RunWith(RobolectricTestRunner.class)
public class TimedTestTest {

    @Test
    public void nameDialogAsksUntilANameIsSaved() {
        Rox_Start_Test start = startScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.save).performClick();
        // Saving an empty name puts this error on the field and leaves the dialog open.
        assertEquals("Invalid Value", ((EditText) dialog.findViewById(R.id.entername)).getError().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        start.starttest.performClick();
        // With no name saved, the start button opens no activity and shows a fresh name dialog
        // instead.
        assertNull(shadowOf(start).getNextStartedActivity());
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        begin(start);
        assertFalse(again.isShowing());
    }

    @Test
    public void lengthAndLevelAreShownAndKept() {
        Rox_Start_Test start = startScreen();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The arrays run in parallel, so lengths[i] must produce labels[i]; the same holds for
        // levels and names below.
        int[] lengths = {R.id.min1, R.id.min2, R.id.min5, R.id.min10, R.id.min15, R.id.min20, R.id.min25, R.id.min30};
        String[] labels = {"1 Minute", "2 Minutes", "5 Minutes", "10 Minutes", "15 Minutes", "20 Minutes", "25 Minutes", "30 Minutes"};
        for (int i = 0; i < lengths.length; i++) {
            choose(start, start.time_image, lengths[i], start.testtime, "rox_test_time", labels[i]);
        }
        int[] levels = {R.id.easy, R.id.medium, R.id.hard};
        String[] names = {"Easy", "Medium", "Hard"};
        for (int i = 0; i < levels.length; i++) {
            choose(start, start.level_image, levels[i], start.testtype, "rox_test_type", names[i]);
        }

        // A new start screen must read back the last choices from the preferences, which are the
        // final entries of both loops.
        Rox_Start_Test next = startScreen();
        assertEquals("30 Minutes", next.testtime.getText().toString());
        assertEquals("Hard", next.testtype.getText().toString());
    }

    @Test
    public void testShowsTheLevelsTextCountsDownColoursWordsAndSavesOnStopOrTimeOut() {
        Rox_Start_Test start = startScreen();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        choose(start, start.time_image, R.id.min2, start.testtime, "rox_test_time", "2 Minutes");
        choose(start, start.level_image, R.id.medium, start.testtype, "rox_test_type", "Medium");
        start.starttest.performClick();
        Rox_TestActivity test = begin(start).get();
        String text = test.tvParagraph.getText().toString();
        DataBaseHelper db = Screens.db();
        List<String> medium = new ArrayList<>();
        // The paragraph shown must be one of medium paragraphs 1 to 100.
        for (int i = 1; i <= 100; i++) {
            medium.add(db.getParagraphMedium(i));
        }
        assertTrue(medium.contains(text));
        // A 2-minute test starts at 02:00, and one second of looper time takes it to 01:59.
        assertEquals("02:00", test.time.getText().toString());
        Screens.idleFor(1000);
        assertEquals("01:59", test.time.getText().toString());

        String[] words = text.split("\\s+");
        // The offset of the second word assumes one space between words. For a paragraph starting
        // "The cat", words[0] is "The" and second is 4.
        int second = words[0].length() + 1;
        // A partly typed word that matches is green over its own length and carries no other span.
        test.etUserInput.setText(words[0]);
        assertSpan(test.tvParagraph, 0, words[0].length(), "#42942A");
        // The space completes the word, so the right-word count becomes 1 and the highlight moves
        // to the second word in blue.
        test.etUserInput.setText(words[0] + " ");
        assertEquals("1", test.tvRightWordCount.getText().toString());
        assertSpan(test.tvParagraph, second, second + words[1].length(), "#3c66ff");
        // A wrong first character is marked red over that one character of the current word.
        test.etUserInput.setText("#");
        assertSpan(test.tvParagraph, second, second + 1, "#E47476");
        // The entered-text view mirrors paragraph offsets. In "The # " the "#" sits at 4, which is
        // the same offset as the second word.
        test.etUserInput.setText("# ");
        assertEquals("1", test.tvWrongWordCount.getText().toString());
        assertSpan(test.tvEnteredString, second, second + 1, "#E47476");

        test.stop.performClick();
        assertEnded(test);
        assertEquals("1 WPM", test.tvShowSpeed.getText().toString());
        assertEquals("Record Saved", ShadowToast.getTextOfLatestToast());
        // 50% matches one right word out of two entered. The typed string keeps the wrong word as
        // entered.
        assertEquals(Arrays.asList("1", "1", "1 WPM", "50%", "Ann", words[0] + " " + words[1] + " ",
                words[0] + " # ", "2 Minutes", "Medium"), lastRecord(1));

        start.starttest.performClick();
        Rox_TestActivity timed = begin(start).get();
        // At 119 s of a 2-minute run the result panel is still hidden. The further 6 s carries it
        // past 120 s, so it ends on its own.
        Screens.idleFor(119000);
        assertEquals(View.GONE, timed.lay1.getVisibility());
        Screens.idleFor(6000);
        assertEnded(timed);
        // One toast for each saved record, the stopped run and the timed-out run.
        assertEquals(2, ShadowToast.shownToastCount());
        // With nothing typed, the saved row has zero counts, "0 WPM", "0%" and empty strings.
        assertEquals(Arrays.asList("0", "0", "0 WPM", "0%", "Ann", "", "", "2 Minutes", "Medium"), lastRecord(2));
    }

    @Test
    public void resetStartsAFreshTestAndFinishesThisOne() {
        // No length is chosen here, so the test runs with the start screen's default, shown as
        // 01:00.
        Rox_TestActivity test = begin(startScreen()).get();
        test.etUserInput.setText(test.tvParagraph.getText().toString().split("\\s+")[0] + " ");
        Screens.idleFor(1000);
        // Reset must finish this instance and start a new one whose counters are back at zero,
        // even though one word was typed.
        test.reset.performClick();
        assertTrue(test.isFinishing());
        Rox_TestActivity fresh = Screens.open(test, Rox_TestActivity.class).get();
        assertEquals("01:00", fresh.time.getText().toString());
        assertEquals("0", fresh.tvRightWordCount.getText().toString());
    }

    @Test
    public void aLeftTestSavesNothingAtTimeOutAndAStoppedOneOnlyOnce() {
        Rox_Start_Test start = startScreen();
        // Four runs follow: back, reset, back after a recreate, then stop. Only the stop saves a
        // record.
        begin(start).get().back.performClick();
        start.starttest.performClick();
        begin(start).get().reset.performClick();
        start.starttest.performClick();
        begin(start).recreate().get().back.performClick();
        start.starttest.performClick();
        begin(start).get().stop.performClick();
        assertEquals(1, Screens.db().getRecords().getCount());
        // 65 s is past the default one minute, so any clock left running by the abandoned runs
        // would have fired by now. The count must still be 1.
        Screens.idleFor(65000);
        assertEquals(1, Screens.db().getRecords().getCount());
    }

    @Test
    public void rotationKeepsTheClockAndAStoppedTestStaysStopped() {
        ActivityController<Rox_TestActivity> test = begin(startScreen());
        Screens.idleFor(10000);
        int left = test.get().totaltime;
        String shown = test.get().time.getText().toString();
        // Ten seconds in, less than the full 60000 ms remains.
        assertTrue(left < 60000);
        assertEquals(shown, test.recreate().get().time.getText().toString());
        // 1100 ms allows exactly one one-second tick. The recreated instance must go on counting
        // down from the same totaltime.
        Screens.idleFor(1100);
        assertEquals(left - 1000, test.get().totaltime);

        test.get().stop.performClick();
        // A stopped test must come back ended after a recreate, and no restarted clock may save a
        // second record.
        assertEnded(test.recreate().get());
        Screens.idleFor(65000);
        assertEquals(1, Screens.db().getRecords().getCount());
    }

    private static Rox_Start_Test startScreen() {
        Rox_MainActivity home = Screens.home();
        home.test.performClick();
        return Screens.open(home, Rox_Start_Test.class).get();
    }

    /**
     * Assumes the latest dialog holds the entername and save views, and clicks start once more
     * after saving the name.
     */
    private static ActivityController<Rox_TestActivity> begin(Rox_Start_Test start) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entername)).setText("Ann");
        dialog.findViewById(R.id.save).performClick();
        start.starttest.performClick();
        return Screens.open(start, Rox_TestActivity.class);
    }

    /**
     * The picker must close on a choice. The label and the "TypingSpeedTest" preference under key
     * must both hold value.
     */
    private static void choose(Rox_Start_Test start, View button, int option, TextView label, String key, String value) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(value, label.getText().toString());
        assertEquals(value, start.getSharedPreferences("TypingSpeedTest", 0).getString(key, null));
    }

    private static void assertSpan(TextView view, int start, int end, String color) {
        Spanned text = (Spanned) view.getText();
        // Exactly one colour span may exist, so moving the highlight must remove the old span.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        assertEquals(Color.parseColor(color), spans[0].getForegroundColor());
    }

    /**
     * An ended test hides the paragraph and input and shows lay1.
     */
    private static void assertEnded(Rox_TestActivity test) {
        assertEquals(View.GONE, test.tvParagraph.getVisibility());
        assertEquals(View.GONE, test.etUserInput.getVisibility());
        assertEquals(View.VISIBLE, test.lay1.getVisibility());
    }

    /**
     * Checks the row count, then reads nine columns of the last row as strings, leaving out
     * columns 0 and 6.
     */
    private static List<String> lastRecord(int count) {
        Cursor records = Screens.db().getRecords();
        assertEquals(count, records.getCount());
        records.moveToLast();
        List<String> row = new ArrayList<>();
        for (int column : new int[]{1, 2, 3, 4, 5, 7, 8, 9, 10}) {
            row.add(records.getString(column));
        }
        return row;
    }
}
