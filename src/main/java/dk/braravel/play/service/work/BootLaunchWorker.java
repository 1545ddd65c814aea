/*
 * Starts the relaunch target activity directly when the worker runs and logs the attempt with a
 * timestamp. If starting it throws, the error is logged and, below API level 35 only,
 * AppRelaunchUtils.scheduleRelaunch is used as the fallback.
 */
package dk.braravel.play.service.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dk.braravel.play.activity.MainActivity;

import java.util.Date;

import unnamed.AppRelaunchUtils;

/**
 * BootLaunchWorker launches the app directly upon boot completion
 */
public final class BootLaunchWorker extends Worker {

  public BootLaunchWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public final Result doWork() {
    Context context = getApplicationContext();
    Log.i("BootLaunchWorker", "BootLaunchWorker executing: " + new Date());

    // Try to launch the activity directly
    try {
      Intent launchIntent = new Intent(context, AppRelaunchUtils.relaunchTarget());
      // NEW_TASK is required because the application context is not an activity; SINGLE_TOP reuses
      // the activity instead of stacking a copy when it is already on top.
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      context.startActivity(launchIntent);

      Log.i("BootLaunchWorker", "Launch completed successfully - activity started directly");
    } catch (Exception e) {
      Log.e("BootLaunchWorker", "Failed to launch activity directly, trying fallback", e);

      if (android.os.Build.VERSION.SDK_INT < 35) AppRelaunchUtils.scheduleRelaunch(context);
    }

    // Success is returned even after a failed launch, so WorkManager never retries this work on
    // its own.
    return Result.success();
  }
}
