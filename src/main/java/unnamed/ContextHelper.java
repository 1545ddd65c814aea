package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

/** Registers a receiver with its export flag where the platform takes one (API 26 and later). */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler, int flags) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.registerReceiver(receiver, filter, null, handler, flags);
        }
        return context.registerReceiver(receiver, filter, null, handler);
    }
}
