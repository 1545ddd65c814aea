package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dk.braravel.play.service.RelaunchAlarmReceiver;

import java.util.Calendar;

/**
 * One body per mode. Mode 11 (target the AlarmManager, extra a Context) arms the relaunch alarm 13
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
        Context appContext = context.getApplicationContext();
        return PendingIntent.getBroadcast(appContext, 7341, new Intent(appContext, RelaunchAlarmReceiver.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Object invoke(Object value) {
        switch (mode) {
            case 11: {
                AlarmManager alarmManager = (AlarmManager) target;
                long triggerAt = Calendar.getInstance().getTimeInMillis() + 13000L;
                PendingIntent intent = relaunchAlarmIntent((Context) extra);
                if (Boolean.TRUE.equals(value)) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC, triggerAt, intent);
                } else {
                    alarmManager.set(AlarmManager.RTC, triggerAt, intent);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("DispatchFunction has no body for mode " + mode);
        }
    }
}
