/*
 * Shows one saved typing-test result in full and lets the user delete or share it. onCreate reads
 * every field from the static parallel arrays of Rox_Record_History at the shared index
 * Rox_Record_History.pos and fills the views. It then calls highlightWrongWord to recolour
 * mismatched typed words, and setLayout to size views against a 1080×1920 design. The share text
 * is built once from the filled views. The delete dialog removes the record through
 * Rox_Record_History.mydb using the id at the same index, and a banner ad is loaded first only
 * when Rox_Splash.isFromPlayStore is set.
 */
package aldelio.typingtest.increasetypingspeed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Rox_Detail_Record extends Activity
{

	RelativeLayout lay_time_type;
	TextView title, title_originalData, title_enteredData, name, speed, accuracy, rwords, wwords, originalData, enteredData;
	TextView txt_time_type, tvNote1, tvNote2, correct_txt, wrong_txt, accuracy_txt, speed_txt;

	/**
	 * bg1 to bg4 receive one shared layout-params object in setLayout, so all four always have the
	 * same size.
	 */
	ImageView icon1, icon2, bg1, bg2, bg3, bg4;
	ImageView back, delete, share;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rox_detail_record);

		// When the flag is false loadAdaptiveBanner is skipped, so no AdView is created and the
		// container is not made visible here.
		if (Rox_Splash.isFromPlayStore) {
			loadAdaptiveBanner();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		back = findViewById(R.id.back);
		title = findViewById(R.id.title);
		title_originalData = findViewById(R.id.title_originalData);
		title_enteredData = findViewById(R.id.title_enteredData);
		name = findViewById(R.id.name);
		speed = findViewById(R.id.speed);
		accuracy = findViewById(R.id.accuracy);
		rwords = findViewById(R.id.rwords);
		wwords = findViewById(R.id.wwords);
		originalData = findViewById(R.id.originalData);
		enteredData = findViewById(R.id.enteredData);
		txt_time_type = findViewById(R.id.txt_time_type);

		tvNote1 = findViewById(R.id.tvNote1);
		tvNote2 = findViewById(R.id.tvNote2);
		correct_txt = findViewById(R.id.correct_txt);
		wrong_txt = findViewById(R.id.wrong_txt);
		accuracy_txt = findViewById(R.id.accuracy_txt);
		speed_txt = findViewById(R.id.speed_txt);

		icon1 = findViewById(R.id.icon1);
		icon2 = findViewById(R.id.icon2);
		bg1 = findViewById(R.id.bg1);
		bg2 = findViewById(R.id.bg2);
		bg3 = findViewById(R.id.bg3);
		bg4 = findViewById(R.id.bg4);
		delete = findViewById(R.id.delete);
		share = findViewById(R.id.share);

		lay_time_type = findViewById(R.id.lay_time_type);

		// Every array read below uses the same index pos, so it has to point at the chosen record
		// before this activity starts; a stale or out-of-range pos shows the wrong record or
		// throws.
		name.setText(Rox_Record_History.name[Rox_Record_History.pos] + "' Test");

		speed.setText(Rox_Record_History.typingSpeed[Rox_Record_History.pos]);
		accuracy.setText(Rox_Record_History.accuracy[Rox_Record_History.pos]);
		rwords.setText(Rox_Record_History.correctWord[Rox_Record_History.pos]);
		wwords.setText(Rox_Record_History.wrongWord[Rox_Record_History.pos]);
		// highlightWrongWord later reads these two views back as its input, so both must be filled
		// before it runs.
		originalData.setText(Rox_Record_History.originalData[Rox_Record_History.pos]);
		enteredData.setText(Rox_Record_History.enteredData[Rox_Record_History.pos]);
		// Html.fromHtml turns the <u> tags into an underline span, so only the label text is
		// shown, underlined.
		title_originalData.setText(Html.fromHtml("<u>Original Character:</u>"));
		title_enteredData.setText(Html.fromHtml("<u>Typed Character:</u>"));

		// The stored duration is shortened for display, and the shortened form is reused in the
		// share text.
		String subStr = Rox_Record_History.testDuration[Rox_Record_History.pos];
		String extractByTime;
		// "Minutes" is tested first because replacing only "Minute" in "2 Minutes" would leave "2
		// Mins"; with this order "2 Minutes" and "1 Minute" both become "… Min".
		if (subStr.contains("Minutes")) {
			extractByTime = subStr.replace("Minutes", "Min");
		} else {
			extractByTime = subStr.replace("Minute", "Min");
		}

		// For a duration of "2 Minutes" this shows "2 Min. (" followed by the stored mode and ")".
		txt_time_type.setText(extractByTime + ". " + "(" + Rox_Record_History.testMode[Rox_Record_History.pos] + ")");

		// Runs after enteredData has its plain text, and replaces that text with a coloured
		// spannable copy.
		highlightWrongWord();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				delete_dialog();
			}
		});
		
		
		// The message is built once here from the views' current text, so the share click sends
		// these values; for example, it has a line " Speed : " followed by the speed text, then
		// accuracy, time, mode, correct and wrong counts on their own lines.
		String send = name.getText().toString() +"\n Speed : " +speed.getText().toString() +"\n Accuracy : " + accuracy.getText().toString() +
					
					"\n Time : " +extractByTime  + "\n Mode : "+ Rox_Record_History.testMode[Rox_Record_History.pos] +
					"\n Correct : " +rwords.getText().toString() + "\n Wrong : "+ wwords.getText().toString();
				

		// The chooser lets the user pick any app that accepts plain text; the subject extra is
		// only used by apps that read it.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,"Test Typing Speed");
				i.putExtra(Intent.EXTRA_TEXT,send);
				startActivity(Intent.createChooser(i, "Share using"));

			}
		});
		
		// Sizing and fonts are applied last, after all views are found and filled.
		setLayout();
	}

	/**
	 * Splits both texts on runs of whitespace and walks the typed words, working out each word's
	 * character range in the typed text. Any word that has no original word at the same position,
	 * or differs from it, gets the warning colour. The result goes back into the same view.
	 */
	private void highlightWrongWord() {
		String originalData = Rox_Detail_Record.this.originalData.getText().toString();
		String enteredData = Rox_Detail_Record.this.enteredData.getText().toString();

		int start = 0;

		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Spans are set on a copy of the full typed text rather than on the split words, so the
		// text keeps its original spacing and only colours change.
		SpannableString ss = new SpannableString(enteredData);

		String[] originalSentence = originalData.split("\\s+");
		String[] enteredSentence = enteredData.split("\\s+");

		for (int i = 0; i < enteredSentence.length; i++) {
			int end;

			// Offsets assume one separator character between words: for "the cat sat", word 0
			// spans 0–3, word 1 starts 0+3+1=4 and ends 7, word 2 starts 4+3+1=8 and ends 11.
			if (i == 0) {
				start = 0;
				end = enteredSentence[i].length();
			} else {
				start = start + enteredSentence[i - 1].length() + 1;
				end = start + enteredSentence[i].length();
			}


			// Words are compared by index, so one extra or missing word shifts every later pair
			// and marks them all as different. A typed word past the original's end is different.
			if (i >= originalSentence.length || !originalSentence[i].equals(enteredSentence[i]))
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.warning_color)), start, end, 0);
		}

		// The builder only wraps the spanned copy; setText with SPANNABLE keeps the colour spans
		// on the view.
		builder.append(ss);
		Rox_Detail_Record.this.enteredData.setText(builder, TextView.BufferType.SPANNABLE);

	}

	/**
	 * Scales fixed pixel sizes from a 1080×1920 design to the current screen, with widths scaled
	 * by screen width and heights by screen height, then applies the bundled fonts.
	 */
	void setLayout()
	{
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		// Multiplying before dividing keeps integer precision: on a 720×1280 screen the back
		// button becomes 60*720/1080 = 40 by 60*1280/1920 = 40 pixels.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(60 * width / 1080, 60 * height / 1920);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		lp1.setMargins(30 * width / 1080, 0, 0, 0);
		back.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(38 * width / 1080, 38 * height / 1920);
		lp7.setMargins(30 * width / 1080, 0, 0, 0);
		icon1.setLayoutParams(lp7);
		icon2.setLayoutParams(lp7);

		RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(240 * width / 1080, 120 * height / 1920);
		lp13.addRule(RelativeLayout.CENTER_IN_PARENT);
		bg1.setLayoutParams(lp13);
		bg2.setLayoutParams(lp13);
		bg3.setLayoutParams(lp13);
		bg4.setLayoutParams(lp13);

		RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(521 * width / 1080, 171 * height / 1920);
		lp14.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp14.setMargins(0, 40 * height / 1920, 0, 0);
		lay_time_type.setLayoutParams(lp14);
		lay_time_type.setPadding(0, 34 * height / 1920, 0, 0);

		RelativeLayout.LayoutParams lp23 = new RelativeLayout.LayoutParams(130 * width / 1080, 130 * height / 1920);
		lp23.addRule(RelativeLayout.CENTER_IN_PARENT);

		delete.setLayoutParams(lp23);
		share.setLayoutParams(lp23);

		// Each getfont call loads a new Typeface from assets, so the same font file is read
		// several times here.
		title.setTypeface(getfont("Roboto-Light.ttf"));
		tvNote1.setTypeface(getfont("Roboto-Medium.ttf"));
		tvNote2.setTypeface(getfont("Roboto-Medium.ttf"));

		name.setTypeface(getfont("Roboto-Regular.ttf"));
		txt_time_type.setTypeface(getfont("Roboto-Regular.ttf"));
		correct_txt.setTypeface(getfont("Roboto-Regular.ttf"));
		wrong_txt.setTypeface(getfont("Roboto-Regular.ttf"));
		accuracy_txt.setTypeface(getfont("Roboto-Regular.ttf"));
		speed_txt.setTypeface(getfont("Roboto-Regular.ttf"));

		rwords.setTypeface(getfont("Roboto-Medium.ttf"));
		wwords.setTypeface(getfont("Roboto-Medium.ttf"));
		accuracy.setTypeface(getfont("Roboto-Medium.ttf"));
		speed.setTypeface(getfont("Roboto-Medium.ttf"));

		title_enteredData.setTypeface(getfont("Roboto-Medium.ttf"));
		title_originalData.setTypeface(getfont("Roboto-Medium.ttf"));

		enteredData.setTypeface(getfont("Roboto-Regular.ttf"));
		originalData.setTypeface(getfont("Roboto-Regular.ttf"));

		// Making both text views focusable lets them take focus, for example to be selected or
		// scrolled, on top of only displaying text.
		enteredData.setFocusable(true);
		originalData.setFocusable(true);

	}

	/**
	 * Loads a font file by name from the app's assets folder.
	 */
	Typeface getfont(String font) {
		return Typeface.createFromAsset(getAssets(), font);
	}

	/**
	 * Builds and shows a confirmation popup from rox_delete_popup, sized to 900×400 of the
	 * 1080×1920 design; only the yes button deletes.
	 */
	void delete_dialog()
	{
		final Dialog dialog = new Dialog(Rox_Detail_Record.this);
		// The transparent window background means only the popup layout's own drawables are
		// visible around its content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rox_delete_popup);

		LinearLayout mainlay = dialog.findViewById(R.id.mainlay);

		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(900 * width / 1080, 400 * height / 1920);
		mainlay.setLayoutParams(lp2);


		TextView title = dialog.findViewById(R.id.title);

		ImageView yes = dialog.findViewById(R.id.yes);
		ImageView no = dialog.findViewById(R.id.no);

		title.setTypeface(getfont("Roboto-Medium.ttf"));

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(308 * width / 1080, 118 * height / 1920);
		lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
		yes.setLayoutParams(lp3);
		no.setLayoutParams(lp3);

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Order matters: the record is deleted using the id at the current pos, and then
				// onBackPressed leaves this screen, which no longer has a record to show.
				Rox_Record_History.mydb.deleteRecords(Rox_Record_History.id[Rox_Record_History.pos]);
				onBackPressed();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	private FrameLayout adContainerView;
	private AdView adView1;

	/**
	 * Creates the banner in code, adds it to the container, sets its adaptive size and then
	 * requests an ad built by ConsentSDK for this activity.
	 */
	private void loadAdaptiveBanner() {
		// Create an AdView and set the ad unit ID on it.
		adContainerView = findViewById(R.id.ad_view_container);
		adContainerView.setVisibility(View.VISIBLE);
		adView1 = new AdView(this);
		adView1.setAdUnitId(getString(R.string.typing_testinfo_banner));
		adContainerView.addView(adView1);
		AdSize adSize = getAdSize();
		adView1.setAdSize(adSize);
		// Start loading the ads into the banner ad view.
		adView1.loadAd(ConsentSDK.getAdRequest(Rox_Detail_Record.this));
	}

	/**
	 * Converts the screen width from pixels to density-independent units for the adaptive banner:
	 * for example 1080 px at density 2.625 gives (int) 411.4 = 411.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}
}
