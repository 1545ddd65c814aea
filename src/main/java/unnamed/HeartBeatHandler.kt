/*
 * Starts, stops and reschedules the heartbeat that keeps HeartBeatService alive, and decides
 * whether the app should bring itself back to the front. start() enqueues a 15-minute periodic
 * ServiceHeartBeatWorker and launches the service. rescheduleHeartBeat() adds a 13-second alarm
 * and a 7-second one-time worker, both aimed at the same service. stop() and cancelWork() tear
 * down all of these under the same unique work names and PendingIntent. The handler's own methods
 * lock on the instance, and rescheduleHeartBeat() locks on HeartBeatService.handler, so calls made
 * through that object run one at a time.
 */
package unnamed

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log


import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import dk.braravel.play.service.HeartBeatService
import dk.braravel.play.service.RelaunchAlarmReceiver
import dk.braravel.play.service.work.ServiceHeartBeatWorker

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class HeartBeatHandler(@JvmField val mode: Int) {


    /**
     * The five MODE_ constants carry modes 1, 2, 3, 5 and 6, and none of them is 10, so toString()
     * prints the default object form for each.
     */
    companion object {

        @JvmField
        var fallbackInstance: HeartBeatHandler? = null

        @JvmField
        var heartBeatInstance: HeartBeatHandler? = null

        @JvmField
        var cachedInstance: HeartBeatHandler? = null

        @JvmField
        val MODE_1 = HeartBeatHandler(1)

        @JvmField
        val MODE_2 = HeartBeatHandler(2)

        @JvmField
        val MODE_3 = HeartBeatHandler(3)

        @JvmField
        val MODE_5 = HeartBeatHandler(5)

        @JvmField
        val MODE_6 = HeartBeatHandler(6)

        @JvmStatic
        fun logHeartBeat(message: String) {
            Logger.logger.info(message)
            Log.i("app-log", message)
        }

        @JvmStatic
        fun rescheduleHeartBeat(context: Context) {
            val instance = HeartBeatService.handler
            // createHeartBeatIntent() is also synchronized on its instance; Kotlin monitors are
            // reentrant, so calling it here on the locked object cannot deadlock.
            synchronized(instance) {
                logHeartBeat("-----------------------> HearBeatService rescheduleStart in 13 seconds <--------------------------")

                val intent = instance.createHeartBeatIntent(context)
                (context.getSystemService("alarm") as AlarmManager).set(
                    AlarmManager.RTC,
                    Calendar.getInstance().timeInMillis + 13000L,
                    intent
                )

                val WORK_INTERVAL_SECONDS = 7L
                val builder = OneTimeWorkRequest.Builder(ServiceHeartBeatWorker::class.java)
                builder.addTag("heartbeat")
                val request = builder.setInitialDelay(WORK_INTERVAL_SECONDS, TimeUnit.SECONDS)
                    .build()

                val message =
                    "-----------------------> ServiceHeartBeatWorker:Worker run() : $WORK_INTERVAL_SECONDS, TimeUnit.SECONDS <--------------------------"
                Logger.logger.info(message)
                Log.i("app-log", message)

                val ENQUEUE_NAME = "ServiceHeartBeatWorker"
                // REPLACE drops any one-time heartbeat still waiting, so calling this repeatedly
                // keeps pushing the worker back rather than stacking runs.
                WorkManager.getInstance(context).enqueueUniqueWork(ENQUEUE_NAME, ExistingWorkPolicy.REPLACE, request)
            }
        }

        @JvmStatic
        fun shouldReopenApp(context: Context): Boolean {
            // Devices whose Build.MODEL is AFKLNK never reopen the app, which matches the early
            // return in start().
            if (Build.MODEL == "AFKLNK") {
                return false
            }
            val prefs = SettingsStore.sPrefs
            if (prefs == null) {
                // If the store is missing, this call is expected to throw; the
                // NullPointerException that follows makes sure the method never continues with
                // null prefs.
                Checks.throwUninitialized("sPrefs")
                throw NullPointerException()
            }
            // The setting defaults to true, so the app reopens unless the user turned it off.
            if (!prefs.getBoolean("pref_reopen_app_when_minimized", true)) {
                return false
            }
            val manager = context.getSystemService("activity") as ActivityManager
            val runningAppProcesses = manager.runningAppProcesses
            val packageName = context.packageName
            return if (isProcessForeground(
                    packageName,
                    runningAppProcesses
                )
            ) {
                // If our app is the current foreground app, don't reopen the app
                false
            } else if (Build.VERSION.SDK_INT >= 29) {
                // Check if our app holds the home role
                !(context.getSystemService("role") as RoleManager).isRoleHeld(RoleManager.ROLE_HOME)
            } else {
                // Check if our app is the current default home intent prior to API 29 (Q)
                val intent = Intent("android.intent.action.MAIN")
                intent.addCategory("android.intent.category.HOME")
                val activityInfo: ResolveInfo? =
                    context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                val homeIntentPackageName =
                    if (activityInfo?.activityInfo != null) {
                        activityInfo.activityInfo.packageName
                    } else {
                        null
                    }
                // Reopen the app only when it is not the default home app
                homeIntentPackageName != context.packageName
            }
        }

        @JvmStatic
        fun isProcessForeground(
            packageName: String,
            runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>?
        ): Boolean {
            // A null or empty process list counts as "not foreground". Only the process named
            // exactly after the package matches, so secondary processes such as "pkg:remote" never
            // count.
            if (runningAppProcesses != null && runningAppProcesses.isNotEmpty()) {
                for (runningAppProcessInfo in runningAppProcesses) {
                    if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && runningAppProcessInfo.processName == packageName
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun checkInstantiable(c: Class<*>): String? {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                        c.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " +
                        c.name + "\nSee " +
                        "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class"
            }
            return null
        }
    }


    fun isServiceRunning(context: Context): Boolean {
        synchronized(this) {
            val activityManager = context.getSystemService("activity") as ActivityManager
            // Int.MAX_VALUE puts no cap on the returned list, so every running service is scanned.
            val iterator = activityManager.getRunningServices(Int.MAX_VALUE).iterator()
            // The loop ends with false once the iterator runs out, and otherwise falls through to
            // true on the first entry whose class name equals HeartBeatService.
            do {
                if (!iterator.hasNext()) {
                    return false
                }
            } while (!HeartBeatService::class.java.name.equals(iterator.next().service.className))
        }
        return true
    }

    @Synchronized
    fun start(context: Context) {
        if (Build.MODEL == "AFKLNK") {
            Logger.logger.info("Fire TV Signage Stick detected, skipping HeartBeatService")
            return
        }
        logHeartBeat("HeartBeatService start()")
        HeartBeatService.started = true
        val workManager = WorkManager.getInstance(context.applicationContext)
        // 15 minutes is the shortest interval WorkManager allows for periodic work. KEEP leaves
        // existing periodic work in place, so repeated start() calls do not reset its schedule.
        val builder = PeriodicWorkRequest.Builder(ServiceHeartBeatWorker::class.java, 15L, TimeUnit.MINUTES)
        builder.addTag("heartbeat")
        workManager.enqueueUniquePeriodicWork("ServiceHeartBeatWorkerPeriodic", ExistingPeriodicWorkPolicy.KEEP, builder.build())
        val intent = Intent(context, HeartBeatService::class.java)
        // From API 26 a background app must start the service as a foreground service, so the
        // ContextHelper path is used there.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextHelper.startForegroundService(context, intent)
        } else {
            context.startService(intent)
        }
    }

    @Synchronized
    fun stop(context: Context) {
        logHeartBeat("HeartBeatService stop()")
        HeartBeatService.started = false
        // Cancelling needs a PendingIntent with the same receiver component and request code 7341
        // as the alarm that was set. A failure here is only logged, so the service is still
        // stopped and the work still cancelled.
        try {
            (context.getSystemService("alarm") as AlarmManager).cancel(
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    7341,
                    Intent(context.applicationContext, RelaunchAlarmReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        } catch (exception: Exception) {
            Logger.logger.warn(exception, "Could not cancel the relaunch alarm")
        }
        context.stopService(Intent(context, HeartBeatService::class.java))
        cancelWork(context)
    }

    // Cancels the one-time and the periodic heartbeat work, then the reschedule alarm
    @Synchronized
    fun cancelWork(context: Context) {
        // The unique names must match the ones used in start() and rescheduleHeartBeat(), or those
        // jobs would keep running.
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork("ServiceHeartBeatWorker")
        workManager.cancelUniqueWork("ServiceHeartBeatWorkerPeriodic")
        (context.getSystemService("alarm") as AlarmManager).cancel(createHeartBeatIntent(context))
    }

    @Synchronized
    fun createHeartBeatIntent(context: Context): PendingIntent {
        // The explicit package and request code 20 make every call produce a matching
        // PendingIntent, which is what lets cancelWork() find and cancel the alarm set in
        // rescheduleHeartBeat().
        val intent = Intent(context, HeartBeatService::class.java)
        intent.setPackage(context.packageName)
        intent.putExtra("EXTRA_RESCHEDULE", true)
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once, so each reschedule builds a
        // fresh one.
        return PendingIntent.getService(context, 20, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun toString(): String {
        return when (mode) {
            // For mode 10 this prints the text of an empty map, "{}".
            10 -> Collections.EMPTY_MAP.toString()
            else -> super.toString()
        }
    }


}
