package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** Kotlin's split on one delimiter under the name the Java code calls. */
public final class TextSplitter {
    private TextSplitter() {
    }

    public static List<String> split(String s, String[] delimiters) {
        return Arrays.asList(s.split(Pattern.quote(delimiters[0]), -1));
    }
}
