package unnamed;

/**
 * Value used internally.
 */
public final class Outcome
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
            idle = new Outcome(null, false);
            activeOutcome = new Outcome(null, true);
        }
    }

    public static Outcome idle;

    public static Outcome activeOutcome;

    public Outcome(Throwable error, boolean active)
    {
        this.active = active;
        this.error = error;
    }
}
