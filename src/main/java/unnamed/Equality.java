package unnamed;

import java.util.Objects;

/** Kotlin's equality check under the name the Java code calls. */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
