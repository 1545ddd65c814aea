/*
 * Runnable future that adopts its delegate future's outcome through setFuture when run, and drops
 * that reference once done, so pendingToString then returns null.
 */
package unnamed;

public final class DelegatingFuture extends ExecutorHelper implements Runnable {
	public ListenableFuture delegate;

	@Override
	public final void afterDone() {
		this.delegate = null;
	}

	@Override
	public final String pendingToString() {
		ListenableFuture future = this.delegate;
		if (future != null) {
			return "delegate=[" + future + "]";
		}
		return null;
	}

	@Override
	public final void run() {
		ListenableFuture future = this.delegate;
		if (future != null) {
			setFuture(future);
		}
	}
}
