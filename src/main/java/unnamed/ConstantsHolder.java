package unnamed;

/**
 * Holds a lazily created shared value.
 */
public abstract class ConstantsHolder
{
    public static final LazyValue lazyValue;

    /**
     * Built once when the class initializes; the value comes from provider 4.
     */
    static
    {
        IndexedProvider provider = new IndexedProvider(4);
        lazyValue = new LazyValue(provider);
    }
}
