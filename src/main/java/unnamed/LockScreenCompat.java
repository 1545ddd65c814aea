/*
 * Keeps the API 27 call that lets an activity show over the lock screen away from code run on
 * older devices.
 */
package unnamed;

import android.app.Activity;

/** Platform calls that need API 27. */
public final class LockScreenCompat {
    private LockScreenCompat() {
    }

    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }
}
