/*
 * Runs one JavaScriptAPI bridge action as a coroutine body, picked by kind, using the stored
 * string value as a timezone id, a user agent or an engine name. invoke never runs the receiver
 * itself: it asks create for a new instance with the same kind, bridge and value, then calls
 * invokeSuspend on that instance with Unit. Only kind 0 hands back a result, an ApiResponse or a
 * ResultMap describing the outcome, while the other kinds return Unit. Kind 1 reads
 * webViewInterface and the MultipleWebViewController from the bridge and throws when either one is
 * not set.
 */
package unnamed;

import android.os.RemoteException;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.ApiResponse;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.api.AmazonRemoteApiClient;
import dk.braravel.play.bridge.JavaScriptAPI;
import dk.braravel.play.views.webview.MultipleWebViewController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one of three actions: 0 sets the timezone, 1 updates the user agent,
 * any other kind switches the web view engine.
 */
public final class WebViewSetupCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invoke, create and invokeSuspend; 0 and 1 are the named cases and
     * every other value takes the default branch.
     */
    public final int kind;
    public final JavaScriptAPI bridge;
    public final String value;

    public WebViewSetupCoroutine(int kind, Continuation continuation, JavaScriptAPI bridge, String str) {
        super(2, continuation);
        this.kind = kind;
        this.bridge = bridge;
        this.value = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Kind 0 returns what invokeSuspend returns; for the other kinds that value is dropped and
        // Unit is returned instead.
        switch (this.kind) {
            case 0:
                return ((WebViewSetupCoroutine) create(continuation, scope)).invokeSuspend(unit);
            case 1:
                ((WebViewSetupCoroutine) create(continuation, scope)).invokeSuspend(unit);
                return unit;
            default:
                ((WebViewSetupCoroutine) create(continuation, scope)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        JavaScriptAPI bridge = this.bridge;
        String value = this.value;
        // The copy keeps kind 0 or 1 as it is; any other kind goes through the three-argument
        // constructor, which stores kind 2, so a kind of 7 yields a copy of kind 2 that still
        // takes the default branch.
        switch (this.kind) {
            case 0:
                return new WebViewSetupCoroutine(0, continuation, bridge, value);
            case 1:
                return new WebViewSetupCoroutine(1, continuation, bridge, value);
            default:
                return new WebViewSetupCoroutine(value, bridge, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AmazonRemoteApiClient client = null;
        Unit unit = Unit.INSTANCE;
        String value = this.value;
        JavaScriptAPI bridge = this.bridge;
        switch (this.kind) {
            case 0: {
                // Rethrows if obj is a Kotlin Result failure; invoke passes Unit here, which gets
                // through the check.
                ResultKt.throwOnFailure(obj);
                MainActivity activity = bridge.getActivity();
                // A missing activity leaves client null, so the ResultMap error branch below gives
                // the answer.
                if (activity != null) {
                    client = activity.amazonManagementClient;
                }
                Object result;
                if (client != null) {
                    LoggerFacade logger = AppLogger.logger;
                    logger.debug(MessageFormatter.concat("[Amazon API Request] setTimezone(timezoneId=", value, ")"));
                    ApiResponse response;
                    // A disconnected service gets a 503 ApiResponse without getService being
                    // called.
                    if (!client.isServiceConnected()) {
                        response = new ApiResponse();
                        result = response;
                        response.code = 503;
                        response.message = "Service not connected";
                    } else {
                        try {
                            IDeviceManagement service = client.getService();
                            ApiResponse apiResponse = service.setTimezone(value);
                            logger.debug("[Amazon API Response] setTimezone() - Code: " + apiResponse.code + " Message: "
                                    + apiResponse.message);
                            result = apiResponse;
                        } catch (Exception e) {
                            AppLogger.logger.error(e, "RemoteException in setTimezone");
                            response = new ApiResponse();
                            result = response;
                            response.code = 500;
                            response.message = MessageFormatter.concat("Remote exception: ", e.getMessage());
                        }
                    }
                } else {
                    // With no client the answer is a ResultMap holding code 503 and a message, a
                    // different type from the ApiResponse returned on the other paths.
                    ResultMap resultErrorMap = new ResultMap();
                    result = resultErrorMap;
                    resultErrorMap.putNumber(503, "code");
                    resultErrorMap.putString("message", "Amazon Remote API Client not initialized");
                }
                return result;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                WebViewInterface webViewInterface = bridge.webViewInterface;
                if (webViewInterface == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewInterface");
                    throw null;
                }
                WebView webView = webViewInterface.webView;
                // A null web view or null settings only skips the main view; the user agent is
                // still passed to the controller's setAllUserAgentString.
                if (webView != null) {
                    WebSettings settings = webView.getSettings();
                    if (settings != null) {
                        settings.setUserAgentString(value);
                    }
                }
                MultipleWebViewController webViewController = bridge.getMultipleWebViewController();
                if (webViewController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("multipleWebViewController");
                    throw null;
                }
                webViewController.setAllUserAgentString(value);
                return unit;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                // Read before saveWebViewEngine runs, so the check below compares against the
                // engine held before this call.
                Object previousEngine = SettingsStore.getSettingValue("WEBVIEW_ENGINE");
                SettingsStore.saveWebViewEngine(value);
                // Only a real change shows the 5-second restart countdown and schedules a
                // BridgeTimerTask 5000 ms later. Saving the same engine again does nothing more.
                if (!Intrinsics.areEqual(previousEngine, value)) {
                    MainActivity activity = bridge.getActivity();
                    if (activity != null) {
                        // navigateWithDelay runs on the UI thread through runOnUiThread; with no
                        // activity only the timer task is scheduled.
                        activity.runOnUiThread(() -> activity.navigateWithDelay(5));
                    }
                    // Each real change creates a new Timer for this single task.
                    new Timer().schedule(new BridgeTimerTask(bridge, 1), 5000L);
                }
                return unit;
            }
        }
    }

    /**
     * Used by create for every kind other than 0 and 1; its (String, JavaScriptAPI, Continuation)
     * order tells it apart from the other constructor, and it fixes kind at 2.
     */
    public WebViewSetupCoroutine(String str, JavaScriptAPI bridge, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.value = str;
        this.bridge = bridge;
    }
}
