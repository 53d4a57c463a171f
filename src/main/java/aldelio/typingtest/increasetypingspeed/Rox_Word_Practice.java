/*
 * Runs a word-by-word typing drill. A passage is read from the local database and shown one word
 * at a time in tvParagraph, and WordInputWatcher checks each change in etUserInput: it colors the
 * shown word green or red, and when a space is typed it counts the word as right or wrong and
 * updates accuracy and words per minute. Committed words build two texts, the original words and
 * the typed words, and highlightWrongWord paints the typed words that differ in the warning color.
 * onCreate must open the database and load paraContent before attaching the watcher, because the
 * watcher reads paraContent and mydb on every keystroke. Counters and displayed texts go into the
 * instance bundle and come back from it, and leaving the screen may first show a loaded
 * interstitial ad.
 */
package aldelio.typingtest.increasetypingspeed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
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

import androidx.core.view.ViewCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

public class Rox_Word_Practice extends Activity {
	EditText etUserInput;
	TextView tvParagraph, tvRightWordCount, tvWrongWordCount, tvShowSpeed,
			tvShowAccuracy;
	LinearLayout llAnalysis;
	Random random = new Random();
	/**
	 * elemCounter is one past the index of the word being typed, so paraContentWords[elemCounter -
	 * 1] is the target. wordCounter counts committed words and feeds accuracy and speed. flag is 0
	 * while the last non-space input was a prefix of the target and 1 after a mismatch. firstWord
	 * stays 0 until the first keystroke starts the timer.
	 */
	int firstWord = 0, wrongWordCount = 0, rightWordCount = 0, wordCounter = 0,
			randomNum, randomNum2,
			elemCounter = 0, accuracyCounter, speedCounter, flag = 0;
	private boolean portraitMode;
	/**
	 * Clock readings of the session's start and latest keystroke, written by WordInputWatcher and
	 * read by getWPM.
	 */
	int millisecondStart, secondStart, minuteStart, hourofdayStart,
			millisecondEnd, secondEnd, minuteEnd, hourofdayEnd;

	/**
	 * Whitespace split of paraContent, redone on every keystroke because paraContent grows as more
	 * passages are appended.
	 */
	String[] paraContentWords;
	String paraContent;
	/**
	 * All committed input words joined, each keeping the space that committed it, so it splits
	 * into the same word positions as the original text.
	 */
	String enteredStr = new String();
	DataBaseHelper mydb;
	ScrollView svMain;
	LinearLayout llWdNoteSection;
	TextView tvOriginalString, tvEnteredString;
	private LinearLayout llMainLayout;
	ImageView back, icon1, icon2, icon3, bg1, bg2, bg3, bg4;
	TextView title, tvNote1, tvNote2, tvNote3;
	TextView org_txt, typed_txt, correct_txt, wrong_txt, accuracy_txt,
			speed_txt;
	ColorStateList colorstatelist;
	InterstitialAd interstitialAd;

	/**
	 * Elapsed seconds are computed from the hour, minute and second of start and end. At 60
	 * seconds or less the word count itself is returned. Above 60 the count is scaled to a
	 * per-minute rate, e.g. 90 words over 120 s gives 45.
	 */
	private int getWPM(int wordCounter) {
		// Milliseconds are not part of the sum, so elapsed time has whole-second resolution.
		int timeElapsed = (hourofdayEnd - hourofdayStart) * 3600 + (minuteEnd - minuteStart) * 60
				+ secondEnd - secondStart;
		int tempWpm = 0;

		if (timeElapsed > 60)
			tempWpm = wordCounter * 60 / timeElapsed;
		else
			tempWpm = wordCounter;
		return tempWpm;
	}

