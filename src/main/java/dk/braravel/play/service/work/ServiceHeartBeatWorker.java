package dk.braravel.play.service.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dk.braravel.play.service.HeartBeatService;

import java.util.Date;

import unnamed.AppLogger;
import unnamed.AppRelaunchUtils;
import unnamed.NativeTelemetry;
import unnamed.ScopedLogger;

/**
 * ServiceHeartBeatWorker
 *
 * This is used to keep an eye on the app and make sure it's still
 * running, and start the service up again if it's not running already
 */
public final class ServiceHeartBeatWorker extends Worker {
  public ServiceHeartBeatWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public final Result doWork() {
    Context context = getApplicationContext();
    String logMessage = "-----------------------> ServiceHeartBeatWorker:Worker doWork() : " + new Date() + " <--------------------------";
    AppLogger.logger.write(logMessage);
    Log.i("app-log", logMessage);

    // Attempt restart on the heartbeat service
    ScopedLogger log = new ScopedLogger(9);
    // The worker reopens the player itself only when starting the watchdog throws. A normal start
    // leaves the player alone here.
    try {
      HeartBeatService.handler.start(context);
    } catch (Exception e) {
      log.write("The heartbeat watchdog could not be started from the background", e);

      // As a fallback, the actual player can still be opened if it's supposed
      // to be opened, the watchdog being down shouldn't stop the fallback from working
      try {
        // The nested try keeps a failed reopen from escaping doWork.
        if (HeartBeatService.handler.shouldReopenApp(context)) {
          log.write("Reopening the player without the watchdog", null);

          NativeTelemetry.markRestartReason("heartbeat");

          // Launch player
          AppRelaunchUtils.defaultInstance.relaunchActivity(context);
        }
      } catch (Exception e1) {
        log.write("The player could not be reopened", e1);
      }
    }

    // The same result is returned whether the watchdog started, the player was reopened or both
    // failed, so failures show only in the log.
    return Result.success();
  }
}
