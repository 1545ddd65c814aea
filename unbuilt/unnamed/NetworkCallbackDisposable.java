/*
 * When invoked, logs a debug line under the tracker's tag and unregisters the stored network
 * callback from the stored ConnectivityManager, gated by a boolean holder it shares with whoever
 * built it.
 */
package unnamed;

import android.net.ConnectivityManager;

import kotlin.Unit;

/**
 * Disposer for a network callback. It unregisters only while constraints.value is true; otherwise
 * it only returns Unit.
 */
public final class NetworkCallbackDisposable implements NullaryFunction {
    /**
     * Read on every invoke, not at construction, so a later change to value decides whether
     * unregistering happens.
     */
    public final BooleanHolder constraints;
    public final ConnectivityManager connectivityManager;
    public final ConstraintNetworkCallback networkCallback;

    public NetworkCallbackDisposable(BooleanHolder booleanHolder, ConnectivityManager connectivityManager, ConstraintNetworkCallback networkCallback) {
        this.constraints = booleanHolder;
        this.connectivityManager = connectivityManager;
        this.networkCallback = networkCallback;
    }

    @Override
    public final Object invoke() {
        if (this.constraints.value) {
            Logger2.get().debug(WorkConstraintsTracker.TAG, "NetworkRequestConstraintController unregister callback");
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }
        return Unit.INSTANCE;
    }
}
