/*
 * Builds a delayed one-time WorkManager request for BootLaunchWorker and enqueues it under a
 * unique name; WorkManager runs the worker once the delay has passed.
 */
package unnamed;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import dk.braravel.play.service.work.BootLaunchWorker;

import java.util.concurrent.TimeUnit;

/** Enqueues the worker that starts the player from the background (the Android 15 relaunch). */
public final class BootLaunchWork {
    private BootLaunchWork() {
    }

    /**
     * One BootLaunchWorker run after the delay, under one unique name: a newer request replaces a
     * pending one, so relaunches do not stack.
     */
    public static void enqueueBootLaunch(Context context, long delayMillis, String reason) {
        AppLogger.logger.info("Enqueue BootLaunchWorker in " + delayMillis + " ms, reason: " + reason);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BootLaunchWorker.class)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .addTag("BootLaunchWorker")
            .build();
        // REPLACE cancels a pending request of the same name. For example, two calls with a delay
        // of 5000 ms made one second apart leave one run, about 5000 ms after the second call.
        WorkManager.getInstance(context).enqueueUniqueWork("BootLaunchWorker", ExistingWorkPolicy.REPLACE, request);
    }
}
