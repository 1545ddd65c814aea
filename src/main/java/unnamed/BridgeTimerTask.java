/*
 * A TimerTask runs on the timer's own thread, so each branch moves its UI work to the main thread.
 * The debugging setting is read on the timer thread, and only the WebView call is posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import java.util.TimerTask;

/**
 * A delayed step of the bridge's web settings: mode 0 applies the stored remote debugging
 * setting to this process's WebViews, mode 1 restarts the app after the web view engine changed,
 * unless the restart countdown did.
 */
public final class BridgeTimerTask extends TimerTask {
    public final JavaScriptAPI bridge;
    public final int mode;

    public BridgeTimerTask(JavaScriptAPI bridge, int mode) {
        this.bridge = bridge;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                boolean enabled = this.bridge.isEnableRemoteDebugging();
                AppLogger.logger.info("Remote debugging of the WebViews " + (enabled ? "enabled" : "disabled"));
                // setWebContentsDebuggingEnabled is static and applies to every WebView in this
                // app's process.
                new Handler(Looper.getMainLooper()).post(() -> WebView.setWebContentsDebuggingEnabled(enabled));
                return;
            }
            // Every mode other than 0 takes this restart branch.
            default: {
                MainActivity activity = this.bridge.getActivity();
                // With no activity the task does nothing.
                if (activity != null) {
                    AppLogger.logger.info("Restarting the app for the new web view engine");
                    // The restart countdown restarts at the same time: on the main thread, the
                    // second of the two finds the activity finishing and does nothing.
                    activity.runOnUiThread(() -> AppRestarter.instance.restart(activity));
                }
            }
        }
    }
}
