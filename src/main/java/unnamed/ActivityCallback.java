/*
 * Wraps one of two screen actions on the main activity as a Kotlin no-argument function, so a
 * scheduler can hold it and invoke it later. The mode fixed at construction picks the branch each
 * time invoke runs.
 */
package unnamed;

import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

import dk.braravel.play.activity.MainActivity;

import kotlin.Unit;

/**
 * The PowerScheduler's two actions on the main activity, chosen by mode: 0 turns the screen on
 * (the activity asks for it and a short wake lock wakes the display), 1 drops that request once
 * the screen is on again. Both run on the UI thread and return Unit.
 */
public final class ActivityCallback implements kotlin.jvm.functions.Function0<Object> {
    public final MainActivity activity;
    public final int mode;

    public ActivityCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        final MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.runOnUiThread(() -> {
                    // From API 27 the activity method takes the place of the window flag; both ask
                    // the system to turn the screen on while this activity is shown.
                    if (Build.VERSION.SDK_INT >= 27) {
                        activity.setTurnScreenOn(true);
                    } else {
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    }
                });
                // The wake lock is taken on the calling thread right after posting, so waking the
                // display does not wait for the UI thread to run the posted request.
                PowerManager powerManager = (PowerManager) activity.getSystemService("power");
                // Released by its timeout; ON_AFTER_RELEASE keeps the screen on for a moment after.
                powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "dk.braravel.play::PowerScheduler").acquire(3000L);
                return Unit.INSTANCE;
            // Every mode other than 0, not only 1, takes this branch and clears the request.
            default:
                activity.runOnUiThread(() -> {
                    if (Build.VERSION.SDK_INT >= 27) {
                        activity.setTurnScreenOn(false);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    }
                });
                return Unit.INSTANCE;
        }
    }
}
