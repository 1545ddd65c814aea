/*
 * Sets up process-wide state when the app starts and reports memory pressure. onCreate publishes
 * the instance as a static singleton and registers it for activity lifecycle logging. It then
 * points the static SettingsStore fields at a context, loads and initialises native CPU info
 * libraries, and starts an ANR watchdog if a stored preference enables it. The memory callbacks
 * log this process's memory state and send a telemetry event before calling the platform's
 * handler.
 */
package dk.braravel.play;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dk.braravel.play.common.PlayPreferences;
import dk.braravel.play.data.provider.CpuDataNativeProvider;

import unnamed.AnrHandler;
import unnamed.AnrWatchdog;
import unnamed.AppLogger;
import unnamed.Clock;
import unnamed.EventCallback;
import unnamed.LibraryLoader;
import unnamed.NativeTelemetry;
import unnamed.PreferenceStoreFactory;
import unnamed.SettingsHolder;
import unnamed.SettingsStore;
import unnamed.TrimMemoryCallback;

public final class PlayApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "PlayApplication";
    
    /**
     * Null until onCreate assigns it, so app() returns null if it is called earlier.
     */
    public static PlayApplication instance;
    
    /**
     * Stays null unless onCreate finds the ANR debug preference set to true.
     */
    public AnrWatchdog anrWatchdog;

    /**
     * Every lifecycle callback here only logs the activity and the transition, because onCreate
     * registers this object for them.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "Activity " + activity + "  onCreate");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.i(TAG, "Activity " + activity + "  onDestroyed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.i(TAG, "Activity " + activity + "  onPaused");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.i(TAG, "Activity " + activity + "  onResumed");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.i(TAG, "Activity " + activity + "  onSavedInstanceState");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.i(TAG, "Activity " + activity + "  onStart");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.i(TAG, "Activity " + activity + "  onStopped");
    }
    
    @Override
    @CallSuper
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code that runs later in onCreate can already reach
        // the application through app().
        PlayApplication.instance = this;
        registerActivityLifecycleCallbacks(this);
        Context context;
        // From API 24 up, the context comes from Clock.createDeviceContext. Below that, the
        // application itself is used.
        if (Build.VERSION.SDK_INT >= 24) {
            context = Clock.createDeviceContext(this);
        } else {
            context = this;
        }
        // The order matters: sPrefs and sSettings are both built from this context, and the
        // watchdog check further down reads sPrefs.
        SettingsStore.sContext = context;
        SettingsStore.sPrefs = PreferenceStoreFactory.create(context);
        // Resolve the delegated settings property for this context
        SettingsStore.sSettings = SettingsHolder.dataStoreDelegate.getValue(context, SettingsHolder.delegatedProperties[0]);
        PlayPreferences.INSTANCE.init(context);
        // Any Throwable from loading or initialising is logged and start-up goes on. initLibrary
        // runs only if load returns normally.
        try {
            CpuDataNativeProvider provider = CpuDataNativeProvider.INSTANCE;
            LibraryLoader loader = new LibraryLoader(4);
            LibraryLoader.log("Beginning load of %s...", "cpuinfo-libs");
            loader.load(this);
            provider.initLibrary();
        } catch (Throwable t) {
            AppLogger.logger.error(t);
        }
        SharedPreferences prefs = SettingsStore.sPrefs;
        // The default is false, so the watchdog starts only when the key has been stored as true.
        if (prefs.getBoolean("pref_anr_debug_enabled", false)) {
            AppLogger.logger.info("Initing ANR watchdog");
            // An existing watchdog is reused, but its listener is replaced each time.
            if (anrWatchdog == null) {
                anrWatchdog = new AnrWatchdog();
            }
            anrWatchdog.anrListener = new AnrHandler(27, this);
            anrWatchdog.start();
        }
    }

    @Override
    public void onLowMemory() {
        // getMyMemoryState fills this new object with the pid, importance and process name, which
        // the log line and telemetry event then use.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        AppLogger.logger.warn("onLowMemory: device is running in low memory: pid:" + appProcessInfo.pid + " importance:" + appProcessInfo.importance + " processName" + appProcessInfo.processName);
        NativeTelemetry.recordEvent("low_memory", new EventCallback(14, appProcessInfo), 2);
        // The platform handler runs last, after logging and telemetry.
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        AppLogger.logger.warn("onTrimMemory app is running in low memory " + " pid:" + appProcessInfo.pid + " level:" + level + " importance:" + appProcessInfo.importance + " processName" + appProcessInfo.processName);
        // The trim level goes both into the log text and into the callback sent with the event.
        NativeTelemetry.recordEvent("trim_memory", new TrimMemoryCallback(level, 3, appProcessInfo), 2);
        super.onTrimMemory(level);
    }

    /** The application object; set in onCreate. */
    public static PlayApplication app() {
        return instance;
    }
}
