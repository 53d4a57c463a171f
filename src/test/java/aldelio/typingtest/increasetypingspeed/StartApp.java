/*
 * Each pass of the loop builds the activity named in the current intent, runs it through setup and
 * five seconds of main-looper work, then takes the intent it started as the next one. The last
 * activity built is the one reported and drawn.
 */
package aldelio.typingtest.increasetypingspeed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way a launcher does, under Robolectric: the manifest's MAIN/LAUNCHER activity,
 * then each activity it starts, until none follows. Prints the activity in front and saves a
 * picture of its screen as target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity front = null;
        while (intent != null) {
            // The class comes from the intent's explicit component. setup() takes the activity
            // through create, start and resume before anything is read from it.
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs main-looper tasks that fall due within five seconds, so an activity started
            // from a delayed post is still seen on this pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Null when this activity started nothing, which ends the loop with it in front.
            intent = shadowOf(front).getNextStartedActivity();
        }
        System.out.println("In front: " + front.getClass().getName());
        View screen = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draws real pixels into the bitmap.
        screen.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory, so the target folder must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
