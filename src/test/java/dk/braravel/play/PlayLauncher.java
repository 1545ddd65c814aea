package dk.braravel.play;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.amazon.ads.ema.service.DeviceManagementService;
import com.google.gson.Gson;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import timber.log.Timber;

/**
 * Starts the app in its host, Robolectric, as a device would (a device that granted the overlay
 * permission), and prints what the screen shows and what the app logged; writes
 * target/screen.png. Run: mvn -B test -Dtest=PlayLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Switches: -Dplay.model=AFKLNK (the vendor's signage stick, with its device-management service
 * and permission; add -Dplay.vendorPermission=denied to refuse it), -Dplay.overlay=denied (no
 * overlay permission), -Dplay.manufacturer=Amazon, -Dplay.screenshot=png,jpeg (the web app's
 * screenshot calls with a video playing and the trial banner shown, to target/screenshot-*).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceSizedWebView.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayLauncher {
    /** Runs first: the log goes to the console, so the next start's lines show. */
    @Test
    public void a_console() {
        ShadowLog.stream = System.out;
        Timber.plant(new Timber.DebugTree());
    }

    @Test
    public void b_start() throws Exception {
        ShadowLog.stream = System.out;
        PlayApplication app = (PlayApplication) RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        ShadowSettings.setCanDrawOverlays(!"denied".equals(System.getProperty("play.overlay")));
        if (System.getProperty("play.manufacturer") != null) ShadowBuild.setManufacturer(System.getProperty("play.manufacturer"));
        if ("AFKLNK".equals(System.getProperty("play.model"))) {
            ShadowBuild.setModel("AFKLNK");
            ComponentName vendor = new ComponentName("com.amazon.ads.ema.sys", "com.amazon.ads.ema.service.DeviceManagementService");
            Intent bind = new Intent().setComponent(vendor);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, vendor,
                Robolectric.setupService(DeviceManagementService.class).onBind(bind));
            if (!"denied".equals(System.getProperty("play.vendorPermission"))) {
                shadowOf(app).grantPermissions("com.amazon.ads.ema.permission.DEVICE_MANAGEMENT");
            }
        }

        if (System.getProperty("play.screenshot") != null) {
            // An activity's context on a device belongs to its display (Activity.getDisplay()).
            System.setProperty("robolectric.createActivityContexts", "true");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file logger is planted off the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== fragment on screen: " + activity.getSupportFragmentManager().getPrimaryNavigationFragment()
            .getChildFragmentManager().getFragments());
        JavaScriptAPI bridge = JavaScriptAPI.get();
        if (bridge != null) {
            WebView webView = bridge.webViewInterface.webView;
            System.out.println("== main WebView URL: " + shadowOf(webView).getLastLoadedUrl());
        }
        File www = new File(activity.getExternalFilesDir(null), "www");
        System.out.println("== web app folder " + www + ": " + String.join(", ", www.list()));
        if (activity.fileLoggerTree != null) {
            activity.fileLoggerTree.flush();
            System.out.println("== the app's log file " + activity.fileLoggerTree.file + ":");
            System.out.println(new String(Files.readAllBytes(activity.fileLoggerTree.file.toPath())));
        }
        if (System.getProperty("play.screenshot") != null && bridge != null) {
            screenshots(bridge, System.getProperty("play.screenshot").split(","));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window " + root.getWidth() + "x" + root.getHeight() + " drawn to target/screen.png");
    }

    /** Plays a video with its watermark, shows the trial banner, then asks for screenshots as the web app does. */
    static void screenshots(JavaScriptAPI bridge, String[] formats) throws Exception {
        String video = "http://127.0.0.1/clip.mp4";
        // Robolectric's MediaPlayer plays a source it is told of; it shows no frames.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
            new ShadowMediaPlayer.MediaInfo(60000, 0));
        bridge.playVideo(1, video, "{\"top\":50,\"left\":20,\"width\":200,\"height\":120,\"showWatermark\":true}", "videoPlayed", false);
        bridge.showTrialBar("{\"width\":320,\"height\":40,\"fontSize\":3}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        WebView webView = bridge.webViewInterface.webView;
        for (String format : formats) {
            String event = "new Event(\"screenshot-" + format + "\")";
            bridge.takeScreenshot(0, format, "screenshot-" + format);
            String script = null;
            for (int i = 0; i < 500 && (script == null || !script.contains(event)); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                script = shadowOf(webView).getLastEvaluatedJavascript();
            }
            String data = script == null || !script.contains(event) ? null
                : new Gson().fromJson(script.substring(script.indexOf("{ data: ") + 8, script.lastIndexOf(" })")), String.class);
            if (data == null) {
                System.out.println("== screenshot " + format + ": no image");
                continue;
            }
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            String file = "target/screenshot-" + format.toLowerCase() + "." + data.substring("data:image/".length(), data.indexOf(';'));
            Files.write(new File(file).toPath(), bytes);
            System.out.println("== screenshot " + format + ": " + data.substring(0, data.indexOf(',') + 1) + "... (" + data.length()
                + " characters), decodes to " + image.getWidth() + "x" + image.getHeight() + " " + options.outMimeType + ", written to " + file);
        }
    }
}
