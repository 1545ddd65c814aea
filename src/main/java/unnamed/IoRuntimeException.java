package unnamed;

import java.io.IOException;

/**
 * Wraps an {@link IOException} with a runtime exception.
 */
public final class IoRuntimeException extends RuntimeException
{
    public final IOException cause;

    public IoRuntimeException(IOException cause)
    {
        super(cause);
        // Both fields start as the same exception; only currentCause can be replaced later.
        this.cause = this.currentCause = cause;
    }

    public IOException currentCause;
}
