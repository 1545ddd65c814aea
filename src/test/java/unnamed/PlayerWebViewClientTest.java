/*
 * Starts MainActivity, takes the WebViewClient set on the main WebView, and calls its callbacks
 * directly with hand-built requests. It checks that only the app's own pages may load in the main
 * frame, and that the html-code host is answered from the JavaScriptAPI cache. It also checks that
 * a new page start clears the bootstrapped flag the web app sets, and that main-frame load errors
 * go to native telemetry. The client and the bridge are the instances the activity wired up, so
 * state set through JavaScriptAPI.get() is what the client sees.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;

/** The main WebView's client: navigation guard, HTML-code cache, bootstrapped state, error telemetry. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWebViewClientTest {
    private WebView webView;
    private PlayerWebViewClient client;

    @Before
    public void start() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        webView = JavaScriptAPI.get().webViewInterface.webView;
        client = (PlayerWebViewClient) shadowOf(webView).getWebViewClient();
    }

    /**
     * A minimal WebResourceRequest where only the URL and the main-frame flag vary, always a GET
     * with no redirect, no gesture and no headers.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void onlyTheAppsOwnPagesMayLoadInTheMainFrame() {
        // false lets the WebView load the page and true blocks it. The provider's base URL and the
        // bundled android_asset page are allowed, while other hosts, other content providers and
        // other file paths are refused, and a sub-frame request passes whatever its URL.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(JavaScriptAPI.BASE_URL, true)));
        assertFalse(client.shouldOverrideUrlLoading(webView, request("file:///android_asset/www/index.html", true)));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.com/", true)));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("content://other.provider/www/index.html", true)));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("file:///sdcard/x.html", true)));
        // Frames inside the page are the web app's business.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/", false)));
    }

    @Test
    public void htmlCodeCacheServesStoredPagesOnly() throws Exception {
        // Stores the markup under a name. A request on the html-code host under /d/ with that name
        // is answered from it with status 200, text/html and no-store, so the WebView keeps no
        // copy of its own.
        JavaScriptAPI.get().cacheHtmlCode("slide.html", "<p>hi</p>");
        WebResourceResponse hit = client.shouldInterceptRequest(webView, request("https://html-code.playsignage.invalid/d/slide.html", false));
        assertEquals(200, hit.getStatusCode());
        assertEquals("text/html", hit.getMimeType());
        assertEquals("no-store", hit.getResponseHeaders().get("Cache-Control"));
        assertEquals("<p>hi</p>", read(hit.getData()));

        // A name that was not stored gets a 404 on that host, while any other host returns null
        // and is loaded normally.
        assertEquals(404, client.shouldInterceptRequest(webView, request("https://html-code.playsignage.invalid/d/other.html", false)).getStatusCode());
        assertNull(client.shouldInterceptRequest(webView, request("https://example.com/d/slide.html", false)));
    }

    @Test
    public void aStartingPageIsNotBootstrappedUntilTheWebAppSaysSo() {
        JavaScriptAPI.get().bootstrapped();
        assertTrue(AppState.appHasBootstrapped);
        // onPageStarted resets the flag, so a reloaded page counts as not bootstrapped until the
        // web app calls bootstrapped again.
        client.onPageStarted(webView, JavaScriptAPI.BASE_URL, null);
        assertFalse(AppState.appHasBootstrapped);
    }

    @Test
    public void loadErrorsOfTheMainFrameAreRecordedWithoutTheQuery() throws Exception {
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // A sub-frame error is not recorded, even with telemetry on.
        client.onReceivedError(webView, request("https://example.com/a?token=secret", false), error);
        assertEquals(0, NativeTelemetry.loadEvents().length());
        // The main-frame error is recorded as a load error of the main WebView, with the query cut
        // off the stored URL.
        client.onReceivedError(webView, request("https://example.com/a?token=secret", true), error);
        JSONArray events = NativeTelemetry.loadEvents();
        assertEquals(1, events.length());
        assertEquals("webview_error", events.getJSONObject(0).getString("type"));
        assertEquals("load", events.getJSONObject(0).getJSONObject("payload").getString("kind"));
        assertEquals("https://example.com/a", events.getJSONObject(0).getJSONObject("payload").getString("url"));
        assertTrue(events.getJSONObject(0).getJSONObject("payload").getBoolean("main_webview"));
    }

    /**
     * Copies the whole stream through Kotlin's copyTo with its default buffer size, then decodes
     * it as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
        return out.toString("UTF-8");
    }
}
