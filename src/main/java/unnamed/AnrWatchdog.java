/*
 * A daemon thread clears a flag, posts a task to the main looper that sets it again, sleeps one
 * interval and then checks it. A flag that is still clear means the main thread took at least five
 * seconds to reach the task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: posts a tick to it every interval and tells anrListener when the tick
 * has not run by the next check.
 */
public final class AnrWatchdog extends Thread {
    public static final long INTERVAL_MS = 5000;

    public AnrHandler anrListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that the watchdog thread sees the write made on the main thread.
     */
    private volatile boolean ticked = true;

    public AnrWatchdog() {
        super("AnrWatchdog");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            ticked = false;
            mainHandler.post(() -> ticked = true);
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                // Interrupting the thread, even while it sleeps, ends the watchdog.
                return;
            }
            if (!ticked && anrListener != null) {
                anrListener.onAppNotResponding(Looper.getMainLooper().getThread().getStackTrace());
            }
        }
    }
}
