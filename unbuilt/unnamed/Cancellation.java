/*
 * Immutable record of a cancellation: whether it interrupted, and an optional cause. The static
 * block fixes the two shared causeless instances once, from FutureBase.generateCauses as it reads
 * at class initialisation, one instance for each interrupt flag.
 */
package unnamed;

/**
 * Value used internally.
 */
public final class Cancellation
{
    public final boolean wasInterrupted;
    public final Throwable cause;

    /**
     * The fields below have no initializers, so the values set here are kept. When generateCauses
     * is true both shared cancellations stay null.
     */
    static
    {
        if (FutureBase.generateCauses)
        {
            CAUSELESS_CANCELLED = null;
            CAUSELESS_INTERRUPTED = null;
        }
        else
        {
            CAUSELESS_CANCELLED = new Cancellation(null, false);
            CAUSELESS_INTERRUPTED = new Cancellation(null, true);
        }
    }

    public static Cancellation CAUSELESS_CANCELLED;

    public static Cancellation CAUSELESS_INTERRUPTED;

    /**
     * Argument order is cause first, then the interrupt flag, the reverse of the field order.
     */
    public Cancellation(Throwable cause, boolean wasInterrupted)
    {
        this.wasInterrupted = wasInterrupted;
        this.cause = cause;
    }
}
