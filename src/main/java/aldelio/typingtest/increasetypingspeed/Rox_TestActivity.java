/*
 * Runs a timed typing test. A paragraph is picked at random by difficulty from DataBaseHelper,
 * shown seven words at a time, and compared word by word with what is typed into a single-line
 * field. On each edit, TypingTextWatcher paints the word in progress, counts right and wrong words
 * when a space ends a word, and updates accuracy and speed. check() counts down on a Handler and
 * clicks stop when time runs out; stop shows the results and clicks save, which writes one record.
 * State survives recreation through onSaveInstanceState and onRestoreInstanceState, which also
 * rebuild the highlighting that is lost when text is saved as plain strings.
 */
package aldelio.typingtest.increasetypingspeed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

public class Rox_TestActivity extends AppCompatActivity {

    private LinearLayout llMainLayout, llSenNoteSection;
    TextView tvParagraph;
    EditText etUserInput;
    TextView tvRightWordCount, tvWrongWordCount, tvShowSpeed, tvShowAccuracy, tvOriginalString, tvEnteredString;
    LinearLayout llAnalysis;
    private boolean portraitMode;
    private ScrollView svMain;
    ColorStateList colorstatelist;
    String correctColor;
    String wrongColor;
    String currentWordColor;
    private String strHighlightBgColor;
    Random random = new Random();
    /**
     * Stays 0 until the first edit reaches the watcher, which then records both the start and end
     * clock fields and sets it to 1, so later edits only move the end fields.
     */
    int firstWord = 0;
    /**
     * The shown paragraph window is cut forward each time wordCounter reaches a multiple of this,
     * so the word in progress is at position wordCounter % wordsPerGroup in paraWordsArr.
     */
    int wordsPerGroup = 7;
    int wrongWordCount = 0;
    int rightWordCount = 0;
    /**
     * Count of finished words; it indexes paraContentArr for the current word and is the divisor
     * for accuracy.
     */
    int wordCounter = 0;
    int speedCounter;
    /**
     * 1 after the last non-space edit failed to match the current word; a word ending in a space
     * counts as right only while this is 0.
     */
    int flag = 0;
    int accuracyCounter;
    /**
     * Every finished typed word, each with the space that ended it, joined in order and compared
     * against the original words by highlightWrongWord.
     */
    String enteredStr = new String();
    TextView org_txt,typed_txt,correct_txt,wrong_txt,accuracy_txt,speed_txt,title,tvNote1,tvNote2;
    ImageView back,stop,reset,bg1,bg2,bg3,bg4,icon1,icon2;
    /**
     * paraContent holds the whole text, including paragraphs appended while typing, while
     * tvParagraph shows only its tail from the current group onward.
     */
    String paraContent, test_time, test_type;
    /**
     * startIndex/endIndex bound the typed part of the current word in the shown text,
     * nextWordStartIndex/nextWordEndIndex bound the word after it, and wordsTypedIndex is the
     * offset in paraContent just past the current word.
     */
    int startIndex, endIndex, wordsTypedIndex, nextWordStartIndex, nextWordEndIndex,secondEnd,secondStart,millisecondEnd,millisecondStart,
            hourofdayEnd,hourofdayStart,minuteEnd,minuteStart;
    /**
     * True when the first word of a freshly cut window has been painted, in which case the
     * next-word range must not be painted over it.
     */
    boolean painted;
    SharedPreferences sharedpreferences;
    /**
     * paraContentArr splits the full paraContent and paraWordsArr splits only the shown window;
     * both are rebuilt on every edit.
     */
    String[] paraContentArr, paraWordsArr;
    SharedPreferences.Editor editor;
    int randomNum;
    DataBaseHelper mydb;
    LinearLayout lay1, lay2, lay3;
    TextView time;
    Button save;
    /**
     * Created while the activity is built on the main thread, so check()'s runnables run there and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * totaltime is the remaining time in milliseconds, lowered by check(); mins is the chosen
     * length, by which save divides the shown speed.
     */
    int totaltime, mins;
    /**
     * Set by stop and by a restored stopped test; check() ends its loop when it sees true.
     */
    boolean test_stop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so the layout is measured without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rox_test);
        // init() must run first because everything below uses the views and colour strings it sets
        // up.
        init();
        llAnalysis.setVisibility(View.GONE);
        etUserInput.setSingleLine();
        etUserInput.requestFocus();


        // portraitMode is never set in onCreate, so these scroll and touch handlers are installed
        // only if a restored value set it earlier.
        if (portraitMode) {
            tvOriginalString.setMovementMethod(new ScrollingMovementMethod());
            tvEnteredString.setMovementMethod(new ScrollingMovementMethod());
            // The outer scroll view gives touches back to its children's parents, and the two text
            // views claim them, so each result text can scroll on its own inside svMain.
            svMain.setOnTouchListener(new ScrollTouchListener());
            tvOriginalString.setOnTouchListener(new OriginalTouchListener());
            tvEnteredString.setOnTouchListener(new EnteredTouchListener());
        }
        etUserInput.setOnEditorActionListener(new EditorActionHandler());

        // nextInt(100) gives 0 to 99, so the paragraph number runs from 1 to 100.
        randomNum = random.nextInt(100) + 1;

        // The database is created and opened before any paragraph query below; a failure to create
        // it ends the activity with an Error.
        mydb = new DataBaseHelper(getBaseContext());
        try {
            mydb.createDataBase();
        } catch (Exception e) {
            throw new Error("Unable to connect");
        }
        try {
            mydb.openDataBase();
        } catch (Exception sqle) {
            throw sqle;
        }
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        stop = findViewById(R.id.stop);
        reset = findViewById(R.id.reset);
        save = findViewById(R.id.save);
        time = findViewById(R.id.time);

        lay1.setVisibility(View.GONE);

        // Test length and difficulty come from the private preferences file, with "1 Minute" and
        // "Easy" as defaults when nothing is stored.
        sharedpreferences = getSharedPreferences("TypingSpeedTest", MODE_PRIVATE);
        editor = sharedpreferences.edit();

        test_time = sharedpreferences.getString("rox_test_time", "1 Minute");
        test_type = sharedpreferences.getString("rox_test_type", "Easy");

        try {
            // Exactly one of these equality checks matches a stored type, and it picks which table
            // the paragraph with number randomNum comes from.
            if (test_type.equals("Easy")) {
                paraContent = mydb.getParagraphEasy(randomNum);
            }
            if (test_type.equals("Medium")) {
                paraContent = mydb.getParagraphMedium(randomNum);
            }
            if (test_type.equals("Hard")) {
                paraContent = mydb.getParagraphHard(randomNum);
            }

            // Each length label sets the clock text, the countdown in milliseconds and the minute
            // count together; for example "5 Minutes" gives "05:00", 300000 and 5.
            if (test_time.equals("1 Minute")) {
                time.setText("01:00");
                totaltime = 60000;
                mins = 1;

            }
            if (test_time.equals("2 Minutes")) {
                time.setText("02:00");
                totaltime = 120000;
                mins = 2;
            }
            if (test_time.equals("5 Minutes")) {
                time.setText("05:00");
                totaltime = 300000;
                mins = 5;
            }
            if (test_time.equals("10 Minutes")) {
                time.setText("10:00");
                totaltime = 600000;
                mins = 10;
            }
            if (test_time.equals("15 Minutes")) {
                time.setText("15:00");
                totaltime = 900000;
                mins = 15;
            }

            if (test_time.equals("20 Minutes")) {
                time.setText("20:00");
                totaltime = 1200000;
                mins = 20;
            }

            if (test_time.equals("25 Minutes")) {
                time.setText("25:00");
                totaltime = 1500000;
                mins = 25;
            }

            if (test_time.equals("30 Minutes")) {
                time.setText("30:00");
                totaltime = 1800000;
                mins = 30;
            }
        } catch (Exception e) {
        }
        test_stop = false;
        // Stopping hides the paragraph and input, shows the analysis, hides the keyboard and then
        // clicks save, so the result is saved once whether the button or the timer ends the test.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                test_stop = true;
                tvParagraph.setVisibility(View.GONE);
                etUserInput.setVisibility(View.GONE);
                lay3.setVisibility(View.GONE);
                lay2.setVisibility(View.GONE);
                lay1.setVisibility(View.VISIBLE);
                tvNote2.setText(R.string.note4);
                llAnalysis.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etUserInput.getWindowToken(), 0);
                save.performClick();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset starts a fresh copy of this screen and finishes the current one, which
                // also stops the pending countdown tick.
                startActivity(new Intent(getApplicationContext(), Rox_TestActivity.class));
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String correct_count = tvRightWordCount.getText().toString();
                    String wrong_count = tvWrongWordCount.getText().toString();

                    // The speed view holds text like "40 WPM"; the number before the space is
                    // divided by the test length, so 40 over a 2-minute test gives 20, which is
                    // written back to the view and saved.
                    int speed1 = Integer.parseInt(tvShowSpeed.getText().toString().split(" ")[0]);
                    speed1 = speed1/mins;
                    String speed = speed1 + " WPM";
                    tvShowSpeed.setText(speed);

                    String accuracy = tvShowAccuracy.getText().toString();
                    String username = Rox_Start_Test.userName;
                    // The record takes the current time formatted by setDateFormat, with the month
                    // abbreviation in upper case.
                    String date = setDateFormat(System.currentTimeMillis());

                    String orginal_string = tvOriginalString.getText().toString();
                    String enter_string = tvEnteredString.getText().toString();

                    // A failed insert is swallowed without a toast; the toast shows only once
                    // Insertrecord returns.
                    try {
                        mydb.Insertrecord(correct_count, wrong_count, speed, accuracy, username, date, orginal_string, enter_string, test_time, test_type);
                        Toast.makeText(Rox_TestActivity.this, "Record Saved", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                    }
                } catch (Exception e) {}
            }
        });

        try {
            // Any failure in these steps is swallowed, and in that case the typing watcher is
            // never added.
            llMainLayout.setOnTouchListener(new HideKeyboardTouchListener());
            tvParagraph.setText(paraContent);
            // Paints the first whitespace-separated word of the paragraph in the current-word
            // colour before any typing.
            paintTheWord(currentWordColor, tvParagraph.getText().toString(), 0, paraContent.split("\\s+")[0].length());
            etUserInput.addTextChangedListener(new TypingTextWatcher());
        } catch (Exception e) {}

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // check() starts the one-second countdown, and setLayout() sizes views to the screen and
        // applies the fonts.
        check();
        setLayout();
    }

    public static String setDateFormat(long milliSeconds) {
        // The pattern gives day, short month name, four-digit year and 24-hour time; toUpperCase
        // turns the month name into capitals.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        Date resultdate = new Date(milliSeconds);
        return formatter.format(resultdate).toUpperCase();
    }

    /**
     * Runs after onCreate has already loaded a new random paragraph and started the countdown, so
     * the saved values below replace those fresh ones.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        speedCounter = savedInstanceState.getInt("speedCounter");
        accuracyCounter = savedInstanceState.getInt("accuracyCounter");
        wrongWordCount = savedInstanceState.getInt("wrongWordCount");
        rightWordCount = savedInstanceState.getInt("rightWordCount");
        // Counters and paraContent are restored before etUserInput.setText below, because that
        // call fires the TypingTextWatcher added in onCreate, which recomputes accuracy and speed
        // from them.
        wordCounter = savedInstanceState.getInt("wordCounter");
        flag = savedInstanceState.getInt("flag");
        paraWordsArr = savedInstanceState.getStringArray("paraWordsArr");
        paraContentArr = savedInstanceState.getStringArray("paraContentArr");
        enteredStr =  savedInstanceState.getString("enteredStr");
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
        // setText fires TypingTextWatcher with the restored input, which may repaint the paragraph
        // and overwrite the accuracy and speed texts set just above.
        etUserInput.setText(savedInstanceState.getString("_userInput"));
        tvOriginalString.setText(savedInstanceState.getString("_originalString"));
        tvEnteredString.setText(savedInstanceState.getString("_enteredString"));
        // Puts the cursor at the end of the restored input so typing continues after it.
        etUserInput.setSelection(etUserInput.getText().length());
        // The entered text was saved as a plain string, so its wrong-word colours are rebuilt by
        // joining the first wordCounter original words, each followed by a space, and comparing
        // them with enteredStr.
        if (tvEnteredString.getText().toString().length() > 0) {
            String enteredString = new String();
            for (int i = 0; i < wordCounter; i++) {
                enteredString = enteredString.concat(paraContentArr[i] + " ");
            }
            highlightWrongWord(wordCounter, enteredString, enteredStr);
        }
        startIndex = savedInstanceState.getInt("startIndex");
        endIndex = savedInstanceState.getInt("endIndex");
        wordsTypedIndex = savedInstanceState.getInt("wordsTypedIndex");
        nextWordStartIndex = savedInstanceState.getInt("nextWordStartIndex");
        nextWordEndIndex = savedInstanceState.getInt("nextWordEndIndex");
        painted = savedInstanceState.getBoolean("painted");
        // With nothing typed, the first word of the window is painted again when it was the last
        // thing painted or when no word has moved the indices yet.
        if ((painted || ((startIndex == 0) && (nextWordStartIndex == 0)))
                && (TextUtils.isEmpty(etUserInput.getText().toString()))) {
            paintTheWord(currentWordColor, tvParagraph.getText().toString(), 0, tvParagraph.getText().toString().split("\\s+")[0].length());
            painted = true;
        }
        // With nothing typed and the window not freshly cut, the saved next-word range is painted,
        // which matches the highlight shown before the restore.
        if (!painted && (TextUtils.isEmpty(etUserInput.getText().toString()))) {
            paintTheWord(currentWordColor, tvParagraph.getText().toString(), nextWordStartIndex, nextWordEndIndex);
        }
        // The count-down goes on from the time left, and a stopped test shows its result again
        // without being saved twice.
        totaltime = savedInstanceState.getInt("totaltime");
        time.setText(savedInstanceState.getString("_time"));
        test_stop = savedInstanceState.getBoolean("test_stop");
        if (test_stop) {
            tvParagraph.setVisibility(View.GONE);
            etUserInput.setVisibility(View.GONE);
            lay3.setVisibility(View.GONE);
            lay2.setVisibility(View.GONE);
            lay1.setVisibility(View.VISIBLE);
            tvNote2.setText(R.string.note4);
            llAnalysis.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // View texts are saved with toString(), which drops their colour spans;
        // onRestoreInstanceState paints them again from the saved counters and indices.
        super.onSaveInstanceState(outState);
        outState.putInt("speedCounter", speedCounter);
        outState.putInt("accuracyCounter", accuracyCounter);
        outState.putInt("wrongWordCount", wrongWordCount);
        outState.putInt("rightWordCount", rightWordCount);
        outState.putInt("wordCounter", wordCounter);
        outState.putInt("flag", flag);
        outState.putStringArray("paraWordsArr", paraWordsArr);
        outState.putStringArray("paraContentArr", paraContentArr);
        outState.putString("enteredStr", enteredStr);
        outState.putString("paraContent", paraContent);
        outState.putInt("firstWord", firstWord);
        outState.putInt("randomNum", randomNum);
        outState.putInt("millisecondStart", millisecondStart);
        outState.putInt("secondStart", secondStart);
        outState.putInt("minuteStart", minuteStart);
        outState.putInt("hourofdayStart", hourofdayStart);
        outState.putInt("millisecondEnd", millisecondEnd);
        outState.putInt("secondEnd", secondEnd);
        outState.putInt("minuteEnd", minuteEnd);
        outState.putInt("hourofdayEnd", hourofdayEnd);
        outState.putBoolean("portraitMode", portraitMode);
        outState.putInt("startIndex", startIndex);
        outState.putInt("endIndex", endIndex);
        outState.putInt("wordsTypedIndex", wordsTypedIndex);
        outState.putInt("nextWordStartIndex", nextWordStartIndex);
        outState.putInt("nextWordEndIndex", nextWordEndIndex);
        outState.putBoolean("painted", painted);
        outState.putInt("totaltime", totaltime);
        outState.putBoolean("test_stop", test_stop);
        // The clock text is saved as shown, so the restored screen displays the time left until
        // the next tick redraws it.
        outState.putString("_time", time.getText().toString());
        outState.putString("_rightWordCount", tvRightWordCount.getText().toString());
        outState.putString("_wrongWordCount", tvWrongWordCount.getText().toString());
        outState.putString("_showAccuracy", tvShowAccuracy.getText().toString());
        outState.putString("_showSpeed", tvShowSpeed.getText().toString());
        outState.putString("_paragraph", tvParagraph.getText().toString());
        outState.putString("_userInput", etUserInput.getText().toString());
        outState.putString("_originalString", tvOriginalString.getText().toString());
        outState.putString("_enteredString", tvEnteredString.getText().toString());
    }

    class EditorActionHandler implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Returning false lets the default handling run as well.
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                // Focus is cleared before the keyboard is hidden, so the field does not keep a
                // blinking cursor once typing stops.
                etUserInput.clearFocus();
                hideKeyboard(v);
            }
            return false;
        }
    }

    /**
     * Ticks once a second on the main thread, rescheduling itself while time remains, and clicks
     * stop when it runs out. It ends without a click once the test is stopped or this screen is
     * left (back, reset, rotation), so a test is saved once. For example, totaltime 60000 shows
     * "00:59" after the first tick.
     */
    void check() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (test_stop || isFinishing() || isDestroyed()) {
                    return;
                }
                if (totaltime > 0) {
                    totaltime = totaltime - 1000;
                    // Minutes come from whole minutes left and seconds from the remainder; for
                    // example 61000 ms gives 1 minute and 61 − 60 = 1 second, shown as "01:01".
                    String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totaltime),
                            TimeUnit.MILLISECONDS.toSeconds(totaltime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totaltime)));
                    time.setText(hms);
                    // Each tick posts the next one, so only one tick is pending at a time.
                    check();
                } else {
                    // Reached when time is used up; the stop handler sets test_stop, which makes
                    // any later tick return at once.
                    stop.performClick();
                }
            }
        }, 1000);
    }

    /**
     * Sizes are scaled from a 1080×1920 reference screen; for example, on a 720-pixel-wide screen
     * the back button is 720 × 60 / 1080 = 40 pixels wide.
     */
    void setLayout(){

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width*60/1080,height*60/1920);

        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(width*30/1080,0,0,0);

        back.setLayoutParams(params);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width*38/1080,height*38/1920);
        params3.setMargins(width*30/1080,0,0,0);

        icon1.setLayoutParams(params3);
        icon2.setLayoutParams(params3);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(width*240/1080,height*120/1920);
        params5.addRule(RelativeLayout.CENTER_IN_PARENT);

        bg1.setLayoutParams(params5);
        bg2.setLayoutParams(params5);
        bg3.setLayoutParams(params5);
        bg4.setLayoutParams(params5);
        // Only bg1, bg3 and bg4 get the divider-colour tint; bg2 keeps its own drawable colours.
        bg1.setColorFilter(getResources().getColor(R.color.div_color));
        bg3.setColorFilter(getResources().getColor(R.color.div_color));
        bg4.setColorFilter(getResources().getColor(R.color.div_color));

        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top and bottom margins here are scaled from the width, not the height.
        params6.setMargins(0,width*400/1080,0,width*400/1080);

        lay3.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,height*120/1920);
        params7.setMargins(0,width*20/1080,0,width*20/1080);

        llSenNoteSection.setLayoutParams(params7);

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(width*130/1080,height*174/1920);
        params8.addRule(RelativeLayout.CENTER_IN_PARENT);

        stop.setLayoutParams(params8);
        reset.setLayoutParams(params8);


