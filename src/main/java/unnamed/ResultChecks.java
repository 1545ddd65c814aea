package unnamed;

/** Kotlin's Result check under the name the Java code calls. */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Rethrows the exception of a failed Result; any other value passes. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
