package unnamed;

import android.os.Handler;

/**
 * Listener that forwards foreground state changes to the owner's handler.
 */
public final class ForegroundListener implements ForegroundStateListener
{
    public final LifecycleMonitor owner;

    public ForegroundListener(final LifecycleMonitor owner)
    {
        this.owner = owner;
    }

    /**
     * Posts the new state as message 1 on the owner's handler.
     */
    @Override
    public final void onStateChanged(final boolean inForeground)
    {
        final Handler handler = this.owner.handler;
        // The flag is boxed as the message object with what = 1 and handled on the handler's
        // thread, not the caller's.
        handler.sendMessage(handler.obtainMessage(1, inForeground));
    }
}
