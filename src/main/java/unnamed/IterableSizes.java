package unnamed;

import java.util.Collection;

/** Kotlin's collectionSizeOrDefault under the name the Java code calls. */
public final class IterableSizes {
    private IterableSizes() {
    }

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }
}
