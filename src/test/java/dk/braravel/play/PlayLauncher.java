package dk.braravel.play;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.ads.ema.service.DeviceManagementService;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.activity.test.MultiMediaPlayerActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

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
 * overlay permission), -Dplay.manufacturer=Amazon, -Dplay.video=on (the bridge's video calls and the
 * player test screen after the start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window " + root.getWidth() + "x" + root.getHeight() + " drawn to target/screen.png");
        if ("on".equals(System.getProperty("play.video")) && bridge != null) video(activity, bridge);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** -Dplay.video=on: the bridge's video calls as the web app makes them, then the player test screen. */
    private static void video(MainActivity activity, JavaScriptAPI bridge) throws Exception {
        // The host's decoder: every video lasts 10 s and shows its first frame 100 ms after it starts.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        String video = "assets/c780017b-b5bd-4d5c-af36-860c6fab1e25.mp4";
        Uri provided = Uri.parse("content://dk.braravel.play.fileprovider/" + video);
        // Left open: closing a descriptor needs java.io opened to Robolectric, which Java 17 refuses.
        AssetFileDescriptor file = activity.getContentResolver().openAssetFileDescriptor(provided, "r");
        System.out.println("== video: the file provider serves " + provided + " (" + file.getLength() + " bytes)");
        WebView webView = bridge.webViewInterface.webView;
        bridge.playVideo(1, "file:///android_asset/" + video, "{\"width\":320,\"height\":180,\"playInLoop\":true}", "bundledPlayed", false);
        idle(200);
        System.out.println("== video: after playVideo(1, bundled, MediaPlayer) the app evaluates: " + shadowOf(webView).getLastEvaluatedJavascript());
        bridge.playVideo(2, provided.toString(), "{\"top\":200,\"width\":320,\"height\":180}", "providedPlayed", true);
        idle(1_000);
        System.out.println("== video: after playVideo(2, provided, ExoPlayer) the app evaluates: " + shadowOf(webView).getLastEvaluatedJavascript());
        ViewGroup layer = activity.findViewById(R.id.custom_container_layout);
        System.out.println("== video: video layer " + children(layer));
        bridge.stopVideo(1);
        System.out.println("== video: after stopVideo(1) " + children(layer));
        bridge.destroyAllVideoPlayers();
        System.out.println("== video: after destroyAllVideoPlayers " + children(layer));

        ActivityController<MultiMediaPlayerActivity> screen = Robolectric.buildActivity(MultiMediaPlayerActivity.class).setup();
        ViewGroup players = screen.get().findViewById(R.id.container);
        System.out.println("== test screen " + screen.get().toolbar.getTitle() + ": " + children(players));
        for (int button : new int[] {R.id.addButton, R.id.switchPlayer, R.id.removeButton}) {
            idle(100);
            screen.get().findViewById(button).performClick();
            idle(100);
            System.out.println("== test screen after " + screen.get().getResources().getResourceEntryName(button) + ", "
                + screen.get().toolbar.getTitle() + ": " + children(players));
        }
        screen.pause().stop().destroy();
    }

    private static String children(ViewGroup group) {
        StringBuilder names = new StringBuilder(group.getChildCount() + " player(s)");
        for (int i = 0; i < group.getChildCount(); i++) names.append(i == 0 ? ": " : ", ").append(group.getChildAt(i).getClass().getSimpleName());
        return names.toString();
    }
}
