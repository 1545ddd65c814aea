/*
 * Turns one input into an output according to the mode fixed at construction: unwrapping a
 * Context, formatting a byte as hex, rendering a map entry, logging a string, filling a JSONObject
 * with clock, playback or time zone fields, or finding a View's parent. Each call casts its
 * argument to the type its mode expects, so a mismatched input fails with ClassCastException.
 * Modes that fill a JSONObject change it in place and return Unit.INSTANCE. Every Throwable leaves
 * invoke through rethrow unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.Unit;

public final class SwitchFunction implements Transformer {
    public final int mode;


    public SwitchFunction(int mode) {
        this.mode = mode;
    }

    /**
     * Maps the given input element to its output.
     *
     * @param p1 the input element
     * @return the output element
     */
    @Override
    public final Object invoke(Object p1) {
        // JSONObject.put declares the checked JSONException; catching Throwable and handing it to
        // rethrow lets it escape invoke without being wrapped.
        try {
        switch (mode) {
            case 0:
                Context p1Context = (Context) p1;
                Objects.requireNonNull(p1Context);
                
        // Unwraps a single level: a ContextWrapper yields its base context and any other Context
        // yields null.
        if (p1Context instanceof ContextWrapper) {
          return ((ContextWrapper) p1Context).getBaseContext();
        } else {
          return null;
        }
            case 1:
                byte p1Byte = (byte) p1;
                // Formats the byte as two lowercase hex digits; 10 gives "0a" and -1 gives "ff"
                // because a negative Byte has 256 added before formatting.
                return String.format("%02x", Arrays.copyOf(new Object[]{p1Byte}, 1));
            case 3:
                Map.Entry p1Entry = (Map.Entry) p1;
                Objects.requireNonNull(p1Entry);
                String key = (String) p1Entry.getKey();
    Object value = p1Entry.getValue();
    // Array values print their elements, so key "tags" with {"a","b"} gives "tags : [a, b]"; any
    // other value uses its own string form.
    return key + " : " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            case 4:
                byte p1Byte2 = (byte) p1;
                return String.format("%02x", Arrays.copyOf(new Object[]{p1Byte2}, 1));
            case 7:
                return p1;
            case 12:
                String m = (String) p1;
        AppLogger.logger.log(m);
        return Unit.INSTANCE;
            case 14:
                JSONObject payload = (JSONObject) p1;
                Objects.requireNonNull(payload);
                return Unit.INSTANCE;
            case 16:
                JSONObject obj = (JSONObject) p1;
                Objects.requireNonNull(obj);
                long deviceMs = SystemClock.elapsedRealtime();

                long baseline;
                if (Build.VERSION.SDK_INT >= 24) {
                    // app_ms is measured from this baseline; for example an elapsedRealtime of
                    // 5000 and a baseline of 1200 give device_ms 5000 and app_ms 3800.
                    baseline = Clock.processStartRealtime();
                } else {
                    baseline = NativeTelemetry.startTimeMs;
                }

                obj.put("device_ms", deviceMs);
                obj.put("app_ms", deviceMs - baseline);
                return Unit.INSTANCE;
            case 17:
                JSONObject target = (JSONObject) p1;
                Objects.requireNonNull(target);
                target.put("starts", NativeTelemetry.startCount.get());
                target.put("errors", NativeTelemetry.videoErrorCount.get());
                target.put("dropped_frames", NativeTelemetry.droppedFrameCount.get());

                Object decoder = NativeTelemetry.lastDecoder;
                target.put("last_decoder", decoder != null ? decoder : JSONObject.NULL);
                long firstFrameMs = NativeTelemetry.lastFirstFrameMs;


                // A negative value is written as JSONObject.NULL rather than a number, so -1
                // appears as null in the JSON.
                target.put("last_first_frame_ms", firstFrameMs >= 0 ? Long.valueOf(firstFrameMs) : JSONObject.NULL);
                return Unit.INSTANCE;
            case 19:
                JSONObject w = (JSONObject) p1;
                Objects.requireNonNull(w);
                String id = TimeZone.getDefault().getID();
                w.put("timezone", id);
                return Unit.INSTANCE;
            case 21:
                Context p1Context2 = (Context) p1;
                Objects.requireNonNull(p1Context2);
                if (p1Context2 instanceof ContextWrapper) {
        return ((ContextWrapper) p1Context2).getBaseContext();
      } else {
        return null;
      }
            // Reached by every mode not listed above; the input must be a View, and its parent is
            // returned only when that parent is itself a View, otherwise null.
            default:
                View p1View2 = (View) p1;
                Objects.requireNonNull(p1View2);
                ViewParent p1Parent = p1View2.getParent();
    return p1Parent instanceof View ? (View) p1Parent : null;
        }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Never returns; the unchecked cast to T lets any Throwable be thrown without a throws clause,
     * and the caller's throw only satisfies flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
