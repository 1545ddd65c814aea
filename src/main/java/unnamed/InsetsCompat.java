/*
 * Keeps a WindowInsetsController call that exists only from API 30 in its own class, so callers
 * can leave it out of code paths run on older devices.
 */
package unnamed;

import android.view.WindowInsetsController;

/** Platform calls that need API 30. */
public final class InsetsCompat {
    private InsetsCompat() {
    }

    /** Hidden bars come back only for a moment on a swipe. */
    public static void applyImmersiveBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
