package unnamed;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Kotlin's null, init and equality checks under the names the Java code calls. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void throwUninitialized(String name) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static boolean matches(String text, String value) {
        return Objects.equals(text, value);
    }

    /** A Bundle of the given key/value pairs (Integer, Boolean, String values). */
    public static Bundle bundleOf(TextSegment... pairs) {
        Bundle bundle = new Bundle();
        for (TextSegment pair : pairs) {
            Object value = pair.second;
            if (value instanceof Integer) bundle.putInt(pair.first, (Integer) value);
            else if (value instanceof Boolean) bundle.putBoolean(pair.first, (Boolean) value);
            else bundle.putString(pair.first, value == null ? null : value.toString());
        }
        return bundle;
    }
}
