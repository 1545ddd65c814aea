package unnamed;

/**
 * Fixed-size stack: the most recently added object is acquired first.
 */
public class ObjectPool {
	public int poolSize;
	public final Object[] pool;

	/**
	 * Creates a new pool holding at most {@code maxSize} objects.
	 * @param  maxSize The max number of {@code Object}s that will be held in the
	 *                 pool.
	 */
	public ObjectPool(int maxSize) {
		if (maxSize <= 0) {
			Check.failArgument("The max pool size must be > 0");
			throw null;
		}
		pool = new Object[maxSize];
	}

	/**
	 * Gets a pooled object, or {@code null} if none are available.
	 */
	public Object acquire() {
		long size = poolSize;
		if (poolSize > 0) {
			int i = (int) size - 1;
			Object obj = pool[i];

			// Throws NullPointerException if a null was pooled.
			obj.getClass();

			// The slot is cleared so the pool holds no reference to handed-out objects.
			pool[i] = null;
			this.poolSize--;
			return obj;
		}
		return null;
	}

	/**
	 * Try to add the {@code obj} to the pool.
	 * @param obj The instance to potentially pool.
	 */
	public void add(Object obj) {
		// When full, the object is dropped silently. Unlike release, no duplicate check is made.
		if (this.poolSize < this.pool.length) {
			pool[this.poolSize] = obj;
			this.poolSize++;
		}
	}

	/**
	 * Returns {@code obj} to the pool unless it is already pooled or the pool is full.
	 */
	public boolean release(Object obj) {
		// The identity check is linear, so its cost grows with the pool size.
		for (int i = 0; i < poolSize; i++) {
			if (pool[i] == obj) {
				Check.failState("Already in the pool!");
				return false;
			}
		}
		if (poolSize < pool.length) {
			pool[poolSize] = obj;
			poolSize++;
			return true;
		}
		return false;
	}

	/**
	 * Creates a new pool holding at most 256 objects.
	 */
	public ObjectPool() {
		pool = new Object[256];
	}
}
