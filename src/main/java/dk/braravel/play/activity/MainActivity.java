/*
 * The app's main activity keeps the device awake and fullscreen, prepares storage, broadcast
 * receivers, crash handling, background power and relaunch jobs, and the local web app files, and
 * then hosts fragment navigation. It observes the process lifecycle, and when the whole app stops
 * while exitPressed is false, it relaunches itself. exitPressed starts true and becomes false only
 * in onResume, on the path that starts HeartBeatService; the back-button exit sets it true again
 * before finishing. Touches, the menu key and reload requests reach the web app through the
 * WebView held by JavaScriptAPI.instance. onCreate must run first, because it sets navController,
 * which the navigation methods require.
 */
package dk.braravel.play.activity;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import dk.braravel.play.R;
import dk.braravel.play.api.AmazonRemoteApiClient;
import dk.braravel.play.bridge.JavaScriptAPI;
import dk.braravel.play.fragment.MainFragment;
import dk.braravel.play.service.HeartBeatService;
import dk.braravel.play.service.work.CrashCounterResetWorker;

import java.io.File;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;

import unnamed.ActionContinuation;
import unnamed.ActivityCallback;
import unnamed.ActivityReceiver;
import unnamed.AmazonConnectionListener;
import unnamed.AppRelaunchUtils;
import unnamed.AppState;
import unnamed.AppStartEvent;
import unnamed.FileLogger;
import unnamed.JsStorageHolder;
import unnamed.ContextHelper;
import unnamed.RelaunchAlarmCanceller;
import unnamed.Coroutines;
import unnamed.CrashHandler;
import unnamed.RelaunchAlarmScheduler;
import unnamed.DispatchFunction;
import unnamed.JsStorageManifestTask;
import unnamed.JsStorage;
import unnamed.InsetsCompat;
import unnamed.LaunchBlock;
import unnamed.LockScreenCompat;
import unnamed.Logger;
import unnamed.LoggerFacade;
import unnamed.MessageFormatter;
import unnamed.MultiProvider;
import unnamed.NativeTelemetry;
import unnamed.NullChecks;
import unnamed.PowerCallback;
import unnamed.PowerScheduler;
import unnamed.ReceiverCompat;
import unnamed.SettingsStore;
import unnamed.SwitchFunction;
import unnamed.TextSegment;
import unnamed.WebAppBundleHelper;
import unnamed.WebViewInterface;

/**
 * Implements LifecycleEventObserver so that onStateChanged receives the process-wide events that
 * onCreate subscribes to through ProcessLifecycleOwner.
 */
public final class MainActivity extends AppCompatActivity implements LifecycleEventObserver {
    /** The request code of the vendor permission request. */
    public static final int REQUEST_CODE = 101;
    /**
     * A partial wake lock, acquired in setupWindowAndWakeLock and released in releaseWakeLock.
     * Releasing it throws if it was never created.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * This class only reads this field, in onDestroy, where a null value throws before any other
     * cleanup runs.
     */
    public FileLogger fileLoggerTree;
    /**
     * When true, the process ON_STOP event counts as a deliberate exit and does not trigger a
     * relaunch.
     */
    public boolean exitPressed;
    public NavController navController;
    public AmazonRemoteApiClient amazonManagementClient;
    /**
     * The three receivers are registered in onCreate and unregistered in onDestroy, so each must
     * be non-null by the time onDestroy runs.
     */
    public ActivityReceiver screenOffReceiver;
    public BroadcastReceiver webViewReceiver;
    public BroadcastReceiver testReceiver;

    public MainActivity() {
        // Starting as true means the app is not relaunched if it stops before onResume reaches the
        // heartbeat path, for example while the permission screen is showing.
        exitPressed = true;
    }

