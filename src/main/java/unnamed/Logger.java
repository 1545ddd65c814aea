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
}
