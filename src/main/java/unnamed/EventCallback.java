package unnamed;

import android.app.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/**
 * Fills a telemetry payload from what it captured; the mode picks the payload. Mode 14 describes
 * this process from a RunningAppProcessInfo.
 */
public class EventCallback implements Transformer {
    public final int mode;
    public final Object captured;

    public EventCallback(int mode, Object captured) {
        this.mode = mode;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object value) {
        try {
            JSONObject payload = (JSONObject) value;
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) captured;
            payload.put("pid", info.pid);
            payload.put("importance", info.importance);
            payload.put("processName", NativeTelemetry.truncateString(info.processName));
            return Unit.INSTANCE;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
