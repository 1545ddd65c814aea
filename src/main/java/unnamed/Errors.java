package unnamed;

/** Kotlin's error helpers under the names the code calls. */
public final class Errors {
    private Errors() {
    }

    public static RuntimeException unreachable() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static RuntimeException noBranchMatched() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
