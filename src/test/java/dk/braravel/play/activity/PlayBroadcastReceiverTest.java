/*
 * Starts MainActivity and sends it the reload, WebView event, message and START_TEST commands. It
 * checks the exact script each one leaves on the main WebView, or the URL it loads. It also covers
 * absent or empty values, and a START_TEST sender without the DUMP permission, which must change
 * nothing.
 */
package dk.braravel.play.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import dk.braravel.play.bridge.JavaScriptAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

/** The broadcast commands MainActivity registers, sent as the app and a test shell send them. */
@RunWith(RobolectricTestRunner.class)
public class PlayBroadcastReceiverTest {
    private MainActivity activity;
    /**
     * The shadow of the bridge's main WebView, read after each command for the URL it loaded and
     * the last script it evaluated.
     */
    private ShadowWebView web;

    @Before
    public void start() {
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        web = shadowOf(JavaScriptAPI.get().webViewInterface.webView);
    }

    private void send(Intent intent) {
        // START_TEST is registered with the DUMP permission: only a sender holding it (the shell of
        // `adb shell am broadcast`) reaches it.
        activity.sendBroadcast(intent, "android.permission.DUMP");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reloadEventAndStartTestCommandsReachTheWebApp() {
        PlayBroadcastReceiver.Companion.sendReloadWebviewBroadcast("https://example.org/screen");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.wasClearCacheCalled());
        assertEquals("https://example.org/screen", web.getLastLoadedUrl());

        // The message is JSON-encoded and then set inside a single-quoted JavaScript string. So
        // it's "done" followed by a newline becomes it\'s \\"done\\"\\n: the quote is escaped, and
        // the backslashes JSON added are doubled.
        PlayBroadcastReceiver.Companion.sendSlackMessage("it's \"done\"\n");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: window.dispatchEvent(Object.assign(new Event('KotlinEvent'), "
            + "{ data: '{\"type\":\"slack_message\",\"message\":\"it\\'s \\\\\"done\\\\\"\\\\n\"}' }));",
            web.getLastEvaluatedJavascript());

        send(new Intent(PlayBroadcastReceiver.PBR_START_TEST).putExtra("server_url", "http://127.0.0.1:8080"));
        // START_TEST builds a different form: a double-quoted event name and the server URL as
        // plain double-quoted data, not JSON.
        assertEquals("javascript: window.dispatchEvent(Object.assign(new Event(\"starttests\"), "
            + "{ data: \"http://127.0.0.1:8080\" }));", web.getLastEvaluatedJavascript());
    }

    @Test
    public void missingAndEmptyValues() {
        // Another URL is loaded first, so that loading the base URL afterwards is visibly the
        // reload's doing.
        JavaScriptAPI.get().webViewInterface.webView.loadUrl("https://example.org/other");
        // An empty URL leaves the extra out: the base URL is loaded.
        PlayBroadcastReceiver.Companion.sendReloadWebviewBroadcast("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JavaScriptAPI.BASE_URL, web.getLastLoadedUrl());

        // The event is sent with no extra at all. The web app then receives the string 'null' as
        // its data.
        activity.sendBroadcast(new Intent(PlayBroadcastReceiver.PBR_WEBVIEW_EVENT).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("{ data: 'null' }"));

        send(new Intent(PlayBroadcastReceiver.PBR_START_TEST));
        // With no server_url extra, the data is an empty string.
        assertTrue(web.getLastEvaluatedJavascript().contains("new Event(\"starttests\"), { data: \"\" }"));
    }

    @Test
    public void startTestNeedsTheDumpPermission() {
        // The last script is recorded before the unpermitted broadcast. It must be unchanged
        // afterwards.
        String before = web.getLastEvaluatedJavascript();
        activity.sendBroadcast(new Intent(PlayBroadcastReceiver.PBR_START_TEST).putExtra("server_url", "http://127.0.0.1:1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, web.getLastEvaluatedJavascript());
    }
}
