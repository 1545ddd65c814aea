/*
 * Exposes one JsStorage through a static Kotlin Lazy whose initializer is MultiProvider mode 4.
 * Nothing is built until jsStorage.getValue() is first called, and lazy's default synchronized
 * mode yields one instance across threads.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds the web app's stored files (JsStorage), created on first use.
 */
public abstract class JsStorageHolder
{
    public static final Lazy jsStorage;

    /**
     * Built once when the class initializes; the value comes from provider 4.
     */
    static
    {
        MultiProvider provider = new MultiProvider(4);
        jsStorage = LazyKt.lazy(provider);
    }
}
