/*
 * Runs a sentence typing drill: a random paragraph from DataBaseHelper is shown a few words at a
 * time, and the user types one word at a time into a single-line field. UserInputWatcher drives
 * the whole flow on each keystroke: it colours the current word in the paragraph and the field
 * tint by whether the input still matches, and a trailing space commits the word. On commit it
 * updates the right and wrong counts, moves the highlight to the next word or the next block of
 * words, and rebuilds the analysis panel with mismatched words marked. Accuracy comes from the
 * counts, and speed comes from getWPM, which reads the clock fields the watcher stamps. All
 * progress lives in fields that onSaveInstanceState writes out and onRestoreInstanceState reads
 * back before repainting the highlight.
 */
package aldelio.typingtest.increasetypingspeed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

public class Rox_Sentence_Practice extends AppCompatActivity {

    /**
     * paraContent is loaded in onCreate and grows as the watcher appends more paragraphs; word
     * offsets into it assume one space between words. The three colour strings are parsed by
     * Color.parseColor each time a span or tint is built.
     */
    String paraContent, correctColor, wrongColor, highlightColor;
    private String strHighlightBgColor;
    Random random = new Random();
    private ScrollView svMain;
    // wordsPerGroup: words shown before the paragraph view moves on to the next part
    int firstWord = 0, wordsPerGroup = 7, wrongWordCount = 0, rightWordCount = 0,
            wordCounter = 0, flag = 0, speedCounter, accuracyCounter, startIndex, endIndex,
            wordsTypedIndex, nextWordStartIndex, nextWordEndIndex;
    /**
     * Only hour, minute, second and millisecond of the day are kept; getWPM uses the first three.
     */
    int hourofdayEnd, hourofdayStart, millisecondStart, secondStart, minuteStart, millisecondEnd,
            secondEnd, minuteEnd, randomNum;
    /**
     * paraContentArr holds every word of paraContent and is indexed by wordCounter; paraWordsArr
     * holds only the words now shown in tvParagraph and is indexed by wordCounter % wordsPerGroup.
     */
    String[] paraContentArr, paraWordsArr;
    /**
     * Each committed input is added here with its single trailing space, so its words line up
     * one-to-one with paraContentArr.
     */
    String enteredStr = new String();
    TextView tvParagraph, tvRightWordCount, tvWrongWordCount, tvShowSpeed, tvShowAccuracy,
            tvOriginalString, tvEnteredString, tvNote1, tvNote2, tvNote3, title, org_txt,
            typed_txt, correct_txt, wrong_txt, accuracy_txt, speed_txt;
    /**
     * True when the highlight was just placed on the first word of a freshly shown block; restore
     * uses it to choose which word to repaint.
     */
    boolean painted;
    EditText etUserInput;
    ImageView back, icon1, icon2, icon3, bg1, bg2, bg3, bg4;
    DataBaseHelper mydb;
    ColorStateList colorstatelist;
    private boolean portraitMode;
    private LinearLayout llMainLayout;
    LinearLayout llAnalysis, llSenNoteSection;
    InterstitialAd interstitialAd;

    /**
     * Elapsed seconds come from the hour, minute and second differences. Above 60 s the count is
     * scaled to a minute: 30 words in 120 s gives 30*60/120 = 15. At 60 s or less, including a
     * negative span, the raw word count is returned.
     */
    private int getWPM(int wordcount) {
        int time = (hourofdayEnd - hourofdayStart) * 3600 + (minuteEnd - minuteStart) * 60 + secondEnd - secondStart;
        if(time>60){
            wordcount = (wordcount*60)/time;
        }

        return wordcount;
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Colours each of the first wCounter words of enterStr that differ from the word at the same
     * position in org. Both strings must hold at least wCounter words.
     */
    private void highlightWrongWord(int wCounter, String org, String enterStr) {
        int startInd, endInd;
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(enterStr);

        String[] orgArr = org.split("\\s+");
        String[] enterArr = enterStr.split("\\s+");

        startInd = 0;
        endInd = 0;
        for (int i = 0; i < wCounter; i++) {
            if (i == 0) {
                startInd = 0;
                endInd = enterArr[i].length();
            } else {
                // Offsets assume one space between typed words, which holds because every entry in
                // enteredStr is a word plus one space. For "The cat sat ", word 1 spans 4 to 7 and
                // word 2 spans 8 to 11.
                startInd = (startInd + enterArr[i - 1].length()) + 1;
                endInd = startInd + enterArr[i].length();
            }

            if (!orgArr[i].equals(enterArr[i])) {
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(wrongColor)),
                        startInd, endInd, 0);
            }
        }
        spanStrBuilder.append(spanStr);

