/*
 * A Transformer that writes the trim level into a JSON payload and passes that payload on to an
 * EventCallback holding this process's info.
 */
package unnamed;

import android.app.ActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/** Fills the trim_memory payload: the trim level and this process (mode 3). */
public final class TrimMemoryCallback implements Transformer {
    public final int level;
    public final int mode;
    public final ActivityManager.RunningAppProcessInfo info;

    public TrimMemoryCallback(int level, int mode, ActivityManager.RunningAppProcessInfo info) {
        this.level = level;
        this.mode = mode;
        this.info = info;
    }

    @Override
    public Object invoke(Object value) {
        try {
            JSONObject payload = (JSONObject) value;
            payload.put("level", level);
            new EventCallback(14, info).invoke(payload);
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // invoke declares no checked exceptions, so a JSONException is wrapped in
            // IllegalStateException; value must be a JSONObject.
            throw new IllegalStateException(e);
        }
    }
}
