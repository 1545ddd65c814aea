/*
 * Relaunches the app's entry screen and counts relaunches that come in quick succession. Both
 * relaunch paths call updateRelaunchAttemptCount before storing the current time as the last
 * attempt time, so each check measures the gap to the previous attempt. After three counted
 * attempts a preference flag makes relaunchTarget pick the heartbeat exit confirmation screen. On
 * Android 15 and later both paths hand the relaunch to BootLaunchWork; older versions start the
 * target directly or through an alarm.
 */
package unnamed

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import dk.braravel.play.activity.HeartbeatExitConfirmationActivity
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.common.PlayPreference
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.nio.file.attribute.FileAttribute
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class AppRelaunchUtils {

  companion object {
    // Shared instances.
    @JvmField
    val defaultInstance = AppRelaunchUtils()
    @JvmField
    val secondaryInstance = AppRelaunchUtils()
    @JvmField
    val tertiaryInstance = AppRelaunchUtils()
    @JvmField
    val quaternaryInstance = AppRelaunchUtils()
    @JvmField
    val quinaryInstance = AppRelaunchUtils()

    /**
     * Resolves the default handler of the HOME intent. It returns true without reading the overlay
     * setting when that handler is the listed signage launcher package, when the device model
     * matches, or when the SDK is below Android 10. Only on Android 10 and later, with another
     * launcher, does Settings.canDrawOverlays decide.
     */
    @JvmStatic
    fun isOverlayPermissionGranted(context: Context): Boolean {
      val intent = Intent("android.intent.action.MAIN")
      intent.addCategory("android.intent.category.HOME")
      val packageManager = context.packageManager
      val sdk = Build.VERSION.SDK_INT
      val info: ResolveInfo? = if (sdk >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.resolveActivity(
          intent,
          PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
      } else {
        packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
      }
      val packageName = info?.activityInfo?.packageName ?: ""
      if (packageName == "com.amazon.ads.ema") {
        Logger.logger.info("Detected FireTV Signage launcher, returning as overlay is granted as launcher app will start our app!")
        return true
      }
      if (Build.MODEL == "AFKLNK") {
        Logger.logger.info("Detected Amazon Signage Stick model (AFKLNK), returning overlay as granted.")
        return true
      }
      if (sdk < Build.VERSION_CODES.Q) {
        return true
      }
      val canDrawOverlays = Settings.canDrawOverlays(context)
      Logger.logger.info("isOverlayPermissionGranted result Android 10+: $canDrawOverlays")
      return canDrawOverlays
    }

    @JvmStatic
    @Synchronized
    fun relaunchUsingAlarm(context: Context, delayMilliseconds: Long) {
      Logger.logger.debug("relaunchUsingAlarm... delay=${delayMilliseconds}ms")

      // Errors while deleting the cache are only logged, so the relaunch still goes ahead.
      try {
        context.cacheDir.deleteRecursively()
        Logger.logger.info("Deleted cache dir")
      } catch (e: Exception) {
        Logger.logger.error("Failed to delete folder recursively:")
        Logger.logger.logException(e)
      }

      // The attempt is counted before the new attempt time is written. updateRelaunchAttemptCount
      // measures the gap from the stored time, so writing the time first would make every gap
      // about zero.
      defaultInstance.updateRelaunchAttemptCount()
      val currentTime = System.currentTimeMillis()
      val prefs = SettingsStore.sPrefs
      val editor = prefs.edit()
      editor.putLong("pref_heartbeat_service_relaunch_attempt_time", currentTime)
      editor.apply()

      // On Android 15 and later this returns before the overlay check, so the delay goes to
      // BootLaunchWork with the tag relaunch and no alarm or direct start is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        Logger.logger.info("Android 15+ detected, using BootLaunchWorker for relaunch")
        BootLaunchWork.enqueueBootLaunch(context, delayMilliseconds, "relaunch")
        return
      }

      val overlayPermissionGranted = isOverlayPermissionGranted(context)
      // Without the permission the relaunch needs a live MainActivity from AppState. It starts the
      // target in a new, cleared task, finishes the activity and exits the process. If no activity
      // is held, nothing is relaunched.
      if (!overlayPermissionGranted) {
        Logger.logger.info("Overlay permission not granted, doing regular relaunch!")
        val activityWeakReference = AppState.activityRef
        val activity: MainActivity? = activityWeakReference?.get() as MainActivity?
        if (activity != null) {
          val relaunchIntent = Intent(
            activity,
            relaunchTarget(),
          )
          relaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
          activity.startActivity(relaunchIntent)
          activity.finish()
          Runtime.getRuntime().exit(0)
        }
        return
      }

      Logger.logger.info("Overlay permission granted, doing relaunch using alarm!")

      val intent = Intent(context, relaunchTarget())
      intent.addFlags(0)
      // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once.
      // FLAG_IMMUTABLE keeps the intent from being altered by whoever sends it.
      val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
      )
      val mgr = context.getSystemService("alarm") as AlarmManager
      val calendar = Calendar.getInstance()
      // The index form calls AlarmManager.set. RTC uses wall-clock time and does not wake the
      // device, so with a delay of 100 the target opens about 100 ms from now, or when the device
      // next wakes.
      mgr[AlarmManager.RTC, calendar.timeInMillis + delayMilliseconds] = pendingIntent
      Logger.logger.info("relaunchApp scheduled with ${delayMilliseconds}ms delay")
    }

    @JvmStatic
    fun scheduleRelaunch(context: Context) {
      relaunchUsingAlarm(context, 100)
    }

    /**
     * The screen a relaunch opens: the heartbeat exit confirmation while its flag is set (three
     * quick relaunches set it), otherwise the player.
     */
    @JvmStatic
    fun relaunchTarget(): Class<out Activity> =
      if (SettingsStore.sPrefs.getBoolean("pref_heartbeat_service_show_exit_dialog", false)) {
        HeartbeatExitConfirmationActivity::class.java
      } else {
        MainActivity::class.java
      }
  }

  /**
   * Unlike relaunchUsingAlarm, this keeps the cache, skips the overlay check and starts the target
   * at once from the given context. Exceptions on the older-version path are logged and swallowed.
   */
  @Synchronized
  fun relaunchActivity(context: Context) {
    Logger.logger.debug("relaunch activity...")
    // Runs before the Android 15 branch, so every call is checked. Both paths below then
    // refresh the stored attempt time.
    updateRelaunchAttemptCount()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      Logger.logger.info("Android 15+ detected, using BootLaunchWorker for relaunch")
      SettingsStore.sPrefs.edit().putLong("pref_heartbeat_service_relaunch_attempt_time", System.currentTimeMillis()).apply()
      BootLaunchWork.enqueueBootLaunch(context, 100, "relaunch")
      return
    }

    try {
      val currentTime = System.currentTimeMillis()
      val prefs = SettingsStore.sPrefs
      val editor = prefs.edit()
      editor.putLong("pref_heartbeat_service_relaunch_attempt_time", currentTime)
      editor.apply()

      val intent = Intent(
        context,
        relaunchTarget(),
      )

      // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
      // Activity, such as a service.
      intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
      )

      context.startActivity(intent)
    } catch (e: Exception) {
      Logger.logger.logException(e)
    }
  }

  /**
   * Raises the stored attempt count when two attempts are less than a minute apart and the launch
   * count changed in between. At three or more it sets the exit dialog flag. A stored time of 0
   * makes the gap huge, so a first call never counts, and the count is never lowered here.
   */
  @Synchronized
  fun updateRelaunchAttemptCount() {
    val attemptCount = SettingsStore.getIntSetting(PlayPreference.HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_COUNT)
    val prefs = SettingsStore.sPrefs
    val lastRelaunchTime = prefs.getLong("pref_heartbeat_service_relaunch_attempt_time", 0)

    // Compute time since last relaunch
    val currentTime = System.currentTimeMillis()
    val timeSinceLastAttempt = currentTime - lastRelaunchTime

    val launchCountCurrent = SettingsStore.getIntSetting(PlayPreference.LAUNCH_COUNT)
    val launchCount = SettingsStore.getIntSetting(PlayPreference.HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_LAUNCH_COUNT)

    // Remember the current launch count for the next check.
    val preferences = SettingsStore.sPrefs
    val editor = preferences.edit()
    // This is saved on every call, whether or not the attempt is counted, so the next check
    // compares against the launch count seen now.
    editor.putInt("pref_heartbeat_service_relaunch_attempt_launch_count", launchCountCurrent)
    editor.apply()

    // Count an attempt only if it follows the last one within a minute and the app was launched since.
    var newAttemptCount = attemptCount
    // Example: count 2, last attempt 30 s ago, and LAUNCH_COUNT 7 against a stored 6 gives 3 and
    // sets the flag. At 61 s, or with both counts at 6, the count stays 2.
    val countAttempt = timeSinceLastAttempt < 60 * 1000 && launchCountCurrent != launchCount
    if (countAttempt) {
      newAttemptCount++
    }

    Logger.logger.info(
      "Check relaunch attempt: count $attemptCount -> $newAttemptCount, " +
        "${timeSinceLastAttempt / 1000} s since the last attempt, " +
        "launches $launchCount -> $launchCountCurrent"
    )

    if (newAttemptCount != attemptCount) {
      val sharedPrefs = SettingsStore.sPrefs
      val editor2 = sharedPrefs.edit()
      editor2.putInt("pref_heartbeat_service_relaunch_attempt_count", newAttemptCount)
      editor2.apply()
    }

    // This tests the new count even when nothing was added, so every check at three or more
    // rewrites the flag, and nothing here clears it.
    if (newAttemptCount >= 3) {
      Logger.logger.info("Relaunch count $newAttemptCount >= 3, going to show exit dialog if not shown!")

      val sharedPrefs = SettingsStore.sPrefs
      val editor2 = sharedPrefs.edit()
      editor2.putBoolean("pref_heartbeat_service_show_exit_dialog", true)
      editor2.apply()
    }
  }
}