        tvEnteredString.setText(spanStrBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Binds every view used later, so it must run before setLayout, the listeners and any paint
     * call.
     */
    private void init() {
        llMainLayout = findViewById(R.id.llMainLayout);
        llAnalysis = findViewById(R.id.llAnalysis);
        tvParagraph = findViewById(R.id.tvParagraph);
        etUserInput = findViewById(R.id.etUserInput);
        tvRightWordCount = findViewById(R.id.tvRightWordCount);
        tvWrongWordCount = findViewById(R.id.tvWrongWordCount);
        tvShowSpeed = findViewById(R.id.tvShowSpeed);
        tvShowAccuracy = findViewById(R.id.tvShowAccuracy);
        tvOriginalString = findViewById(R.id.tvOriginalString);
        tvEnteredString = findViewById(R.id.tvEnteredString);
        svMain = findViewById(R.id.svMainSPA);
        llSenNoteSection = findViewById(R.id.llSenNoteSection);
        title = findViewById(R.id.title);
        tvNote1 = findViewById(R.id.tvNote1);
        tvNote2 = findViewById(R.id.tvNote2);
        tvNote3 = findViewById(R.id.tvNote3);
        org_txt = findViewById(R.id.org_txt);
        typed_txt = findViewById(R.id.typed_txt);
        correct_txt = findViewById(R.id.correct_txt);
        wrong_txt = findViewById(R.id.wrong_txt);
        accuracy_txt = findViewById(R.id.accuracy_txt);
        speed_txt = findViewById(R.id.speed_txt);
        org_txt.setText(Html.fromHtml("<u>Original Character:</u>"));
        typed_txt.setText(Html.fromHtml("<u>Typed Character:</u>"));
        back = findViewById(R.id.back);
        icon1 = findViewById(R.id.icon1);
        icon2 = findViewById(R.id.icon2);
        icon3 = findViewById(R.id.icon3);
        bg1 = findViewById(R.id.bg1);
        bg2 = findViewById(R.id.bg2);
        bg3 = findViewById(R.id.bg3);
        bg4 = findViewById(R.id.bg4);

        correctColor = "#42942A";
        wrongColor = "#E47476";
        strHighlightBgColor = "#00afffcf";
        highlightColor = "#3c66ff";
    }

    /**
     * Rebuilds the whole paragraph from a plain string with one foreground and one background span
     * over [startIndex, endIndex). Any earlier spans are lost, so only one word is ever marked.
     * endIndex must not exceed para's length, or setSpan throws.
     */
    private void paintTheWord(String color, String para, int startIndex, int endIndex) {
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(para);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                startIndex, endIndex, 0);
        spanStr.setSpan(new BackgroundColorSpan(Color.parseColor(strHighlightBgColor)),
                startIndex, endIndex, 0);
        spanStrBuilder.append(spanStr);
        tvParagraph.setText(spanStrBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_sentence_practice);
        loadInterstitial();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();
        // The analysis panel stays hidden until the first word is committed.
        llAnalysis.setVisibility(View.GONE);

        etUserInput.setSingleLine();
        etUserInput.requestFocus();

        // Only when portraitMode is set, the two string views scroll by themselves, and the touch
        // listeners let them take drags away from svMain.
        if (portraitMode) {
            tvOriginalString.setMovementMethod(new ScrollingMovementMethod());
            tvEnteredString.setMovementMethod(new ScrollingMovementMethod());
            svMain.setOnTouchListener(new ScrollTouchListener());
            tvOriginalString.setOnTouchListener(new OriginalTouchListener());
            tvEnteredString.setOnTouchListener(new EnteredTouchListener());
        }
        etUserInput.setOnEditorActionListener(new EditorActionListener());
        // randomNum is in 1 to 100 and is used as the key for getParagraphEasy.
        randomNum = random.nextInt(100) + 1;
        mydb = new DataBaseHelper(getBaseContext());
        // A failure to create the database ends activity creation with an Error.
        try {
            mydb.createDataBase();
        } catch (Exception ioe) {
            throw new Error("Unable to connect");
        }

        try {
            mydb.openDataBase();
        } catch (Exception sqle) {
            throw sqle;
        }

        try {
            paraContent = mydb.getParagraphEasy(randomNum);
            llMainLayout.setOnTouchListener(new MainTouchListener());

            tvParagraph.setText(paraContent);
            // Highlights the first word, whose end is the length of the first whitespace-separated
            // token.
            paintTheWord(highlightColor, tvParagraph.getText().toString(), 0,
                    paraContent.split("\\s+")[0].length());
            // The watcher is attached only after the paragraph text is set, so the setText calls
            // above do not fire it.
            etUserInput.addTextChangedListener(new UserInputWatcher());

        } catch (Exception e) {
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setLayout();
    }

    /**
     * Restores counters, arrays, clock fields and plain view texts, then rebuilds the spans the
     * saved strings could not keep.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        speedCounter = savedInstanceState.getInt("speedCounter");
        accuracyCounter = savedInstanceState.getInt("accuracyCounter");
        wrongWordCount = savedInstanceState.getInt("wrongWordCount");
        rightWordCount = savedInstanceState.getInt("rightWordCount");
        wordCounter = savedInstanceState.getInt("wordCounter");
        flag = savedInstanceState.getInt("flag");
        paraWordsArr = savedInstanceState.getStringArray("paraWordsArr");
        paraContentArr = savedInstanceState.getStringArray("paraContentArr");
        enteredStr = savedInstanceState.getString("enteredStr");
        paraContent = savedInstanceState.getString("paraContent");
        firstWord = savedInstanceState.getInt("firstWord");
        randomNum = savedInstanceState.getInt("randomNum");
        millisecondStart = savedInstanceState.getInt("millisecondStart");
        secondStart = savedInstanceState.getInt("secondStart");
        minuteStart = savedInstanceState.getInt("minuteStart");
        hourofdayStart = savedInstanceState.getInt("hourofdayStart");
        millisecondEnd = savedInstanceState.getInt("millisecondEnd");
        secondEnd = savedInstanceState.getInt("secondEnd");
        minuteEnd = savedInstanceState.getInt("minuteEnd");
        hourofdayEnd = savedInstanceState.getInt("hourofdayEnd");

        portraitMode = savedInstanceState.getBoolean("portraitMode");

        tvRightWordCount.setText(savedInstanceState.getString("_rightWordCount"));
        tvWrongWordCount.setText(savedInstanceState.getString("_wrongWordCount"));
        tvShowAccuracy.setText(savedInstanceState.getString("_showAccuracy"));
        tvShowSpeed.setText(savedInstanceState.getString("_showSpeed"));
        tvParagraph.setText(savedInstanceState.getString("_paragraph"));
        // This setText fires UserInputWatcher, which reruns the keystroke logic with the counters
        // restored so far.
        etUserInput.setText(savedInstanceState.getString("_userInput"));
        tvOriginalString.setText(savedInstanceState.getString("_originalString"));
        tvEnteredString.setText(savedInstanceState.getString("_enteredString"));

        etUserInput.setSelection(etUserInput.getText().length());

        // The saved typed string lost its colours, so mismatches are marked again from enteredStr
        // against the first wordCounter original words.
        if (tvEnteredString.getText().toString().length() > 0) {

            if (llAnalysis.getVisibility() == View.GONE) {
                llAnalysis.setVisibility(View.VISIBLE);
            }
            String orgString = new String();
            for (int i = 0; i < wordCounter; i++) {
                orgString = orgString.concat(paraContentArr[i] + " ");
            }
            highlightWrongWord(wordCounter, orgString, enteredStr);
        }

        startIndex = savedInstanceState.getInt("startIndex");
        endIndex = savedInstanceState.getInt("endIndex");
        wordsTypedIndex = savedInstanceState.getInt("wordsTypedIndex");
        nextWordStartIndex = savedInstanceState.getInt("nextWordStartIndex");
        nextWordEndIndex = savedInstanceState.getInt("nextWordEndIndex");
        painted = savedInstanceState.getBoolean("painted");

        // && binds tighter than ||, so the first word is repainted when painted is set or when
        // both saved offsets are 0. In either case the input must also be empty.
        if ((painted || startIndex == 0 && nextWordStartIndex == 0)
                && TextUtils.isEmpty(etUserInput.getText().toString())) {
            paintTheWord(highlightColor, tvParagraph.getText().toString(), 0,
                    tvParagraph.getText().toString().split("\\s+")[0].length());
            painted = true;

        }

        // Otherwise the highlight goes back on the saved next word. With text still in the input,
        // nothing is painted here and the next keystroke repaints.
        if (!painted && TextUtils.isEmpty(etUserInput.getText().toString())) {
            paintTheWord(highlightColor, tvParagraph.getText().toString(), nextWordStartIndex, nextWordEndIndex);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("speedCounter", speedCounter);
        savedInstanceState.putInt("accuracyCounter", accuracyCounter);
        savedInstanceState.putInt("wrongWordCount", wrongWordCount);
        savedInstanceState.putInt("rightWordCount", rightWordCount);
        savedInstanceState.putInt("wordCounter", wordCounter);
        savedInstanceState.putInt("flag", flag);
        savedInstanceState.putStringArray("paraWordsArr", paraWordsArr);
        savedInstanceState.putStringArray("paraContentArr", paraContentArr);
        savedInstanceState.putString("enteredStr", enteredStr);
        savedInstanceState.putString("paraContent", paraContent);
        savedInstanceState.putInt("firstWord", firstWord);
        savedInstanceState.putInt("randomNum", randomNum);
        savedInstanceState.putInt("millisecondStart", millisecondStart);
        savedInstanceState.putInt("secondStart", secondStart);
        savedInstanceState.putInt("minuteStart", minuteStart);
        savedInstanceState.putInt("hourofdayStart", hourofdayStart);
        savedInstanceState.putInt("millisecondEnd", millisecondEnd);
        savedInstanceState.putInt("secondEnd", secondEnd);
        savedInstanceState.putInt("minuteEnd", minuteEnd);
        savedInstanceState.putInt("hourofdayEnd", hourofdayEnd);

        savedInstanceState.putBoolean("portraitMode", portraitMode);

        savedInstanceState.putInt("startIndex", startIndex);
        savedInstanceState.putInt("endIndex", endIndex);
        savedInstanceState.putInt("wordsTypedIndex", wordsTypedIndex);
        savedInstanceState.putInt("nextWordStartIndex", nextWordStartIndex);
        savedInstanceState.putInt("nextWordEndIndex", nextWordEndIndex);
        savedInstanceState.putBoolean("painted", painted);


        // View texts are stored as plain strings; spans do not survive, which is why restore
        // repaints.
        savedInstanceState.putString("_rightWordCount", tvRightWordCount.getText().toString());
        savedInstanceState.putString("_wrongWordCount", tvWrongWordCount.getText().toString());
        savedInstanceState.putString("_showAccuracy", tvShowAccuracy.getText().toString());
        savedInstanceState.putString("_showSpeed", tvShowSpeed.getText().toString());
        savedInstanceState.putString("_paragraph", tvParagraph.getText().toString());
        savedInstanceState.putString("_userInput", etUserInput.getText().toString());
        savedInstanceState.putString("_originalString", tvOriginalString.getText().toString());
        savedInstanceState.putString("_enteredString", tvEnteredString.getText().toString());
    }

    /**
     * Sizes scale from a 1080 by 1920 reference. On a screen 720 px wide, the back button is
     * 720*60/1080 = 40 px wide with a 20 px left margin. One params object is shared by the three
     * icons and another by the four backgrounds.
     */
    void setLayout() {
        int wd = getResources().getDisplayMetrics().widthPixels;
        int ht = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(wd * 60 / 1080, ht * 60 / 1920);
        int margin = wd * 30 / 1080;
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.setMargins(margin, 0, 0, 0);
        back.setLayoutParams(backParams);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(wd * 38 / 1080, ht * 38 / 1920);
        iconParams.setMargins(margin, 0, 0, 0);
        icon1.setLayoutParams(iconParams);
        icon2.setLayoutParams(iconParams);
        icon3.setLayoutParams(iconParams);

        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(wd * 240 / 1080, ht * 120 / 1920);
        bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg1.setLayoutParams(bgParams);
        bg2.setLayoutParams(bgParams);
        bg3.setLayoutParams(bgParams);
        bg4.setLayoutParams(bgParams);

        LinearLayout.LayoutParams senNoteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ht * 120 / 1920);
        margin = wd * 20 / 1080;
        senNoteParams.setMargins(0, margin, 0, margin);
        llSenNoteSection.setLayoutParams(senNoteParams);

        title.setTypeface(getfont("Roboto-Light.ttf"));
        tvNote1.setTypeface(getfont("Roboto-Medium.ttf"));
        tvNote2.setTypeface(getfont("Roboto-Medium.ttf"));
        tvNote3.setTypeface(getfont("Roboto-Medium.ttf"));
        correct_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        wrong_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        accuracy_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        speed_txt.setTypeface(getfont("Roboto-Regular.ttf"));

        tvRightWordCount.setTypeface(getfont("Roboto-Medium.ttf"));
        tvWrongWordCount.setTypeface(getfont("Roboto-Medium.ttf"));
        tvShowAccuracy.setTypeface(getfont("Roboto-Medium.ttf"));
        tvShowSpeed.setTypeface(getfont("Roboto-Medium.ttf"));

        tvParagraph.setTypeface(getfont("ariblk.ttf"));
        etUserInput.setTypeface(getfont("Roboto-Regular.ttf"));

        org_txt.setTypeface(getfont("Roboto-Medium.ttf"));
        typed_txt.setTypeface(getfont("Roboto-Medium.ttf"));

        tvOriginalString.setTypeface(getfont("Roboto-Regular.ttf"));
        tvEnteredString.setTypeface(getfont("Roboto-Regular.ttf"));


    }

