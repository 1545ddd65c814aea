/*
 * One receiver class serves several registrations, and the mode given at construction picks its
 * body. Only mode 3 has a body; any other mode throws on the first broadcast it receives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import dk.braravel.play.service.HeartBeatService;

/**
 * A receiver MainActivity registers, chosen by mode. Mode 3 gets SCREEN_OFF: it logs it and, while
 * the heartbeat is started, wakes the screen again with a short wake lock.
 */
public final class ActivityReceiver extends BroadcastReceiver {
    public final int mode;

    public ActivityReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 3:
                Logger.INSTANCE.info("Screen turned off (" + intent.getAction() + "), heartbeat started: " + HeartBeatService.started);
                // The flag is read when the broadcast arrives, so a screen that goes off after the
                // heartbeat has stopped stays off.
                if (HeartBeatService.started) {
                    PowerManager powerManager = (PowerManager) context.getSystemService("power");
                    // Released by its timeout; ON_AFTER_RELEASE keeps the screen on for a moment after.
                    powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE, "dk.braravel.play::ScreenOff").acquire(3000L);
                }
                return;
            default:
                throw new IllegalStateException("ActivityReceiver has no body for mode " + mode);
        }
    }
}
