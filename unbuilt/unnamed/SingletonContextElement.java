/*
 * A single shared instance: fold applies the operation once, to the initial value and this
 * element, while minusKey, plus and get delegate to shared helper routines.
 */
package unnamed;

/**
 * Context element that serves as its own key.
 */
public final class SingletonContextElement implements ContextElement, ContextKey {
	public static final SingletonContextElement INSTANCE = new SingletonContextElement();

	@Override
	public final CoroutineContext minusKey(ContextKey key) {
		return MathUtils.minusKey(this, key);
	}

	@Override
	public final ContextKey getKey() {
		return this;
	}

	@Override
	public final Object fold(Object initial, Function2 operation) {
		return operation.invoke(initial, this);
	}

	@Override
	public final CoroutineContext plus(CoroutineContext coroutineContext) {
		return MathUtils.plus(this, coroutineContext);
	}

	@Override
	public final ContextElement get(ContextKey key) {
		return MathUtils.get(this, key);
	}
}
