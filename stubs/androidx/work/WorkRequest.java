// Stand-in for AndroidX WorkManager (androidx.work), which is not served here: which worker runs,
// after what delay and how often (0: once); nothing here looks work up by its tags.
package androidx.work;

import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public final Class<? extends ListenableWorker> workerClass;
    public final long initialDelayMillis;
    public final long intervalMillis;

    protected WorkRequest(Builder<?, ?> builder) {
        workerClass = builder.workerClass;
        initialDelayMillis = builder.initialDelayMillis;
        intervalMillis = builder.intervalMillis;
    }

    public abstract static class Builder<B extends Builder<B, W>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        long initialDelayMillis;
        long intervalMillis;

        protected Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @SuppressWarnings("unchecked")
        public B setInitialDelay(long duration, TimeUnit unit) {
            initialDelayMillis = unit.toMillis(duration);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B addTag(String tag) {
            return (B) this;
        }

        public abstract W build();
    }
}
