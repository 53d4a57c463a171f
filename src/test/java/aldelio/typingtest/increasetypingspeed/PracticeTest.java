/*
 * Robolectric tests of the three practice screens, driven by setting text on their input fields.
 * Character practice judges each single entry. Word practice colours the shown word as a prefix is
 * typed and commits it on a space. Sentence practice moves a highlight through a paragraph and
 * then moves the text on. The tests also check counts, accuracy and per-minute speed, that a
 * rotation keeps the typed history, and that back finishes each screen. Speeds are checked by
 * rewinding the screen's start-time fields before the next entry.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * A fresh home keeps Screens.open pointed at the one intent this click queued.
     */
    private static <T extends Activity> ActivityController<T> open(Function<Rox_MainActivity, View> button, Class<T> type) {
        Rox_MainActivity home = Screens.home();
        button.apply(home).performClick();
        return Screens.open(home, type);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The view's text followed by each colour span as start-end#colour. */
    private static String shown(TextView view) {
        // valueOf keeps the spans of already spanned text and wraps plain text, so unstyled text
        // gives no span suffix.
        SpannableString text = SpannableString.valueOf(view.getText());
        StringBuilder s = new StringBuilder(text);
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            s.append('|').append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span))
                    .append('#').append(span.getForegroundColor());
        }
        return s.toString();
    }

    private static String typeChar(Rox_Character_Practice screen, boolean right) {
        String shown = text(screen.tvParagraph);
        // A wrong entry is x, or y when the shown character is x, so it can never match.
        String typed = right ? shown : shown.equals("x") ? "y" : "x";
        screen.etUserInput.setText(typed);
        // The 300 ms idle lets the screen's queued handling of an entry run before the next entry
        // or assert.
        Screens.idleFor(300);
        return typed;
    }

    /**
     * Setting the word and then the word with a trailing space mirrors typing: the screen sees the
     * prefix first and then the space that commits it.
     */
    private static void enter(EditText input, String word) {
        input.setText(word);
        input.setText(word + " ");
    }

    private static void typeRightThenWrong(EditText input, TextView paragraph) {
        // The first shown word is entered right, then # as a wrong word.
        enter(input, text(paragraph).split(" ")[0]);
        enter(input, "#");
    }

    @Test
    public void characterPracticeJudgesEachEntryAndGoesOnPastTheRow() {
        Rox_Character_Practice screen = open(h -> h.char_pract, Rox_Character_Practice.class).get();
        String right = typeChar(screen, true);
        String original = text(screen.tvParagraph);
        String wrong = typeChar(screen, false);
        // After each judged entry the input is cleared, and one right plus one wrong entry gives
        // 50% accuracy.
        assertEquals("", text(screen.etUserInput));
        assertEquals("1", text(screen.tvRightCharacterCount));
        assertEquals("1", text(screen.tvWrongCharacterCount));
        assertEquals("50%", text(screen.tvShowAccuracy));
        assertEquals("2 CPM", text(screen.tvShowSpeed));
        // The original history holds each shown character followed by a space, in the order of
        // entry.
        assertEquals(right + " " + original + " ", text(screen.tvOriginalString));
        int warning = screen.getResources().getColor(R.color.warning_color);
        // Only the wrong entry, at offsets 2 to 3, gets the warning colour.
        assertEquals(right + " " + wrong + " |2-3#" + warning, shown(screen.tvEnteredString));

        for (int i = 0; i < 30; i++) {
            typeChar(screen, true);
        }
        assertEquals("31", text(screen.tvRightCharacterCount));
        assertEquals("1", text(screen.tvWrongCharacterCount));
        // 32 entries, each a character plus a space, make 64 characters: the history keeps every
        // entry.
        assertEquals(64, screen.tvOriginalString.length());

        // Typing began two minutes ago, in an earlier minute: the rate is per minute.
        screen.hourofdayStart = screen.hourofdayEnd;
        screen.minuteStart = screen.minuteEnd - 2;
        screen.secondStart = screen.secondEnd;
        typeChar(screen, true);
        // 33 entries over two minutes are shown as 16 CPM, so the rate is rounded down.
        assertEquals("16 CPM", text(screen.tvShowSpeed));
    }

    @Test
    public void wordPracticeColoursPrefixesAndCommitsWords() {
        Rox_Word_Practice screen = open(h -> h.word_pract, Rox_Word_Practice.class).get();
        String word = text(screen.tvParagraph);
        screen.etUserInput.setText(word.substring(0, 1));
        // The one typed letter matches, so the first letter of the shown word takes the right
        // colour.
        assertEquals(word + "|0-1#" + screen.getResources().getColor(R.color.right_color), shown(screen.tvParagraph));
        screen.etUserInput.setText("#");
        int warning = screen.getResources().getColor(R.color.warning_color);
        // A wrong prefix turns the same span to the warning colour.
        assertEquals(word + "|0-1#" + warning, shown(screen.tvParagraph));
        enter(screen.etUserInput, word);
        String next = text(screen.tvParagraph);
        enter(screen.etUserInput, "#");

        assertEquals("1", text(screen.tvRightWordCount));
        assertEquals("1", text(screen.tvWrongWordCount));
        assertEquals("50%", text(screen.tvShowAccuracy));
        assertEquals("2 WPM", text(screen.tvShowSpeed));
        // The word history stores each committed shown word followed by a space.
        assertEquals(word + " " + next + " ", text(screen.tvOriginalString));
        int at = word.length() + 1;
        // The wrong word's span starts just after the first word and its space.
        assertEquals(word + " # |" + at + "-" + (at + 1) + "#" + warning, shown(screen.tvEnteredString));

        // A lone space commits nothing: the input is cleared and both counts stay as they were.
        screen.etUserInput.setText(" ");
        assertEquals("", text(screen.etUserInput));
        assertEquals("1", text(screen.tvRightWordCount));
        assertEquals("1", text(screen.tvWrongWordCount));

        screen.hourofdayStart = screen.hourofdayEnd;
        screen.minuteStart = screen.minuteEnd - 2;
        screen.secondStart = screen.secondEnd;
        enter(screen.etUserInput, "#");
        // Three entries over two minutes are shown as 1 WPM, rounded down from 1.5.
        assertEquals("1 WPM", text(screen.tvShowSpeed));
    }

    @Test
    public void sentencePracticeMovesTheHighlightAndThenTheText() {
        Rox_Sentence_Practice screen = open(h -> h.sentence_pract, Rox_Sentence_Practice.class).get();
        String paragraph = text(screen.tvParagraph);
        String[] words = paragraph.split(" ");
        // highlightColor is a colour string, parsed here to the int a span holds.
        int highlight = Color.parseColor(screen.highlightColor);
        // The first word is highlighted before anything is typed.
        assertEquals(paragraph + "|0-" + words[0].length() + "#" + highlight, shown(screen.tvParagraph));

        typeRightThenWrong(screen.etUserInput, screen.tvParagraph);
        // After two words, the highlight starts past both words and their two spaces.
        int start = words[0].length() + words[1].length() + 2;
        assertEquals(paragraph + "|" + start + "-" + (start + words[2].length()) + "#" + highlight, shown(screen.tvParagraph));
        assertEquals("1", text(screen.tvRightWordCount));
        assertEquals("1", text(screen.tvWrongWordCount));
        assertEquals("50%", text(screen.tvShowAccuracy));
        assertEquals("2 WPM", text(screen.tvShowSpeed));

        for (int i = 2; i < 7; i++) {
            enter(screen.etUserInput, words[i]);
        }
        assertEquals("6", text(screen.tvRightWordCount));
        // Six right out of seven is 85.7%, shown as 85%, so accuracy is rounded down.
        assertEquals("85%", text(screen.tvShowAccuracy));
        assertEquals("7 WPM", text(screen.tvShowSpeed));
        String rest = String.join(" ", Arrays.copyOfRange(words, 7, words.length));
        // After seven words, the shown text starts at the eighth word, which is highlighted from
        // offset 0.
        assertTrue(text(screen.tvParagraph).startsWith(rest));
        assertTrue(shown(screen.tvParagraph).endsWith("|0-" + words[7].length() + "#" + highlight));

        screen.hourofdayStart = screen.hourofdayEnd;
        screen.minuteStart = screen.minuteEnd - 3;
        screen.secondStart = screen.secondEnd;
        enter(screen.etUserInput, words[7]);
        // Eight entries over three minutes are shown as 2 WPM, rounded down from 2.67.
        assertEquals("2 WPM", text(screen.tvShowSpeed));
    }

    @Test
    public void rotationKeepsCountsAndTypedHistory() {
        ActivityController<Rox_Character_Practice> chars = open(h -> h.char_pract, Rox_Character_Practice.class);
        typeChar(chars.get(), true);
        typeChar(chars.get(), false);
        String before = shown(chars.get().tvEnteredString);
        // recreate destroys the activity and rebuilds it from saved state, as a rotation does.
        Rox_Character_Practice c = chars.recreate().get();
        assertEquals(before, shown(c.tvEnteredString));
        assertEquals("1 1 50%", text(c.tvRightCharacterCount) + " " + text(c.tvWrongCharacterCount) + " " + text(c.tvShowAccuracy));
        // Two entries make four characters of original history, and they must survive the rebuild.
        assertEquals(4, c.tvOriginalString.length());

        ActivityController<Rox_Word_Practice> words = open(h -> h.word_pract, Rox_Word_Practice.class);
        typeRightThenWrong(words.get().etUserInput, words.get().tvParagraph);
        before = shown(words.get().tvOriginalString) + shown(words.get().tvEnteredString);
        Rox_Word_Practice w = words.recreate().get();
        assertEquals(before, shown(w.tvOriginalString) + shown(w.tvEnteredString));
        // The # check makes sure the wrong word is part of what was compared, so an empty history
        // cannot pass.
        assertTrue(before.contains("#"));
        assertEquals("1 1", text(w.tvRightWordCount) + " " + text(w.tvWrongWordCount));

        ActivityController<Rox_Sentence_Practice> sentences = open(h -> h.sentence_pract, Rox_Sentence_Practice.class);
        typeRightThenWrong(sentences.get().etUserInput, sentences.get().tvParagraph);
        before = shown(sentences.get().tvOriginalString) + shown(sentences.get().tvEnteredString);
        Rox_Sentence_Practice s = sentences.recreate().get();
        assertEquals(before, shown(s.tvOriginalString) + shown(s.tvEnteredString));
        assertTrue(before.contains("#"));
        assertEquals("1 1", text(s.tvRightWordCount) + " " + text(s.tvWrongWordCount));
    }

    @Test
    public void backLeavesEachScreen() {
        Rox_MainActivity home = Screens.home();
        home.char_pract.performClick();
        Rox_Character_Practice chars = Screens.open(home, Rox_Character_Practice.class).get();
        // The screen's own back button must finish it, just as the system back does.
        chars.back.performClick();
        assertTrue(chars.isFinishing());
        home.word_pract.performClick();
        Rox_Word_Practice words = Screens.open(home, Rox_Word_Practice.class).get();
        words.back.performClick();
        assertTrue(words.isFinishing());
        home.sentence_pract.performClick();
        Rox_Sentence_Practice sentences = Screens.open(home, Rox_Sentence_Practice.class).get();
        sentences.back.performClick();
        assertTrue(sentences.isFinishing());
    }
}
