/*
 * Runs a single-character typing drill: a whitespace-separated string of characters is read from
 * the bundled database, one token is shown at a time, and each keystroke in the input field is
 * checked against it. TypingWatcher does most of the work. It times the session, counts right and
 * wrong entries, and moves to the next token. It also appends more database content before the
 * tokens run out and refreshes the original/typed comparison, accuracy and CPM figures. All of
 * this lives in shared activity fields, which onSaveInstanceState and onRestoreInstanceState carry
 * across recreation. onCreate must call init before touching views, and the watcher expects
 * paraContent loaded and the first token already shown.
 */
package aldelio.typingtest.increasetypingspeed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

public class Rox_Character_Practice extends AppCompatActivity {
    ImageView back,icon1,icon2,bg1,bg2,bg3,bg4;
    /**
     * Assigned only from a restored bundle; a fresh instance keeps the default false.
     */
    private boolean portraitMode;
    private ScrollView svMain;
    private LinearLayout llMainLayout,llChNoteSection;
    LinearLayout llAnalysis;
    TextView tvParagraph;
    TextView title,tvNote1,tvNote2,typed_txt,correct_txt,wrong_txt,accuracy_txt,speed_txt,org_txt;
    EditText etUserInput;
    TextView tvRightCharacterCount, tvWrongCharacterCount, tvShowSpeed,tvShowAccuracy, tvOriginalString, tvEnteredString;
    private LinearLayout llETContainer;
    DataBaseHelper mydb;
    /**
     * paraContent is the whole drill text and grows as entries are appended; paraContentChars
     * holds its tokens, re-split on each change; enteredstr collects each scored input followed by
     * a space, mirroring paraContent's character-plus-separator layout.
     */
    String paraContent,paraContentChars[],enteredstr = new String();
    /**
     * Clock readings of the first edit and the latest edit; getCPM uses only hour, minute and
     * second.
     */
    int hourofdayStart,minuteStart,secondStart,millisecondStart;
    int hourofdayEnd,minuteEnd,secondEnd,millisecondEnd;
    int speedCounter,accuracyCounter,randomNum,randomNum2;
    Random random = new Random();
    /**
     * firstChar stays 0 until the first edit starts the clock; elemCounter is the index of the
     * next token to show, so the current one is elemCounter-1; len counts advances and drives
     * accuracy, CPM and the 2*len comparison prefix.
     */
    int firstChar=0,wrongCharacterCount = 0, rightCharacterCount = 0, elemCounter = 0,len=0;
    InterstitialAd interstitialAd;


    // Elapsed time is taken from the hour, minute and second of start and end
    private int getCPM(int words) {
        int speed = words;
        int mytime = (hourofdayEnd - hourofdayStart) * 3600 + (minuteEnd - minuteStart) * 60 + secondEnd - secondStart;
        // Within the first minute the raw count is returned; past it the count becomes a
        // per-minute rate, e.g. 90 characters over 120 s gives 90*60/120 = 45. A negative span, as
        // when the clock passes midnight between start and end, also returns the raw count.
        if (mytime > 60) {
            speed = (words * 60) /mytime;
        }
        return speed;
    }

