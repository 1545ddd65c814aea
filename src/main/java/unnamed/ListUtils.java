package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Kotlin's collection helpers under the names the Java code calls. */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> sortedWith(Iterable<T> items, Comparator<? super T> comparator) {
        List<T> sorted = new ArrayList<>();
        for (T item : items) sorted.add(item);
        sorted.sort(comparator);
        return sorted;
    }
}
