/*
 * Robolectric tests of the home menu. Each main button must start its screen, and back must finish
 * only that screen. The more-options popup must rate, share and show the privacy policy.
 * Screens.open consumes the next started intent, so every click must be followed by exactly one
 * open or getNextStartedActivity, in the same order.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void eachButtonOpensItsScreenAndBackReturnsHome() {
        Rox_MainActivity home = Screens.home();
        // Each pair holds a button and the activity class its click must start.
        Object[][] buttons = {
                {home.char_pract, Rox_Character_Practice.class},
                {home.word_pract, Rox_Word_Practice.class},
                {home.sentence_pract, Rox_Sentence_Practice.class},
                {home.test, Rox_Start_Test.class},
                {home.testhistory, Rox_Record_History.class}};
        for (Object[] button : buttons) {
            ((android.view.View) button[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity screen = Screens.open(home, (Class<? extends Activity>) button[1]).get();
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            // The home screen must stay alive under each screen it opens.
            assertTrue(!home.isFinishing());
        }
    }

    @Test
    public void moreMenuRatesSharesAndShowsThePolicy() {
        Rox_MainActivity home = Screens.home();
        home.share_more.performClick();
        assertTrue(home.mypopupWindow.isShowing());

        // By default Robolectric does not check that a started intent resolves, so the store-app
        // link is the intent recorded here.
        home.mypopupWindow.getContentView().findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=aldelio.typingtest.increasetypingspeed", rate.getDataString());
        // Picking an item closes the popup, so it has to be shown again before each next item.
        assertTrue(!home.mypopupWindow.isShowing());

        home.share_more.performClick();
        home.mypopupWindow.getContentView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=aldelio.typingtest.increasetypingspeed",
                share.getStringExtra(Intent.EXTRA_TEXT));

        home.share_more.performClick();
        home.mypopupWindow.getContentView().findViewById(R.id.policy).performClick();
        // The policy screen loads a local asset page into its web view.
        Rox_Policy policy = Screens.open(home, Rox_Policy.class).get();
        assertEquals("file:///android_asset/roxanne_privacy_policy.html", shadowOf((WebView) policy.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        Rox_MainActivity home = Screens.home();
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web URL is given a resolver, so the store link fails
        // and rate must fall back to the web page.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=aldelio.typingtest.increasetypingspeed"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        home.share_more.performClick();
        home.mypopupWindow.getContentView().findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
        assertTrue(!home.mypopupWindow.isShowing());
    }
}
