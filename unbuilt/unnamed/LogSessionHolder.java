/*
 * Holds a tag and, on API 31 and above, a ValueHolder whose value starts as
 * LogSessionId.LOG_SESSION_ID_NONE. PRELOAD is a shared instance tagged "preload".
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class LogSessionHolder {
    public final String tag;
    public final ValueHolder session;
    public static final LogSessionHolder PRELOAD;

    public LogSessionHolder(String tag) {
        this.tag = tag;
        ValueHolder holder;
        // LogSessionId exists only from API 31, so older versions keep session null.
        if (Build.VERSION.SDK_INT >= 31) {
            ValueHolder scope = new ValueHolder();
            scope.value = LogSessionId.LOG_SESSION_ID_NONE;
            holder = scope;
        } else {
            holder = null;
        }
        session = holder;
    }

    /**
     * Needs API 31 or above. With a null session, getClass throws NullPointerException. Reads the
     * holder's value under this object's lock.
     */
    public final synchronized LogSessionId getSessionId() {
        ValueHolder holder = session;
        holder.getClass();
        return (LogSessionId) holder.value;
    }

    static {
        new LogSessionHolder("");
        PRELOAD = new LogSessionHolder("preload");
    }
}
