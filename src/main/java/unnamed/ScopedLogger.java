/*
 * Sends each line through the shared Logger.INSTANCE facade, so it reaches every planted Timber
 * tree. For example, write("x", null) logs "x" at info, while write("x", e) logs it at error level
 * with e's stack trace.
 */
package unnamed;

/**
 * The app's logger as the keep-alive receivers and workers hold it: a line without a throwable is
 * logged as info, a line with one as an error with its stack trace. The scope only tells the
 * holders apart.
 */
public final class ScopedLogger {
    public final int scope;

    public ScopedLogger(int scope) {
        this.scope = scope;
    }

    public void write(String message, Throwable throwable) {
        LoggerFacade logger = Logger.INSTANCE;
        if (throwable == null) {
            logger.info(message);
        } else {
            logger.error(throwable, message);
        }
    }
}
