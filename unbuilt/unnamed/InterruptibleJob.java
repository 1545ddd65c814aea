/*
 * A cancellation listener that interrupts the thread which created it, coordinated with complete()
 * through an int state changed by compare-and-swap via Unsafe. State 0 means running, 1 completed,
 * 2 interrupt in progress, and 3 interrupted. invoke and complete race, and whichever moves the
 * state away from 0 first decides the outcome; complete also waits out an interrupt in progress
 * and clears it.
 */
package unnamed;

public final class InterruptibleJob extends JobListener {
    // Looked up by name for the Unsafe field offset.
    private volatile int _state$volatile;

    /**
     * Offset of _state$volatile, resolved once in the static block; every state read, write and
     * CAS goes through it.
     */
    public static final long stateOffset;

    @Override
    public final boolean handlesCancellation() {
        return true;
    }

    /**
     * Captured on the constructing thread; invoke interrupts this thread, not the one that calls
     * invoke.
     */
    public final Thread thread = Thread.currentThread();

    public CancelHandle cancelHandler;

    static {
        try {
            // If the field lookup fails, the error is rethrown unchecked and class initialization
            // fails.
            stateOffset = UnsafeHolder.unsafe.objectFieldOffset(InterruptibleJob.class.getDeclaredField("_state$volatile"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void invoke(Throwable th) {
        int s;
        do {
            s = UnsafeHolder.unsafe.getIntVolatile(this, stateOffset);
            if (s == 0) {
                // Only a CAS from 0 interrupts; a lost race loops and reads the state again.
                if (UnsafeHolder.unsafe.compareAndSwapInt(this, stateOffset, s, 2)) {
                    thread.interrupt();
                    UnsafeHolder.unsafe.putIntVolatile(this, stateOffset, 3);
                    return;
                }
                continue;
            }
            if (s == 1 || s == 2 || s == 3) {
                return;
            }
            // illegalState always throws.
            illegalState(s);
        } while (true);
    }

    public static void illegalState(int s) {
        throw new IllegalStateException("Illegal state " + s);
    }

    public void complete() {
        int s;
        do {
            s = UnsafeHolder.unsafe.getIntVolatile(this, stateOffset);
            if (s == 0) {
                if (UnsafeHolder.unsafe.compareAndSwapInt(this, stateOffset, s, 1)) {
                    CancelHandle handler = this.cancelHandler;
                    if (handler != null) {
                        handler.dispose();
                    }
                    return;
                }
            } else if (s == 2) {
                // Spins until invoke finishes interrupting and stores 3, so complete never returns
                // while an interrupt is still in progress.
                continue;
            } else if (s == 3) {
                // Thread.interrupted acts on the calling thread, so this clears the flag set by
                // invoke only when complete runs on the captured thread.
                Thread.interrupted();
                return;
            } else {
                illegalState(s);
                return;
            }
        } while (true);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
