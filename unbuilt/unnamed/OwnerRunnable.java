/*
 * Runnable with an empty run that carries a task handle, prints as that task and records an owner
 * thread through the synchronizer base class.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

/**
 * An extension of {@link AbstractOwnableSynchronizer} to remember the owner
 * thread.
 */
public final class OwnerRunnable extends AbstractOwnableSynchronizer implements Runnable
{
    public final TaskHandle task;

    public OwnerRunnable(TaskHandle task)
    {
        this.task = task;
    }

    /**
     * Public entry to the protected setExclusiveOwnerThread.
     */
    public final void setOwnerThread(Thread thread)
    {
        this.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run()
    {
    }

    @Override
    public final String toString()
    {
        return this.task.toString();
    }
}
