/*
 * run loops until its coroutine is cancelled, and delay is where that cancellation takes effect.
 * screenOnRequested records that this loop itself turned the screen on. releaseScreenOn is
 * therefore called only after one of its own requests, not every time the screen happens to be on.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the screen on while the heartbeat service runs: every half minute it looks whether the
 * screen is off and, if so, has the activity turn it on; once the screen is on again the activity
 * drops that request. MainActivity runs it in its lifecycle scope, so it ends with the activity.
 */
class PowerScheduler(
    /** Turns the screen on through the activity. */
    @JvmField val turnScreenOn: () -> Any?,
    /** Drops the activity's turn-screen-on request. */
    @JvmField val releaseScreenOn: () -> Any?,
    /** The heartbeat service state, a StateFlow of Boolean. */
    @JvmField val serviceState: () -> Any?,
    /** Whether the screen is on. */
    @JvmField val isScreenOn: () -> Any?,
    /** Writes one log line. */
    @JvmField val log: Transformer,
) {

    suspend fun run() {
        var screenOnRequested = false
        while (true) {
            // Waits before the first check, so nothing happens in the first 30 s; cancellation
            // during the delay ends run with a CancellationException.
            delay(CHECK_INTERVAL_MS)
            // == true treats a null or non-Boolean state as not running.
            val running = (serviceState() as StateFlow<*>).value == true
            val screenOn = isScreenOn() == true
            // While the service runs and the screen stays off, turnScreenOn is called again on
            // every check, every 30 s.
            if (running && !screenOn) {
                log.invoke("PowerScheduler: the screen is off while the heartbeat service runs, turning it on")
                turnScreenOn()
                screenOnRequested = true
            } else if (screenOn && screenOnRequested) {
                log.invoke("PowerScheduler: the screen is on again")
                releaseScreenOn()
                screenOnRequested = false
            }
        }
    }

    companion object {
        const val CHECK_INTERVAL_MS = 30_000L
    }
}
