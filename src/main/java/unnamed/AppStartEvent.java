/*
 * A one-argument function that takes a JSON object and writes two fields into it in place. It
 * returns Unit, not a new payload.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/** Fills the app_start payload: when the activity started and whether it is the process's first. */
public final class AppStartEvent implements Transformer {
    public final String startTime;
    public final boolean firstStart;

    public AppStartEvent(String startTime, boolean firstStart) {
        this.startTime = startTime;
        this.firstStart = firstStart;
    }

    @Override
    public Object invoke(Object value) {
        try {
            JSONObject payload = (JSONObject) value;
            payload.put("start_time", startTime);
            payload.put("first_start", firstStart);
            return Unit.INSTANCE;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
