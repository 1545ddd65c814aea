/*
 * MainActivity builds one handler and installs it as the process default. On a crash the handler's
 * steps run inside a try, so any failure among them is only logged. The finally block always
 * passes the crash on to the saved previous handler, if there is one.
 */
package unnamed;

import android.content.Context;

import dk.braravel.play.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * The default handler of uncaught exceptions that MainActivity installs: it logs the crash, marks
 * the restart reason, schedules the relaunch and then hands on to the handler that was the default
 * before, which ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Held weakly so the installed handler does not keep a destroyed activity in memory. Once the
     * activity is gone, the application context schedules the relaunch instead.
     */
    public final WeakReference<MainActivity> activityRef;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(WeakReference<MainActivity> activityRef) {
        this.activityRef = activityRef;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A recreated activity installs a new handler; it chains to the platform's, not to the
        // handler of the activity before it, so one crash schedules one relaunch.
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Logger.INSTANCE.error(throwable, "Uncaught exception in thread " + thread.getName() + ", relaunching the app");
            NativeTelemetry.markRestartReason("crash");
            MainActivity activity = activityRef.get();
            Context context = activity != null ? activity : ContextHelper.appContext();
            AppRelaunchUtils.scheduleRelaunch(context);
            // The relaunch count and attempt time were written with apply(), whose disk write
            // comes later; the process ends next. A commit() waits for those writes too.
            SettingsStore.sPrefs.edit().commit();
        } catch (Throwable e) {
            Logger.INSTANCE.error(e, "Could not schedule the relaunch after a crash");
        } finally {
            // With no previous handler, nothing more happens after the relaunch has been
            // scheduled.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
