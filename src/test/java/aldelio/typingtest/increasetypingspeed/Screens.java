/*
 * Test helpers that follow the app from screen to screen. home builds the splash, runs its queued
 * work and opens home from the intent it started. open does the same for any activity, checking
 * the intent's target class first. Each open consumes one started intent, so calls must match the
 * order in which the screens start them. idle and idleFor run the paused main looper, either now
 * or up to a given time.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import aldelio.typingtest.increasetypingspeed.db.DataBaseHelper;

/** Moves through the app as it joins its screens: from the launcher on, each started activity in turn. */
final class Screens {
    private Screens() {
    }

    /** The home menu, reached from the launcher through the splash. */
    static Rox_MainActivity home() {
        Rox_Splash splash = Robolectric.buildActivity(Rox_Splash.class).setup().get();
        idle();
        return open(splash, Rox_MainActivity.class).get();
    }

    /** The activity that from started last, checked to be of the given type and brought up. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here, with both class names, rather than later in a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the new activity sees the extras the previous screen
        // put in it; setup takes it through to resumed and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The app's database, as the screens have created it. */
    static DataBaseHelper db() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // No createDataBase here: a screen must already have copied the file, since opening a
        // missing file fails.
        db.openDataBase();
        return db;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
