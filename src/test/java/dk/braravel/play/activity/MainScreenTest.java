/*
 * Starts MainActivity under Robolectric and checks four things: what a first start sets up, when
 * the bundled web app is copied into external files, how touch, menu and back input reach the web
 * app as evaluated script, and what a back press before bootstrap does. Each test begins with
 * overlay permission granted and the bootstrapped flag cleared. The web app's reactions are read
 * from the last script evaluated on the bridge's main WebView.
 */
package dk.braravel.play.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import dk.braravel.play.bridge.JavaScriptAPI;
import dk.braravel.play.fragment.MainFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

import unnamed.AppState;
import unnamed.CrashHandler;
import unnamed.NativeTelemetry;
import unnamed.SettingsStore;

/** The main screen and input to the web app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void grantOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        // The flag is static, so a value left by an earlier test would otherwise carry into this
        // one.
        AppState.appHasBootstrapped = false;
    }

    /**
     * setup() takes the activity through create, start and resume. The idle then runs whatever
     * those steps posted to the main looper.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String lastScript() {
        return shadowOf(JavaScriptAPI.get().webViewInterface.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void startShowsTheBundledWebAppWithItsBridge() throws Exception {
        // Telemetry is turned on before the start, so the start itself is recorded as the last
        // event checked below.
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
        MainActivity activity = start();

        // The bundled web app is expected under www/www inside the app's external files directory.
        assertTrue(new File(activity.getExternalFilesDir(null), "www/www/index.html").isFile());
        MainFragment fragment = activity.getMainFragment();
        assertNotNull(fragment);
        WebView webView = JavaScriptAPI.get().webViewInterface.webView;
        assertEquals(JavaScriptAPI.BASE_URL, shadowOf(webView).getLastLoadedUrl());
        assertSame(JavaScriptAPI.get(), shadowOf(webView).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME));

        View indicator = fragment.getBinding().loadingIndicator;
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Robolectric renders no page, so the client's callback is called directly to stand for
        // the page becoming visible.
        shadowOf(webView).getWebViewClient().onPageCommitVisible(webView, JavaScriptAPI.BASE_URL);
        // Polls for at most 200 rounds of 10 ms, so the indicator has about two seconds of real
        // time to hide.
        for (int i = 0; i < 200 && indicator.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, indicator.getVisibility());

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Preferences are fresh in each test, so this first start should count as launch 1.
        assertEquals(1, SettingsStore.sPrefs.getInt("pref_launch_count", 0));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        JSONArray events = NativeTelemetry.loadEvents();
        assertEquals("app_start", events.getJSONObject(events.length() - 1).getString("type"));
    }

    @Test
    public void theBundledWebAppIsCopiedAgainOnlyWhenTheAppIsNewerAndDownloadsStay() throws Exception {
        MainActivity first = start();
        File index = new File(first.getExternalFilesDir(null), "www/www/index.html");
        String bundled = new String(java.nio.file.Files.readAllBytes(index.toPath()));
        File download = new File(first.getExternalFilesDir(null), "www/assets/downloaded-clip.mp4");
        download.getParentFile().mkdirs();
        java.nio.file.Files.write(download.toPath(), new byte[] {1, 2, 3});
        java.nio.file.Files.write(index.toPath(), "old".getBytes());

        // With a stored version of 4.20.0 the copy is skipped and "old" stays. After 4.0.0 it is
        // redone. The test therefore relies on the app's own version lying above 4.0.0 and not
        // above 4.20.0.
        SettingsStore.sPrefs.edit().putString("settings", "{\"VERSION\":\"4.20.0\"}").commit();
        start();
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(index.toPath())));

        // An outdated web app is overwritten by the bundle; what was downloaded beside it stays.
        SettingsStore.sPrefs.edit().putString("settings", "{\"VERSION\":\"4.0.0\"}").commit();
        start();
        assertEquals(bundled, new String(java.nio.file.Files.readAllBytes(index.toPath())));
        // The copy replaces the web app's files but keeps a file it did not bundle.
        assertTrue(download.isFile());
    }

    @Test
    public void touchMenuAndBackReachTheWebApp() {
        MainActivity activity = start();
        MainFragment fragment = activity.getMainFragment();
        long now = SystemClock.uptimeMillis();

        // Both events carry the same time, so the second arrives well inside the one-second
        // window.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(lastScript().contains("'userinteraction'"));
        // The stored interaction time is kept, to show that the second touch did not update it.
        long first = fragment.lastInteractionTime;
        // A second touch within the second is not told again.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(first, fragment.lastInteractionTime);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(lastScript().contains("'menubutton'"));

        // Once bootstrapped, back goes to the web app as 'backbutton' and the activity stays.
        // Before bootstrap it leaves, as the next test shows.
        JavaScriptAPI.get().bootstrapped();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(lastScript().contains("'backbutton'"));
    }

    @Test
    public void backBeforeBootstrapLeavesAndClearsTheCrashCounter() {
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
        // The controller is kept so the teardown can be driven later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        // These are set after start, so the assertions that follow show that the back press itself
        // cleared them.
        SettingsStore.sPrefs.edit().putInt("pref_heartbeat_service_relaunch_attempt_count", 2)
            .putBoolean("pref_heartbeat_service_show_exit_dialog", true).commit();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertTrue(activity.exitPressed);
        assertEquals(0, SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", -1));
        assertFalse(SettingsStore.sPrefs.getBoolean("pref_heartbeat_service_show_exit_dialog", true));

        // The main screen's teardown takes its WebView out quietly: no crash, no relaunch.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // No restart reason may be recorded for the current time after a quiet teardown.
        assertNull(NativeTelemetry.getRestartReason(System.currentTimeMillis()));
        // One simulated second is run, so a delayed relaunch would already be queued when it is
        // checked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(0, SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", -1));
    }
}
