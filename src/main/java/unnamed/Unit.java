package unnamed;

/** Kotlin's Unit under the name the Java code returns. */
public final class Unit {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private Unit() {
    }
}
