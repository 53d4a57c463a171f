/*
 * Robolectric tests of the splash screen's routes to home. With a network, idling the main looper
 * is enough for it to finish and start home. Without one, it waits a fixed delay of about three
 * seconds. In a German locale, it first shows a consent dialog and goes on only once that is
 * accepted, and a later launch skips the dialog.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void withNetworkTheFailedInterstitialLeadsHome() {
        Rox_Splash splash = Robolectric.buildActivity(Rox_Splash.class).setup().get();
        // idle runs all work queued up to now, and the splash must already be finishing after it.
        Screens.idle();
        assertTrue(splash.isFinishing());
        Screens.open(splash, Rox_MainActivity.class);
    }

    @Test
    public void withoutNetworkItGoesHomeAfterThreeSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rox_Splash splash = Robolectric.buildActivity(Rox_Splash.class).setup().get();
        // Nothing has started at 2.9 s of looper time, and 200 ms more does start home, so the
        // delay is over 2900 and at most 3100 ms.
        Screens.idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Screens.idleFor(200);
        Screens.open(splash, Rox_MainActivity.class);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheConsentDialogComesFirstAndOnlyOnce() {
        Rox_Splash splash = Robolectric.buildActivity(Rox_Splash.class).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        Screens.idle();
        // While the dialog is open, idling starts nothing: navigation waits for the answer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        consent.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Screens.open(splash, Rox_MainActivity.class);

        Rox_Splash again = Robolectric.buildActivity(Rox_Splash.class).setup().get();
        // The latest dialog is still the first one, so the second launch showed none; the accepted
        // answer must last across activities.
        assertEquals(consent, ShadowDialog.getLatestDialog());
        Screens.idle();
        Screens.open(again, Rox_MainActivity.class);
    }
}
