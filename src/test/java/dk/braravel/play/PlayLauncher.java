package dk.braravel.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.amazon.ads.ema.service.DeviceManagementService;

import dk.braravel.play.activity.HeartbeatExitConfirmationActivity;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;
import dk.braravel.play.service.HeartBeatService;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import timber.log.Timber;

import unnamed.SettingsStore;

/**
 * Starts the app in its host, Robolectric, as a device would (a device that granted the overlay
 * permission), and prints what the screen shows and what the app logged; writes
 * target/screen.png. Run: mvn -B test -Dtest=PlayLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Switches: -Dplay.model=AFKLNK (the vendor's signage stick, with its device-management service
 * and permission; add -Dplay.vendorPermission=denied to refuse it), -Dplay.overlay=denied (no
 * overlay permission), -Dplay.manufacturer=Amazon, -Dplay.keepalive (the keep-alive loop, below).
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
        if (System.getProperty("play.keepalive") != null) keepAlive(app);
    }

    /**
     * -Dplay.keepalive: the heartbeat service is created as the device would, then another app
     * covers the player; its relaunch alarm fires and each relaunch is started and goes down again
     * until the exit confirmation shows; 15 minutes later the reset worker has cleared the count.
     */
    private static void keepAlive(PlayApplication app) {
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HeartBeatService.class, serviceIntent).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        System.out.println("== service running: " + HeartBeatService.state.getValue() + ", alarms: " + alarms.getScheduledAlarms().size());
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
        own.processName = app.getPackageName();
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
        for (int i = 1; i <= 5; i++) {
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent relaunch = shadowOf(app).getNextStartedActivity();
            System.out.println("== relaunch " + i + " by the alarm: " + relaunch + ", count "
                + SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", 0));
            if (relaunch.getComponent().getClassName().equals(HeartbeatExitConfirmationActivity.class.getName())) {
                HeartbeatExitConfirmationActivity screen = Robolectric.buildActivity(HeartbeatExitConfirmationActivity.class, relaunch).setup().get();
                System.out.println("== exit confirmation: " + screen.binding.permissionsContainer.getText());
                break;
            }
            Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        System.out.println("== after 15 minutes: count " + SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", -1)
            + ", exit flag " + SettingsStore.sPrefs.getBoolean("pref_heartbeat_service_show_exit_dialog", false));
    }
}
