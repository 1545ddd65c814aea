package unnamed;

/** Kotlin's string helpers under the names the Java code calls. */
public final class StringSplitter {
    private StringSplitter() {
    }

    /** The flags of the Kotlin default-argument call are not read: the search is case-sensitive. */
    public static int indexOf(CharSequence s, char c, int start, int flags) {
        return s.toString().indexOf(c, start);
    }

    public static String substringBefore(String s, char delimiter) {
        int i = s.indexOf(delimiter);
        return i < 0 ? s : s.substring(0, i);
    }

    public static CharSequence trim(CharSequence s) {
        return s.toString().trim();
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