	private void hideKeyboard(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) v
				.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Colors, in the typed text, each of the first noOfWords words that differs from the word at
	 * the same position of source. Spans are found by walking input with one separator character
	 * between words: for input "the cst " word 0 covers 0 to 3 and word 1 covers 4 to 7, so only
	 * "cst" is painted. Both splits must hold at least noOfWords words, or the array lookups
	 * throw.
	 */
	private void highlightWrongWord(int noOfWords, String source, String input) {
		int start = 0, end = 0;
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		SpannableString spannableString = new SpannableString(input);
		// Splitting on whitespace runs drops the trailing empty piece, so the final space of each
		// string is not counted as a word.
		String[] wordList1 = source.split("\\s+");
		String[] wordList2 = input.split("\\s+");
		for (int i = 0; i < noOfWords; i++) {
			if (i == 0) {
				start = 0;
				end = wordList2[i].length();
			} else {
				start = end + 1;
				end = (start) + wordList2[i].length();
			}
			if (!wordList1[i].equals(wordList2[i]))
				spannableString.setSpan(new ForegroundColorSpan(Rox_Word_Practice.this.getResources().getColor(
						R.color.warning_color)), start, end, 0);
		}
		ssb.append(spannableString);
		tvEnteredString.setText(ssb, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Binds every view field. It must run after setContentView and before setLayout or any
	 * listener setup, because those calls dereference these fields.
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

		svMain = findViewById(R.id.svMainWPA);
		llWdNoteSection = findViewById(R.id.llWdNoteSection);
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
		// The two headings are underlined through HTML u tags.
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
	}

	/**
	 * Replaces tvParagraph's text with highlightWord and colors characters start to end. Any flag
	 * other than "RED" selects right_color, so the hex string the watcher passes is only a label
	 * and is not parsed as a color. end must not exceed the word length, which is why the watcher
	 * clamps it.
	 */
	private void paintTheWord(String flag,
							  String highlightWord, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString redSpannable = new SpannableString(
				highlightWord);
		if (flag.equals("RED")) {
			redSpannable.setSpan(new ForegroundColorSpan(this.getResources()
							.getColor(R.color.warning_color)), start, end,
					0);
		} else {
			redSpannable.setSpan(new ForegroundColorSpan(this.getResources()
							.getColor(R.color.right_color)), start, end,
					0);
		}
		builder.append(redSpannable);
		tvParagraph.setText(builder, TextView.BufferType.SPANNABLE);
	}

	private void setTextColor(int randomNum) {
		tvParagraph.setTextColor(getResources().getColor(R.color.font_color));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rox_word_practice);
		loadInterstitial();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		init();
		// The analysis panel stays hidden until the first word is committed.
		llAnalysis.setVisibility(View.GONE);
		etUserInput.setSingleLine();
		etUserInput.requestFocus();
		if (portraitMode) {
			tvOriginalString.setMovementMethod(new ScrollingMovementMethod());
			tvEnteredString.setMovementMethod(new ScrollingMovementMethod());
			svMain.setOnTouchListener(new ScrollTouchListener());
			tvOriginalString.setOnTouchListener(new OriginalTouchListener());
			tvEnteredString.setOnTouchListener(new EnteredTouchListener());
		}
		etUserInput.setOnEditorActionListener(new EditorActionListener());
		// Picks a passage id from 1 to 100 for getWord.
		randomNum = random.nextInt(100) + 1;

		mydb = new DataBaseHelper(this.getBaseContext());
		// A failure in createDataBase becomes an Error, and a failure in openDataBase is rethrown
		// as is; either one propagates out of onCreate.
		try {
			mydb.createDataBase();
		} catch (Exception e) {
			throw new Error("Unable to connect");
		}
		try {
			mydb.openDataBase();
		} catch (Exception e) {
			throw e;
		}
		// Failures while loading the passage are swallowed. The watcher at the end of this block
		// is then never attached, so typing changes nothing.
		try {
			paraContent = mydb.getWord(randomNum);
			llMainLayout.setOnTouchListener(new MainLayoutTouchListener());
			String[] words = paraContent.split("\\s+");
			randomNum2 = random.nextInt(15) + 1;
			setTextColor(randomNum2);

			// Shows the first word and sets elemCounter to 1, so index elemCounter - 1 names the
			// word the user must type.
			tvParagraph.setText(words[elemCounter]);
			elemCounter++;
			// Attached last, once paraContent holds text, because afterTextChanged splits
			// paraContent.
			etUserInput.addTextChangedListener(new WordInputWatcher());
		} catch (Exception e) {

		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		setLayout();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so the watcher is already attached. Scalar state is restored first,
		// so the etUserInput.setText below, which fires the watcher, sees the restored counters
		// and passage.
		super.onRestoreInstanceState(savedInstanceState);
		speedCounter = savedInstanceState.getInt("speedCounter");
		accuracyCounter = savedInstanceState.getInt("accuracyCounter");
		wrongWordCount = savedInstanceState.getInt("wrongWordCount");
		rightWordCount = savedInstanceState.getInt("rightWordCount");
		wordCounter = savedInstanceState.getInt("wordCounter");
		flag = savedInstanceState.getInt("flag");
		enteredStr = savedInstanceState.getString("enteredStr");
		paraContentWords = savedInstanceState
				.getStringArray("paraContentWords");
		paraContent = savedInstanceState.getString("paraContent");
		firstWord = savedInstanceState.getInt("firstWord");
		randomNum2 = savedInstanceState.getInt("randomNum2");
		randomNum = savedInstanceState.getInt("randomNum");
		elemCounter = savedInstanceState.getInt("elemCounter");

		millisecondStart = savedInstanceState.getInt("millisecondStart");
		secondStart = savedInstanceState.getInt("secondStart");
		minuteStart = savedInstanceState.getInt("minuteStart");
		hourofdayStart = savedInstanceState.getInt("hourofdayStart");

		millisecondEnd = savedInstanceState.getInt("millisecondEnd");
		secondEnd = savedInstanceState.getInt("secondEnd");
		minuteEnd = savedInstanceState.getInt("minuteEnd");
		hourofdayEnd = savedInstanceState.getInt("hourofdayEnd");
		portraitMode = savedInstanceState.getBoolean("portraitMode");
		tvRightWordCount.setText(savedInstanceState
				.getString("_rightWordCount"));
		tvWrongWordCount.setText(savedInstanceState
				.getString("_wrongWordCount"));
		tvShowAccuracy.setText(savedInstanceState.getString("_showAccuracy"));
		tvShowSpeed.setText(savedInstanceState.getString("_showSpeed"));
		tvParagraph.setText(savedInstanceState.getString("_paragraph"));
		etUserInput.setText(savedInstanceState.getString("_userInput"));
		tvOriginalString
				.setText(savedInstanceState.getString("_originalString"));
		tvEnteredString.setText(savedInstanceState.getString("_enteredString"));
		// Puts the caret at the end of the restored input.
		etUserInput.setSelection(etUserInput.getText().length());
		// Only plain strings were saved, so the typed-word coloring is lost and is rebuilt here.
		// The rebuild joins the first wordCounter original words with the input text; for example
		// wordCounter 2 and words [the, cat, sat] give "the cat ".
		if (tvEnteredString.getText().toString().length() > 0) {
			if (llAnalysis.getVisibility() == View.GONE)
				llAnalysis.setVisibility(View.VISIBLE);
			String newStr = new String();
			for (int i = 0; i < wordCounter; i++)
				newStr = newStr.concat(paraContentWords[i] + " ");
			highlightWrongWord(wordCounter, newStr, enteredStr);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Keys must match the ones read in onRestoreInstanceState. The underscore keys hold
		// displayed texts, and toString drops their color spans.
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("speedCounter", speedCounter);
		savedInstanceState.putInt("accuracyCounter", accuracyCounter);
		savedInstanceState.putInt("wrongWordCount", wrongWordCount);
		savedInstanceState.putInt("rightWordCount", rightWordCount);
		savedInstanceState.putInt("wordCounter", wordCounter);
		savedInstanceState.putInt("flag", flag);
		savedInstanceState.putString("enteredStr", enteredStr);
		savedInstanceState.putStringArray("paraContentWords", paraContentWords);
		savedInstanceState.putString("paraContent", paraContent);
		savedInstanceState.putInt("firstWord", firstWord);
		savedInstanceState.putInt("randomNum2", randomNum2);
		savedInstanceState.putInt("randomNum", randomNum);
		savedInstanceState.putInt("elemCounter", elemCounter);

		savedInstanceState.putInt("millisecondStart", millisecondStart);
		savedInstanceState.putInt("secondStart", secondStart);
		savedInstanceState.putInt("minuteStart", minuteStart);
		savedInstanceState.putInt("hourofdayStart", hourofdayStart);

		savedInstanceState.putInt("millisecondEnd", millisecondEnd);
		savedInstanceState.putInt("secondEnd", secondEnd);
		savedInstanceState.putInt("minuteEnd", minuteEnd);
		savedInstanceState.putInt("hourofdayEnd", hourofdayEnd);
		savedInstanceState.putBoolean("portraitMode", portraitMode);
		savedInstanceState.putString("_rightWordCount", tvRightWordCount
				.getText().toString());
		savedInstanceState.putString("_wrongWordCount", tvWrongWordCount
				.getText().toString());
		savedInstanceState.putString("_showAccuracy", tvShowAccuracy.getText()
				.toString());
		savedInstanceState.putString("_showSpeed", tvShowSpeed.getText()
				.toString());
		savedInstanceState.putString("_paragraph", tvParagraph.getText()
				.toString());
		savedInstanceState.putString("_userInput", etUserInput.getText()
				.toString());
		savedInstanceState.putString("_originalString", tvOriginalString
				.getText().toString());
		savedInstanceState.putString("_enteredString", tvEnteredString
				.getText().toString());
	}

	/**
	 * Sizes scale from a 1080 by 1920 reference. On a 720 by 1280 screen the back button becomes
	 * 720*60/1080 = 40 by 1280*60/1920 = 40 pixels. The note section's vertical margins use width
	 * as their base.
	 */
	void setLayout() {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams lbuttons = new RelativeLayout.LayoutParams(width * 60 / 1080, height * 60 / 1920);
		int marginstart = width * 30 / 1080;
		lbuttons.addRule(RelativeLayout.CENTER_VERTICAL);
		lbuttons.setMargins(marginstart, 0, 0, 0);
		back.setLayoutParams(lbuttons);
		LinearLayout.LayoutParams lAppName = new LinearLayout.LayoutParams(width * 38 / 1080, height * 38 / 1920);
		lAppName.setMargins(marginstart, 0, 0, 0);
		icon1.setLayoutParams(lAppName);
		icon2.setLayoutParams(lAppName);
		icon3.setLayoutParams(lAppName);
		RelativeLayout.LayoutParams lEnd = new RelativeLayout.LayoutParams(width * 240 / 1080, height * 120 / 1920);
		lEnd.addRule(RelativeLayout.CENTER_IN_PARENT);
		bg1.setLayoutParams(lEnd);
		bg2.setLayoutParams(lEnd);
		bg3.setLayoutParams(lEnd);
		bg4.setLayoutParams(lEnd);
		LinearLayout.LayoutParams lSettings = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 120 / 1920);
		lSettings.setMargins(0, width * 20 / 1080, 0, width * 20 / 1080);
		llWdNoteSection.setLayoutParams(lSettings);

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
	 * Each call builds a new Typeface from the named asset file, so setLayout loads the same font
	 * file several times.
	 */
	Typeface getfont(String source) {
		return Typeface.createFromAsset(getAssets(), source);
	}

	private void loadInterstitial() {

		// The ad is only requested for Play Store installs.
		interstitialAd = new InterstitialAd(Rox_Word_Practice.this);
		// The ad unit id is set whether or not the ad is requested, so onBackPressed can always
		// query isLoaded.
		interstitialAd.setAdUnitId(getString(R.string.typing_wordprac_intertial));
		if (Rox_Splash.isFromPlayStore)
			interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
	}

	@Override
	public void onBackPressed() {
		// When an ad is loaded, the screen finishes only after the ad closes, through the listener
		// set here; otherwise it finishes at once.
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
	 * Set on the outer scroll view. A touch there lets the text boxes' parents intercept again, so
	 * the page scrolls; returning false leaves the event to normal handling.
	 */
	class ScrollTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			tvOriginalString.getParent().requestDisallowInterceptTouchEvent(
					false);
			tvEnteredString.getParent().requestDisallowInterceptTouchEvent(
					false);
			return false;
		}
	}

	/**
	 * A touch on the original text asks its parent not to intercept, so the drag scrolls this text
	 * box instead of the page.
	 */
	class OriginalTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			tvOriginalString.getParent().requestDisallowInterceptTouchEvent(
					true);
			return false;
		}
	}

	/**
	 * Does for the typed-text box what OriginalTouchListener does for the original text.
	 */
	class EnteredTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			tvEnteredString.getParent().requestDisallowInterceptTouchEvent(
					true);
			return false;
		}
	}

	class EditorActionListener implements TextView.OnEditorActionListener {
		public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
			// Returning false still lets the editor handle the action itself.
			if (action == EditorInfo.IME_ACTION_DONE) {
				// The Done key drops focus and hides the keyboard.
				etUserInput.clearFocus();
				hideKeyboard(textView);
			}
			return false;
		}
	}

	class MainLayoutTouchListener implements View.OnTouchListener {
		/**
		 * Tapping the background drops focus from the input and hides the soft keyboard; returning
		 * false lets the touch go on.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if (etUserInput.isFocused()) {
				etUserInput.clearFocus();
				((InputMethodManager) v.getContext().getSystemService(
						Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						v.getWindowToken(), 0);
			}
			return false;
		}
	}

	/**
	 * Only afterTextChanged acts. It calls itself again each time it calls etUserInput.setText.
	 * After a committed word is cleared, for example, the empty text skips scoring but still
	 * refreshes accuracy and speed.
	 */
	class WordInputWatcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			String str = s.toString();
			int l = str.length();
			paraContentWords = paraContent.split("\\s+");
			String newStr = etUserInput.getText().toString();
			if (newStr.length() != 0 && newStr.contains(" ")
					&& !newStr.endsWith(" ")) {
				// Input that holds a space but does not end in one, such as pasted "ab cd", is
				// squeezed to "abcd". The caret is then moved back to the end. The setText call
				// handles the squeezed text, so this call ends.
				etUserInput.setText(newStr.replaceAll("\\s", ""));
				etUserInput.setSelection(etUserInput.getText().length());
				return;
			}
			// When the index reaches the last word, the walk restarts from the first word; with 30
			// words, elemCounter 29 becomes 1.
			if (elemCounter == paraContentWords.length - 1)
				elemCounter = 1;
			// The first call stamps both start and end with one reading, so elapsed time starts at
			// 0. Later calls move only the end.
			if (firstWord == 0) {
				Calendar cal1 = Calendar.getInstance();
				millisecondStart = cal1.get(Calendar.MILLISECOND);
				secondStart = cal1.get(Calendar.SECOND);
				minuteStart = cal1.get(Calendar.MINUTE);
				hourofdayStart = cal1.get(Calendar.HOUR_OF_DAY);

				millisecondEnd = cal1.get(Calendar.MILLISECOND);
				secondEnd = cal1.get(Calendar.SECOND);
				minuteEnd = cal1.get(Calendar.MINUTE);
				hourofdayEnd = cal1.get(Calendar.HOUR_OF_DAY);
				firstWord = 1;
			} else {
				Calendar cal = Calendar.getInstance();
				millisecondEnd = cal.get(Calendar.MILLISECOND);
				secondEnd = cal.get(Calendar.SECOND);
				minuteEnd = cal.get(Calendar.MINUTE);
				hourofdayEnd = cal.get(Calendar.HOUR_OF_DAY);
			}
			// Empty input, as after a clear, skips all scoring.
			if (l != 0) {
				// When fewer than five words remain past the current one, another random passage
				// is appended; 20 words with elemCounter 16 gives 21 > 20. The new words reach
				// paraContentWords on the next call, when it is split again.
				if (elemCounter + 5 > paraContentWords.length) {
					randomNum = random.nextInt(100) + 1;
					paraContent += (" " + mydb.getWord(randomNum));
				}
				// A correct prefix colors the first l letters green, tints the input underline
				// green and clears flag.
				if (paraContentWords[elemCounter - 1].startsWith(str)
						&& !str.endsWith(" ")) {
					paintTheWord("#0c9816",
							paraContentWords[elemCounter - 1], 0, l);
					colorstatelist = ColorStateList.valueOf(Color.parseColor("#0c9816"));
					ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
					flag = 0;

				} else if (!str.endsWith(" ")) {
					// A non-prefix is painted red up to l letters, clamped to the word length
					// because a span past the end would throw; target "cat" with input "cats"
					// paints 0 to 3. Input ending in a space matches neither branch, so flag keeps
					// the previous keystroke's value.
					if (l <= paraContentWords[elemCounter - 1].length()) {
						paintTheWord("RED",
								paraContentWords[elemCounter - 1], 0, l);
					} else {
						paintTheWord(
								"RED",
								paraContentWords[elemCounter - 1],
								0,
								paraContentWords[elemCounter - 1].length());
					}
					colorstatelist = ColorStateList.valueOf(Color.RED);
					ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);
					flag = 1;
				}

				// A trailing space commits the word, unless the first space is at index 0. The
				// word is right only if flag is 0 and the text before the space equals the target.
				// "ca " for "cat" keeps flag 0 from "ca" but fails the equality, so it counts as
				// wrong.
				if (str.endsWith(" ") && str.indexOf(" ") > 0) {
					if (flag == 0
							&& str.substring(0, l - 1).equals(
							paraContentWords[elemCounter - 1])) {
						rightWordCount++;
					} else
						wrongWordCount++;
					wordCounter++;
					elemCounter++;
					// Clearing the input calls this watcher again with empty text; the local str
					// still holds the committed word for the steps below.
					etUserInput.setText("");
					randomNum2 = random.nextInt(15) + 1;
					setTextColor(randomNum2);
					tvParagraph.setText(paraContentWords[elemCounter - 1]);
					String originalStr = new String();
					// Rebuilds the original text from the first wordCounter passage words.
					for (int i = 0; i < wordCounter; i++)
						originalStr = originalStr.concat(paraContentWords[i] + " ");
					tvOriginalString.setText(originalStr);
					// Keeping str's trailing space lines enteredStr up word for word with
					// originalStr for highlightWrongWord.
					enteredStr = enteredStr.concat(str);
					highlightWrongWord(wordCounter, originalStr, enteredStr);
					if (llAnalysis.getVisibility() == View.GONE)
						llAnalysis.setVisibility(View.VISIBLE);
					// After a commit, the underline goes back to a neutral grey until the next
					// keystroke.
					colorstatelist = ColorStateList.valueOf(Color.parseColor("#555555"));
					ViewCompat.setBackgroundTintList(etUserInput, colorstatelist);

				}
				// A lone space is discarded without counting as a word.
				if (str.equals(" "))
					etUserInput.setText("");
				tvRightWordCount.setText("" + rightWordCount);
				tvWrongWordCount.setText("" + wrongWordCount);
			}
			if (wordCounter > 0) {
				// The percentage is an integer rounded down, so 7 right of 9 gives 700 / 9 = 77.
				// With no committed word it shows 0 without a percent sign.
				accuracyCounter = rightWordCount * 100 / wordCounter;
				tvShowAccuracy.setText(accuracyCounter + "%");
			} else if (wordCounter == 0) {
				accuracyCounter = 0;
				tvShowAccuracy.setText("" + accuracyCounter);
			}
			// Speed is recomputed on every change, using the end time stamped above.
			speedCounter = getWPM(wordCounter);
			tvShowSpeed.setText(speedCounter + " WPM");
		}
	}
}
