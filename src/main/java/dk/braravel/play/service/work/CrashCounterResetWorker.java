/*
 * Clears the crash state kept in SettingsStore.sPrefs by setting the exit dialog flag to false and
 * the relaunch attempt count to 0, then always reports success.
 */
package dk.braravel.play.service.work;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;

import unnamed.AppLogger;
import unnamed.SettingsStore;

/**
 * CrashCounterResetWorker
 *
 * Resets the crash counter: sets "pref_heartbeat_service_show_exit_dialog" back to false
 * and the relaunch attempt count back to 0.
 */
public final class CrashCounterResetWorker extends Worker {
  public CrashCounterResetWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public final Result doWork() {
    AppLogger.logger.write("-----------------------> Reset crash counter! CrashCounterResetWorker:Worker doWork() : " + new Date() + " <--------------------------");

    AppLogger.logger.write("Resetting crash counter to 0");

    final SharedPreferences.Editor prefsEditor = SettingsStore.sPrefs.edit();
    prefsEditor.putBoolean("pref_heartbeat_service_show_exit_dialog", false);
    // apply() changes the in-memory preferences at once and writes to disk in the background, so
    // readers in this process see false straight away.
    prefsEditor.apply();

    // The count goes through a second editor, so the two keys are applied as two separate changes
    // rather than one.
    final SharedPreferences.Editor prefsEditor1 = SettingsStore.sPrefs.edit();
    prefsEditor1.putInt("pref_heartbeat_service_relaunch_attempt_count", 0);
    prefsEditor1.apply();

    return Result.success();
  }
}
