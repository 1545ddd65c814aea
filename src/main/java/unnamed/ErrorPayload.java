/*
 * Fills a telemetry JSON payload with an error's message and code, each passed through
 * NativeTelemetry.truncateString. An optional details transformer then adds its own keys to the
 * same object. The caller hands this over as the payload filler and passes the JSONObject in as
 * the argument.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/** Fills a native_video_error payload (mode 1): the message, the code and the caller's details. */
public final class ErrorPayload implements Transformer {
    public final String message;
    public final String code;
    public final Transformer details;
    public final int mode;

    public ErrorPayload(String message, String code, Transformer details, int mode) {
        this.message = message;
        this.code = code;
        this.details = details;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object value) {
        try {
            JSONObject payload = (JSONObject) value;
            payload.put("message", NativeTelemetry.truncateString(message));
            payload.put("code", NativeTelemetry.truncateString(code));
            // Details run after message and code, so a details transformer that puts "message" or
            // "code" overwrites them. With null details, only the two keys are written.
            if (details != null) details.invoke(payload);
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked to fit invoke's
            // signature.
            throw new IllegalStateException(e);
        }
    }
}
