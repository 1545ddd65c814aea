package unnamed;

/**
 * Adds no behavior to WrapperBase; everything comes from the superclass.
 */
public final class DefaultWrapper extends WrapperBase {

	/**
	 * Creates a new instance wrapping {@code based}.
	 *
	 * @param based the wrapped instance
	 */
	public DefaultWrapper(WrappedTarget based) {
		super(based);
	}
}