    /**
     * Each call builds a new Typeface from the named asset file.
     */
    Typeface getfont(String name) {
        return Typeface.createFromAsset(getAssets(), name);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.typing_sentence_intertial));
        // The ad unit is always set, but a request is made only when Rox_Splash.isFromPlayStore is
        // true.
        if (Rox_Splash.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    /**
     * If an ad has loaded, it is shown first and the activity finishes when the ad closes;
     * otherwise it finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * On the Done action, focus is dropped and the keyboard hidden. Returning false leaves the
     * default handling in place.
     */
    class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_DONE) {
                etUserInput.clearFocus();
                hideKeyboard(v);
                return false;
            }
            return false;
        }
    }

    /**
     * A touch anywhere on the main layout drops input focus and hides the keyboard. Returning
     * false lets the touch carry on to other handlers.
     */
    class MainTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (etUserInput.isFocused()) {
                etUserInput.clearFocus();
                InputMethodManager mgr;
                mgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            return false;
        }
    }

    /**
     * Touching the outer scroll view lets it intercept gestures again, undoing the requests made
     * by the two text listeners below.
     */
    class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            tvOriginalString.getParent().requestDisallowInterceptTouchEvent(false);
            tvEnteredString.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

    /**
     * Asks the parent not to intercept, so drags scroll the original string inside the outer
     * scroll view.
     */
    class OriginalTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            tvOriginalString.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    class EnteredTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            tvEnteredString.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * Only afterTextChanged does any work; the two other callbacks are empty.
     */
    class UserInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Runs on every edit, including the setText("") calls made inside it. Those nested calls
         * see an empty string, so they only update the end time, accuracy and speed before the
         * outer call resumes.
         */
        @Override
        public void afterTextChanged(Editable editable) {

            String enteredString = editable.toString();
            int enterStrLength = enteredString.length();
            String paraStr = tvParagraph.getText().toString();

            // Both arrays are re-split on each call, so paragraph text appended on an earlier
            // keystroke is picked up here.
            paraContentArr = paraContent.split("\\s+");
            paraWordsArr = paraStr.split("\\s+");

            String userInput;
            userInput = etUserInput.getText().toString();

            // A space in the middle of the input (e.g. "ab c") is stripped out, giving "abc", and
            // the caret moves to the end. Only a trailing space commits a word. The setText call
            // handles the stripped text, so this call ends.
            if ((userInput.length() != 0) && (userInput.contains(" ")) && !(userInput.endsWith(" "))) {
                etUserInput.setText(userInput.replaceAll("\\s", ""));
                etUserInput.setSelection(etUserInput.getText().length());
                return;
            }

            // The first call stamps start and end at the same instant and sets firstWord to 1.
            // Every later call moves only the end time, so speed covers the span from first
            // keystroke to latest edit.
            if (firstWord == 0) {
                Calendar rightNow = Calendar.getInstance();
                millisecondStart = rightNow.get(Calendar.MILLISECOND);
                secondStart = rightNow.get(Calendar.SECOND);
                minuteStart = rightNow.get(Calendar.MINUTE);
                hourofdayStart = rightNow.get(Calendar.HOUR_OF_DAY);

                millisecondEnd = rightNow.get(Calendar.MILLISECOND);
                secondEnd = rightNow.get(Calendar.SECOND);
                minuteEnd = rightNow.get(Calendar.MINUTE);
                hourofdayEnd = rightNow.get(Calendar.HOUR_OF_DAY);

                firstWord = 1;

            } else {
                Calendar rightNow = Calendar.getInstance();

                millisecondEnd = rightNow.get(Calendar.MILLISECOND);
                secondEnd = rightNow.get(Calendar.SECOND);
                minuteEnd = rightNow.get(Calendar.MINUTE);
                hourofdayEnd = rightNow.get(Calendar.HOUR_OF_DAY);
            }

            // An empty input, such as after a commit clears the field, skips colouring and
            // committing.
            if (enterStrLength != 0) {
                startIndex = 0;
                endIndex = enterStrLength;
                wordsTypedIndex = 0;
                nextWordStartIndex = 0;
                nextWordEndIndex = 0;

                // Sums length plus one for words 0 to wordCounter, giving the offset in
                // paraContent where the word after the current one starts. For "The cat sat" and
                // wordCounter 1, (3+1)+(3+1) = 8, the start of "sat".
                for (int i = 0; i <= wordCounter; i++) {
                    wordsTypedIndex += paraContentArr[i].length();
                    wordsTypedIndex++;
                }

                if (wordCounter == 0) {
                    startIndex = 0;
                    endIndex = enterStrLength;

                } else {
                    // Adds length plus one for each word before the current one in the shown
                    // block. For a block "The cat sat on" with wordCounter 2 and "sa" typed,
                    // startIndex is 8 and endIndex is 10.
                    for (int i = 0; i < (wordCounter % wordsPerGroup); i++) {
                        startIndex += paraWordsArr[i].length();
                        startIndex++;
                        endIndex = startIndex + enterStrLength;
                    }
                }

                // This is the span of the word after the current one in the shown block. Reading
                // index +1 needs that block to hold a word after the current one.
                nextWordStartIndex = startIndex + paraWordsArr[wordCounter % wordsPerGroup].length();
                nextWordStartIndex++;
                nextWordEndIndex = nextWordStartIndex + paraWordsArr[(wordCounter % wordsPerGroup) + 1].length();

                // When fewer than 100 characters of paraContent lie past the current word, another
                // random paragraph is appended after a space. The shown block only picks it up at
                // the next block change.
                if ((wordsTypedIndex + 100) > paraContent.length()) {
                    randomNum = random.nextInt(100) + 1;
                    paraContent = paraContent.concat(" " + mydb.getParagraphEasy(randomNum));
                }

                // While the input is still a prefix of the current word, the typed characters turn
                // the correct colour and flag becomes 0.
                if ((paraWordsArr[wordCounter % wordsPerGroup].startsWith(enteredString))
                        && (!enteredString.endsWith(" "))) {
                    paintTheWord(correctColor, paraStr, startIndex, endIndex);
                    colorstatelist = ColorStateList.valueOf(Color.parseColor(correctColor));
                    ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
                    flag = 0;
                } else if (!enteredString.endsWith(" ")) {
                    if (enterStrLength > paraWordsArr[wordCounter % wordsPerGroup].length()) {
                        paintTheWord(wrongColor, paraStr, startIndex,
                                (startIndex + paraWordsArr[wordCounter % wordsPerGroup].length()));
                    } else {
                        paintTheWord(wrongColor, paraStr, startIndex, endIndex);
                    }
                    colorstatelist = ColorStateList.valueOf(Color.RED);
                    ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
                    flag = 1;
                }


                // A trailing space commits the word, but only if the first space is not at index
                // 0, so a lone leading space never counts.
                if ((enteredString.endsWith(" ")) && (enteredString.indexOf(" ") > 0)) {


                    // Input with a trailing space sets neither branch above, so flag still holds
                    // the result of the previous keystroke. "cat " against "cat" is right; "ca "
                    // is wrong because it does not equal the word.
                    if ((flag == 0) && (paraWordsArr[wordCounter % wordsPerGroup]
                            .equals(enteredString.substring(0, enterStrLength - 1)))) {
                        rightWordCount++;
                    } else {
                        wrongWordCount++;
                    }

                    wordCounter++;

                    // Clearing the field fires this watcher again with an empty string.
                    etUserInput.setText("");
                    painted = false;

                    // After every wordsPerGroup words, the shown text is replaced by paraContent
                    // from wordsTypedIndex. That index was computed before the increment, so the
                    // new block starts at the next word to type: going from 6 to 7 words shows
                    // text from word 7 on.
                    if ((wordCounter % wordsPerGroup) == 0) {
                        tvParagraph.setText(paraContent.substring(wordsTypedIndex));
                        paintTheWord(highlightColor, tvParagraph.getText().toString(), 0,
                                tvParagraph.getText().toString().split("\\s+")[0].length());
                        painted = true;
                    }

                    // Within a block, the highlight moves to the next-word span computed before
                    // the commit.
                    if (!painted) {
                        paintTheWord(highlightColor, tvParagraph.getText().toString(), nextWordStartIndex, nextWordEndIndex);
                    }

                    // The original string is rebuilt from scratch each commit, with one space
                    // after each word, so highlightWrongWord can pair it with enteredStr word by
                    // word.
                    String orgString = new String();
                    for (int i = 0; i < wordCounter; i++) {
                        orgString = orgString.concat(paraContentArr[i] + " ");
                    }

                    tvOriginalString.setText(orgString);

                    enteredStr = enteredStr.concat(enteredString);
                    highlightWrongWord(wordCounter, orgString, enteredStr);

                    if (llAnalysis.getVisibility() == View.GONE) {
                        llAnalysis.setVisibility(View.VISIBLE);
                    }
                    colorstatelist = ColorStateList.valueOf(Color.parseColor("#555555"));
                    ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
                }
                // A lone space typed into an empty field is removed rather than committed.
                if (enteredString.equals(" ")) {
                    etUserInput.setText("");
                }
                tvRightWordCount.setText("" + rightWordCount);
                tvWrongWordCount.setText("" + wrongWordCount);
            }

            // Accuracy is an integer percentage: 5 right out of 7 gives 500/7 = 71%. With no words
            // committed, it shows 0 without a percent sign.
            if (wordCounter > 0) {
                accuracyCounter = rightWordCount * 100 / wordCounter;
                tvShowAccuracy.setText(accuracyCounter + "%");
            } else if (wordCounter == 0) {
                accuracyCounter = 0;
                tvShowAccuracy.setText(accuracyCounter + "");
            }
            speedCounter = getWPM(wordCounter);
            tvShowSpeed.setText(speedCounter + " WPM");
        }
    }
}
