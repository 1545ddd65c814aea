package unnamed;

import java.util.List;

/** Kotlin's getOrNull under the name the Java code calls. */
public final class ListLookup {
    private ListLookup() {
    }

    public static Object getOrNull(int index, List<?> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
