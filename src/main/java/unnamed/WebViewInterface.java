/*
 * A mutable holder: webView is public and not final, so it can be replaced after construction.
 */
package unnamed;

import android.webkit.WebView;

/** Holds the bridge's WebView, the main one the web app runs in. */
public final class WebViewInterface {
    public WebView webView;

    public WebViewInterface(WebView webView) {
        this.webView = webView;
    }
}
