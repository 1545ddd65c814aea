package unnamed;

/** A value made once by its provider, on first use. */
public final class LazyValue implements kotlin.Lazy<Object> {
    private final kotlin.jvm.functions.Function0<Object> provider;
    private Object value;
    private boolean initialized;

    public LazyValue(kotlin.jvm.functions.Function0<Object> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized Object getValue() {
        if (!initialized) {
            value = provider.invoke();
            initialized = true;
        }
        return value;
    }

    @Override
    public synchronized boolean isInitialized() {
        return initialized;
    }
}
