/*
 * A JUnit class used as a runner rather than a check: it asserts nothing and prints what the app
 * did. b_start builds MainActivity under Robolectric, with system properties shaping the device.
 * It then runs, in order, the bridge calls, screenshots and broadcast commands, draws the window
 * to a PNG, and runs the file, video and keep-alive scenarios. Each scenario drives the bridge as
 * the web app would and reads the answer from the last script the shadow WebView was asked to
 * evaluate, idling the main looper between steps because the app posts its work there.
 */
package dk.braravel.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.ads.ema.service.DeviceManagementService;
import com.google.gson.Gson;

import dk.braravel.play.activity.HeartbeatExitConfirmationActivity;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.activity.test.MultiMediaPlayerActivity;
import dk.braravel.play.bridge.JavaScriptAPI;
import dk.braravel.play.service.MigrationService;
import dk.braravel.play.utils.PlayFileProvider;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import dk.braravel.play.service.HeartBeatService;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.io.InputStream;
import java.net.InetAddress;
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
 * overlay permission), -Dplay.manufacturer=Amazon, -Dplay.call=name[:arg...],... (bridge calls
 * whose promises are printed), -Dplay.files=run (the file jobs against a small HTTP server on
 * 127.0.0.1, and a migration of an old assets folder), -Dplay.video=on (the bridge's video calls
 * and the player test screen after the start), -Dplay.screenshot=png,jpeg (the web app's
 * screenshot calls with a video playing and the trial banner shown, to target/screenshot-*),
 * -Dplay.commands (the broadcast commands, web site zones and web settings run after the start),
 * -Dplay.keepalive (the keep-alive loop, below).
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
        // Timber keeps planted trees in a static list; a DebugTree passes each call to
        // android.util.Log, which ShadowLog then prints.
        Timber.plant(new Timber.DebugTree());
    }

    @Test
    public void b_start() throws Exception {
        // Set again so that running b_start alone still prints the log.
        ShadowLog.stream = System.out;
        PlayApplication app = (PlayApplication) RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        // Any value other than denied, or no value, counts as granted.
        ShadowSettings.setCanDrawOverlays(!"denied".equals(System.getProperty("play.overlay")));
        if (System.getProperty("play.manufacturer") != null) ShadowBuild.setManufacturer(System.getProperty("play.manufacturer"));
        // With this model, binding to the vendor component connects to a DeviceManagementService
        // built here, and its permission is granted unless play.vendorPermission=denied.
        if ("AFKLNK".equals(System.getProperty("play.model"))) {
            ShadowBuild.setModel("AFKLNK");
            ShadowBuild.setSerial("G070VM1234567");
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
        // setup runs create, start, postCreate, resume and visible; idle then runs what those
        // steps posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file logger is planted off the main thread.
        Thread.sleep(500);
        // A second idle runs the main-looper tasks queued during the sleep.
        shadowOf(Looper.getMainLooper()).idle();

        // Requires a primary navigation fragment; the fragments it hosts are what gets printed.
        System.out.println("== fragment on screen: " + activity.getSupportFragmentManager().getPrimaryNavigationFragment()
            .getChildFragmentManager().getFragments());
        // When the bridge is null, the URL, bridge calls, screenshots and video steps are skipped.
        JavaScriptAPI bridge = JavaScriptAPI.get();
        if (bridge != null) {
            WebView webView = bridge.webViewInterface.webView;
            System.out.println("== main WebView URL: " + shadowOf(webView).getLastLoadedUrl());
        }
        // -Dplay.call=name[:arg...],...: calls those bridge methods as the web app would, with the
        // promise tag (the name) last, and prints the promise each answers.
        String calls = System.getProperty("play.call");
        for (String call : calls == null || bridge == null ? new String[0] : calls.split(",")) {
            // A method matches by name and by a parameter count equal to parts.length, since the
            // promise tag takes the slot the name held. For play.call=foo:3:true and foo(int,
            // boolean, String), args become [3, true, "foo"]. int and boolean parameters are
            // parsed; any other parameter gets the text as it is.
            String[] parts = call.split(":");
            String answer = "no such bridge call";
            for (Method method : JavaScriptAPI.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!method.getName().equals(parts[0]) || types.length != parts.length) continue;
                Object[] args = new Object[types.length];
                for (int i = 1; i < parts.length; i++) {
                    args[i - 1] = types[i - 1] == int.class ? Integer.valueOf(parts[i]) : types[i - 1] == boolean.class ? Boolean.valueOf(parts[i]) : parts[i];
                }
                args[parts.length - 1] = parts[0];
                method.invoke(bridge, args);
                // Polls up to 500 times at 10 ms, idling the main looper each round, until the
                // last script dispatches Event("name"); if it never does, the last script, or the
                // text null, is printed.
                answer = "no answer";
                for (int i = 0; i < 500 && answer.indexOf("Event(\"" + parts[0] + "\")") < 0; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                    answer = String.valueOf(shadowOf(bridge.webViewInterface.webView).getLastEvaluatedJavascript());
                }
            }
            // Answers over 400 characters are cut to 400 and end in an ellipsis.
            System.out.println("== " + call + ": " + (answer.length() > 400 ? answer.substring(0, 400) + "..." : answer));
        }
        File www = new File(activity.getExternalFilesDir(null), "www");
        System.out.println("== web app folder " + www + ": " + String.join(", ", www.list()));
        // Flushed first so the printed file holds everything logged so far.
        if (activity.fileLoggerTree != null) {
            activity.fileLoggerTree.flush();
            System.out.println("== the app's log file " + activity.fileLoggerTree.file + ":");
            System.out.println(new String(Files.readAllBytes(activity.fileLoggerTree.file.toPath())));
        }
        if (System.getProperty("play.screenshot") != null && bridge != null) {
            screenshots(bridge, System.getProperty("play.screenshot").split(","));
        }
        if (System.getProperty("play.commands") != null) StartCommands.run(activity);
        // Drawn in software onto a Canvas; with GraphicsMode NATIVE the bitmap gets real pixels.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module folder when Maven
        // runs the test.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window " + root.getWidth() + "x" + root.getHeight() + " drawn to target/screen.png");
        if (System.getProperty("play.files") != null) runFiles(activity);
        if ("on".equals(System.getProperty("play.video")) && bridge != null) video(activity, bridge);
        if (System.getProperty("play.keepalive") != null) keepAlive(app);
    }

    /**
     * idleFor moves the main looper's clock on by ms and runs everything that falls due, whereas
     * idle() runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** -Dplay.video=on: the bridge's video calls as the web app makes them, then the player test screen. */
    private static void video(MainActivity activity, JavaScriptAPI bridge) throws Exception {
        // The host's decoder: every video lasts 10 s and shows its first frame 100 ms after it starts.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The provider ignores its source, so every player in the run gets this info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        String video = "assets/c780017b-b5bd-4d5c-af36-860c6fab1e25.mp4";
        // The same file is played once from the bundled assets and once through this content URI.
        Uri provided = Uri.parse("content://dk.braravel.play.fileprovider/" + video);
        // Left open: closing a descriptor needs java.io opened to Robolectric, which Java 17 refuses.
        AssetFileDescriptor file = activity.getContentResolver().openAssetFileDescriptor(provided, "r");
        System.out.println("== video: the file provider serves " + provided + " (" + file.getLength() + " bytes)");
        WebView webView = bridge.webViewInterface.webView;
        // The arguments used here are player id, source, JSON layout, promise tag and a flag; the
        // printed labels pair false with MediaPlayer and true with ExoPlayer.
        bridge.playVideo(1, "file:///android_asset/" + video, "{\"width\":320,\"height\":180,\"playInLoop\":true}", "bundledPlayed", false);
        // 200 ms covers the rendering-start info scheduled at 100 ms.
        idle(200);
        System.out.println("== video: after playVideo(1, bundled, MediaPlayer) the app evaluates: " + shadowOf(webView).getLastEvaluatedJavascript());
        bridge.playVideo(2, provided.toString(), "{\"top\":200,\"width\":320,\"height\":180}", "providedPlayed", true);
        idle(1_000);
        System.out.println("== video: after playVideo(2, provided, ExoPlayer) the app evaluates: " + shadowOf(webView).getLastEvaluatedJavascript());
        ViewGroup layer = activity.findViewById(R.id.custom_container_layout);
        // Each print gives the player count and classes, so the lines show what stopVideo(1) and
        // destroyAllVideoPlayers removed.
        System.out.println("== video: video layer " + children(layer));
        bridge.stopVideo(1);
        System.out.println("== video: after stopVideo(1) " + children(layer));
        bridge.destroyAllVideoPlayers();
        System.out.println("== video: after destroyAllVideoPlayers " + children(layer));

        ActivityController<MultiMediaPlayerActivity> screen = Robolectric.buildActivity(MultiMediaPlayerActivity.class).setup();
        ViewGroup players = screen.get().findViewById(R.id.container);
        System.out.println("== test screen " + screen.get().toolbar.getTitle() + ": " + children(players));
        // Each button is clicked between two 100 ms idles, and the title and players are printed
        // after each click.
        for (int button : new int[] {R.id.addButton, R.id.switchPlayer, R.id.removeButton}) {
            idle(100);
            screen.get().findViewById(button).performClick();
            idle(100);
            System.out.println("== test screen after " + screen.get().getResources().getResourceEntryName(button) + ", "
                + screen.get().toolbar.getTitle() + ": " + children(players));
        }
        // Ends the screen's lifecycle before the run goes on.
        screen.pause().stop().destroy();
    }

    /**
     * For children of classes VideoView and SurfaceView this gives "2 player(s): VideoView,
     * SurfaceView"; an empty group gives "0 player(s)".
     */
    private static String children(ViewGroup group) {
        StringBuilder names = new StringBuilder(group.getChildCount() + " player(s)");
        for (int i = 0; i < group.getChildCount(); i++) names.append(i == 0 ? ": " : ", ").append(group.getChildAt(i).getClass().getSimpleName());
        return names.toString();
    }

    /** The last script the main WebView got, once it contains one of the marks (the main looper runs meanwhile). */
    private static String awaitScript(WebView webView, String... marks) throws Exception {
        // Up to 2000 rounds of idle plus a 10 ms sleep, about 20 s; the first matching mark
        // returns the script.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            for (String mark : marks) if (script != null && script.contains(mark)) return script;
            Thread.sleep(10);
        }
        // On timeout the last script still comes back with a prefix, so the printed line shows
        // what did arrive.
        return "(nothing after 20 s) " + shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** -Dplay.files: downloads, MD5, disk usage through the bridge as the web app calls them; a migration. */
    private static void runFiles(MainActivity activity) throws Exception {
        byte[] content = new byte[2500];
        // Byte i holds i mod 256, so the content at each position is known.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                System.out.println("== server: " + request.getPath() + " Range: " + range);
                // /missing.mp4 gets 404; a request with no Range header, or /norange.mp4, gets the
                // whole body with 200; any other gets 206 with the requested slice. For
                // bytes=2000-2999, to is cut to 2499, so Content-Range is bytes 2000-2499/2500
                // with 500 bytes.
                if (request.getPath().equals("/missing.mp4")) return new MockResponse().setResponseCode(404);
                if (range == null || request.getPath().equals("/norange.mp4")) return new MockResponse().setBody(new Buffer().write(content));
                String[] fromTo = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(fromTo[0]);
                int to = Math.min(Integer.parseInt(fromTo[1]), content.length - 1);
                return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + content.length)
                    .setBody(new Buffer().write(content, from, to - from + 1));
            }
        });
        // Port 0 lets the system pick a free port, which server.url puts into each URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        WebView webView = JavaScriptAPI.get().webViewInterface.webView;
        // Taken from the interface registered under WINDOW_NAME, which is the same object the page
        // calls.
        JavaScriptAPI bridge = (JavaScriptAPI) shadowOf(webView).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
        for (String name : new String[] {"chunked.mp4", "norange.mp4", "missing.mp4"}) {
            // An empty script resets getLastEvaluatedJavascript, so awaitScript cannot match an
            // earlier call's answer; the same is done before each call below.
            webView.evaluateJavascript("", null);
            bridge.downloadFile(server.url("/" + name).toString(), "assets/" + name, "md5", 1000);
            System.out.println("== downloadFile " + name + ": " + awaitScript(webView, "onDownloadComplete(", "onDownloadError("));
        }
        // The MD5 and disk usage calls after this need no server.
        server.shutdown();
        webView.evaluateJavascript("", null);
        bridge.getMD5("assets/chunked.mp4");
        System.out.println("== getMD5 assets/chunked.mp4: " + awaitScript(webView, "resolveMD5Promise("));
        webView.evaluateJavascript("", null);
        bridge.getDiscUsageAsync("discUsage");
        System.out.println("== getDiscUsageAsync: " + awaitScript(webView, "discUsage"));

        // An old-layout assets folder on external storage, with one top-level file and one file in
        // a subfolder, for the migration to move.
        File old = new File(Environment.getExternalStorageDirectory(), "assets");
        new File(old, "playlist").mkdirs();
        Files.write(new File(old, "old.mp4").toPath(), content);
        Files.write(new File(old, "playlist/b.png").toPath(), content);
        MigrationService.Companion.checkAndStartMigration(activity);
        Intent start;
        // Takes started-service intents in order until it reaches the MigrationService one,
        // dropping any started before it.
        do start = shadowOf(activity.getApplication()).getNextStartedService(); while (!MigrationService.class.getName().equals(start.getComponent().getClassName()));
        // Run by hand with that intent: create, then onStartCommand with flags 0 and startId 1.
        MigrationService service = Robolectric.buildService(MigrationService.class, start).create().startCommand(0, 1).get();
        // The migration works off the main thread; it stops the service when done.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(10);
        // Idling runs the main-looper work the migration left before the broadcasts are listed.
        shadowOf(Looper.getMainLooper()).idle();
        // Lists every broadcast sent in the run and prints only actions containing MIGRATION, with
        // their movedFiles extra.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (intent.getAction().contains("MIGRATION")) System.out.println("== broadcast " + intent.getAction() + " movedFiles=" + intent.getStringExtra("movedFiles"));
        }
        System.out.println("== old folder left: " + old.exists() + "; provider's assets: " + String.join(", ", PlayFileProvider.assetsDir.list())
            + "; playlist: " + String.join(", ", new File(PlayFileProvider.assetsDir, "playlist").list()));
        // Reading b.png back through the content URI shows the provider serving a moved file, with
        // its size and MIME type.
        Uri uri = Uri.parse("content://dk.braravel.play.fileprovider/assets/playlist/b.png");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            System.out.println("== " + uri + ": " + in.readAllBytes().length + " bytes, " + activity.getContentResolver().getType(uri));
        }
    }

    /** Plays a video with its watermark, shows the trial banner, then asks for screenshots as the web app does. */
    static void screenshots(JavaScriptAPI bridge, String[] formats) throws Exception {
        String video = "http://127.0.0.1/clip.mp4";
        // Robolectric's MediaPlayer plays a source it is told of; it shows no frames.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
            new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A 200x120 video at (20, 50) with its watermark, plus the trial banner, give the
        // screenshots more than the page to capture.
        bridge.playVideo(1, video, "{\"top\":50,\"left\":20,\"width\":200,\"height\":120,\"showWatermark\":true}", "videoPlayed", false);
        bridge.showTrialBar("{\"width\":320,\"height\":40,\"fontSize\":3}");
        // Four seconds of main-looper time let the player start and the banner lay out before the
        // first request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        WebView webView = bridge.webViewInterface.webView;
        for (String format : formats) {
            String event = "new Event(\"screenshot-" + format + "\")";
            // The answer is a script dispatching new Event("screenshot-<format>") with { data:
            // <JSON string> }; the loop below polls up to 5 s for it.
            bridge.takeScreenshot(0, format, "screenshot-" + format);
            String script = null;
            for (int i = 0; i < 500 && (script == null || !script.contains(event)); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                script = shadowOf(webView).getLastEvaluatedJavascript();
            }
            // Takes the text between "{ data: " (8 characters) and the last " })" and lets Gson
            // unquote it; for { data: "data:image/png;base64,XYZ" }) it yields
            // data:image/png;base64,XYZ.
            String data = script == null || !script.contains(event) ? null
                : new Gson().fromJson(script.substring(script.indexOf("{ data: ") + 8, script.lastIndexOf(" })")), String.class);
            if (data == null) {
                System.out.println("== screenshot " + format + ": no image");
                continue;
            }
            // The Base64 part follows the first comma.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // options.outMimeType reports the type that was actually decoded.
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // The extension is the MIME subtype: data:image/jpeg;base64,... requested as jpeg is
            // written to target/screenshot-jpeg.jpeg.
            String file = "target/screenshot-" + format.toLowerCase() + "." + data.substring("data:image/".length(), data.indexOf(';'));
            Files.write(new File(file).toPath(), bytes);
            System.out.println("== screenshot " + format + ": " + data.substring(0, data.indexOf(',') + 1) + "... (" + data.length()
                + " characters), decodes to " + image.getWidth() + "x" + image.getHeight() + " " + options.outMimeType + ", written to " + file);
        }
    }

    /**
     * -Dplay.keepalive: the heartbeat service is created as the device would, then another app
     * covers the player; its relaunch alarm fires and each relaunch is started and goes down again
     * until the exit confirmation shows; 15 minutes later the reset worker has cleared the count.
     */
    private static void keepAlive(PlayApplication app) {
        // Treats the first queued started-service intent as the heartbeat service's, and creates
        // and starts the service with it as the system would.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HeartBeatService.class, serviceIntent).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        System.out.println("== service running: " + HeartBeatService.state.getValue() + ", alarms: " + alarms.getScheduledAlarms().size());
        // The app's own process is listed as IMPORTANCE_CACHED, so anything that asks
        // ActivityManager sees the player in the background.
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
        own.processName = app.getPackageName();
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
        // At most five rounds: fire the next alarm, run 200 ms, and take the activity it started;
        // the loop stops once that activity is the exit confirmation.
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
            // Any other relaunch is built as MainActivity from its intent, whatever component the
            // intent names.
            Robolectric.buildActivity(MainActivity.class, relaunch).setup();
        }
        // Fifteen minutes of main-looper time run the delayed work due in that span; reading the
        // count with default -1 tells a removed key apart from a zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        System.out.println("== after 15 minutes: count " + SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", -1)
            + ", exit flag " + SettingsStore.sPrefs.getBoolean("pref_heartbeat_service_show_exit_dialog", false));
    }
}
