/*
 * Two unrelated static helpers.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's init check under the name the Kotlin code calls, and the root check. */
public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String name) {
        // Throws the exception Kotlin raises when a lateinit property is read before it was set,
        // naming that property.
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    /** Whether an su binary is on one of the usual paths. */
    public static boolean isRooted() {
        // Only the existence of a file named su is checked, on each path in turn; the first path
        // that has one returns true.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