//--------------------------- Fonts

        title.setTypeface(getfont("Roboto-Light.ttf"));
        tvNote1.setTypeface(getfont("Roboto-Medium.ttf"));
        tvNote2.setTypeface(getfont("Roboto-Medium.ttf"));
        correct_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        wrong_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        accuracy_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        speed_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        tvRightWordCount.setTypeface(getfont("Roboto-Medium.ttf"));
        tvWrongWordCount.setTypeface(getfont("Roboto-Medium.ttf"));
        tvShowAccuracy.setTypeface(getfont("Roboto-Medium.ttf"));
        tvShowSpeed.setTypeface(getfont("Roboto-Medium.ttf"));
        tvParagraph.setTypeface(getfont("Roboto-Medium.ttf"));
        etUserInput.setTypeface(getfont("Roboto-Regular.ttf"));
        org_txt.setTypeface(getfont("Roboto-Medium.ttf"));
        typed_txt.setTypeface(getfont("Roboto-Medium.ttf"));
        tvOriginalString.setTypeface(getfont("Roboto-Regular.ttf"));
        tvEnteredString.setTypeface(getfont("Roboto-Regular.ttf"));
        time.setTypeface(getfont("Roboto-Regular.ttf"));
    }

    /**
     * Loads the named font from the app's assets, creating a new Typeface on each call.
     */
    Typeface getfont(String path){
        return Typeface.createFromAsset(getAssets(),path);
    }
    /**
     * Starts from the raw count of finished words and rescales it to a per-60-second figure only
     * when the measured gap is over 60 seconds; the save handler later divides the shown number by
     * mins.
     */
    private int getWPM(int words) {
        int speed = words;
        int diff = 0;
        // elapsed seconds are only measured when start and end fall in the same hour and minute
        if (hourofdayEnd == hourofdayStart) {
            if (minuteEnd == minuteStart) {
                diff = secondEnd - secondStart;
            }
        }
        if (diff > 60) {
            speed = (words * 60) / diff;
        }
        return speed;
    }

    private void hideKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // A null manager is skipped, so the call does nothing in that case instead of failing.
        if (imm != null){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touching the outer scroll view lets both text views' parents intercept again, so the
            // page scrolls; returning false lets the event go on to the view.
            tvOriginalString.getParent().requestDisallowInterceptTouchEvent(false);
            tvEnteredString.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

    class OriginalTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the parent from taking the touch, so the drag scrolls this text view through
            // its ScrollingMovementMethod.
            tvOriginalString.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    class EnteredTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same as for the original text: the parent is stopped from intercepting, so the drag
            // scrolls the entered text.
            tvEnteredString.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    class HideKeyboardTouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("WrongConstant")
        public boolean onTouch(View v, MotionEvent event) {
            // A tap on the main layout only hides the keyboard while the input has focus;
            // returning false still lets the layout handle the touch.
            if (etUserInput.isFocused()) {
                etUserInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return false;
        }
    }

    /**
     * Colours entered words that differ from the original word at the same position. Offsets are
     * found in entered assuming one character between words; for example, "teh cat " against "the
     * cat " colours 0 to 3. Both strings need at least wordCount words.
     */
    private void highlightWrongWord(int wordCount, String original, String entered) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(entered);
        String[] originalWords = original.split("\\s+");
        String[] enteredWords = entered.split("\\s+");
        int end = 0;
        int start = 0;
        for (int i = 0; i < wordCount; i++) {
            if (i == 0) {
                end = enteredWords[i].length();
                start = 0;
            } else {
                // Each start is the previous start plus the previous word's length plus one space;
                // with "teh cat " the second word starts at 0 + 3 + 1 = 4 and ends at 4 + 3 = 7.
                start = (enteredWords[i - 1].length() + start) + 1;
                end = enteredWords[i].length() + start;
            }
            // Words are matched by position only, so one extra or missing word marks every later
            // word as wrong.
            if (!originalWords[i].equals(enteredWords[i])) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(this.wrongColor)), start, end, 0);
            }
        }
        spannableStringBuilder.append(spannableString);
        this.tvEnteredString.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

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
        org_txt = findViewById(R.id.org_txt);
        typed_txt= findViewById(R.id.typed_txt);
        correct_txt= findViewById(R.id.correct_txt);
        wrong_txt = findViewById(R.id.wrong_txt);
        accuracy_txt = findViewById(R.id.accuracy_txt);
        speed_txt = findViewById(R.id.speed_txt);
        org_txt.setText(Html.fromHtml("<u>Original Character:</u>"));
        typed_txt.setText(Html.fromHtml("<u>Typed Character:</u>"));
        back=findViewById(R.id.back);
        icon1=findViewById(R.id.icon1);
        icon2=findViewById(R.id.icon2);
        bg1=findViewById(R.id.bg1);
        bg2=findViewById(R.id.bg2);
        bg3=findViewById(R.id.bg3);
        bg4=findViewById(R.id.bg4);
        // Colours are #RRGGBB strings except the highlight background, whose leading 00 alpha
        // makes the background span fully transparent.
        correctColor = "#42942A";
        wrongColor = "#E47476";
        strHighlightBgColor = "#00ffe7e2";
        currentWordColor = "#3c66ff";
    }
    /**
     * Replaces tvParagraph's text with a fresh spannable, so only the range from start up to end
     * is highlighted and earlier paints are dropped. end must not exceed the length of para.
     */
    private void paintTheWord(String color, String para, int start, int end) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(para);
        // The foreground and background spans cover the same range, and the span flag 0 gives no
        // special behaviour when text is inserted at the edges.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, 0);
        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor(this.strHighlightBgColor)), start, end, 0);
        spannableStringBuilder.append(spannableString);
        this.tvParagraph.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

    }

    class TypingTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable typeTextString) {
            // The full input is treated as the current word, because a finished word is cleared
            // from the field once its ending space is handled.
            String currentTypedWord, userTypedString = typeTextString.toString();
            int currentTypedWordLength = userTypedString.length();
            String paraString = tvParagraph.getText().toString();
            // The full text and the shown window are split again on every edit, because an earlier
            // edit may have appended text or cut the window.
            paraContentArr = paraContent.split("\\s+");
            paraWordsArr = paraString.split("\\s+");

            currentTypedWord = etUserInput.getText().toString();
            // A space in the middle of the input, for example "ab c", is stripped to "abc".
            // setText here re-enters afterTextChanged with the cleaned text, which does the work,
            // so this call ends.
            if(currentTypedWord.length() != 0 && currentTypedWord.contains(" ") && !currentTypedWord.endsWith(" ")) {

                currentTypedWord = currentTypedWord.replaceAll("\\s", "");
                etUserInput.setText(currentTypedWord);
                etUserInput.setSelection(etUserInput.getText()
                        .length());
                return;
            }

            // Both start and end clock fields take the time of the first edit, and later edits
            // move only the end fields, so the measured gap runs from the first edit to the
            // latest.
            if (firstWord == 0) {
                Calendar c = Calendar.getInstance();
                millisecondStart = (c.get(Calendar.MILLISECOND));
                secondStart = (c.get(Calendar.SECOND));
                minuteStart = (c.get(Calendar.MINUTE));
                hourofdayStart = (c.get(Calendar.HOUR_OF_DAY));
                millisecondEnd = (c.get(Calendar.MILLISECOND));
                secondEnd = (c.get(Calendar.SECOND));
                minuteEnd = (c.get(Calendar.MINUTE));
                hourofdayEnd = (c.get(Calendar.HOUR_OF_DAY));
                firstWord = 1;
            } else {
                Calendar c = Calendar.getInstance();
                millisecondEnd = (c.get(Calendar.MILLISECOND));
                secondEnd = (c.get(Calendar.SECOND));
                minuteEnd = (c.get(Calendar.MINUTE));
                hourofdayEnd = (c.get(Calendar.HOUR_OF_DAY));
            }
            // An empty input, such as the one after a finished word is cleared, skips all painting
            // and counting and only refreshes accuracy and speed below.
            if (currentTypedWordLength != 0) {
                startIndex = 0;
           endIndex = currentTypedWordLength;
                wordsTypedIndex = 0;
                nextWordStartIndex = 0;
                nextWordEndIndex = 0;

                // Adds length plus one for each word up to and including the current one, assuming
                // a single space between words; with "the cat sat" and wordCounter 1 this gives 4
                // + 4 = 8, the offset of "sat".
                for (int index = 0; index <= wordCounter; index++) {
                    wordsTypedIndex += paraContentArr[index].length();
                    wordsTypedIndex += 1;
                }
                int wordColorIndex = 0;
                if (wordCounter == 0) {
                    startIndex = 0;
                    endIndex = currentTypedWordLength;
                } else {
                    // Walks the finished words of the current group in the shown text; with "the
                    // cat sat" and two finished words startIndex becomes 4 + 4 = 8, and endIndex
                    // is 8 plus the typed length.
                    int index = 0;
                    while ((index < wordCounter % wordsPerGroup)) {

                        startIndex += paraWordsArr[index].length();
                        startIndex += 1;
                        index += 1;
                        endIndex = startIndex + currentTypedWordLength;

                    }
                    wordColorIndex = index;
                }

                // The next word's range starts one space after the current word; this reads
                // paraWordsArr one position past the current word.
                nextWordStartIndex = startIndex
                        + paraWordsArr[wordColorIndex].length();
                nextWordStartIndex += 1;
                nextWordEndIndex = nextWordStartIndex
                        + paraWordsArr[wordColorIndex + 1].length();

                    // When fewer than 100 characters remain past the current word, another random
                    // paragraph of the same difficulty is appended after a space, so the text does
                    // not run out during the test.
                    if (wordsTypedIndex + 100 > paraContent.length()) {
                        // append another paragraph before the text runs out
                        randomNum = random.nextInt(100) + 1;
                        if(test_type.equals("Easy"))
                        {
                        paraContent = paraContent.concat(" " +mydb.getParagraphEasy(randomNum));
                        }
                        if(test_type.equals("Medium"))
                        {
                            paraContent = paraContent.concat(" " + mydb.getParagraphMedium(randomNum));
                        }
                        if(test_type.equals("Hard"))
                        {
                            paraContent = paraContent.concat(" " +mydb.getParagraphHard(randomNum));
                        }

                    }

                // A prefix match means the typing is right so far; for example "th" against "the"
                // paints those two letters in the correct colour and tints the field green.
                if (paraWordsArr[wordCounter % wordsPerGroup].startsWith(userTypedString) && !userTypedString.endsWith(" ")) {
                    paintTheWord(correctColor, paraString, startIndex, endIndex);
                    colorstatelist = ColorStateList.valueOf(Color.parseColor(correctColor));
                    ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
                    flag = 0;
                } else if(!userTypedString.endsWith(" ")){
                    // A wrong attempt longer than the word is painted only over the word's own
                    // length; for example "hellox" against "hello" paints 5 characters.
                    if(currentTypedWordLength <= paraWordsArr[wordCounter % wordsPerGroup].length()) {

                        paintTheWord(wrongColor, paraString, startIndex, endIndex);
                    }
                    else {
                        paintTheWord(wrongColor, paraString, startIndex, startIndex + paraWordsArr[wordCounter % wordsPerGroup].length());
                    }
                    colorstatelist = ColorStateList.valueOf(Color.RED);
                    ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
                    flag = 1;
                }

                // A word ends when the input ends with a space that is not its first character;
                // the result then depends on flag from the last non-space edit and on an exact
                // match of the text before the space.
                if (userTypedString.endsWith(" ") && userTypedString.indexOf(" ") > 0) {
                    if (flag == 0 && paraWordsArr[wordCounter % wordsPerGroup].equals(userTypedString.substring(0, currentTypedWordLength - 1)))
                        rightWordCount++;
                    else
                        wrongWordCount++;
                    wordCounter++;
                    // Clearing the field fires this watcher again with empty input, which then
                    // only updates accuracy and speed with the new wordCounter.
                    etUserInput.setText("");
                    painted = false;
                    // After every seventh word the shown text is cut to start at the next word,
                    // whose offset is wordsTypedIndex, and that first word is painted.
                    if (wordCounter % wordsPerGroup == 0) {
                        tvParagraph.setText(paraContent.substring(wordsTypedIndex));
                        paintTheWord(currentWordColor, tvParagraph.getText().toString(), 0, tvParagraph.getText().toString().split("\\s+")[0].length());
                        painted = true;
                    }

                    if (!painted) {
                        paintTheWord(currentWordColor, tvParagraph.getText()
                                .toString(), nextWordStartIndex,
                                nextWordEndIndex);
                    }

                    // The original words finished so far are rebuilt from the full text, each
                    // followed by a space, so they line up position by position with enteredStr.
                    String pastString = new String();
                    for (int index = 0; index < wordCounter; index++) {
                        pastString = pastString.concat(paraContentArr[index] + " ");
                    }
                    tvOriginalString.setText(pastString);
                    enteredStr = enteredStr.concat(userTypedString);
                    highlightWrongWord(wordCounter, pastString, enteredStr);

                    colorstatelist = ColorStateList.valueOf(Color.parseColor("#555555"));
                    ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);

                }
                // A lone space is not a finished word because it is the input's first character,
                // so it is simply cleared.
                if(userTypedString.equals(" ")) {
                    etUserInput.setText("");
                }
                tvRightWordCount.setText(rightWordCount + "");
                tvWrongWordCount.setText(wrongWordCount + "");
            }
            // Accuracy is an integer percentage of finished words; for example 7 right out of 9
            // gives 700 / 9 = 77%, while no finished words shows "0" without a sign.
            if (wordCounter > 0) {
                accuracyCounter = (rightWordCount * 100) / wordCounter;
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
