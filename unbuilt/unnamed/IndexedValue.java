/*
 * Holds a value and a count alongside the index passed to IndexedBase.
 */
package unnamed;

public final class IndexedValue extends IndexedBase{
    public final Object value;
    public final int count;

    public IndexedValue(int count, int index, Object value) {
        super(index);
        this.value = value;
        this.count = count;
    }
}
