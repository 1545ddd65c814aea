/*
 * Growable int buffer. size counts the entries in use and values holds them with spare room.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends PrimitiveArrayBuilder {
    /**
     * Not set here; it must hold an array before ensureCapacity or build is called.
     */
    public int[] values;
    public int size;

    @Override
    public final int length() {
        return size;
    }

    @Override
    public final Object build() {
        // Copies exactly the first size entries, so the spare room is dropped from the result.
        int[] copy = Arrays.copyOf(values, size);
        return new IntArrayHolder(copy);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        int[] current = this.values;
        // Grows to the larger of twice the current length and the request: length 8 asking for 10
        // gives 16, asking for 20 gives 20.
        if (current.length < minCapacity) {
            int newSize = current.length * 2;
            if (minCapacity < newSize) {
                minCapacity = newSize;
            }

            this.values = Arrays.copyOf(current, minCapacity);
        }

    }
}
