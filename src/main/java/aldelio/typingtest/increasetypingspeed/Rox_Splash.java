/*
 * Runs the splash screen: it sizes the logo and animated loader, then chooses between a consent
 * request, an interstitial ad or a plain delay before moving to the main screen. onSuccess sets
 * the shared isFromPlayStore flag, which Rox_Record_History also reads, and asks for consent only
 * while the "isDone" flag in the "consentpreff" preferences is unset. Once consent is handled, or
 * skipped, loadInterstitial is called when a network is up; its ad listener then drives
 * navigation, showing the ad as soon as it loads and moving on when it closes or fails to load.
 * Without a network, or with the flag false, a 3000 ms delay moves on instead.
 */
package aldelio.typingtest.increasetypingspeed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import aldelio.typingtest.increasetypingspeed.increasetypingspeed.Help;

/**
 * Entry screen. Every path below ends by starting Rox_MainActivity and finishing this activity.
 */
public class Rox_Splash extends AppCompatActivity {
    InterstitialAd interstitialAd;
    ImageView logo;
    ImageView gif;
    /**
     * Static so other screens can read it; set in onSuccess before any ad request here.
     */
    public static boolean isFromPlayStore;
    private ConsentSDK consentSDK;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Help.FS(this);
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        logo = findViewById(R.id.logo);
        gif = findViewById(R.id.loader);
        // A Glide failure is ignored and the loader image is left empty.
        try
        {
            Glide.with(this).load(R.drawable.sloading).into(gif);
        }
        catch (Exception e){}
        Help.setSize(logo, 1080, 1193, false);
        Help.setSize(gif, 350, 350, true);
        onSuccess();
    }
    public void onSuccess() {
        isFromPlayStore = isStoreVersion(this);
        // Overrides the installer check so ads are always enabled
        isFromPlayStore = true;
        initConsentSDK(Rox_Splash.this);
        // Consent is requested only when it is not yet recorded, a network is up and the user is
        // located in the EEA; otherwise the flow goes straight to the ad or the delay.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(Rox_Splash.this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Whatever the result, it is recorded as done so the dialog is not requested
                    // again, the library's static dialog is dismissed, and the ad load starts.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    loadInterstitial();
                }
            });
        } else {
            if(isNetworkAvailable()) {
                loadInterstitial();
            }
            else {
                // Offline there is no ad request, so the splash stays for 3 seconds before the
                // main screen opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getApplicationContext(), Rox_MainActivity.class));
                        finish();
                    }
                }, 3000);
            }
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(Rox_Splash.this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }
    /**
     * Shares the preference file and key with isConsentDone; apply writes them asynchronously.
     */
    void setPref() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }
    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }
    //to check whether apk is downloaded from play store or not
    public static boolean isStoreVersion(Context context) {
        final String validator = "com.android.vending";
        final String validator1 = "com.google.android.feedback";
        final List<String> storesList = new ArrayList<>(Arrays.asList(validator, validator1));
        boolean isLegit = false;
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(installer) && storesList.contains(installer)) {
                isLegit = true;
            }
        } catch (Exception ignored) {
        }
        return isLegit;
    }
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.typing_splash_intertial));
        // Navigation happens inside this listener, so once loadAd is called the screen changes
        // only after the ad closes or fails to load.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), Rox_MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                startActivity(new Intent(getApplicationContext(), Rox_MainActivity.class));
                finish();
            }
        });

        // When the flag is false no request is made, and the same 3 second delay takes its place.
        if(isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
        else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(getApplicationContext(), Rox_MainActivity.class));
                    finish();
                }
            }, 3000);
        }
    }
}
