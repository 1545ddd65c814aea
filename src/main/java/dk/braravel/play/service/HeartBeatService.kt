/*
 * Runs the heartbeat as a foreground service. Each onStartCommand posts the ongoing notification,
 * arms a one-shot relaunch alarm 13 s ahead and sets state to true. onDestroy sets state to false
 * and, while started is still true, asks HeartBeatHandler to reschedule. Outside callers go
 * through start and stop, which delegate to the shared handler.
 */
package dk.braravel.play.service

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import dk.braravel.play.R
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.DispatchFunction
import unnamed.HeartBeatHandler

/**
 * The heartbeat watchdog: a foreground service that, while it runs, keeps the relaunch alarm
 * armed. The alarm's RelaunchAlarmReceiver reopens the player when it is not in front and starts
 * this service again, which arms the next alarm. HeartBeatHandler starts and stops it.
 */
class HeartBeatService : Service() {

    companion object {
        /** Starts, stops and reschedules the service; its methods lock on this one instance. */
        @JvmField
        val handler = HeartBeatHandler(0)

        /** Set by start and cleared by stop: a destroy while it is still set is not on purpose. */
        @JvmField
        @Volatile
        var started = false

        /** Whether the service is running: true from onStartCommand until onDestroy. */
        @JvmField
        val state = MutableStateFlow(false)

        /**
         * A fixed id, so every startForeground replaces the same notification instead of adding
         * another.
         */
        private const val NOTIFICATION_ID = 7340
        private const val CHANNEL_ID = "heartbeat"

        /** The delay of the relaunch alarm, the one rescheduleHeartBeat uses too. */
        private const val RELAUNCH_ALARM_DELAY_MS = 13000L

        fun start(context: Context) = handler.start(context)

        fun stop(context: Context) = handler.stop(context)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_STICKY lets the system recreate the service after killing it, with a null intent. In
     * that case reschedule logs as false.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        HeartBeatHandler.logHeartBeat(
            "HeartBeatService onStartCommand() reschedule=${intent?.getBooleanExtra("EXTRA_RESCHEDULE", false) == true}"
        )
        startForeground(NOTIFICATION_ID, buildNotification())
        // Every start arms the alarm again. Because the PendingIntent is the same one each time,
        // AlarmManager replaces the earlier alarm, so only one alarm exists, 13 s after the latest
        // start. RTC does not wake a sleeping device.
        armRelaunchAlarm()
        state.value = true
        return START_STICKY
    }

    override fun onDestroy() {
        HeartBeatHandler.logHeartBeat("HeartBeatService onDestroy() started=$started")
        // state is cleared before any reschedule, so observers see the service as stopped until
        // the next onStartCommand.
        state.value = false
        // Still started means the service was not stopped through stop: bring it back.
        if (started) {
            HeartBeatHandler.rescheduleHeartBeat(this)
        }
        super.onDestroy()
    }

    /** The same PendingIntent HeartBeatHandler.stop cancels, so a stop removes this alarm. */
    private fun armRelaunchAlarm() {
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
            AlarmManager.RTC,
            Calendar.getInstance().timeInMillis + RELAUNCH_ALARM_DELAY_MS,
            DispatchFunction.relaunchAlarmIntent(this)
        )
    }

    private fun buildNotification(): android.app.Notification {
        // Notification channels only exist from API 26. Creating a channel that already exists
        // leaves it in place, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.heartbeat_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.heartbeat_notification_text))
            .setOngoing(true)
            .build()
    }
}
