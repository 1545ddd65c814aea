/*
 * One shared instance restarts the app in a fixed order: it logs, records the reason, schedules
 * the relaunch and then finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** Restarts the app: a relaunch is scheduled and the current screen is closed. */
public final class AppRestarter {
    public static final AppRestarter instance = new AppRestarter();

    private AppRestarter() {
    }

    /** Main thread only. An activity that is already finishing has had its restart: nothing more. */
    public void restart(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        AppLogger.logger.info("Restarting the app");
        NativeTelemetry.markRestartReason("restart");
        AppRelaunchUtils.scheduleRelaunch(context);
        // The relaunch is scheduled before the activity finishes. A context that is not an
        // activity is left as it is.
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
