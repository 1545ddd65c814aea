/*
 * Registers the receiver with RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach it
 * while system broadcasts still do. That flag exists only from API 33, which is why the call is
 * kept in its own class.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Registers a receiver for system broadcasts on API 33 and later, where a flag is required. */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
