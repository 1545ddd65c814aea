/*
 * Asks the PowerManager afresh on every invoke, so the answer reflects the current state. Any mode
 * other than 0 asks isInteractive. The result is a boxed Boolean, so callers compare it with ==
 * true.
 */
package unnamed;

import android.os.PowerManager;

/**
 * A question to the power manager, chosen by mode: 0 whether the device is idle (dozing), for the
 * relaunch-alarm scheduler; 1 whether the screen is on, for the PowerScheduler. Returns a Boolean.
 */
public final class PowerCallback implements kotlin.jvm.functions.Function0<Object> {
    public final PowerManager powerManager;
    public final int mode;

    public PowerCallback(PowerManager powerManager, int mode) {
        this.powerManager = powerManager;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                return Boolean.valueOf(powerManager.isDeviceIdleMode());
            default:
                return Boolean.valueOf(powerManager.isInteractive());
        }
    }
}
