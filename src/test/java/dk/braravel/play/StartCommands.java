/*
 * Drives the running player the way the web app and outside senders would, once it has started,
 * and prints one line per step of what the main WebView, the zone WebViews and the screen then
 * hold. The broadcast commands come first, then the bridge's zone calls, then its settings calls,
 * ending with an engine change that swaps the screen and leads to a relaunch. Each step runs the
 * main looper before it reads anything back, so that work posted to the main thread has landed.
 * Steps that finish off the main thread are polled with a time limit.
 */
package dk.braravel.play;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.activity.PlayBroadcastReceiver;
import dk.braravel.play.bridge.JavaScriptAPI;
import dk.braravel.play.fragment.RestartMessageFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.SettingsStore;

/**
 * PlayLauncher's -Dplay.commands switch: after the start, sends the three broadcast commands and
 * calls the bridge's web site zone and web settings methods as the web app would, printing what
 * the screen holds after each.
 */
final class StartCommands {
    private StartCommands() {
    }

    /**
     * Checks the condition before each pause, so it returns at once if the condition already
     * holds. Otherwise it sleeps 10 ms of real time and runs the main looper's pending tasks on
     * each pass. Reaching the deadline is not an error: the caller simply prints whatever state is
     * there.
     */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Takes the first child fragment of the primary navigation fragment. This throws if there is
     * no primary navigation fragment or if it has no children yet.
     */
    private static Fragment onScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
    }

    static void run(MainActivity activity) throws Exception {
        WebView main = JavaScriptAPI.get().webViewInterface.webView;
        // This is the object registered on the main WebView under WINDOW_NAME, the one a page's
        // script calls. Calling it directly stands in for the web app.
        JavaScriptAPI bridge = (JavaScriptAPI) shadowOf(main).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
        Looper looper = Looper.getMainLooper();

        PlayBroadcastReceiver.Companion.sendReloadWebviewBroadcast("https://example.org/");
        shadowOf(looper).idle();
        System.out.println("== RELOAD_WEBVIEW url=https://example.org/: cache cleared " + shadowOf(main).wasClearCacheCalled()
            + ", main WebView URL " + shadowOf(main).getLastLoadedUrl());
        // An empty URL is sent to show which page the main WebView loads when no target is given.
        PlayBroadcastReceiver.Companion.sendReloadWebviewBroadcast("");
        shadowOf(looper).idle();
        System.out.println("== RELOAD_WEBVIEW without url: main WebView URL " + shadowOf(main).getLastLoadedUrl());
        PlayBroadcastReceiver.Companion.sendWebviewEvent("{\"type\":\"hello\"}");
        shadowOf(looper).idle();
        System.out.println("== MAIN_WEBVIEW_EVENT: evaluated " + shadowOf(main).getLastEvaluatedJavascript());
        // The receiver for START_TEST is registered behind the DUMP permission, so the broadcast
        // names it to be delivered.
        activity.sendBroadcast(new Intent(PlayBroadcastReceiver.PBR_START_TEST).putExtra("server_url", "http://127.0.0.1:8080"),
            "android.permission.DUMP");
        shadowOf(looper).idle();
        System.out.println("== START_TEST (sender holding DUMP): evaluated " + shadowOf(main).getLastEvaluatedJavascript());

        // Zone 1 is shown and zone 2 only preloaded. The printout below tells them apart by
        // visibility, size and margins.
        bridge.showWebsite(1, "https://example.org/zone1", 10, 20, 300, 200, 150, true, "landscape", true);
        bridge.preloadWebsite(2, "https://example.org/zone2", "portrait", 10, 400, 300, 200);
        shadowOf(looper).idle();
        bridge.executeScript(1, "document.title = 'zone';");
        bridge.setAllUserAgentString("Kiosk/1");
        // The real sleep leaves time for work on other threads to post back. idleFor then advances
        // the main looper's clock four seconds, so delayed tasks run too.
        Thread.sleep(300);
        shadowOf(looper).idleFor(Duration.ofSeconds(4));
        RelativeLayout zones = activity.findViewById(R.id.custom_container_layout);
        for (int i = 0; i < zones.getChildCount(); i++) {
            View child = zones.getChildAt(i);
            // Only RelativeLayout children are zones. In each one the WebView sits two levels
            // down, as the first child of its first child.
            if (!(child instanceof RelativeLayout)) continue;
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) child.getLayoutParams();
            WebView zone = (WebView) ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(0);
            System.out.println("== zone " + zone.getTag() + ": " + (child.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", " + p.width + "x" + p.height + " px at left " + p.leftMargin + " top " + p.topMargin + " right " + p.rightMargin
                + ", turned " + zone.getRotation() + ", agent " + zone.getSettings().getUserAgentString()
                + ", last script " + (shadowOf(zone).getLastEvaluatedJavascript() != null));
        }
        bridge.refreshWebsite();
        bridge.clearWebViewsCache();
        bridge.destroyWebsite(2);
        bridge.resetAllUserAgent();
        shadowOf(looper).idle();
        // Prints "1" if zone 1's tag is still found and " 2" if zone 2's is. After
        // destroyWebsite(2) the expected output is "1" alone.
        System.out.println("== after refreshWebsite(), clearWebViewsCache(), destroyWebsite(2), resetAllUserAgent(): zones "
            + (zones.findViewWithTag("https://example.org/zone1") != null ? "1" : "-")
            + (zones.findViewWithTag("https://example.org/zone2") != null ? " 2" : ""));

        bridge.setUserAgentString("Kiosk/2");
        shadowOf(looper).idle();
        System.out.println("== setUserAgentString: main WebView agent " + main.getSettings().getUserAgentString());
        bridge.setTimezone("Europe/Copenhagen", "tz");
        // String.valueOf turns a not-yet-set script into "null", so contains can run before
        // anything has been evaluated.
        waitFor(() -> String.valueOf(shadowOf(main).getLastEvaluatedJavascript()).contains("\"tz\""), 5000);
        System.out.println("== setTimezone: evaluated " + shadowOf(main).getLastEvaluatedJavascript());
        // The count is taken before the call, so the printout shows only the reloads that this
        // setting caused.
        int reloads = shadowOf(main).getReloadInvocations();
        bridge.setEnableRemoteDebugging(true);
        waitFor(() -> SettingsStore.sPrefs.getBoolean("pref_web_remote_debug", false), 5000);
        // The reload is asked for just after the store.
        Thread.sleep(200);
        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        System.out.println("== setEnableRemoteDebugging(true): stored " + bridge.isEnableRemoteDebugging()
            + ", main WebView reloaded " + (shadowOf(main).getReloadInvocations() - reloads) + " time(s)");
        bridge.clearWebViewCache();
        shadowOf(looper).idle();
        System.out.println("== clearWebViewCache: main WebView cache cleared with its files " + shadowOf(main).didClearCacheIncludeDiskFiles());
        bridge.setWebViewEngine("crosswalk");
        // The engine change is expected to replace the screen with RestartMessageFragment. This
        // waits up to five seconds for that.
        waitFor(() -> onScreen(activity) instanceof RestartMessageFragment, 5000);
        System.out.println("== setWebViewEngine(crosswalk): stored " + SettingsStore.getSettingValue("WEBVIEW_ENGINE")
            + ", on screen " + onScreen(activity).getClass().getSimpleName());
        TextView message = onScreen(activity).getView().findViewById(R.id.textMessage);
        // Prints the message once per simulated second, at most five times, and stops early once
        // the activity is finishing.
        for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
            System.out.println("==   \"" + message.getText() + "\"");
            shadowOf(looper).idleFor(Duration.ofSeconds(1));
        }
        // One more second makes six in all when the loop ran five times. getNextStartedActivity
        // then shows the relaunch intent, if any was started.
        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        System.out.println("== 6 s later: activity finishing " + activity.isFinishing() + ", relaunch started "
            + shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
