/*
 * Joins the parts in order through MessageFormatter.concat, with no separators, and writes nulls
 * as "null".
 */
package unnamed;

/** Kotlin's string templates under the name the Java code calls. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String format(Object... parts) {
        return MessageFormatter.concat(parts);
    }
}
