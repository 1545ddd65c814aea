package unnamed;

/**
 * Value used internally.
 */
public final class Cancellation
{
    public final boolean active;
    public final Throwable error;

    /**
     * The fields below have no initializers, so the values set here are kept. When generateCauses
     * is true both shared outcomes stay null.
     */
    static
    {
        if (FutureBase.generateCauses)
        {
            idle = null;
            activeOutcome = null;
        }
        else
        {
            idle = new Cancellation(null, false);
            activeOutcome = new Cancellation(null, true);
        }
    }

    public static Cancellation idle;

    public static Cancellation activeOutcome;

    public Cancellation(Throwable error, boolean active)
    {
        this.active = active;
        this.error = error;
    }
}
