/*
 * Configures GmsClientBase for the client telemetry service. The overrides give the START action,
 * the IClientTelemetryService descriptor, the required features from
 * CloseableUtils.telemetryFeatures and a minimum service version; createServiceInterface turns the
 * bound binder into a TelemetryServiceProxy, and getGetServiceRequestExtraArgs passes the stored
 * options' api string with the request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

/** The telemetry service's binder client; TelemetryClient is the API client that submits to it. */
public final class TelemetryServiceClient extends GmsClientBase
{
    public final TelemetryOptions options;

    /**
     * Both callback objects go to the base unchanged; options is read here only by
     * getGetServiceRequestExtraArgs.
     */
    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions options, ConnectionCallbacks callbacks, ConnectionCallbacks failedCallbacks)
    {
        // 270 is passed to the base client as its service identifier.
        super(context, looper, 270, clientSettings, callbacks, failedCallbacks);
        this.options = options;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs()
    {
        // The api entry is added only when set; otherwise the extra bundle is empty.
        Bundle bundle = new Bundle();
        // options must not be null by now; only its api field may be.
        String str = options.api;
        if(str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final Feature[] getApiFeatures()
    {
        return CloseableUtils.telemetryFeatures;
    }

    @Override
    public final String getStartServiceAction()
    {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final String getServiceDescriptor()
    {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final int getMinApkVersion()
    {
        // Service builds older than this value are not used.
        return 203400000;
    }

    /**
     * A null binder yields null. A local interface of the proxy type is reused; otherwise the
     * binder is wrapped. The descriptor must match getServiceDescriptor.
     */
    @Override
    public final IInterface createServiceInterface(IBinder iBinder)
    {
        if(iBinder == null) {
            return null;
        }

        // queryLocalInterface gives a non-null result only for a binder in this same process, so a
        // remote binder always gets a new proxy.
        IInterface iface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if(iface instanceof TelemetryServiceProxy) {
            return iface;
        }
        return new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final boolean getUseDynamicLookup()
    {
        return true;
    }
}
