/*
 * Writes one warning per page load error with its code and description, and with the URL passed
 * through UrlDisplay.toDisplayString. A null Uri is passed on as null.
 */
package unnamed;

import android.net.Uri;

/** Logs a page's load errors. */
public final class PageErrorReporter {
    private PageErrorReporter() {
    }

    public static void reportError(Uri url, int code, String description) {
        AppLog.logger.warn("WebView error " + code + " (" + description + ") for " + UrlDisplay.toDisplayString(url == null ? null : url.toString()));
    }
}
