package unnamed;

/** Kotlin's joinTo element append under the name the Java code calls. */
public final class StringAppends {
    private StringAppends() {
    }

    public static void appendElement(StringBuilder sb, Object element, Object transform) {
        sb.append(element);
    }
}
