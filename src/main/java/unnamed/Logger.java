package unnamed;

import java.util.logging.Level;

/**
 * The app's logger. INSTANCE and logger are the one facade that hands on to Timber; log discards
 * everything unless a subclass overrides it.
 */
public class Logger {
    public static final LoggerFacade INSTANCE = new LoggerFacade();

    public static final LoggerFacade logger = INSTANCE;

    public void log(String str, Level level, boolean z) {
    }

    // The facade's calls as static members, as FileDownloader calls them
    public static void info(String message) {
        INSTANCE.info(message);
    }

    public static void debug(String message) {
        INSTANCE.debug(message);
    }

    public static void warn(String message) {
        INSTANCE.warn(message);
    }

    public static void error(Throwable t) {
        INSTANCE.error(t);
    }
    // Short static forms (SurfaceScreenshotCapture), handing on to the facade.
    public static void d(Throwable t) {
        INSTANCE.d(t);
    }

    public static void e(Throwable t, String message) {
        INSTANCE.e(t, message);
    }

    public static void w(Throwable t) {
        INSTANCE.warn(t, String.valueOf(t.getMessage()));
    }

    public static void i(String message) {
        INSTANCE.info(message);
    }
}
