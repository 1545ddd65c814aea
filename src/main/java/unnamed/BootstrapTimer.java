/*
 * Holds at most one scheduled future. cancel does not interrupt a check that is already running,
 * and it clears the field, so a second cancel does nothing.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

/** The pending bootstrapped check of the main page. */
public final class BootstrapTimer {
    public ScheduledFuture<?> future;

    public synchronized void cancel() {
        if (future != null) future.cancel(false);
        future = null;
    }
}
