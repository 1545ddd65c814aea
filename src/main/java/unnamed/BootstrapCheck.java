/*
 * Reads the process-wide bootstrapped flag when it runs. If the flag is still clear, it reloads
 * the WebView the bridge holds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import dk.braravel.play.bridge.JavaScriptAPI;

/**
 * A web-client callback; mode 12 is the bootstrapped check: a page that has not told the bridge
 * it bootstrapped is loaded again.
 */
public final class BootstrapCheck implements Runnable {
    public final int mode;
    public final PlayerWebViewClient client;

    public BootstrapCheck(int mode, PlayerWebViewClient client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void run() {
        if (AppState.appHasBootstrapped) {
            AppLog.logger.info("Bootstrapped check: the web app has bootstrapped");
            return;
        }
        AppLog.logger.warn("Bootstrapped check: the web app has not bootstrapped in 30 seconds, reloading it");
        JavaScriptAPI bridge = client.bridge;
        // WebView methods must be called on the main thread, so the reload is posted there. The
        // WebView is read again inside the task and skipped if it has become null by then.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bridge.webViewInterface.webView != null) bridge.webViewInterface.webView.reload();
        });
    }
}
