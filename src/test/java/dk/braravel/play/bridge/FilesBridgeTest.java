/*
 * Tests the bridge's file calls against a local MockWebServer and the file provider's directories.
 * start fills 2500 bytes with a pattern, builds MainActivity and takes the JavaScriptAPI
 * registered on its WebView. Each call first clears the WebView's last script, then invokes the
 * bridge, and awaitScript idles the main looper and polls until the last evaluated script matches.
 * A download's closing script is parsed into a JSON array and compared with what completed()
 * builds. ranges() reads back, in order, the Range headers the server received.
 */
package dk.braravel.play.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.utils.PlayFileProvider;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.NativeTelemetry;
import unnamed.SettingsStore;

/** The file calls through the bridge, as the web app makes them: downloads, a file's MD5 and disk usage. */
@RunWith(RobolectricTestRunner.class)
public class FilesBridgeTest {
    /**
     * A Range header naming one closed byte span, such as bytes=1000-1999.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");
    /**
     * 2500 bytes, so a 1000-byte chunk size gives three requests, the last one only 500 bytes.
     */
    private final byte[] content = new byte[2500];
    private MockWebServer server;
    private JavaScriptAPI bridge;
    private WebView webView;

    @Before
    public void start() throws Exception {
        // A pattern instead of zeros, so a misplaced or repeated chunk changes the hash; for
        // example, byte 1 is 38.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31 + 7);
        server = new MockWebServer();
        // Binds to loopback on a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ShadowSettings.setCanDrawOverlays(true);
        // A device makes the app's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(PlayFileProvider.class, "dk.braravel.play.fileprovider");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        webView = JavaScriptAPI.get().webViewInterface.webView;
        // The object registered under WINDOW_NAME is the one the web app's calls reach, so tests
        // call it directly.
        bridge = (JavaScriptAPI) shadowOf(webView).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Answers ranged requests with 206 and Content-Range, others with the whole file. */
    private Dispatcher rangeServer(long secondChunkDelayMs) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // A request without Range gets a 200 with all 2500 bytes.
                if (range == null) return new MockResponse().setBody(new Buffer().write(content));
                Matcher m = RANGE.matcher(range);
                assertTrue(range, m.matches());
                int from = Integer.parseInt(m.group(1));
                // The end is clamped to the last byte. For example, bytes=2000-2999 answers
                // 2000-2499/2500 with a 500-byte body.
                int to = Math.min(Integer.parseInt(m.group(2)), content.length - 1);
                // Only the chunk that starts at 1000 is delayed, so a test can see progress before
                // the second chunk arrives.
                return new MockResponse().setResponseCode(206)
                    .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + content.length)
                    .setHeadersDelay(from == 1000 ? secondChunkDelayMs : 0, TimeUnit.MILLISECONDS)
                    .setBody(new Buffer().write(content, from, to - from + 1));
            }
        };
    }

    /** Lets the main looper run until the WebView was last given a script that passes. */
    private String awaitScript(Predicate<String> done) throws Exception {
        // Up to 1000 rounds of 10 ms, about 10 s. Each round idles first, so scripts posted to the
        // main looper are evaluated.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && done.test(script)) return script;
            Thread.sleep(10);
        }
        fail("no matching script; last: " + shadowOf(webView).getLastEvaluatedJavascript());
        return null;
    }

    /** The bridge call's last script, after the one before was cleared. */
    private String call(Runnable bridgeCall, String marker) throws Exception {
        // Evaluating an empty script replaces the last evaluated one, so a script left by an
        // earlier call cannot match.
        webView.evaluateJavascript("", null);
        bridgeCall.run();
        return awaitScript(s -> s.contains(marker));
    }

    /** Downloads as the web app would; the call the download ends with, and its arguments as a JSON array. */
    private JSONArray download(String url, String destination, String algorithm, long chunkSize) throws Exception {
        webView.evaluateJavascript("", null);
        bridge.downloadFile(url, destination, algorithm, chunkSize);
        String script = awaitScript(s -> s.startsWith("javascript: onDownloadComplete(") || s.startsWith("javascript: onDownloadError("));
        // For example, javascript: onDownloadError("Network error: 404") gives the name
        // onDownloadError, and the array becomes ["onDownloadError","Network error: 404"].
        String function = script.substring("javascript: ".length(), script.indexOf('('));
        // The arguments between the first '(' and the final character are already JSON literals,
        // so they are spliced into the array as they are.
        return new JSONArray("[\"" + function + "\"," + script.substring(script.indexOf('(') + 1, script.length() - 1) + "]");
    }

    private JSONArray completed(File file, String hash) {
        // A successful download reports the file's URI and its lowercase hex hash.
        return new JSONArray().put("onDownloadComplete").put(Uri.fromFile(file).toString()).put(hash);
    }

    private static String hex(String algorithm, byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so 0x0a gives 0a.
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private List<String> ranges() throws Exception {
        List<String> ranges = new ArrayList<>();
        // getRequestCount counts every request made, so this fits only a server from which nothing
        // was taken yet. Taking exactly that many never blocks and keeps arrival order.
        for (int i = server.getRequestCount(); i > 0; i--) ranges.add(server.takeRequest().getHeader("Range"));
        return ranges;
    }

    @Test
    public void downloadsAFileInChunks() throws Exception {
        // The second chunk's headers come 1200 ms late.
        server.setDispatcher(rangeServer(1200));
        webView.evaluateJavascript("", null);
        bridge.downloadFile(server.url("/video.mp4").toString(), "assets/video.mp4", "md5", 1000);
        // The first bytes are reported at once, while the second chunk is still on its way.
        assertTrue(awaitScript(s -> s.contains("updateDownloadProgress")).matches("javascript: updateDownloadProgress\\(\"\\d+\"\\)"));

        // A destination that starts with assets/ resolves under PlayFileProvider.assetsDir.
        File file = new File(PlayFileProvider.assetsDir, "video.mp4");
        // Strips everything up to the first '(' and the trailing ')', and then rebuilds the call
        // as an array.
        JSONArray end = new JSONArray("[\"onDownloadComplete\"," + awaitScript(s -> s.contains("onDownloadComplete(")).replaceAll("^[^(]*\\(|\\)$", "") + "]");
        assertEquals(completed(file, hex("MD5", content)).toString(), end.toString());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // After completion, no .tmp file stays beside the target.
        assertFalse(new File(file.getPath() + ".tmp").exists());
        // A chunk size of 1000 over 2500 bytes gives three ranged requests: 0-999, 1000-1999 and
        // 2000-2499.
        assertEquals(List.of("bytes=0-999", "bytes=1000-1999", "bytes=2000-2499"), ranges());
    }

    @Test
    public void hashChoice() throws Exception {
        server.setDispatcher(rangeServer(0));
        // A destination without assets/ resolves under rootDir.
        File root = PlayFileProvider.rootDir;
        // The name SHA512 selects SHA-512.
        assertEquals(completed(new File(root, "a.bin"), hex("SHA-512", content)).toString(),
            download(server.url("/a").toString(), "a.bin", "SHA512", 1000).toString());
        // Any other name hashes with MD5, as does none.
        assertEquals(completed(new File(root, "b.bin"), hex("MD5", content)).toString(),
            download(server.url("/b").toString(), "b.bin", "sha256", 1000).toString());
        // A null algorithm and a chunk size of -1 still complete, and the file is hashed with MD5.
        assertEquals(completed(new File(root, "c.bin"), hex("MD5", content)).toString(),
            download(server.url("/c").toString(), "c.bin", null, -1).toString());
    }

    @Test
    public void serverWithoutRangeSupportGivesTheWholeFileOnce() throws Exception {
        // The server ignores Range and answers 200 with the whole file, no Content-Range.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        File file = new File(PlayFileProvider.assetsDir, "whole.bin");
        // The first 200 answer already holds all the bytes, so no further request follows, even
        // though five answers were queued.
        assertEquals(completed(file, hex("MD5", content)).toString(),
            download(server.url("/whole").toString(), "assets/whole.bin", "md5", 1000).toString());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void rangeNotSatisfiableDownloadsTheWholeFile() throws Exception {
        // A 416 for the first ranged request makes the bridge ask again without Range and accept
        // the 200 that follows.
        server.enqueue(new MockResponse().setResponseCode(416));
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        File file = new File(PlayFileProvider.assetsDir, "f.bin");
        assertEquals(completed(file, hex("MD5", content)).toString(),
            download(server.url("/f").toString(), "assets/f.bin", "md5", 1000).toString());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertFalse(new File(file.getPath() + ".tmp").exists());
        // The second request carried no Range header.
        assertEquals(java.util.Arrays.asList("bytes=0-999", null), ranges());
    }

    @Test
    public void failedDownloadsTellTheWebAppAndTelemetry() throws Exception {
        // Telemetry is enabled and committed synchronously, so the failure is recorded as an event
        // before the download runs.
        SettingsStore.sPrefs.edit().putBoolean("pref_native_telemetry_enabled", true).commit();
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/missing.mp4?token=secret").toString();
        // A 404 becomes onDownloadError with "Network error: " followed by the status code.
        assertEquals("[\"onDownloadError\",\"Network error: 404\"]", download(url, "assets/missing.mp4", "md5", 1000).toString());
        // Neither the target nor its .tmp file is left after the failure.
        assertFalse(new File(PlayFileProvider.assetsDir, "missing.mp4").exists());
        assertFalse(new File(PlayFileProvider.assetsDir, "missing.mp4.tmp").exists());
        JSONArray events = NativeTelemetry.loadEvents();
        JSONObject event = events.getJSONObject(events.length() - 1);
        assertEquals("native_download_fail", event.getString("type"));
        assertEquals("Network error: 404", event.getJSONObject("payload").getString("message"));
        // The recorded URL equals what sanitizeUrl gives for the URL the download was asked for.
        assertEquals(NativeTelemetry.sanitizeUrl(url), event.getJSONObject("payload").getString("url"));

        // A server that cannot be reached: the failure's message goes to the web app, no .tmp stays.
        MockWebServer gone = new MockWebServer();
        gone.start(InetAddress.getByName("127.0.0.1"), 0);
        String goneUrl = gone.url("/gone").toString();
        // The server is shut down before the download, so the connection fails without any HTTP
        // status.
        gone.shutdown();
        JSONArray error = download(goneUrl, "assets/gone.mp4", "md5", 1000);
        assertTrue(error.toString(), error.getString(1).startsWith("Download error: "));
        assertFalse(new File(PlayFileProvider.assetsDir, "gone.mp4.tmp").exists());
    }

    @Test
    public void md5OfAFileGoesToResolveMD5Promise() throws Exception {
        byte[] bytes = "hello, play".getBytes("UTF-8");
        File file = new File(PlayFileProvider.assetsDir, "hello.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);

        assertEquals("javascript: resolveMD5Promise(\"" + hex("MD5", bytes) + "\")",
            call(() -> bridge.getMD5("assets/hello.txt"), "resolveMD5Promise("));
    }

    @Test
    public void md5PathRules() throws Exception {
        // 3 MiB plus 5 bytes: three full reads and then a last read of 5 bytes.
        byte[] bytes = new byte[3 * 1024 * 1024 + 5];
        // (byte) i wraps every 256 bytes, so each chunk holds differing data.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File file = new File(PlayFileProvider.assetsDir, "big.bin");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        // A leading slash is an absolute path; the file is hashed over several 1 MiB reads.
        assertEquals("javascript: resolveMD5Promise(\"" + hex("MD5", bytes) + "\")",
            call(() -> bridge.getMD5(file.getAbsolutePath()), "resolveMD5Promise("));
        // A missing file and a folder give the empty string.
        assertEquals("javascript: resolveMD5Promise(\"\")", call(() -> bridge.getMD5("assets/none.bin"), "resolveMD5Promise("));
        // A folder answers the same empty string as a missing file.
        assertEquals("javascript: resolveMD5Promise(\"\")", call(() -> bridge.getMD5("assets"), "resolveMD5Promise("));
    }

    /** The promise result the bridge dispatches under the tag. */
    private JSONObject discUsage(String tag) throws Exception {
        String script = call(() -> bridge.getDiscUsageAsync(tag), "new Event(\"" + tag + "\")");
        // 8 is the length of "{ data: ". The JSON runs up to the last " }));".
        return new JSONObject(script.substring(script.indexOf("{ data: ") + 8, script.lastIndexOf(" }));")));
    }

    @Test
    public void discUsageCountsTheFilesMade() throws Exception {
        // The volume that holds the app's files: 1000 blocks of 4096 bytes, 250 free.
        ShadowStatFs.registerStats(JavaScriptAPI.get().getActivity().getFilesDir(), 1000, 250, 250);
        JSONObject before = discUsage("usage1");
        assertEquals(200, before.getInt("code"));
        JSONObject data = before.getJSONObject("data");
        // Total is 1000 blocks × 4096 bytes, which is 4 096 000.
        assertEquals(4096_000L, data.getLong("total"));
        // Free is 250 blocks × 4096 bytes, which is 1 024 000.
        assertEquals(1024_000L, data.getLong("free"));
        assertTrue(data.has("appBytes"));
        // Nothing has been written to the cache yet.
        assertEquals(0, data.getLong("appCacheBytes"));

        File file = new File(PlayFileProvider.assetsDir, "made.bin");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[100_000]);
        // 3 000 bytes go to the cache dir, on top of the 100 000 bytes in the assets file.
        Files.write(new File(JavaScriptAPI.get().getActivity().getCacheDir(), "cached.bin").toPath(), new byte[3_000]);
        JSONObject after = discUsage("usage2").getJSONObject("data");
        // As StorageStats.getDataBytes, the data figure holds the cache too.
        assertEquals(data.getLong("appStorageBytes") + 103_000, after.getLong("appStorageBytes"));
        // The cache figure counts only the one cached file.
        assertEquals(3_000, after.getLong("appCacheBytes"));
    }
}
