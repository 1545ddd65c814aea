/*
 * Static helpers on Context that pick the call suited to the platform level, and a shortcut to the
 * application context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import dk.braravel.play.PlayApplication;

/** Context calls that differ by platform level, and the application context. */
public final class ContextHelper {
    private ContextHelper() {
    }

    /** Flags: 2 exported, 4 not exported (taken from API 26 on). */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        // The overload with flags exists from API 26; below that level the flags are dropped and
        // the older call is made.
        if (Build.VERSION.SDK_INT >= 26) {
            // A null scheduler handler means onReceive runs on the main thread.
            return context.registerReceiver(receiver, filter, permission, null, flags);
        }
        return context.registerReceiver(receiver, filter, permission, null);
    }

    public static int checkPermission(Context context, String permission) {
        // Checks the permission for this process's own pid and uid, and returns PERMISSION_GRANTED
        // or PERMISSION_DENIED.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static Context appContext() {
        // Throws a NullPointerException if the application has not been created yet.
        return PlayApplication.instance.getApplicationContext();
    }
}
