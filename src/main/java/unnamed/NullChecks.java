/*
 * listOf returns an immutable one-element list. matches compares two strings and treats two nulls
 * as equal. bundleOf copies the pairs into a new Bundle and chooses the put method from each
 * value's runtime type.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Kotlin's listOf, an equality check and AndroidX's bundleOf under the names the Java code calls. */
public final class NullChecks {
    private NullChecks() {
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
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
