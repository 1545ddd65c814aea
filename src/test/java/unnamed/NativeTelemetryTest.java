/*
 * Turns the native telemetry flag on in the shared preferences and checks the event ring stored
 * there and the restart marker. Events come from the application's memory callbacks or from direct
 * record and store calls. loadEvents reads them back as a JSON array, oldest first. Nothing is
 * recorded while the flag is off, which is the state each test starts in.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import kotlin.Unit;

/** The local telemetry ring and the restart marker. */
@RunWith(RobolectricTestRunner.class)
public class NativeTelemetryTest {
    private static void enable() {
        // commit writes the flag synchronously, so the very next call already sees it enabled.
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
    }

    @Test
    public void lowMemoryIsRecordedOnlyWhenEnabled() throws Exception {
        RuntimeEnvironment.getApplication().onLowMemory();
        assertEquals(0, NativeTelemetry.loadEvents().length());

        enable();
        RuntimeEnvironment.getApplication().onLowMemory();
        // onTrimMemory(15) becomes the second event, with its level in the payload.
        RuntimeEnvironment.getApplication().onTrimMemory(15);
        JSONArray events = NativeTelemetry.loadEvents();
        assertEquals(2, events.length());
        JSONObject low = events.getJSONObject(0);
        assertEquals("low_memory", low.getString("type"));
        JSONObject payload = low.getJSONObject("payload");
        assertEquals(Process.myPid(), payload.getInt("pid"));
        assertTrue(payload.has("importance"));
        assertTrue(payload.has("processName"));
        assertEquals(15, events.getJSONObject(1).getJSONObject("payload").getInt("level"));
    }

    @Test
    public void rateLimitAndRingBound() throws Exception {
        enable();
        // Twelve burst events in a row keep only ten, so repeats of one type are capped.
        for (int i = 0; i < 12; i++) NativeTelemetry.recordEvent("burst", p -> Unit.INSTANCE, 0);
        assertEquals(10, NativeTelemetry.loadEvents().length());
        // 120 more events bring the total to 130, and the ring keeps the newest 100, so the last
        // one stored, e119, sits at index 99.
        for (int i = 0; i < 120; i++) NativeTelemetry.storeEvent("e" + i, i, new JSONObject(), true);
        JSONArray events = NativeTelemetry.loadEvents();
        assertEquals(100, events.length());
        assertEquals("e119", events.getJSONObject(99).getString("type"));
        // A corrupt ring reads as empty instead of breaking recording.
        SettingsStore.sPrefs.edit().putString("pref_native_telemetry_events", "{broken").commit();
        assertEquals(0, NativeTelemetry.loadEvents().length());
    }

    @Test
    public void restartReasonFirstWinsAndExpires() {
        NativeTelemetry.markRestartReason("ignored while disabled");
        assertNull(NativeTelemetry.getRestartReason(System.currentTimeMillis()));
        enable();
        NativeTelemetry.markRestartReason("heartbeat|alarm");
        // The first mark wins, and a second one before the read does not replace it.
        NativeTelemetry.markRestartReason("later");
        long now = System.currentTimeMillis();
        assertEquals("heartbeat|alarm", NativeTelemetry.getRestartReason(now));
        // 300 001 ms after now the mark has expired, and a time before the mark does not count
        // either.
        assertNull(NativeTelemetry.getRestartReason(now + 300_001));
        assertNull(NativeTelemetry.getRestartReason(now - 1_000));
    }
}
