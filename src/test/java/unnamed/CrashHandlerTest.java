package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import dk.braravel.play.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The crash handler MainActivity installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void aCrashMarksAndSchedulesTheRelaunchThenHandsOn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        // Restart reasons are only stored while native telemetry is enabled.
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
        List<Throwable> handedOn = new ArrayList<>();
        // Stands for the platform's handler, which would end the process.
        Thread.UncaughtExceptionHandler platform = (thread, e) -> handedOn.add(e);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Must be set before setup, since the handler MainActivity installs hands on to the one it
        // finds at that point.
        Thread.setDefaultUncaughtExceptionHandler(platform);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            IllegalStateException crash = new IllegalStateException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            // join waits until the thread has died and its uncaught handler has run.
            thread.join();

            assertEquals(1, handedOn.size());
            assertSame(crash, handedOn.get(0));
            assertTrue(NativeTelemetry.getRestartReason(System.currentTimeMillis()).contains("crash"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restores the JVM-wide handler so later tests run with the one they had.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
