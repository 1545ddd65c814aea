package unnamed;

/** Kotlin's toLongOrNull under the name the Java code calls. */
public final class NumberParsing {
    private NumberParsing() {
    }

    public static Long toLongOrNull(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
