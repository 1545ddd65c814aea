/*
 * Exercises the bridge calls that change WebView settings and app-wide preferences, on a
 * MainActivity built inside each test. start() builds the activity and takes the bridge from the
 * main WebView. Several settings are applied on background threads, so waitFor mixes real sleeps
 * with main-looper idling until a condition holds, and results reach the page as the last
 * evaluated script. Where a test needs an initial state, SettingsStore preferences are written
 * before start() so the activity sees them at launch. The last test binds a stub device-management
 * service so the time-zone call takes the vendor path.
 */
package dk.braravel.play.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.amazon.ads.ema.service.DeviceManagementService;

import dk.braravel.play.R;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.fragment.MainFragment;
import dk.braravel.play.fragment.RestartMessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import unnamed.NativeTelemetry;
import unnamed.SettingsStore;

/** The web settings the web app changes through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebSettingsTest {
    private MainActivity activity;
    private JavaScriptAPI bridge;
    private WebView main;

    @Before
    public void grantOverlay() {
        // Without this the activity stays on the permission screen and never reaches MainFragment.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Takes the first child of the primary navigation fragment, which is the screen the nav host
     * shows now.
     */
    private Fragment onScreen() {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main = JavaScriptAPI.get().webViewInterface.webView;
        bridge = (JavaScriptAPI) shadowOf(main).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
    }

    /** Runs the main looper until the condition holds; the settings work on background threads. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Real time, not looper time, bounds the wait, because the work runs on other threads that
        // the fake clock does not drive.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if time ran out while the condition was still false.
        assertTrue(condition.getAsBoolean());
    }

    private String lastScript() {
        String script = shadowOf(main).getLastEvaluatedJavascript();
        // Mapped to "" so the contains() checks inside waitFor can run before any script has been
        // evaluated.
        return script == null ? "" : script;
    }

    @Test
    public void userAgentTimeZoneRemoteDebuggingAndCacheClear() throws Exception {
        start();
        // Creates a second WebView for a zone; it is found by its URL tag inside the custom
        // container layout so its settings can be compared with the main one.
        bridge.preloadWebsite(1, "https://example.org/zone", "landscape", 0, 0, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        WebView zone = (WebView) ((ViewGroup) activity.findViewById(R.id.custom_container_layout)
            .findViewWithTag("https://example.org/zone")).getChildAt(0);

        // The user agent goes to every WebView, the main one and the zone's.
        bridge.setUserAgentString("Kiosk/2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kiosk/2", main.getSettings().getUserAgentString());
        assertEquals("Kiosk/2", zone.getSettings().getUserAgentString());

        // Without the vendor's client (any model but AFKLNK) the answer is 503.
        bridge.setTimezone("Europe/Copenhagen", "tz");
        // The reply arrives as a DOM event named by the second argument, with code and message in
        // its data.
        waitFor(() -> lastScript().contains("\"tz\""), 5000);
        assertEquals("javascript: window.dispatchEvent(Object.assign(new Event(\"tz\"), "
            + "{ data: {\"code\":503,\"message\":\"Amazon Remote API Client not initialized\"} }));", lastScript());

        bridge.setEnableRemoteDebugging(true);
        // The preference is written asynchronously, so the test waits for it before reading the
        // getter.
        waitFor(() -> SettingsStore.sPrefs.getBoolean("pref_web_remote_debug", false), 5000);
        assertTrue(bridge.isEnableRemoteDebugging());
        // The reload is asked for just after the store, for a second later.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has reloaded after 200 ms of real time and an idle; one more looper second runs
        // the delayed reload.
        assertEquals(0, shadowOf(main).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(main).getReloadInvocations());

        // A file planted in the cache's WebView folder checks that clearing removes that whole
        // folder from disk, beyond the WebView clearCache calls.
        File webViewCache = new File(activity.getCacheDir(), "WebView/Cache/data_1");
        webViewCache.getParentFile().mkdirs();
        assertTrue(webViewCache.createNewFile());
        bridge.clearWebViewCache();
        shadowOf(Looper.getMainLooper()).idle();
        // The main view clears with disk files included; the zone's view only has to have been
        // cleared.
        assertTrue(shadowOf(main).didClearCacheIncludeDiskFiles());
        assertTrue(shadowOf(zone).wasClearCacheCalled());
        assertFalse(new File(activity.getCacheDir(), "WebView").exists());
    }

    @Test
    public void onlyAChangedEngineRestartsTheAppThroughTheCountdown() throws Exception {
        // Native telemetry and the saved engine are set before start(), so the activity launches
        // with "system" as the current engine.
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
        SettingsStore.saveWebViewEngine("system");
        start();

        // Choosing the engine already saved changes nothing: after a short wait the main fragment
        // is still on screen.
        bridge.setWebViewEngine("system");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen() instanceof MainFragment);

        bridge.setWebViewEngine("crosswalk");
        // A different engine is saved, and the restart countdown screen replaces the main
        // fragment.
        waitFor(() -> onScreen() instanceof RestartMessageFragment, 5000);
        assertEquals("crosswalk", SettingsStore.getSettingValue("WEBVIEW_ENGINE"));
        TextView message = onScreen().getView().findViewById(R.id.textMessage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // One second in, the countdown shows 4; four more seconds end the activity.
        assertTrue(message.getText().toString(), message.getText().toString().startsWith("Restarting in 4"));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        // The restart records the reason "restart" and relaunches MainActivity.
        assertEquals("restart", NativeTelemetry.getRestartReason(System.currentTimeMillis()));
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // Kept so the test can show that the later engine timer does not attempt another relaunch.
        long relaunchTime = SettingsStore.sPrefs.getLong("pref_heartbeat_service_relaunch_attempt_time", 0);

        // The engine change's own timer comes 5 s after the change and finds the restart done.
        Thread.sleep(5200);
        // The real sleep and the looper idling let the engine change's timer run; afterwards the
        // relaunch time and the started-activity queue must be unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(relaunchTime, SettingsStore.sPrefs.getLong("pref_heartbeat_service_relaunch_attempt_time", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void timeZoneGoesThroughTheVendorClientOnItsDevice() throws Exception {
        // With this model set, the bind to the vendor's device-management component is routed to a
        // service set up locally, and the permission it needs is granted.
        ShadowBuild.setModel("AFKLNK");
        ComponentName vendor = new ComponentName("com.amazon.ads.ema.sys", "com.amazon.ads.ema.service.DeviceManagementService");
        Intent bind = new Intent().setComponent(vendor);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, vendor,
            Robolectric.setupService(DeviceManagementService.class).onBind(bind));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.amazon.ads.ema.permission.DEVICE_MANAGEMENT");
        // The vendor path changes the JVM default time zone, so the old zone is restored in
        // finally for later tests.
        TimeZone before = TimeZone.getDefault();
        try {
            start();
            bridge.setTimezone("Asia/Tokyo", "tz");
            waitFor(() -> lastScript().contains("\"tz\""), 5000);
            // Success is code 200, and the default zone becomes the requested id.
            assertTrue(lastScript(), lastScript().contains("\"code\":200"));
            assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
