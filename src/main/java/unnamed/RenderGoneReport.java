/*
 * Puts two flags into a webview_render_gone payload and rethrows any JSONException unchecked.
 * did_crash is false when detail is null. main_webview is true exactly when the client's bridge
 * field is non-null.
 */
package unnamed;

import android.webkit.RenderProcessGoneDetail;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/** Fills the webview_render_gone payload (mode 9): whether the renderer crashed, and which WebView. */
public final class RenderGoneReport implements Transformer {
    public final PlayerWebViewClient client;
    public final int mode;
    public final RenderProcessGoneDetail detail;

    public RenderGoneReport(PlayerWebViewClient client, int mode, RenderProcessGoneDetail detail) {
        this.client = client;
        this.mode = mode;
        this.detail = detail;
    }

    @Override
    public Object invoke(Object value) {
        try {
            JSONObject payload = (JSONObject) value;
            // didCrash is also false when the system stopped the renderer to reclaim memory rather
            // than it crashing.
            payload.put("did_crash", detail != null && detail.didCrash());
            payload.put("main_webview", client.bridge != null);
            return Unit.INSTANCE;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
