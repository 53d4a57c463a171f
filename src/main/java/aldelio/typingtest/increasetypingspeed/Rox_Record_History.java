/*
 * Shows the saved typing test records from the local database as a list and opens a detail screen
 * for the one tapped. On every resume getdata copies each cursor row into parallel public static
 * arrays, and the list adapter is built from the name, duration and mode arrays. A tap stores its
 * position in the static pos and then starts Rox_Detail_Record, either at once or after a loaded
 * interstitial is closed. Banner and interstitial requests are made only when
 * Rox_Splash.isFromPlayStore is true.
 */
package aldelio.typingtest.increasetypingspeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import aldelio.typingtest.increasetypingspeed.adapter.Rox_RecordAdapter;
import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

public class Rox_Record_History extends Activity {
	/**
	 * Parallel arrays in which index k of each array holds row k of the records cursor (columns 0
	 * to 10 in this order); getdata rebuilds them all together.
	 */
	public static String id[], correctWord[], wrongWord[], typingSpeed[],
			accuracy[], name[], date[], originalData[], enteredData[],
			testDuration[], testMode[];
	/**
	 * Position of the last tapped row, set before the detail screen starts, so it indexes the
	 * arrays above.
	 */
	public static int pos;
	Cursor c = null;
	ListView list;
	Rox_RecordAdapter adapter;
	ImageView back;
	TextView title;
	private AdView adView1;
	public static DataBaseHelper mydb;
	private FrameLayout adContainerView;
	int k;
	InterstitialAd interstitialAd;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rox_history_list);
		if (Rox_Splash.isFromPlayStore) {
			loadAdaptiveBanner();
		}
		// The interstitial object is always created, but loadInterstitial requests an ad only
		// under the same flag, so isLoaded stays false otherwise.
		loadInterstitial();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mydb = new DataBaseHelper(this);
		// A failed create is turned into an Error that ends activity creation; a failed open is
		// rethrown unchanged.
		try
		{
			mydb.createDataBase();
		}
		catch (Exception e)
		{
			throw new Error("Unable to connect");
		}
		try
		{
			mydb.openDataBase();
		}
		catch(Exception e)
		{
			throw e;
		}
		list = findViewById(R.id.list);
		back = findViewById(R.id.back);
		title = findViewById(R.id.title);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
									long mylng) {
				pos = position;
				// With no loaded ad the detail screen opens directly; otherwise the close listener
				// opens it and builds a fresh interstitial for the next tap.
				if (interstitialAd.isLoaded()) {

					interstitialAd.setAdListener(new AdListener(){
						@Override
						public void onAdClosed() {
							startActivity(new Intent(getApplicationContext(), Rox_Detail_Record.class));
							loadInterstitial();
						}
					});
					interstitialAd.show();
				} else {

					startActivity(new Intent(getApplicationContext(), Rox_Detail_Record.class));
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setLayout();
	}

	/**
	 * Scales the back button from a 1080x1920 layout: on a 720x1280 screen it becomes 40x40 px
	 * with a 20 px left margin; multiplying before dividing keeps integer rounding small.
	 */
	void setLayout() {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60 * width/1080, 60 * height/1920);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(30 * width/1080,0,0,0);
		back.setLayoutParams(layoutParams);
		title.setTypeface(getfont(this, "Roboto-Light.ttf"));
	}

	void getdata() {
		try {
			c = mydb.getRecords();
			// Each array gets the cursor's row count, so zero records give empty arrays and the
			// copy loop is skipped.
			id = new String[c.getCount()];
			correctWord = new String[c.getCount()];
			wrongWord = new String[c.getCount()];
			typingSpeed = new String[c.getCount()];
			accuracy = new String[c.getCount()];
			name = new String[c.getCount()];
			date = new String[c.getCount()];
			originalData = new String[c.getCount()];
			enteredData = new String[c.getCount()];
			testDuration = new String[c.getCount()];
			testMode = new String[c.getCount()];
			if (c.getCount() > 0) {
				k = 0;
				if (c.moveToFirst()) {
					do {
						id[k] = c.getString(0);
						correctWord[k] = c.getString(1);
						wrongWord[k] = c.getString(2);
						typingSpeed[k] = c.getString(3);
						accuracy[k] = c.getString(4);
						name[k] = c.getString(5);
						date[k] = c.getString(6);
						originalData[k] = c.getString(7);
						enteredData[k] = c.getString(8);
						testDuration[k] = c.getString(9);
						testMode[k] = c.getString(10);
						k++;
					} while (c.moveToNext());
				}
			}
			c.close();
		} catch (Exception e) {
		}

	}
	@Override
	protected void onResume() {
		try
		{
			getdata();
			// Reloading here makes the list match the database each time the screen comes back;
			// any failure is ignored and super.onResume still runs.
			adapter = new Rox_RecordAdapter(Rox_Record_History.this, name,testDuration, testMode);
			list.setAdapter(adapter);
		}
		catch(Exception e){}
		super.onResume();
	}

	public static Typeface getfont(Context c, String path) {
		return Typeface.createFromAsset(c.getAssets(), path);
	}


	private void loadAdaptiveBanner() {
		adContainerView = findViewById(R.id.ad_view_container);

		adContainerView.setVisibility(View.VISIBLE);

		adView1 = new AdView(Rox_Record_History.this);
		adView1.setAdUnitId(getString(R.string.typing_hisory_banner));
		adContainerView.addView(adView1);
		AdSize adSize = getAdSize();
		adView1.setAdSize(adSize);

		adView1.loadAd(ConsentSDK.getAdRequest(this));
	}

	/**
	 * For example 1080 px at density 2.75 gives an ad width of 392 dp after truncation.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				this, adWidth);
	}

	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.typing_testlist_intertial));
		if(Rox_Splash.isFromPlayStore) {
			interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
		}
	}
}
