/*
 * Lets the user pick a test duration and a difficulty, keeps both in the "TypingSpeedTest"
 * preferences under rox_test_time and rox_test_type, and asks for a name before it launches
 * Rox_TestActivity. onCreate shows the stored choices in two labels and wires buttons to three
 * dialog builders. It opens the name dialog at once and then scales the views to the screen. Each
 * choice dialog commits its value and updates the matching label in the same click, so the label
 * and the stored value stay in step. When Rox_Splash.isFromPlayStore is set, a banner and an
 * interstitial are loaded, and the interstitial is shown on the way out through onBackPressed.
 */
package aldelio.typingtest.increasetypingspeed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Rox_Start_Test extends Activity {
    RelativeLayout timelay,levellay;
    ImageView time_image,level_image,starttest,back;
    /**
     * Static, so the last name saved outlives this activity instance and any class can read it;
     * every successful save overwrites it.
     */
    public static String userName;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Set only by the name dialog's save button and cleared after each launch, so every start
     * needs a fresh name.
     */
    boolean nameSaved=false;
    TextView testtime,testtype,title;
    String test_time,test_type;
    InterstitialAd interstitialAd;

    private AdView adView1;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_start_test);
        // The banner is loaded only when Rox_Splash.isFromPlayStore is true; otherwise the ad
        // container keeps the visibility set in the layout.
        if(Rox_Splash.isFromPlayStore) {
            loadAdaptiveBanner();
        }
        // The interstitial object is always created, even when no ad is requested, so
        // onBackPressed can call isLoaded on it without a null check.
        loadInterstitial();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        nameSaved=false;

        starttest = findViewById(R.id.starttest);
        level_image = findViewById(R.id.level_image);
        time_image = findViewById(R.id.time_image);
        back = findViewById(R.id.back);

        timelay=findViewById(R.id.timelay);
        levellay=findViewById(R.id.levellay);

        title = findViewById(R.id.title);
        testtime = findViewById(R.id.testtime);
        testtype = findViewById(R.id.testtype);

        // The editor is kept in a field and reused by every choice dialog for its writes.
        sharedpreferences = getSharedPreferences("TypingSpeedTest", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // When nothing is stored yet, the defaults "1 Minute" and "Easy" are shown.
        test_time = sharedpreferences.getString("rox_test_time", "1 Minute");
        test_type = sharedpreferences.getString("rox_test_type", "Easy");
        testtime.setText(test_time);
        testtype.setText(test_type);

        // Start the test only after a name was saved; otherwise ask for it again
        starttest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (nameSaved){
                    startActivity(new Intent(getApplicationContext(), Rox_TestActivity.class));
                    // Clearing the flag after the launch means that coming back here and tapping
                    // start again reopens the name dialog.
                    nameSaved=false;

                }else {
                    save_dialog();

                }
            }
        });


        time_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                testtime_dialog();
            }
        });

        level_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                testtype_dialog();
            }
        });


        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The on-screen back arrow goes through the same path as the system back key, so
                // it can also trigger the interstitial.
                onBackPressed();
            }
        });
        
        // The name dialog opens on every creation of the activity. setLayout runs after all the
        // findViewById lookups above, because it sets sizes on those fields.
        save_dialog();
        setLayout();
    }


    /**
     * Builds a new Dialog on each call, so a name typed earlier is not carried over. Save sets the
     * static userName and nameSaved, and cancel only closes the dialog.
     */
    void save_dialog() {
        Dialog dialog = new Dialog(Rox_Start_Test.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The Android framework requires requestWindowFeature before setContentView, or it throws,
        // so these two lines must keep this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_test_save);
        RelativeLayout main=dialog.findViewById(R.id.mainlay);
        // Size scales with the screen. For example, on a 720x1280 display it is 720*788/1080 = 525
        // px wide and 1280*578/1920 = 385 px tall, since integer division drops the fraction.
        main.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*788/1080, getResources().getDisplayMetrics().heightPixels*578/1920));
        final EditText entername=dialog.findViewById(R.id.entername);
        ImageView cancel=dialog.findViewById(R.id.cancel);
        ImageView save=dialog.findViewById(R.id.save);

        View div=dialog.findViewById(R.id.div);
        LinearLayout bot_lay=dialog.findViewById(R.id.bot_lay);
        entername.setTypeface(getfont("Roboto-Regular.ttf"));

        // Both the horizontal padding and the divider insets below are taken from the screen
        // height, not the width.
        int padding=getResources().getDisplayMetrics().heightPixels*20/1920;
        bot_lay.setPadding(padding, 0, padding, 0);

        // The divider under the name field is 3 px tall on a 1920 px screen and is inset by
        // 40/1920 of the height on each side.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels*3/1920);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.entername);
        layoutParams.setMargins(getResources().getDisplayMetrics().heightPixels*40/1920, 0, getResources().getDisplayMetrics().heightPixels*40/1920, 0);
        div.setLayoutParams(layoutParams);

        // Cancel and save share a single LayoutParams instance, so any change made to it later
        // affects both buttons.
        RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*308/1080, getResources().getDisplayMetrics().heightPixels*118/1920);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancel.setLayoutParams(layoutParams2);
        save.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*600/1080, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        entername.setLayoutParams(layoutParams3);

        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = entername.getText().toString();
                // Empty input keeps the dialog open and shows an error on the field. Any non-empty
                // text, even spaces only, is accepted.
                if (userName.length() > 0) {
                    nameSaved=true;
                    dialog.dismiss();
                } else {
                    entername.setError("Invalid Value");
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves nameSaved as it was, so start will open this dialog again.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Each of the three options writes its word to rox_test_type and to the testtype label, then
     * closes the dialog.
     */
    void testtype_dialog() {
        Dialog dialog = new Dialog(Rox_Start_Test.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_test_type);
        LinearLayout main=dialog.findViewById(R.id.mainlay);
        // The dialog box is 728/1080 of the screen width and 455/1920 of the height, and the
        // padding on all four sides comes from the width.
        main.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*728/1080, getResources().getDisplayMetrics().heightPixels*455/1920));

        int pad=getResources().getDisplayMetrics().widthPixels*60/1080;
        main.setPadding(pad, pad, pad, pad);
        TextView easy=dialog.findViewById(R.id.easy);
        TextView medium=dialog.findViewById(R.id.medium);
        TextView hard=dialog.findViewById(R.id.hard);

        easy.setTypeface(getfont("Roboto-Medium.ttf"));
        medium.setTypeface(getfont("Roboto-Medium.ttf"));
        hard.setTypeface(getfont("Roboto-Medium.ttf"));

        easy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_type","Easy");
                // commit writes to disk synchronously before the label changes. Its boolean result
                // is not checked.
                editor.commit();
                testtype.setText("Easy");
                dialog.dismiss();
            }
        });

        medium.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_type","Medium");
                editor.commit();
                testtype.setText("Medium");
                dialog.dismiss();
            }
        });

        hard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_type","Hard");
                editor.commit();
                testtype.setText("Hard");
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Each of the eight options stores its display text, such as "2 Minutes", as the rox_test_time
     * value. The same literal is then put in the testtime label, so what is shown always matches
     * what is stored.
     */
    void testtime_dialog() {
        Dialog dialog = new Dialog(Rox_Start_Test.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_test_time);
        LinearLayout main=dialog.findViewById(R.id.mainlay);
        // This box is taller than the difficulty dialog (1035/1920 of the height) to fit eight
        // rows; the padding is 60/1080 of the width, for example 80 px on a 1440 px wide screen.
        main.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*728/1080, getResources().getDisplayMetrics().heightPixels*1035/1920));

        int pad=getResources().getDisplayMetrics().widthPixels*60/1080;
        main.setPadding(pad, pad, pad, pad);
        TextView min1=dialog.findViewById(R.id.min1);
        TextView min2=dialog.findViewById(R.id.min2);
        TextView min5=dialog.findViewById(R.id.min5);
        TextView min10=dialog.findViewById(R.id.min10);
        TextView min15=dialog.findViewById(R.id.min15);
        TextView min20=dialog.findViewById(R.id.min20);
        TextView min25=dialog.findViewById(R.id.min25);
        TextView min30=dialog.findViewById(R.id.min30);

        min1.setTypeface(getfont("Roboto-Medium.ttf"));
        min2.setTypeface(getfont("Roboto-Medium.ttf"));
        min5.setTypeface(getfont("Roboto-Medium.ttf"));
        min10.setTypeface(getfont("Roboto-Medium.ttf"));
        min15.setTypeface(getfont("Roboto-Medium.ttf"));
        min20.setTypeface(getfont("Roboto-Medium.ttf"));
        min25.setTypeface(getfont("Roboto-Medium.ttf"));
        min30.setTypeface(getfont("Roboto-Medium.ttf"));


        min1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","1 Minute");
                editor.commit();
                testtime.setText("1 Minute");
                dialog.dismiss();
            }
        });

        min2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","2 Minutes");
                editor.commit();
                testtime.setText("2 Minutes");
                dialog.dismiss();
            }
        });

        min5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","5 Minutes");
                editor.commit();
                testtime.setText("5 Minutes");
                dialog.dismiss();
            }
        });

        min10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","10 Minutes");
                editor.commit();
                testtime.setText("10 Minutes");
                dialog.dismiss();
            }
        });
        min15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","15 Minutes");
                editor.commit();
                testtime.setText("15 Minutes");
                dialog.dismiss();
            }
        });

        min20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","20 Minutes");
                editor.commit();
                testtime.setText("20 Minutes");
                dialog.dismiss();
            }
        });

        min25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","25 Minutes");
                editor.commit();
                testtime.setText("25 Minutes");
                dialog.dismiss();
            }
        });

        min30.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("rox_test_time","30 Minutes");
                editor.commit();
                testtime.setText("30 Minutes");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Sizes are scaled from a 1080x1920 reference layout
    void setLayout() {

        // The time and level tiles get separate LayoutParams objects, because only the level tile
        // gets the 30/1080 left margin.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels*410/1080, getResources().getDisplayMetrics().heightPixels*470/1920);
        timelay.setLayoutParams(layoutParams);
        layoutParams=new LinearLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels*410/1080, getResources().getDisplayMetrics().heightPixels*470/1920);
        layoutParams.setMargins(getResources().getDisplayMetrics().widthPixels*30/1080,0,0,0);
        levellay.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels*541/1080, getResources().getDisplayMetrics().heightPixels*200/1920);
        // The start button is placed below lin_lay, centred horizontally, with a top margin of
        // 450/1920 of the screen height.
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.lin_lay);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.setMargins(0,getResources().getDisplayMetrics().heightPixels*450/1920,0,0);
        starttest.setLayoutParams(layoutParams2);
        // The back arrow is 60x60 on the reference screen, centred vertically with a left inset.
        layoutParams2=new RelativeLayout.LayoutParams
                (getResources().getDisplayMetrics().widthPixels*60/1080, getResources().getDisplayMetrics().heightPixels*60/1920);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.setMargins(getResources().getDisplayMetrics().widthPixels*30/1080, 0, 0, 0);
        back.setLayoutParams(layoutParams2);

        title.setTypeface(getfont("Roboto-Light.ttf"));
        testtime.setTypeface(getfont("Roboto-Medium.ttf"));
        testtype.setTypeface(getfont("Roboto-Medium.ttf"));



    }

    /**
     * Each call loads the font file from assets again and returns a new Typeface. Nothing is
     * cached, so the same font is read once per view that uses it.
     */
    Typeface getfont(String path) {
        return Typeface.createFromAsset(getAssets(), path);
    }

    /**
     * The AdView is created in code and added to the container before it is sized. The Mobile Ads
     * SDK needs the size set before loadAd, so setAdSize must stay ahead of the request. The
     * request itself comes from ConsentSDK.
     */
    private void loadAdaptiveBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.setVisibility(View.VISIBLE);
        adView1 = new AdView(this);
        adView1.setAdUnitId(getString(R.string.typing_starttest_banner));
        adContainerView.addView(adView1);

        AdSize adSize = getAdSize();

        adView1.setAdSize(adSize);
        adView1.loadAd(ConsentSDK.getAdRequest(Rox_Start_Test.this));

    }

    /**
     * Converts the display width from pixels to density-independent units for the anchored
     * adaptive size. For example, 1080 px at density 2.75 gives (int)392.7 = 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(Rox_Start_Test.this);
        interstitialAd.setAdUnitId(getString(R.string.typing_starttest_intertial));
        // Without the Play Store flag no ad is requested, so isLoaded stays false and back always
        // finishes straight away.
        if(Rox_Splash.isFromPlayStore) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(Rox_Start_Test.this));
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, finish waits until the user closes it; the listener is attached
        // just before show. Otherwise the activity finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }});
            interstitialAd.show();
        } else {
            finish();
        }
    }

}
