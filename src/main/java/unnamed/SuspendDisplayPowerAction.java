/*
 * Suspend lambda whose invoke builds a fresh copy through create and runs its body once, with the
 * mode field, fixed by which constructor was used, picking the body. Mode 0 saves the remote debug
 * preference, reloads the main activity if there is one and posts a bridge task to the main thread
 * a second later. Mode 1 asks the main activity's Amazon management client to set display power,
 * and turns a missing client, a disconnected client or a thrown exception into a response carrying
 * a code.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;


import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.ApiResponse;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.api.AmazonRemoteApiClient;
import dk.braravel.play.bridge.JavaScriptAPI;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


/**
 * Suspend lambda with two modes: 0 stores the web remote debug preference,
 * 1 sets the display power through the Amazon API.
 */
public final class SuspendDisplayPowerAction extends SuspendLambdaBase implements Function2<Object, Object, Object>
{
    /**
     * Read by invoke, create and invokeSuspend; any value other than 0 takes the display power
     * path.
     */
    public final int mode;
    /**
     * The JavaScript bridge in both modes; it supplies the main activity and, in mode 0, the
     * delayed task.
     */
    public final Object target;
    /**
     * Mode 0: remote debugging on; mode 1: display on.
     */
    public boolean enabled;

    /**
     * The argument order picks the mode: bridge first gives mode 1, flag first gives mode 0.
     */
    public SuspendDisplayPowerAction(final JavaScriptAPI bridge, final boolean enabled, final Continuation completion)
    {
        super(2, completion);
        this.mode = 1;
        this.target = bridge;
        this.enabled = enabled;
    }

    /**
     * Each call builds a fresh instance through create; mode 0 discards its result and returns
     * the unit value, mode 1 returns the response.
     */
    @Override
    public final Object invoke(final Object p1, final Object p2)
    {
        Unit unit = Unit.INSTANCE;
        switch (this.mode)
        {
            case 0:
            {
                // p1 must be a CoroutineScope or the cast throws; it is passed to create, which
                // does not use it.
                CoroutineScope scope = (CoroutineScope) p1;
                ((SuspendDisplayPowerAction) create((Continuation) p2, scope)).invokeSuspend(unit);
                return unit;
            }
            default:
            {
                CoroutineScope scope = (CoroutineScope) p1;
                return ((SuspendDisplayPowerAction) create((Continuation) p2, scope)).invokeSuspend(unit);
            }
        }
    }

    /**
     * Copies the target and flag into a new instance of the same mode.
     */
    @Override
    public final Continuation create(final Continuation completion, final Object value)
    {
        Object target = this.target;
        switch (this.mode)
        {
            case 0:
                // The flag-first constructor is used so the copy keeps mode 0.
                return new SuspendDisplayPowerAction(this.enabled, (JavaScriptAPI) target, completion);
            default:
                return new SuspendDisplayPowerAction((JavaScriptAPI) target, this.enabled, completion);
        }
    }

    @Override
    public final Object invokeSuspend(final Object result)
    {
        // Stays null when the bridge has no main activity, which sends mode 1 down the
        // not-initialized branch.
        AmazonRemoteApiClient client = null;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.mode)
        {
            case 0:
            {
                JavaScriptAPI bridge = (JavaScriptAPI) target;
                // Rethrows if the incoming result is a failure; invoke passes the unit value,
                // which is not one.
                ResultKt.throwOnFailure(result);
                boolean enabled = this.enabled;
                SharedPreferences prefs = SettingsStore.sPrefs;
                // The settings store must have set its preferences before mode 0 runs, otherwise
                // this throws an uninitialized-property exception.
                if (prefs == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
                    throw null;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("pref_web_remote_debug", enabled);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, reporting no result.
                editor.apply();
                MainActivity activity = bridge.mainActivity();
                // With no main activity the reload is skipped, but the delayed task is still
                // posted.
                if (activity != null)
                {
                    activity.reload(1);
                }
                // Runs on the main thread a second later; no timer thread is left behind.
                new Handler(Looper.getMainLooper()).postDelayed(new BridgeTimerTask(bridge, 0), 1000L);
                return unit;
            }
            default:
            {
                ResultKt.throwOnFailure(result);
                MainActivity activity = ((JavaScriptAPI) target).mainActivity();
                if (activity != null)
                {
                    client = activity.amazonManagementClient;
                }
                // The response type depends on the path: an ApiResponse when a client exists, a
                // ResultMap when none does, so callers must handle both.
                Object response;
                if (client != null)
                {
                    boolean powerOn = this.enabled;
                    LoggerFacade log = AppLogger.instance;
                    log.info("[Amazon API Request] setDisplayPower(powerOn=" + powerOn + ")");
                    // A disconnected client yields a 503 response without calling the service.
                    if (!client.isConnected())
                    {
                        ApiResponse unavailable = new ApiResponse();
                        response = unavailable;
                        unavailable.code = 503;
                        unavailable.message = "Service not connected";
                    }
                    else
                    {
                        // Any exception from getService or setDisplayPower, not only a
                        // RemoteException, is logged and becomes a 500 response carrying its
                        // message.
                        try
                        {
                            IDeviceManagement service = client.getService();
                            ApiResponse reply = service.setDisplayPower(powerOn);
                            response = reply;
                            log.info("[Amazon API Response] setDisplayPower() - Code: " + reply.code + " Message: "
                                    + reply.message);
                        }
                        catch (Exception e)
                        {
                            AppLogger.instance.error(e, "RemoteException in setDisplayPower");
                            ApiResponse failure = new ApiResponse();
                            failure.code = 500;
                            failure.message = MessageFormatter.concat("Remote exception: ", e.getMessage());
                            response = failure;
                        }
                    }
                }
                else
                {
                    ResultMap json = new ResultMap();
                    response = json;
                    // putNumber takes the value before the key, the reverse of putString.
                    json.putNumber(503, "code");
                    json.putString("message", "Amazon Remote API Client not initialized");
                }
                return response;
            }
        }
    }

    /**
     * Flag-first argument order; sets mode 0 for the preference path.
     */
    public SuspendDisplayPowerAction(final boolean enabled, final JavaScriptAPI bridge, final Continuation completion)
    {
        super(2, completion);
        this.mode = 0;
        this.enabled = enabled;
        this.target = bridge;
    }
}