    /**
     * Both strings must be at least index long or charAt throws. Callers pass index = len<<1 with
     * the matching paraContent prefix, so each entry's character and its trailing space are
     * compared; e.g. original "a b " against entered "a c " colours only position 2.
     */
    private void highlightWrongChar(int index, final String original, final String entered) {

        final SpannableString spannable;
        final SpannableStringBuilder combinedStrBuilder = new SpannableStringBuilder();
        spannable = new SpannableString(entered);

        // Only mismatching positions get a span; matching ones keep the view's default colour.
        for (int i = 0; i < index; i++) {
            if (entered.charAt(i) != original.charAt(i)) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.warning_color)), i, i + 1, 0);
            }
        }

        combinedStrBuilder.append(spannable);
        tvEnteredString.setText(combinedStrBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Binds every view field; it must run before setLayout, listener setup or any text update, all
     * of which dereference these fields.
     */
    private void init() {
        llMainLayout = findViewById(R.id.llMainLayout);
        llAnalysis = findViewById(R.id.llAnalysis);
        tvParagraph = findViewById(R.id.tvParagraph);
        etUserInput = findViewById(R.id.etUserInput);
        tvRightCharacterCount = findViewById(R.id.tvRightCharacterCount);
        tvWrongCharacterCount = findViewById(R.id.tvWrongCharacterCount);
        tvShowSpeed = findViewById(R.id.tvShowSpeed);
        tvShowAccuracy=findViewById(R.id.tvShowAccuracy);

        tvOriginalString = findViewById(R.id.tvOriginalString);
        tvEnteredString = findViewById(R.id.tvEnteredString);

        svMain = findViewById(R.id.svMainCPA);
        llETContainer = findViewById(R.id.llETContainer);

        llChNoteSection=findViewById(R.id.llChNoteSection);
        title=findViewById(R.id.title);
        tvNote1=findViewById(R.id.tvNote1);
        tvNote2=findViewById(R.id.tvNote2);
        org_txt=findViewById(R.id.org_txt);
        typed_txt=findViewById(R.id.typed_txt);
        correct_txt=findViewById(R.id.correct_txt);
        wrong_txt=findViewById(R.id.wrong_txt);
        accuracy_txt=findViewById(R.id.accuracy_txt);
        speed_txt=findViewById(R.id.speed_txt);

        // The two labels are underlined through HTML markup instead of a style.
        org_txt.setText(Html.fromHtml("<u>Original Character:</u>"));

        typed_txt.setText(Html.fromHtml("<u>Typed Character:</u>"));

        back=findViewById(R.id.back);
        icon1=findViewById(R.id.icon1);
        icon2=findViewById(R.id.icon2);
        bg1=findViewById(R.id.bg1);
        bg2=findViewById(R.id.bg2);
        bg3=findViewById(R.id.bg3);
        bg4=findViewById(R.id.bg4);

    }

    /**
     * The argument is ignored; font_color is always applied, so a call right after the watcher's
     * green or red overwrites that colour.
     */
    private void setTextColor(int randomNum) {

        tvParagraph.setTextColor(
            getResources().getColor(R.color.font_color)
        );
    }

    /**
     * Hides the soft keyboard using the window token of whichever view received the event.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_character_practice);

        loadInterstitial();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        llAnalysis.setVisibility(View.GONE);
        etUserInput.setSingleLine();
        etUserInput.requestFocus();

        // Lets the two comparison text views scroll on their own inside svMain: touching either
        // stops svMain from intercepting, and touching svMain gives interception back.
        if (portraitMode) {
            tvOriginalString.setMovementMethod(new ScrollingMovementMethod());
            tvEnteredString.setMovementMethod(new ScrollingMovementMethod());
            svMain.setOnTouchListener(new SvMainTouchListener());
            tvOriginalString.setOnTouchListener(new OriginalTouchListener());
            tvEnteredString.setOnTouchListener(new EnteredTouchListener());
        }

        llETContainer.setOnTouchListener(new ContainerTouchListener());

        llMainLayout.setOnTouchListener(new MainLayoutTouchListener());

        etUserInput.setOnEditorActionListener(new EditorActionHandler());
        // randomNum falls in 1..10 and selects which database entry supplies the drill text.
        randomNum = random.nextInt(10) + 1;
        mydb=new DataBaseHelper(getBaseContext());

        // A failure to create the database becomes an Error, so the activity cannot continue
        // without it.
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

        paraContent=mydb.getChar(randomNum);
        // Tokens come from splitting on runs of whitespace; token 0 is shown and elemCounter set
        // to 1, so the first keystroke is compared with index 0.
        String[] firstChars = paraContent.split(("\\s+"));
        randomNum2 = random.nextInt(15) + 1;
        setTextColor(randomNum2);

        tvParagraph.setText(firstChars[elemCounter]);
        elemCounter++;

        // Added after the first token is displayed, because afterTextChanged reads paraContent and
        // elemCounter.
        etUserInput.addTextChangedListener(new TypingWatcher(this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setLayout();
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // Runs after onCreate, so these values replace the random text and fresh counters onCreate
        // just set up.
        super.onRestoreInstanceState(outState);
        speedCounter = outState.getInt("speedCounter");
        accuracyCounter = outState.getInt("accuracyCounter");
        wrongCharacterCount = outState.getInt("wrongCharacterCount");
        rightCharacterCount = outState.getInt("rightCharacterCount");
        enteredstr = outState.getString("enteredStr");
        paraContentChars = outState.getStringArray("paraContentChars");
        paraContent = outState.getString("paraContent");
        firstChar = outState.getInt("firstChar");
        randomNum2 = outState.getInt("randomNum2");
        randomNum = outState.getInt("randomNum");
        len = outState.getInt("enteredCharactersLen");
        elemCounter = outState.getInt("elemCounter");
        millisecondStart=outState.getInt("millisecondStart");
        secondStart=outState.getInt("secondStart");
        minuteStart=outState.getInt("minuteStart");
        hourofdayStart=outState.getInt("hourofdayStart");
        millisecondEnd=outState.getInt("millisecondEnd");
        secondEnd=outState.getInt("secondEnd");
        minuteEnd=outState.getInt("minuteEnd");
        hourofdayEnd=outState.getInt("hourofdayEnd");

        portraitMode = outState.getBoolean("portraitMode");
        // Fields are restored before any view text because etUserInput.setText notifies
        // TypingWatcher, which reads these fields.
        tvRightCharacterCount.setText(outState.getString("_rightCharCount"));
        tvWrongCharacterCount.setText(outState.getString("_wrongCharCount"));
        tvShowAccuracy.setText(outState.getString("_showAccuracy"));
        tvShowSpeed.setText(outState.getString("_showSpeed"));
        tvParagraph.setText(outState.getString("_paragraph"));
        etUserInput.setText(outState.getString("_userInput"));
        tvOriginalString.setText(outState.getString("_originalString"));
        tvEnteredString.setText(outState.getString("_enteredString"));

        // Saved view texts are plain strings without spans, so the mismatch colouring is rebuilt
        // from enteredstr and the 2*len prefix of paraContent.
        if (tvEnteredString.getText().toString().length() > 0)
            highlightWrongChar(len << 1,
                    paraContent.substring(0, len << 1), enteredstr);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores counters, clock readings, the drill text and the visible view texts so the drill
        // can continue where it stopped.
        super.onSaveInstanceState(outState);
        outState.putInt("speedCounter", speedCounter);
        outState.putInt("accuracyCounter", accuracyCounter);
        outState.putInt("wrongCharacterCount", wrongCharacterCount);
        outState.putInt("rightCharacterCount", rightCharacterCount);
        outState.putString("enteredStr", enteredstr);
        outState.putStringArray("paraContentChars", paraContentChars);
        outState.putString("paraContent", paraContent);
        outState.putInt("firstChar", firstChar);
        outState.putInt("randomNum2", randomNum2);
        outState.putInt("randomNum", randomNum);
        outState.putInt("enteredCharactersLen", len);
        outState.putInt("elemCounter", elemCounter);
        outState.putInt("millisecondStart", millisecondStart);
        outState.putInt("secondStart", secondStart);
        outState.putInt("minuteStart", minuteStart);
        outState.putInt("hourofdayStart", hourofdayStart);
        outState.putInt("millisecondEnd", millisecondEnd);
        outState.putInt("secondEnd", secondEnd);
        outState.putInt("minuteEnd", minuteEnd);
        outState.putInt("hourofdayEnd", hourofdayEnd);
        outState.putBoolean("portraitMode", portraitMode);
        outState.putString("_rightCharCount", tvRightCharacterCount.getText().toString());
        outState.putString("_wrongCharCount", tvWrongCharacterCount.getText().toString());
        outState.putString("_showAccuracy", tvShowAccuracy.getText().toString());
        outState.putString("_showSpeed", tvShowSpeed.getText().toString());
        outState.putString("_paragraph", tvParagraph.getText().toString());
        outState.putString("_userInput", etUserInput.getText().toString());
        outState.putString("_originalString", tvOriginalString.getText().toString());
        outState.putString("_enteredString", tvEnteredString.getText().toString());
    }
    void setLayout(){
        // Sizes are scaled from a 1080x1920 reference; on a 720-pixel-wide screen the back button
        // is 720*60/1080 = 40 px wide with a 20 px left margin.
        int width= getResources().getDisplayMetrics().widthPixels;
        int height= getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams buttonLayoutParam=new RelativeLayout.LayoutParams(width*60/1080,height*60/1920);
        buttonLayoutParam.setMargins(width*30/1080,0,0,0);
        buttonLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setLayoutParams(buttonLayoutParam);

        LinearLayout.LayoutParams iconLayoutParam=new LinearLayout.LayoutParams(width*38/1080,height*38/1920);
        iconLayoutParam.setMargins(width*30/1080,0,0,0);
        icon1.setLayoutParams(iconLayoutParam);
        icon2.setLayoutParams(iconLayoutParam);

        RelativeLayout.LayoutParams bgLayoutParam=new RelativeLayout.LayoutParams(width*240/1080,height*120/1920);
        bgLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg1.setLayoutParams(bgLayoutParam);
        bg2.setLayoutParams(bgLayoutParam);
        bg3.setLayoutParams(bgLayoutParam);
        bg4.setLayoutParams(bgLayoutParam);

        LinearLayout.LayoutParams chNoteLayoutParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height*120/1920);
        // The top and bottom margins here are derived from screen width, not height.
        chNoteLayoutParam.setMargins(0,width*20/1080,0,width*20/1080);
        llChNoteSection.setLayoutParams(chNoteLayoutParam);


        title.setTypeface(getfont("Roboto-Light.ttf"));
        tvNote1.setTypeface(getfont("Roboto-Medium.ttf"));
        tvNote2.setTypeface(getfont("Roboto-Medium.ttf"));

        correct_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        wrong_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        accuracy_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        speed_txt.setTypeface(getfont("Roboto-Regular.ttf"));
        tvRightCharacterCount.setTypeface(getfont("Roboto-Medium.ttf"));
        tvWrongCharacterCount.setTypeface(getfont("Roboto-Medium.ttf"));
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
     * Loads a fresh Typeface from assets on every call; the named file must exist in assets, or
     * Typeface.createFromAsset throws.
     */
    Typeface getfont(String name){
        return Typeface.createFromAsset(getAssets(),name);
    }
    /**
     * On the Done action, input focus is dropped and the keyboard hidden; returning false leaves
     * the default action handling in place.
     */
    class EditorActionHandler implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etUserInput.clearFocus();
                hideKeyboard(v);
            }
            return false;

        }
    }
    /**
     * A touch on the main layout while typing dismisses the keyboard; returning false lets the
     * touch continue to other handlers.
     */
    class MainLayoutTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (etUserInput.isFocused()) {
                etUserInput.clearFocus();
                hideKeyboard(v);
            }
            return false;


        }
    }

    /**
     * Same dismissal as the main layout, for touches inside the input container.
     */
    class ContainerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (etUserInput.isFocused()) {
                etUserInput.clearFocus();
                hideKeyboard(v);
            }

            return false;

        }
    }

    /**
     * Stops the parent from taking the gesture so this text view can scroll its own content.
     */
    class EnteredTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            tvEnteredString.getParent().requestDisallowInterceptTouchEvent(true);
            return false;

        }
    }

    class OriginalTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            tvOriginalString.getParent().requestDisallowInterceptTouchEvent(true);
            return false;

        }
    }

    /**
     * Any touch on the outer scroll view restores its right to intercept gestures from the two
     * inner text views.
     */
    class SvMainTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            tvOriginalString.getParent().requestDisallowInterceptTouchEvent(false);
            tvEnteredString.getParent().requestDisallowInterceptTouchEvent(false);
            return false;

        }
    }

    /**
     * Scores input after each edit; its state is the activity's shared fields.
     */
    class TypingWatcher implements TextWatcher {

        final Rox_Character_Practice cpa;

        TypingWatcher(Rox_Character_Practice cpa) {
            this.cpa = cpa;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {

            // Called for every change, including the empty text written by ClearInputRunnable.
            String wordComapreString = s.toString();
            int length = wordComapreString.length();
            // On the first edit start and end are set equal, so elapsed time begins at zero.
            if(firstChar==0) {
                Calendar calendar = Calendar.getInstance();
                millisecondStart = calendar.get(Calendar.MILLISECOND);
                secondStart = calendar.get(Calendar.SECOND);
                minuteStart = calendar.get(Calendar.MINUTE);
                hourofdayStart = calendar.get(Calendar.HOUR_OF_DAY);
                millisecondEnd = calendar.get(Calendar.MILLISECOND);
                secondEnd = calendar.get(Calendar.SECOND);
                minuteEnd = calendar.get(Calendar.MINUTE);
                hourofdayEnd = calendar.get(Calendar.HOUR_OF_DAY);
                firstChar=1;
            }
            else
            {
                // Every later change moves the end time, including the clear that follows each
                // keystroke.
                Calendar calendar = Calendar.getInstance();
                millisecondEnd = calendar.get(Calendar.MILLISECOND);
                secondEnd = calendar.get(Calendar.SECOND);
                minuteEnd = calendar.get(Calendar.MINUTE);
                hourofdayEnd = calendar.get(Calendar.HOUR_OF_DAY);
            }
            // Re-split on every call because paraContent may have grown during the previous call.
            paraContentChars = paraContent.split(("\\s+"));
            // Only inputs of one or two characters are scored; empty text and longer input skip
            // scoring but still refresh accuracy and speed below.
            if   (length != 0 && length < 3) {
                boolean update = false;
                // Tops up the drill when fewer than five tokens remain past the next one; e.g.
                // with 20 tokens and elemCounter 16, 21 > 20 appends a new entry. The new tokens
                // appear in paraContentChars only after the next split.
                if(elemCounter + 5 > paraContentChars.length){
                    randomNum=random.nextInt(10) + 1;
                    paraContent = paraContent.concat(" " + mydb.getChar(randomNum));
                }
                // Compares with the token currently displayed, at index elemCounter-1.
                if (paraContentChars[elemCounter - 1].equals(wordComapreString)) {
                    int color = Color.parseColor("#0c9816");
                    tvParagraph.setTextColor(color);
                    rightCharacterCount++;
                    update = true;
                } else if ((wordComapreString.equals("\n") || wordComapreString.equals(" "))) {
                    update = false;
                } else {
                    tvParagraph.setTextColor(Color.RED);
                    wrongCharacterCount++;
                    update = true;
                }

                // A scored entry shows the next token and increments both elemCounter and len,
                // keeping the current token at elemCounter-1.
                if (update) {
                    randomNum2 = random.nextInt(15) + 1;
                    setTextColor(randomNum2);
                    tvParagraph.setText(paraContentChars[elemCounter]);
                    elemCounter++;
                    len++;
                }

                // The prefix length len<<1 assumes each token is one character plus one separator;
                // with len 3 and text "a b c d" the original view shows "a b c ".
                if (!wordComapreString.equals(" ") && !wordComapreString.contains("\n")) {
                        tvOriginalString.setText(paraContent.substring(0, len << 1));
                        enteredstr = enteredstr.concat(wordComapreString + " ");
                        highlightWrongChar(len << 1, paraContent.substring(0, len << 1), enteredstr);
                    }
                // Clears the field after 275 ms so the typed character stays visible briefly; the
                // clear runs afterTextChanged again with empty text.
                new Handler().postDelayed(new ClearInputRunnable(), 275);

                try{

                    tvRightCharacterCount.setText(rightCharacterCount + "");
                    tvWrongCharacterCount.setText(wrongCharacterCount + "");

                }catch (Exception e){
                    Log.e("Error_typing",e.toString());
                }
                }
                // Integer percentage of scored entries that matched; e.g. 7 right out of len 9
                // gives 700/9 = 77%.
                if (len > 0) {
                    accuracyCounter = ((rightCharacterCount*100) / len);
                    tvShowAccuracy.setText(accuracyCounter+"%");
                }

            else if(len==0){
                accuracyCounter = 0;
                tvShowAccuracy.setText(accuracyCounter + "%");
            }

                // Uses len, the number of advances, as the character count.
                speedCounter = getCPM(len);
            tvShowSpeed.setText(speedCounter + " " + "CPM");

                // The analysis panel, hidden in onCreate, appears on the first change.
                if (llAnalysis.getVisibility() == View.GONE)
                    llAnalysis.setVisibility(View.VISIBLE);

        }

        class ClearInputRunnable implements Runnable {
            @Override
            public void run() {
                etUserInput.setText("");
            }
        }
    }
    @Override
    public void onBackPressed() {
        // When an ad is ready it is shown and the activity finishes once it closes; otherwise the
        // activity finishes at once.
        if (interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Rox_Character_Practice.this.finish(); // finishing calling activity

                }
            });
            interstitialAd.show();
        } else {

            Rox_Character_Practice.this.finish();
        }
    }

    /**
     * The ad unit comes from a string resource; an ad is requested only when
     * Rox_Splash.isFromPlayStore is set, otherwise isLoaded stays false and back finishes
     * directly.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.typing_characterprac_intertial));
        if(Rox_Splash.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }
}
