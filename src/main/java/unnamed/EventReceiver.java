/*
 * Turns each received broadcast into a system_event telemetry record whose payload holds only the
 * intent's action string.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import kotlin.Unit;

/** Records the system broadcasts NativeTelemetry watches (mode 1) as system_event telemetry. */
public final class EventReceiver extends BroadcastReceiver {
    public final int mode;

    public EventReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is read before the lambda, so the lambda captures the string and not the
        // intent. A null action is passed to JSONObject.put, which then leaves no "action" key.
        String action = intent.getAction();
        NativeTelemetry.recordEvent("system_event", payload -> {
            try {
                ((JSONObject) payload).put("action", action);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        }, 2);
    }
}
