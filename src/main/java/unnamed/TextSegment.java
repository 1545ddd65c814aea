/*
 * An immutable pair: both fields are final and set only by the constructor.
 */
package unnamed;

/** A key and its value, as Kotlin's `to` pairs them for a Bundle. */
public final class TextSegment {
    public final String first;
    public final Object second;

    public TextSegment(String first, Object second) {
        this.first = first;
        this.second = second;
    }
}
