package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Kotlin's equality, init and list helpers under the names the code calls, and the root check. */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static void throwUninitialized(String name) {
        NullChecks.throwUninitialized(name);
    }

    public static void throwUninitializedProperty(String name) {
        NullChecks.throwUninitialized(name);
    }

    /** Whether an su binary is on one of the usual paths. */
    public static boolean isRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
