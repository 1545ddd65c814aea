/*
 * Static helpers that Java code calls in place of Kotlin library functions.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** Kotlin's listOf under the name the Java code calls. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static <T> List<T> asList(T[] items) {
        // The list is backed by the array: its size is fixed, and a change to either shows in the
        // other.
        return Arrays.asList(items);
    }

    /** Kotlin's index overflow error, for an index counter that went past Integer.MAX_VALUE. */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
