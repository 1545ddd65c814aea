/*
 * Holds a context, three providers, a listener list, a lock object, a state number and a cached
 * service reference. The constructor sets the first four; state starts at 0 and cached at null.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceDependencies {
    public final Context context;
    public final Provider client;
    public final Provider index;
    public final Provider scheduler;
    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so listeners can be added or removed
     * during iteration.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    public final Object lock = new Object();
    /**
     * volatile makes writes to state and cached visible to other threads without taking lock.
     */
    public volatile int state = 0;
    public volatile CachedService cached = null;

    public ServiceDependencies(Context context, Provider client, Provider index, Provider scheduler) {
        this.context = context;
        this.client = client;
        this.index = index;
        this.scheduler = scheduler;
    }

}
