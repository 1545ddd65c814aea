// Stand-in for AndroidX Core's NotificationCompat, which is not served here: the platform
// Notification.Builder with a channel.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationCompat {
    private NotificationCompat() {
    }

    public static final class Builder extends Notification.Builder {
        public Builder(Context context, String channelId) {
            // This platform constructor exists only from API 26, while the AndroidX builder also
            // runs on earlier levels.
            super(context, channelId);
        }
    }
}
