/*
 * Static wrappers around two API 24 calls, kept apart from code that runs on older levels.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

/** Platform calls that need API 24. */
public final class Clock {
    private Clock() {
    }

    /** A context on device-protected storage, readable before the user unlocks the device. */
    public static Context createDeviceContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    public static long processStartRealtime() {
        // The milliseconds since boot at which this process started, on the same clock as
        // SystemClock.elapsedRealtime.
        return Process.getStartElapsedRealtime();
    }
}
