/*
 * Keeps the API 30 call in a class of its own, apart from code that runs on older devices. The
 * list it returns comes straight from ActivityManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/** Platform calls that need API 30. */
public final class ApiHelper {
    private ApiHelper() {
    }

    /** All recorded exits of this package (pid 0, no limit). */
    public static List<ApplicationExitInfo> getHistoricalExitReasons(ActivityManager am) {
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
