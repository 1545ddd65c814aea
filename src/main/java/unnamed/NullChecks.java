package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin's null and init checks under the names the Java code calls. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void throwUninitialized(String name) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
