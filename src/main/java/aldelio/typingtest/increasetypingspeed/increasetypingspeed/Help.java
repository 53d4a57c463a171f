/*
 * Two static helpers for activities. FS hides the status and navigation bars in sticky immersive
 * mode. setSize scales a view's layout params from reference pixels to the real screen. setSize
 * reads width and height, so they must be set before it is called; while they are 0, every size
 * comes out 0.
 */
package aldelio.typingtest.increasetypingspeed.increasetypingspeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen helpers for the splash: full screen mode and view sizes scaled from the 1080 x 1920
 * reference layout that every screen uses. width and height hold the screen size in pixels.
 */
public class Help {
    public static int width, height;

    public static void FS(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Widths scale with the screen width and heights with the screen height; a square view takes
     * its height from the width too, so it stays square.
     */
    public static void setSize(View view, int w, int h, boolean square) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: on a 720-pixel-wide screen, w = 540 gives 540 * 720 / 1080 = 360. Multiplying
        // before dividing limits the integer rounding to one step.
        params.width = w * width / 1080;
        params.height = square ? h * width / 1080 : h * height / 1920;
        view.setLayoutParams(params);
    }
}
