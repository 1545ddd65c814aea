package dk.braravel.play.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppRelaunchUtils;
import unnamed.NativeTelemetry;
import unnamed.ScopedLogger;

/**
 * Relaunches the app if it is supposed to be running and was not stopped on
 * purpose, then starts the heartbeat watchdog again.
 */
public final class RelaunchAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        ScopedLogger log = new ScopedLogger(7);
        try {
            // The player is reopened only when the handler says it should be open; a stop on
            // purpose skips the relaunch.
            if (HeartBeatService.handler.shouldReopenApp(context)) {
                log.write("Relaunch alarm: the player stopped without a stop on purpose, reopening it", null);

                NativeTelemetry.markRestartReason("relaunchAlarm");

                // Launch player
                AppRelaunchUtils.defaultInstance.relaunchActivity(context.getApplicationContext());
            }
        } catch (Exception e) {
            log.write("Relaunch alarm: the player could not be reopened", e);
        }

        // This has its own try so the watchdog is restarted even when the check or the relaunch
        // above throws.
        try {
            // Restart the heartbeat watchdog
            HeartBeatService.handler.start(context.getApplicationContext());
        } catch (Exception e) {
            log.write("Relaunch alarm: the watchdog could not be started", e);
        }
    }
}
