/*
 * Calls the wrapped Runnable on whatever thread runs this adapter, and any exception it throws
 * propagates to that thread or executor.
 */
package unnamed;

/** Runs a callback (mode 27: a web-client callback) from an executor. */
public final class RunnableAdapter implements Runnable {
    public final int mode;
    public final Runnable callback;

    public RunnableAdapter(int mode, Runnable callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.run();
    }
}
