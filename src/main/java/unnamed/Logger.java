package unnamed;

import java.util.logging.Level;

/**
 * The defaults are an empty filter and the default level, and log discards everything. Subclasses
 * override these.
 */
public abstract class Logger {
    public LogFilter getFilter() {
        return EmptyMetadata.INSTANCE;
    }

    public LogLevel getLevel() {
        return LogLevel.DEFAULT;
    }

    public void log(String str, Level level, boolean z) {
    }
}
