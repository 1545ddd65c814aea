/*
 * Exception-completion record whose cause and handled flag pass straight to
 * CompletedExceptionally. It adds an int field, _resumed$volatile, reached through the Unsafe
 * offset that the static block resolves once into RESUMED_OFFSET.
 */
package unnamed;

public final class CancelledContinuation extends CompletedExceptionally {
    public static final long RESUMED_OFFSET;
    private volatile int _resumed$volatile;

    static {
        try {
            // The offset lets Unsafe operate atomically on the volatile field. A lookup failure is
            // rethrown unchecked and fails class initialisation.
            RESUMED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(CancelledContinuation.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable thrown) {
            // sneakyThrow never returns, and the throw keyword tells the compiler so, which keeps
            // the final RESUMED_OFFSET definitely assigned on every path.
            throw sneakyThrow(thrown);
        }
    }

    public CancelledContinuation(Throwable cause, boolean handled) {
        super(cause, handled);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any throwable escapes without a checked declaration.
        throw (T) thrown;
    }
}
