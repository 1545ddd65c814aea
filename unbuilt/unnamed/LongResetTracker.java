/*
 * Holds an atomic long that starts at Integer.MAX_VALUE and that reset sets to zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class LongResetTracker extends Resettable {
    public static final ObjectFactory FACTORY = new ObjectFactory(0);
    public final AtomicLong value = new AtomicLong(2147483647L);

    @Override
    public final void reset() {
        this.value.set(0);
    }
}
