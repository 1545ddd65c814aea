/*
 * Client for the ClientTelemetry API: the static block builds its ClientApi descriptor once, from
 * key 2 and a TelemetryClientBuilder. sendTelemetry wraps the data in a TelemetryCall that
 * requires the telemetry feature, switches automatic resolution off, and submits it with code 2,
 * returning the pending task.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryClient extends ApiClient {
    public static final ClientApi API;

    static {
        TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder();
        ApiClientKey clientKey = new ApiClientKey(2);
        API = new ClientApi("ClientTelemetry.API", clientKey, clientBuilder);
    }

    public TelemetryClient(Context context, ClientApi clientApi, ApiOptions apiOptions, ApiSettings apiSettings) {
        super(context, clientApi, apiOptions, apiSettings);
    }

    public final PendingTask sendTelemetry(TelemetryData telemetryData) {
        TaskCallBuilder callBuilder = TaskCallBuilder.newBuilder();
        callBuilder.features = new Feature[]{GmsFeatures.TELEMETRY};
        callBuilder.autoResolve = false;
        callBuilder.call = new TelemetryCall(telemetryData);
        return submit(2, callBuilder.build());
    }
}
