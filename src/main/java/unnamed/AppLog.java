/*
 * A static alias: code that logs through AppLog.logger writes to the same Logger instance.
 */
package unnamed;

/** The app's logger under another name: the one facade of Logger. */
public final class AppLog {
    public static final LoggerFacade logger = Logger.INSTANCE;

    private AppLog() {
    }
}