    /**
     * Opens the restart countdown screen with the delay passed as EXTRA_DELAY. Calling this before
     * onCreate has set navController throws.
     */
    public final void navigateWithDelay(int delay) {
        NavController navController = this.navController;
        if (navController != null) {
            // The delay travels in the argument bundle under EXTRA_DELAY. The NavOptions are
            // single-top, with no pop-up target (-1) and no animations (-1).
            navController.navigate(R.id.activateNextSlideFragment, NullChecks.bundleOf(new TextSegment("EXTRA_DELAY", Integer.valueOf(delay))), new NavOptions(true, false, -1, false, false, -1, -1, -1, -1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The action text is built before the throttle check, so it is computed for every touch,
        // including ones that are not reported.
        String actionText = MessageFormatter.join("MotionEvent: ", motionEvent != null ? MotionEvent.actionToString(motionEvent.getAction()) : null);
        MainFragment mainFragment = getMainFragment();
        if (mainFragment != null) {
            // Touches are throttled through the fragment's lastInteractionTime. For touches at 0
            // ms, 400 ms and 1200 ms, only the first and the third notify the web app, because 400
            // - 0 < 1000 and 1200 - 0 >= 1000.
            long now = System.currentTimeMillis();
            // Notify the web app at most once per second
            if (now - mainFragment.lastInteractionTime >= 1000) {
                mainFragment.lastInteractionTime = now;
                Logger.INSTANCE.info("User interaction: ".concat(actionText));
                JavaScriptAPI bridge = JavaScriptAPI.instance;
                if (bridge != null) {
                    WebViewInterface webViewInterface = bridge.webViewInterface;
                    // A JavaScriptAPI without a webViewInterface is treated as a broken state and
                    // throws. A missing WebView is simply skipped.
                    if (webViewInterface == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webViewInterface");
                        throw null;
                    }
                    WebView webView = webViewInterface.webView;
                    if (webView != null) {
                        // The web app receives a plain 'userinteraction' window event. The result
                        // of the script is ignored, because the callback is null.
                        webView.evaluateJavascript("javascript: window.dispatchEvent(new Event('userinteraction'))", null);
                    }
                }
            }
        }
        // The touch is always passed on, so throttling and forwarding never change how the native
        // views handle it.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onBackPressed() {
        // Back only exits the app before the web app has bootstrapped. It stops the heartbeat,
        // clears the exit-dialog flag and the relaunch attempt count, and sets exitPressed so that
        // the coming process ON_STOP does not relaunch.
        if (!AppState.appHasBootstrapped) {
            Logger.INSTANCE.info("Back button pressed - app has not bootstrapped, exiting app");
            HeartBeatService.Companion.stop(this);
            Logger.INSTANCE.info("Resetting crash counter to 0");
            SharedPreferences prefs = SettingsStore.sPrefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
                throw null;
            }
            // The two preferences are written with separate editors. apply() writes
            // asynchronously, so both values may still be pending when finishAffinity runs.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_heartbeat_service_show_exit_dialog", false);
            editor.apply();
            prefs = SettingsStore.sPrefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
                throw null;
            }
            editor = prefs.edit();
            editor.putInt("pref_heartbeat_service_relaunch_attempt_count", 0);
            editor.apply();
            this.exitPressed = true;
            finishAffinity();
        }
        // This line runs whether or not the exit branch above ran. While a MainFragment is shown,
        // it still receives the back press.
        MainFragment mainFragment = getMainFragment();
        if (mainFragment != null) {
            mainFragment.handleBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This helper calls super.onCreate, so it must stay the first step. The window flags and
        // the wake lock are in place before any other setup.
        setupWindowAndWakeLock(savedInstanceState);
        // A weak reference lets global code reach the current activity without keeping a destroyed
        // instance alive.
        AppState.activityRef = new WeakReference<>(this);
        JsStorage fileStore = (JsStorage) JsStorageHolder.jsStorage.getValue();
        File manifestFile = fileStore.fileFor("manifest");
        // The manifest task runs on the storage's own executor, so onCreate does not wait for it.
        fileStore.executor.execute(new JsStorageManifestTask(fileStore, 25, manifestFile));
        SharedPreferences prefs = SettingsStore.sPrefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
            throw null;
        }
        // A missing count reads as 0, so the first launch stores 1 and each later onCreate adds
        // one.
        int launchCount = prefs.getInt("pref_launch_count", 0) + 1;
        prefs = SettingsStore.sPrefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
            throw null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_launch_count", launchCount);
        editor.apply();
        this.screenOffReceiver = new ActivityReceiver(3);
        this.webViewReceiver = new PlayBroadcastReceiver();
        this.testReceiver = new PlayBroadcastReceiver();
        IntentFilter webViewFilter = new IntentFilter();
        webViewFilter.addAction("dk.braravel.play.MAIN_WEBVIEW_EVENT");
        webViewFilter.addAction("dk.braravel.play.RELOAD_WEBVIEW");
        // The WebView receiver is registered as not exported, so it receives the two WebView
        // actions only from inside the app.
        ContextHelper.registerReceiver(this, this.webViewReceiver, webViewFilter, null, Context.RECEIVER_NOT_EXPORTED);
        // The test receiver is exported, but a sender must hold android.permission.DUMP for its
        // START_TEST broadcast to be delivered.
        ContextHelper.registerReceiver(this, this.testReceiver, new IntentFilter("dk.braravel.play.START_TEST"), "android.permission.DUMP", Context.RECEIVER_EXPORTED);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        // From API 33 onward, registration goes through ReceiverCompat. Older versions use the
        // plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(this, this.screenOffReceiver, intentFilter);
        } else {
            registerReceiver(this.screenOffReceiver, intentFilter);
        }
        // The layout must be set before the nav host fragment is looked up further down, or
        // findFragmentById finds nothing.
        setContentView(R.layout.activity_main);
        // This replaces the process-wide uncaught exception handler. The handler holds the
        // activity only weakly.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(new WeakReference<>(this)));
        // The job runs on the IO dispatcher inside the activity's lifecycle scope, so destroying
        // the activity cancels it.
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), null, new ActionContinuation(this, null, 4), 2);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The power scheduler is built from activity callbacks and PowerManager-backed callbacks,
        // then run in the lifecycle scope on the next line.
        PowerScheduler powerScheduler = new PowerScheduler(new ActivityCallback(this, 0), new ActivityCallback(this, 1), new MultiProvider(10), new PowerCallback(powerManager, 1), new SwitchFunction(12));
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new LaunchBlock(powerScheduler, null, 15), 3);
        Context applicationContext = getApplicationContext();
        MultiProvider alarmProvider = new MultiProvider(11);
        PowerCallback wakeCallback = new PowerCallback(powerManager, 0);
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        // The arm and cancel parts of the relaunch alarm get the application context and the
        // AlarmManager, not the activity itself.
        DispatchFunction alarmDispatch = new DispatchFunction(alarmManager, 11, applicationContext);
        RelaunchAlarmCanceller alarmCanceller = new RelaunchAlarmCanceller(alarmManager, 7, applicationContext);
        RelaunchAlarmScheduler alarmScheduler = new RelaunchAlarmScheduler();
        // All four collaborators are set before the scheduler is launched, because the launch
        // block receives the fully configured scheduler.
        alarmScheduler.armAlarm = alarmDispatch;
        alarmScheduler.cancelAlarm = alarmCanceller;
        alarmScheduler.serviceState = alarmProvider;
        alarmScheduler.isDeviceIdle = wakeCallback;
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(this), null, null, new LaunchBlock(alarmScheduler, null, 16), 3);
        LoggerFacade logger;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // the web app directory falls back to internal storage.
            File externalFilesDir = getExternalFilesDir(null);
            File webAppDir;
            if (externalFilesDir != null) {
                webAppDir = new File(externalFilesDir, "www");
            } else {
                webAppDir = new File(getFilesDir(), "www");
            }
            // There are three outcomes. A missing directory is created and filled from the bundled
            // assets. A directory that is older than the binary's web app version is recreated and
            // refilled, with a toast. Otherwise the files are kept.
            if (!webAppDir.exists()) {
                logger = Logger.INSTANCE;
                logger.info("--->WebAppBundleSource<--- Downloaded web app bundle does not exist");
                webAppDir.mkdirs();
                logger.info("--->WebAppBundleSource<--- Copying bundled web app[/assets/*] to app storage[" + webAppDir.getParent() + "]");
                WebAppBundleHelper.copyAssetsToDir(this, webAppDir, null);
                logger.info("--->WebAppBundleSource<--- Copied bundled web app to app storage");
            } else if (WebAppBundleHelper.isWebAppVersionOutdated()) {
                logger = Logger.INSTANCE;
                logger.info("--->WebAppBundleSource<--- Downloaded web app bundle exists but is older than binary version, ovewriting app");
                webAppDir.delete();
                webAppDir.mkdirs();
                Toast.makeText(this, "[DEV] Overwriting webapp to app storage", Toast.LENGTH_SHORT).show();
                WebAppBundleHelper.copyAssetsToDir(this, webAppDir, null);
            } else {
                logger = Logger.INSTANCE;
                logger.info("--->WebAppBundleSource<--- Downloaded web app bundle exists or is not newer");
            }
        } catch (Exception e) {
            logger = Logger.INSTANCE;
            logger.failure(e, "Error occurred while handling web app bundle");
        }
        // The worker repeats every 15 minutes, the smallest interval WorkManager allows, and its
        // first run is also delayed by 15 minutes.
        PeriodicWorkRequest workJob = new PeriodicWorkRequest.Builder(CrashCounterResetWorker.class, 15L, TimeUnit.MINUTES)
            .addTag("CrashCounterResetWorker").setInitialDelay(15L, TimeUnit.MINUTES).build();
        logger.info("-----------------------> CrashCounterResetWorker:Worker run() : 15, TimeUnit.MINUTES <--------------------------");
        // With KEEP, a job already queued under this unique name stays as it is, so repeated
        // onCreate calls do not restart its schedule.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("CrashCounterResetWorker", ExistingPeriodicWorkPolicy.KEEP, workJob);
        logger.info("MainActivity hashCode:" + hashCode() + " processId:" + android.os.Process.myPid() + " LaunchCount: " + launchCount);
        try {
            if (NativeTelemetry.isEnabled()) {
                // firstStart is true only if appStarted was still false before this call. A second
                // onCreate in the same process therefore reports false.
                boolean firstStart = !NativeTelemetry.appStarted;
                NativeTelemetry.appStarted = true;
                String startTime = NativeTelemetry.formatTime(System.currentTimeMillis());
                // The stored restart reason is removed before the app_start event is recorded.
                NativeTelemetry.getPrefs().edit().remove("pref_native_telemetry_restart_reason").apply();
                NativeTelemetry.recordEvent("app_start", new AppStartEvent(startTime, firstStart), 2);
            }
        } catch (Throwable e) {
            // Throwable is caught, so a telemetry failure never stops the rest of onCreate.
            Log.w("NativeTelemetry", "onAppStart failed", e);
        }
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // This cast requires that the layout's nav_host_fragment holds a NavHostFragment. Anything
        // else throws here, before navController is set.
        this.navController = ((NavHostFragment) navHostFragment).getNavController();
        // The observer is added to the process lifecycle, not to this activity's lifecycle.
        // ON_STOP therefore means the whole app has left the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Logger.INSTANCE.info("MainActivity created");
        // The device-management client is created only on this model. If the permission is
        // missing, it is requested, and the result arrives in onRequestPermissionsResult with
        // REQUEST_CODE.
        if (Intrinsics.areEqual(Build.MODEL, "AFKLNK")) {
            Logger.INSTANCE.info("+++++++++++++++++Detected FireTV Signage Stick model (AFKLNK), initializing Amazon Remote Management Service client");
            this.amazonManagementClient = new AmazonRemoteApiClient(getApplicationContext());
            if (ContextHelper.checkPermission(this, "com.amazon.ads.ema.permission.DEVICE_MANAGEMENT") != PackageManager.PERMISSION_GRANTED) {
                Logger.INSTANCE.info("+++++++++++++++++Amazon DEVICE_MANAGEMENT permission not granted, requesting...");
                requestPermissions(new String[]{"com.amazon.ads.ema.permission.DEVICE_MANAGEMENT"}, REQUEST_CODE);
            } else {
                Logger.INSTANCE.info("+++++++++++++++++Amazon DEVICE_MANAGEMENT permission granted, connecting to API");
                connectAmazonService();
            }
        }
    }

    @Override
    public final void onDestroy() {
        FileLogger fileLogger = this.fileLoggerTree;
        if (fileLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fileLoggerTree");
            throw null;
        }
        // Stop the file logger and close its writer
        Timer timer = fileLogger.timer;
        try {
            // The timer is cancelled and purged before the writer is closed, and the writer field
            // is then cleared. Any exception is logged at debug level, so unregistering the
            // receivers still follows.
            timer.cancel();
            timer.purge();
            Writer writer = fileLogger.writer;
            if (writer != null) {
                writer.close();
            }
            fileLogger.writer = null;
        } catch (Exception e) {
            Logger.INSTANCE.debug(e);
        }
        Logger.INSTANCE.info("MainActivity destroyed");
        unregisterReceiver(this.screenOffReceiver);
        unregisterReceiver(this.webViewReceiver);
        unregisterReceiver(this.testReceiver);
        // releaseWakeLock also performs super.onDestroy, so it has to stay the last step.
        releaseWakeLock();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Logger.INSTANCE.info("MainActivity onKeyDown() keyCode=" + keyCode + " event=" + keyEvent);
        // Back is consumed and handled by onBackPressed. Menu is consumed only while a
        // MainFragment is shown, and otherwise returns false. Every other key goes to the default
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_MENU) {
                return super.onKeyDown(keyCode, keyEvent);
            }
            if (getMainFragment() == null) {
                return false;
            }
            Logger.INSTANCE.info("MainFragment onMenuPressed()");
            JavaScriptAPI bridge = JavaScriptAPI.instance;
            WebViewInterface webViewInterface = bridge.webViewInterface;
            if (webViewInterface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webViewInterface");
                throw null;
            }
            WebView webView = webViewInterface.webView;
            if (webView != null) {
                // Unlike touches, menu presses are not throttled. Each one sends a 'menubutton'
                // window event.
                webView.evaluateJavascript("javascript: window.dispatchEvent(new Event('menubutton'))", null);
            }
            return true;
        }
        onBackPressed();
        return true;
    }

    @Override
    public final void onPause() {
        Logger.INSTANCE.info("MainActivity onPause");
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Both lists are joined with ", ". For example, permissions ["a", "b"] with results [0,
        // -1] log as "a, b" and "0, -1".
        StringBuilder permissionsText = new StringBuilder();
        int count = 0;
        for (String permission : permissions) {
            if (++count > 1) {
                permissionsText.append(", ");
            }
            StringsKt.appendElement(permissionsText, permission, null);
        }
        StringBuilder resultsText = new StringBuilder();
        count = 0;
        for (int result : grantResults) {
            if (++count > 1) {
                resultsText.append(", ");
            }
            resultsText.append(String.valueOf(result));
        }
        Logger.INSTANCE.info("+++++++++++++++++onRequestPermissionsResult - requestCode: " + requestCode + ", permissions: " + permissionsText.toString() + ", grantResults: " + resultsText.toString());
        int length = permissions.length;
        for (int index = 0; index < length; index++) {
            String permission = permissions[index];
            // A permission that has no matching grant result is logged with a null result instead
            // of failing with an index error.
            Logger.INSTANCE.info("Permission: " + permission + ", GrantResult: " + (index >= 0 && index < grantResults.length ? Integer.valueOf(grantResults[index]) : null));
        }
        // Only the first result is checked, which matches the single permission requested in
        // onCreate. An empty array, as returned for a cancelled request, counts as denied.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Logger.INSTANCE.warn("+++++++++++++++++Amazon DEVICE_MANAGEMENT permission denied");
            return;
        }
        Logger.INSTANCE.info("+++++++++++++++++Amazon DEVICE_MANAGEMENT permission granted");
        connectAmazonService();
    }

    @Override
    public final void onResume() {
        Logger.INSTANCE.info("MainActivity onResume");
        super.onResume();
        // This extra lets a start skip the overlay-permission check.
        boolean startWithoutPermission = getIntent().getBooleanExtra("EXTRA_TEMPORARY_START_WITHOUT_PERMISSION", false);
        if (!AppRelaunchUtils.isOverlayPermissionGranted(this) && !startWithoutPermission) {
            SharedPreferences prefs = SettingsStore.sPrefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
                throw null;
            }
            // A stored value of -1 or less, including the -1 default when the key is absent, means
            // no confirmation has been recorded. In that case a permission screen is shown. Any
            // value of 0 or more falls through to starting the heartbeat.
            if (prefs.getInt("pref_confirm_overlay_permission_granted", -1) <= -1) {
                // Devices whose manufacturer string matches are sent to the autostart info screen
                // instead of the generic permission screen.
                if (Intrinsics.areEqual(Build.MANUFACTURER, "Amazon")) {
                    Logger.INSTANCE.info("Amazon device detected, launching AutostartInfoFragment");
                    NavController navController = this.navController;
                    if (navController != null) {
                        navController.navigate(R.id.autostartInfoFragment, null, new NavOptions(true, false, -1, false, false, -1, -1, -1, -1));
                        // Returning here leaves exitPressed unchanged, so leaving the app from a
                        // permission screen does not trigger a relaunch.
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                }
                Logger.INSTANCE.info("Overlay permission not granted, launching permission fragment");
                NavController navController = this.navController;
                if (navController != null) {
                    navController.navigate(R.id.permissionFragment, null, new NavOptions(true, false, -1, false, false, -1, -1, -1, -1));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
        }
        Logger.INSTANCE.info("Overlay permission granted, starting HeartBeatService");
        // From here on, leaving the app other than through exit relaunches it.
        this.exitPressed = false;
        HeartBeatService.Companion.start(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        Window window = getWindow();
        if (window != null) {
            // This runs on both focus gain and focus loss. It reapplies the legacy immersive flags
            // each time, in case the system bars were shown again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // From API 30 onward, the status and navigation bars are also hidden through
            // WindowInsetsController, and the immersive behaviour is set on it.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsetsController windowInsetsController = window.getDecorView().getWindowInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
                }
                if (windowInsetsController != null) {
                    InsetsCompat.applyImmersiveBehavior(windowInsetsController);
                }
            }
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                // prepare() is called before every log line in each branch.
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onCreate");
                break;
            case ON_START:
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onStart");
                break;
            case ON_RESUME:
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onResume");
                break;
            case ON_PAUSE:
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onPause");
                break;
            case ON_STOP:
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onStop");
                // Relaunch unless the app was left on purpose
                if (!this.exitPressed) {
                    Logger.INSTANCE.info("User did not press exit, Relaunch from MainActivity!");
                    NativeTelemetry.markRestartReason("minimized");
                    AppRelaunchUtils.defaultInstance.relaunchActivity(ContextHelper.appContext());
                }
                break;
            case ON_DESTROY:
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onDestroy");
                break;
            case ON_ANY:
                Logger.INSTANCE.prepare();
                Logger.INSTANCE.info("Main activity onAny");
                break;
            default:
                // All Lifecycle.Event values are handled above, so this branch is not expected to
                // run.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * On any other device model the client is null, so calling this method does nothing.
     */
    public final void connectAmazonService() {
        AmazonRemoteApiClient client = this.amazonManagementClient;
        if (client != null) {
            client.connect(new AmazonConnectionListener());
        }
    }

    /**
     * The method returns null whenever the current navigation fragment is not a MainFragment.
     * Callers then skip forwarding input to the web app.
     */
    public final MainFragment getMainFragment() {
        Fragment fragment = MainActivityKt.getCurrentNavigationFragment(getSupportFragmentManager());
        if (fragment instanceof MainFragment) {
            return (MainFragment) fragment;
        }
        return null;
    }

    public final void setupWindowAndWakeLock(Bundle savedInstanceState) {
        // This line performs the activity's super.onCreate, so this method is only valid as the
        // first step of onCreate.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 27) {
            // From API 27 onward, the activity is shown over the lock screen, while the flag above
            // keeps the display on.
            LockScreenCompat.showWhenLocked(this);
        }
        // The partial lock keeps the CPU running. ON_AFTER_RELEASE resets the screen timeout when
        // the lock is released. The lock is acquired without a timeout, so it stays held until
        // releaseWakeLock.
        this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "dk.braravel.play::MainActivity");
        this.wakeLock.acquire();
    }

    public final void releaseWakeLock() {
        // The activity's super.onDestroy happens here, so onDestroy depends on calling this
        // method.
        super.onDestroy();
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            wakeLock.release();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("wakeLock");
            throw null;
        }
    }

    /**
     * Reloads the web app in the main WebView after the given number of seconds, on the main
     * thread. Callable from any thread; without the bridge or its WebView by then nothing happens.
     */
    public final void reload(int delaySeconds) {
        // The task is posted to the main looper, so the WebView is reached on the main thread
        // whatever thread the caller is on. The bridge is looked up when the task runs, not when
        // it is scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            JavaScriptAPI bridge = JavaScriptAPI.instance;
            WebViewInterface webViewInterface = bridge != null ? bridge.webViewInterface : null;
            if (webViewInterface != null && webViewInterface.webView != null) {
                Logger.logger.info("Reloading the web app");
                webViewInterface.webView.reload();
            }
        }, delaySeconds * 1000L);
    }
}
