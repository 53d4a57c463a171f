/*
 * Home screen that routes to the three practice modes, the typing test and the saved test history,
 * and offers a drop-down menu for rating, sharing and the policy page. onCreate wires each tile to
 * start its activity, builds the popup once through setPopUpWindow and then scales the tiles in
 * setLayout against a 1080×1920 design. A banner ad is added only when Rox_Splash.isFromPlayStore
 * is set.
 */
package aldelio.typingtest.increasetypingspeed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Rox_MainActivity extends AppCompatActivity
{
	ImageView char_pract,word_pract,sentence_pract;
	ImageView test,testhistory,share_more;
	TextView title;
	Typeface font;
	/**
	 * Created once in setPopUpWindow during onCreate and reused for every menu opening.
	 */
	PopupWindow mypopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rox_activity_main);

		if (Rox_Splash.isFromPlayStore) {
			loadAdaptiveBanner();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Loaded from the bundled assets and applied only to the title.
		font = Typeface.createFromAsset(getAssets(), "ariblk.ttf");

		title = findViewById(R.id.title);
		title.setTypeface(font);

		char_pract = findViewById(R.id.char_pract);
		word_pract = findViewById(R.id.word_pract);
		sentence_pract = findViewById(R.id.sentence_pract);
		test = findViewById(R.id.test);
		testhistory = findViewById(R.id.testhistory);
		share_more = findViewById(R.id.share_more);

		char_pract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tile starts its screen on top of this one; this activity stays in the back
				// stack.
				startActivity(new Intent(getApplicationContext(),Rox_Character_Practice.class));

			}
		});
		word_pract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(getApplicationContext(),Rox_Word_Practice.class));

			}
		});
		sentence_pract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(getApplicationContext(),Rox_Sentence_Practice.class));

			}
		});
		test.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(getApplicationContext(),Rox_Start_Test.class));
			}
		});
		testhistory.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(getApplicationContext(),Rox_Record_History.class));
			}
		});

		share_more.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The menu opens directly below the tapped button; mypopupWindow is already built
				// because setPopUpWindow runs in onCreate, before any click can arrive.
				mypopupWindow.showAsDropDown(v, 0, 0);
			}
		});
		// The popup must exist before the share_more button can be tapped, and sizing follows once
		// all tiles are found.
		setPopUpWindow();
		setLayout();

	}

	int c=0;

	/**
	 * Scales tile sizes from a 1080×1920 design: the three practice tiles share one size, and the
	 * test and history tiles share another.
	 */
	void setLayout()
	{
		int width=getResources().getDisplayMetrics().widthPixels;
		int height=getResources().getDisplayMetrics().heightPixels;

		// On a 720×1280 screen a practice tile becomes 850*720/1080 = 566 by 292*1280/1920 = 194
		// pixels.
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(850*width/1080,292*height/1920);
		char_pract.setLayoutParams(lp1);
		word_pract.setLayoutParams(lp1);
		sentence_pract.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(436*width/1080,530*height/1920);
		test.setLayoutParams(lp);
		testhistory.setLayoutParams(lp);

	}
	@SuppressWarnings("deprecation")
	private void setPopUpWindow(){
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's layout params from the XML, which is why
		// the size is set in code just below.
		View popupView = inflater.inflate(R.layout.rox_popup_manu, null);
		LinearLayout lay=popupView.findViewById(R.id.mainlay);
		// Menu size is 386×416 of the 1080×1920 design, with a right margin of 50 design pixels
		// scaled by width.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(386*getResources().getDisplayMetrics().widthPixels/1080,
				416*getResources().getDisplayMetrics().heightPixels/1920);
		lp.setMargins(0,0,50*getResources().getDisplayMetrics().widthPixels/1080,0);
		lay.setLayoutParams(lp);


		final TextView rate=popupView.findViewById(R.id.rate);
		final TextView share=popupView.findViewById(R.id.share);
		final TextView policy=popupView.findViewById(R.id.policy);

		// The popup wraps its content and is created focusable, so it takes focus while it is
		// shown.
		mypopupWindow = new PopupWindow(
				popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// The market scheme opens an installed store app; when no activity handles it, the
				// catch opens the same listing as a web page instead.
				try 
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
				}
				catch (ActivityNotFoundException e)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
				}
				// The menu is closed after each action so it is not still showing when the user
				// returns.
				mypopupWindow.dismiss();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Shares a store link built from this app's package name as plain text through a
				// chooser.
				String shareBody = "https://play.google.com/store/apps/details?id="+getPackageName();
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
				startActivity(Intent.createChooser(sharingIntent,"Share via"));
				mypopupWindow.dismiss();
			}
		});
		policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(getApplicationContext(),Rox_Policy.class);
				startActivity(i);
				mypopupWindow.dismiss();
			}
		});
	}

	private FrameLayout adContainerView;
	private AdView adView1;

	/**
	 * Creates the banner in code, adds it to the container, sets its adaptive size and then
	 * requests an ad through ConsentSDK; it uses a different ad unit string from the detail
	 * screen.
	 */
	private void loadAdaptiveBanner() {
		// Create an AdView and set the ad unit ID on it.
		adContainerView = findViewById(R.id.ad_view_container);
		adContainerView.setVisibility(View.VISIBLE);
		adView1 = new AdView(this);
		adView1.setAdUnitId(getString(R.string.typing_alloption_banner));
		adContainerView.addView(adView1);
		AdSize adSize = getAdSize();
		adView1.setAdSize(adSize);
		// Start loading the ads into the banner ad view.
		adView1.loadAd(ConsentSDK.getAdRequest(Rox_MainActivity.this));
	}

	/**
	 * Turns screen pixels into density-independent width for the adaptive banner, for example 1440
	 * px at density 3.5 gives 411.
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
