/*
 * Drives the app's JavaScript bridge screenshot request under Robolectric with native graphics,
 * and checks the image data URL that the page gets back. start() builds MainActivity, takes the
 * WebView and the bridge object registered on it, and paints the WebView a solid colour. That
 * colour lets page pixels be told apart from the video layer and banner that
 * playVideoAndShowBanner() puts on top. screenshot() calls takeScreenshot, then idles the main
 * looper until a script dispatching the tag's event appears, and parses its data. decode() checks
 * the encoding and assertScreen() checks the size and the overlays, while the tests vary the
 * format, the SDK level, a bound vendor service and a PixelCopy that refuses.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.ScreenshotChunk;
import com.amazon.ads.ema.service.DeviceManagementService;
import com.google.gson.Gson;

import dk.braravel.play.DeviceSizedWebView;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The bridge's screenshot call (ScreenshotCapture) as the web app makes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceSizedWebView.class)
public class ScreenshotCaptureTest {
    /** Stands in for the page, which Robolectric's WebView does not render. */
    static final int PAGE = Color.rgb(0x20, 0x50, 0xc0);
    /**
     * The address is never fetched: playVideoAndShowBanner registers it with ShadowMediaPlayer as
     * a 60000 ms clip with no preparation delay.
     */
    static final String VIDEO = "http://127.0.0.1/clip.mp4";

    MainActivity activity;
    WebView webView;
    JavaScriptAPI bridge;

    @Before
    public void grantOverlay() {
        // An activity's context on a device belongs to its display (Activity.getDisplay()).
        System.setProperty("robolectric.createActivityContexts", "true");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void plainContexts() {
        // System properties live for the whole JVM, so this one is cleared, or test classes run
        // later would also get activity contexts.
        System.clearProperty("robolectric.createActivityContexts");
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        webView = JavaScriptAPI.get().webViewInterface.webView;
        // Taken from the web view's registered JavaScript interfaces under the window name, so
        // calls reach the same object the page would call.
        bridge = (JavaScriptAPI) shadowOf(webView).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
        // With a solid background, every pixel that neither the video layer nor the banner touches
        // equals PAGE, which coversPage depends on.
        webView.setBackground(new ColorDrawable(PAGE));
    }

    /** A video at 20,50 (200x120 dp) with its watermark, and the trial banner over the top 60 dp. */
    void playVideoAndShowBanner() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(VIDEO)),
            new ShadowMediaPlayer.MediaInfo(60000, 0));
        bridge.playVideo(1, VIDEO, "{\"top\":50,\"left\":20,\"width\":200,\"height\":120,\"showWatermark\":true}", "videoPlayed", false);
        bridge.showTrialBar("{\"width\":320,\"height\":60,\"fontSize\":14}");
        // The watermark fades in after 2 s, over 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Asks as the web app does and waits for the promise's window event; returns its data. */
    String screenshot(String format, String tag) throws InterruptedException {
        bridge.takeScreenshot(0, format, tag);
        // Sleeping between idles lets work running off the main looper post its answer; 500 tries
        // of 10 ms give up after about 5 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            // Each call in a test uses its own tag, so an answer to an earlier call is not taken
            // for this one.
            if (script != null && script.contains("new Event(\"" + tag + "\")")) {
                // 8 is the length of "{ data: ", so the slice is the JSON up to the last " })";
                // Gson turns a quoted string into the data URL and the literal null into null.
                return new Gson().fromJson(script.substring(script.indexOf("{ data: ") + 8, script.lastIndexOf(" })")), String.class);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer under " + tag);
    }

    static Bitmap decode(String dataUrl, String type) {
        String prefix = "data:image/" + type + ";base64,";
        assertTrue(dataUrl, dataUrl != null && dataUrl.startsWith(prefix));
        byte[] bytes = Base64.decode(dataUrl.substring(prefix.length()), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // outMimeType comes from the decoded bytes, so this checks the real encoding and not only
        // the prefix the app wrote.
        assertEquals("image/" + type, options.outMimeType);
        return bitmap;
    }

    /** The screen: the size of the display, the page, the video's layer and the banner on it. */
    void assertScreen(Bitmap shot) {
        // With Robolectric's default density of 1, dp and pixels coincide, so the layout's dp
        // numbers serve as pixel coordinates below.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, shot.getHeight());
        // (10, 400) lies left of the video (x from 20) and below both the banner (to 60) and the
        // video (to 170), so only the page is there.
        assertEquals(PAGE, shot.getPixel(10, 400));
        // The video's watermark (Robolectric's TextureView shows no frames) and the banner.
        assertTrue(coversPage(shot, new Rect(20, 61, 220, 170)));
        // Rows 0 to 48 end above the video's top at 50, so only the banner can change them.
        assertTrue(coversPage(shot, new Rect(0, 0, 320, 49)));
    }

    /**
     * True at the first pixel that differs from PAGE, so it shows something is drawn in the area,
     * not that the area is filled; an empty rectangle gives false.
     */
    static boolean coversPage(Bitmap shot, Rect area) {
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                if (shot.getPixel(x, y) != PAGE) return true;
            }
        }
        return false;
    }

    @Test
    public void screenshotOfTheScreenReachesTheWebApp() throws Exception {
        start();
        playVideoAndShowBanner();

        assertScreen(decode(screenshot("png", "shot"), "png"));
    }

    @Test
    public void formatIsTheOneAskedForAndPngOtherwise() throws Exception {
        start();

        decode(screenshot("jpeg", "a"), "jpeg");
        // Requires the format name to be matched without regard to case, with JPG taken as jpeg.
        decode(screenshot("JPG", "b"), "jpeg");
        decode(screenshot("webp", "c"), "webp");
        decode(screenshot("gif", "d"), "png");
    }

    @Test
    public void belowAndroidOTheViewsAreDrawnWithTheVideoLayerAndTheBanner() throws Exception {
        start();
        playVideoAndShowBanner();
        // API 24 and 25 (the app's minSdkVersion is 24): no PixelCopy of a window, the views are
        // drawn with CustomContainer's video layer and banner.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertScreen(decode(screenshot("png", "old"), "png"));
        } finally {
            // SDK_INT is a static field that outlives the test, so it is put back even when the
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void vendorStickUsesTheVendorCaptureOnceConnectedAndTheWindowBefore() throws Exception {
        ShadowBuild.setModel("AFKLNK");
        ComponentName vendor = new ComponentName("com.amazon.ads.ema.sys", "com.amazon.ads.ema.service.DeviceManagementService");
        Intent bind = new Intent().setComponent(vendor);
        IBinder binder = Robolectric.setupService(DeviceManagementService.class).onBind(bind);
        // bindService with this intent now connects in-process to the binder the service class
        // returned, so the test can call that binder too.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, vendor, binder);
        start();
        playVideoAndShowBanner();

        // Not connected (the permission is not granted yet): the window is copied, turned when the
        // stick's display is turned by 270 degrees.
        assertFalse(activity.amazonManagementClient.isServiceConnected());
        assertScreen(decode(screenshot("png", "window"), "png"));
        shadowOf(activity.getDisplay()).setRotation(Surface.ROTATION_270);
        Bitmap turned = decode(screenshot("png", "turned"), "png");
        View root = activity.getWindow().getDecorView();
        // A 270 degree turn swaps the sides: a window W wide and H high gives an image H wide and
        // W high.
        assertEquals(root.getHeight(), turned.getWidth());
        assertEquals(root.getWidth(), turned.getHeight());

        String permission = "com.amazon.ads.ema.permission.DEVICE_MANAGEMENT";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The grant goes straight to the activity's permission callback, as the system would send
        // it after its dialog; the shadow grant makes permission checks agree.
        activity.onRequestPermissionsResult(101, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.amazonManagementClient.isServiceConnected());
        String vendorShot = screenshot("png", "vendor");
        ScreenshotChunk chunk = IDeviceManagement.Stub.asInterface(binder).getScreenshotChunk(0);
        assertTrue(chunk.isLastChunk);
        // NO_WRAP because a data URL holds no line breaks; equality shows the vendor's bytes reach
        // the page unchanged.
        assertEquals("data:image/png;base64," + Base64.encodeToString(chunk.data, Base64.NO_WRAP), vendorShot);
        assertScreen(decode(vendorShot, "png"));
    }

    @Test
    @Config(shadows = {DeviceSizedWebView.class, RefusingPixelCopy.class})
    public void refusedWindowCopyAnswersNull() throws Exception {
        start();
        RefusingPixelCopy.requests = 0;

        assertNull(screenshot("png", "failed"));
        assertNull(screenshot("png", "refused"));
        assertEquals(2, RefusingPixelCopy.requests);
    }

    /** PixelCopy refusing as a device does: first with a failed copy, then, as for a window without a surface, by throwing. */
    @Implements(PixelCopy.class)
    public static class RefusingPixelCopy {
        static int requests;

        @Implementation
        protected static void request(Window source, Rect srcRect, Bitmap dest, PixelCopy.OnPixelCopyFinishedListener listener, Handler handler) {
            // Call 0 posts a failed copy, call 1 throws, and later calls post failed copies again.
            if (requests++ == 1) {
                throw new IllegalArgumentException("Window doesn't have a backing surface!");
            }
            // The result goes to the given handler, so the answer arrives only when the main
            // looper is idled.
            handler.post(() -> listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA));
        }
    }
}
