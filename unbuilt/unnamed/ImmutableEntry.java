package unnamed;

import java.io.Serializable;

/**
 * Implementation of {@code Entry} whose {@code setValue} throws an {@link
 * UnsupportedOperationException}.  It may also be given {@code
 * null} keys and values.
 *
 * @param <K> the type of the entry's key
 * @param <V> the type of the entry's value
 */
public final class ImmutableEntry<K, V> extends AbstractMapEntry implements Serializable {
    /**
     * Both fields are final and setValue always throws, so the pair never changes after
     * construction. Null key or value is stored as given.
     */
    public ImmutableEntry(K key, V value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override public K getKey() {
        return key;
    }

    @Override public V getValue() {
        return value;
    }

    /**
     * Always throws, whatever the argument, so the value set at construction is the only one.
     */
    @Override public Object setValue(Object newValue) {
        throw new UnsupportedOperationException();
    }

    public final K key;
    public final V value;
}
