/*
 * Cancels any alarm whose PendingIntent matches the one DispatchFunction.relaunchAlarmIntent
 * builds for this context. AlarmManager.cancel matches on intent action, data, component and
 * request code. Returns Unit because Function0 needs a value.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

import kotlin.Unit;

/**
 * Mode 7: cancels the relaunch alarm (the relaunch-alarm scheduler's step when the heartbeat
 * service is not running). Returns Unit.
 */
public final class RelaunchAlarmCanceller implements kotlin.jvm.functions.Function0<Object> {
    public final AlarmManager alarmManager;
    public final int mode;
    public final Context context;

    public RelaunchAlarmCanceller(AlarmManager alarmManager, int mode, Context context) {
        this.alarmManager = alarmManager;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public Object invoke() {
        alarmManager.cancel(DispatchFunction.relaunchAlarmIntent(context));
        return Unit.INSTANCE;
    }
}
