/*
 * Builds strings by plain concatenation, so null parts and values appear as "null", as with
 * StringBuilder.append and string +. format and join do exactly the same thing.
 */
package unnamed;

/** Kotlin's string templates under the names the Java code calls. */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) sb.append(part);
        return sb.toString();
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }

    public static String join(String prefix, Object value) {
        return prefix + value;
    }
}
