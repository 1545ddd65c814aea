/*
 * Forwards every call to Timber's static methods, so output reaches whatever trees are planted at
 * that moment. Several names are synonyms at the same level: info, log and write all log at info,
 * while error, e, failure, logException, logFailure and logTrace all log at error. prepare returns
 * the same instance so calls can be chained. Plain messages are passed as a "%s" argument rather
 * than as the format, so a message containing % is logged literally.
 */
package unnamed;

import timber.log.Timber;

/** The app's logging facade: every call hands on to Timber and the trees planted there. */
public final class LoggerFacade {
    public LoggerFacade prepare() {
        return this;
    }

    public void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public void debug(String message) {
        Timber.d("%s", message);
    }

    public void debug(Throwable t) {
        Timber.d(t);
    }

    public void d(Throwable t) {
        Timber.d(t);
    }

    public void info(String message) {
        Timber.i("%s", message);
    }

    public void log(String message) {
        Timber.i("%s", message);
    }

    public void log(String tag, String message) {
        // The tag applies to this one call only.
        Timber.tag(tag).i("%s", message);
    }

    public void write(String message) {
        Timber.i("%s", message);
    }

    public void warn(String message) {
        Timber.w("%s", message);
    }

    public void warn(Throwable t, String message) {
        Timber.w(t, "%s", message);
    }

    public void error(String message) {
        Timber.e("%s", message);
    }

    public void error(Throwable t) {
        Timber.e(t);
    }

    public void error(Throwable t, String message) {
        Timber.e(t, "%s", message);
    }

    public void e(Throwable t, String message) {
        Timber.e(t, "%s", message);
    }

    public void failure(Throwable t, String message) {
        Timber.e(t, "%s", message);
    }

    public void logException(Throwable t) {
        Timber.e(t);
    }

    public void logFailure(Throwable t, String message) {
        Timber.e(t, "%s", message);
    }

    // A download's error message and its cause
    public void logFailure(String message) {
        Timber.e("%s", message);
    }

    public void logTrace(Throwable t) {
        Timber.e(t);
    }
}
