/*
 * Formats a URL for logging.
 */
package unnamed;

/** How a URL shows in the log: without its query and fragment, which may hold secrets. */
public final class UrlDisplay {
    private UrlDisplay() {
    }

    public static String toDisplayString(String url) {
        Object shown = NativeTelemetry.sanitizeUrl(url);
        // A non-String result, null included, shows as the text null, so a String always comes
        // back.
        return shown instanceof String ? (String) shown : "null";
    }
}
