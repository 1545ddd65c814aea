/*
 * Two Robolectric tests of the application's startup. The first checks the stores, lifecycle
 * logging and watchdog wiring the app sets up; the second checks that DataStore reads made on the
 * main thread return.
 */
package dk.braravel.play;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import dk.braravel.play.common.PlayPreferences;
import unnamed.SettingsStore;

/** The process start. */
@RunWith(RobolectricTestRunner.class)
public class PlayApplicationTest {
    @Test
    public void startFillsTheStoresLogsLifecycleAndStartsTheWatchdogOnlyWhenAsked() {
        PlayApplication app = (PlayApplication) RuntimeEnvironment.getApplication();
        // The runner has already created the application, so instance and the stores are set
        // before the test body runs.
        assertSame(app, PlayApplication.instance);
        assertNotNull(SettingsStore.sContext);
        assertNotNull(SettingsStore.sSettings);
        // One store behind both names.
        SettingsStore.sPrefs.edit().putString("pref_probe", "x").commit();
        assertEquals("x", PlayPreferences.INSTANCE.getSharedPreferences().getString("pref_probe", null));
        // Null here because pref_anr_debug_enabled is not set yet; calling onCreate again after
        // setting it starts the watchdog.
        assertNull(app.anrWatchdog);

        Robolectric.buildActivity(Activity.class).setup();
        // Setting up a plain Activity drives its lifecycle, and a PlayApplication log line ending
        // in onResumed shows that the app logs activity lifecycle events.
        assertTrue(ShadowLog.getLogsForTag("PlayApplication").stream().anyMatch(l -> l.msg.endsWith("onResumed")));

        SettingsStore.sPrefs.edit().putBoolean("pref_anr_debug_enabled", true).commit();
        app.onCreate();
        assertNotNull(app.anrWatchdog);
        assertTrue(app.anrWatchdog.isAlive());
        assertNotNull(app.anrWatchdog.anrListener);
    }

    @Test
    public void aDataStoreReadOnTheMainThreadAnswers() throws Exception {
        PlayPreferences.INSTANCE.setStringToDataStore("probe", "stored");
        shadowOf(Looper.getMainLooper()).idle();
        // A read that waits for the main thread it blocks is ended after 5 s.
        Thread main = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                main.interrupt();
            } catch (InterruptedException done) {
            }
        });
        watchdog.start();
        try {
            assertEquals("stored", PlayPreferences.INSTANCE.getStringFromDataStore("probe"));
            assertEquals("", PlayPreferences.INSTANCE.getStringFromDataStore("missing"));
        } finally {
            // Ends the watchdog's sleep; Thread.interrupted then clears the main thread's
            // interrupt flag in case the watchdog fired, so the flag does not reach later tests.
            watchdog.interrupt();
            Thread.interrupted();
        }
    }
}
