/*
 * A ConnectivityManager callback that records one network_change telemetry event each time the
 * network becomes available or is lost. "available" events also get the network described by
 * NativeTelemetry.describeNetwork, while "lost" events carry only the state. The
 * ConnectivityManager is kept so it can be handed to describeNetwork when the payload is filled.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import org.json.JSONObject;

import kotlin.Unit;

/** Records default-network changes as network_change telemetry (mode 1). */
public final class NetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int mode;
    public final ConnectivityManager cm;

    public NetworkCallback(int mode, ConnectivityManager cm) {
        this.mode = mode;
        this.cm = cm;
    }

    @Override
    public void onAvailable(Network network) {
        NativeTelemetry.recordEvent("network_change", payload -> {
            try {
                ((JSONObject) payload).put("state", "available");
                // describeNetwork runs after "state" is put, so any key it writes under the same
                // name wins.
                NativeTelemetry.describeNetwork(cm, network, (JSONObject) payload);
            } catch (Exception e) {
                // A checked JSONException, or anything describeNetwork throws, is rethrown
                // unchecked because the lambda cannot declare it.
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        }, 2);
    }

    @Override
    public void onLost(Network network) {
        NativeTelemetry.recordEvent("network_change", payload -> {
            try {
                ((JSONObject) payload).put("state", "lost");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        }, 2);
    }
}
