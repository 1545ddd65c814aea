/*
 * One class stands for several one-argument functions: the constructor stores a target, a mode and
 * an extra, and invoke casts them to the types the chosen mode needs. A static helper builds the
 * relaunch PendingIntent that is used both to arm the alarm and to cancel it.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dk.braravel.play.service.RelaunchAlarmReceiver;

import java.util.Calendar;

import kotlin.Unit;

/**
 * One body per mode. Mode 2 (target the URL, extra the DownloadError) fills the
 * native_download_fail payload: the URL and the download's error message. Mode 11 (target the AlarmManager, extra a Context) arms the relaunch alarm 13
 * seconds ahead, as HeartBeatService does; its argument is whether the device is idle, and then
 * the alarm is allowed to fire while idle. Returns Unit.
 */
public final class DispatchFunction implements Transformer {
    public final Object target;
    public final int mode;
    public final Object extra;

    public DispatchFunction(Object target, int mode, Object extra) {
        this.target = target;
        this.mode = mode;
        this.extra = extra;
    }

    /** The PendingIntent HeartBeatHandler.stop cancels: request code 7341 to RelaunchAlarmReceiver. */
    public static PendingIntent relaunchAlarmIntent(Context context) {
        // The application context with the same request code, intent and flags yields an equal
        // PendingIntent every time, so the intent that arms the alarm matches the one that is
        // cancelled.
        Context appContext = context.getApplicationContext();
        return PendingIntent.getBroadcast(appContext, 7341, new Intent(appContext, RelaunchAlarmReceiver.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Object invoke(Object value) {
        switch (mode) {
            case 2: {
                try {
                    org.json.JSONObject json = (org.json.JSONObject) value;
                    json.put("url", NativeTelemetry.sanitizeUrl((String) target));
                    json.put("message", NativeTelemetry.truncateString(((DownloadError) extra).getMessage()));
                    return Unit.INSTANCE;
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            case 11: {
                AlarmManager alarmManager = (AlarmManager) target;
                // Wall-clock time: a call at 1,000,000 ms sets the trigger at 1,013,000 ms. An RTC
                // alarm does not wake a sleeping device and goes off at its next wake.
                long triggerAt = Calendar.getInstance().getTimeInMillis() + 13000L;
                PendingIntent intent = relaunchAlarmIntent((Context) extra);
                // Only Boolean.TRUE picks the idle variant. False or null uses set, which may be
                // deferred while the device dozes.
                if (Boolean.TRUE.equals(value)) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerAt, intent);
                } else {
                    alarmManager.set(AlarmManager.RTC, triggerAt, intent);
                }
                return Unit.INSTANCE;
            }
            default:
                // Any mode other than 2 or 11 throws on its first call.
                throw new IllegalStateException("DispatchFunction has no body for mode " + mode);
        }
    }
}
