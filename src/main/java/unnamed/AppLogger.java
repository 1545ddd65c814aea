/*
 * Both static fields, logger and instance, refer to Logger.INSTANCE, so either name reaches the
 * same logger.
 */
package unnamed;

/** The app's logger under the name most callers use: the one facade of Logger. */
public final class AppLogger {
    public static final LoggerFacade logger = Logger.INSTANCE;

    public static final LoggerFacade instance = logger;

    private AppLogger() {
    }
}
