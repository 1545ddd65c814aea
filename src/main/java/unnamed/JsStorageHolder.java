package unnamed;

/**
 * Holds the web app's stored files (JsStorage), created on first use.
 */
public abstract class JsStorageHolder
{
    public static final LazyValue jsStorage;

    /**
     * Built once when the class initializes; the value comes from provider 4.
     */
    static
    {
        MultiProvider provider = new MultiProvider(4);
        jsStorage = new LazyValue(provider);
    }
}
