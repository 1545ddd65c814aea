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
        MultiProvider provider = new MultiProvider(4);
        lazyValue = new LazyValue(provider);
    }
}
