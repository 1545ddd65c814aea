/*
 * Registers a callback for the system's default network. The callback then hears of changes to
 * whichever network is the default at the time.
 */
package unnamed;

import android.net.ConnectivityManager;

/** Platform calls that need API 24. */
public final class ConnectivityHelper {
    private ConnectivityHelper() {
    }

    public static void registerDefaultCallback(ConnectivityManager cm, ConnectivityManager.NetworkCallback callback) {
        cm.registerDefaultNetworkCallback(callback);
    }
}
