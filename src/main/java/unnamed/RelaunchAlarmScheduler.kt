/*
 * run collects the service state with collectLatest, so each new value cancels the block still
 * running for the previous one and stops a re-arm loop as soon as the state changes. A true state
 * arms the alarm at once and then every 60 s; a false state cancels it once. All four fields must
 * be set before run is called, because each one is dereferenced with !!.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * The relaunch-alarm scheduler MainActivity runs in its lifecycle scope: while the heartbeat
 * service runs it arms the relaunch alarm again every minute, so the alarm chain of
 * RelaunchAlarmReceiver and the service cannot lapse while the activity lives; when the service
 * stops it cancels the alarm.
 */
class RelaunchAlarmScheduler {
    /** Arms the relaunch alarm; its argument is whether the device is idle (dozing). */
    @JvmField
    var armAlarm: Transformer? = null

    /** Cancels the relaunch alarm. */
    @JvmField
    var cancelAlarm: (() -> Any?)? = null

    /** The heartbeat service state, a StateFlow of Boolean. */
    @JvmField
    var serviceState: (() -> Any?)? = null

    /** Whether the device is idle (dozing). */
    @JvmField
    var isDeviceIdle: (() -> Any?)? = null

    suspend fun run() {
        // A StateFlow emits its current value first, so run acts on the present state at once. A
        // StateFlow never completes, so run returns only through cancellation.
        val state = serviceState!!.invoke() as StateFlow<*>
        state.collectLatest { running ->
            if (running == true) {
                // This loop never ends by itself; it stops only when collectLatest cancels it for
                // a new state or when the scope is cancelled.
                while (true) {
                    // The idle state is read again on each arm. For example, the alarm is armed at
                    // 0 s as not idle and at 60 s as idle if the device started dozing in between.
                    armAlarm!!.invoke(isDeviceIdle!!.invoke())
                    delay(REARM_INTERVAL_MS)
                }
            } else {
                cancelAlarm!!.invoke()
            }
        }
    }

    companion object {
        const val REARM_INTERVAL_MS = 60_000L
    }
}
