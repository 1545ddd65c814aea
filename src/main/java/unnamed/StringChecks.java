package unnamed;

/** Kotlin's string checks under the name the Java code calls. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringSplitter.startsWith(s, prefix, ignoreCase);
    }
}
