package unnamed;

import java.util.Arrays;
import java.util.List;

/** Kotlin's listOf under the name the Java code calls. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static <T> List<T> asList(T[] items) {
        return Arrays.asList(items);
    }
}
