package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeAtomicHelper extends jq3 {
  @NonNull
  public final AtomicReferenceFieldUpdater c;
  @NonNull
  public final AtomicReferenceFieldUpdater d;
  @NonNull
  public final AtomicReferenceFieldUpdater e;
  @NonNull
  public final AtomicReferenceFieldUpdater f;
  @NonNull
  public final AtomicReferenceFieldUpdater g;

  @Override
  public final boolean c(@NonNull i0 receiver, @Nullable z expect, @Nullable z update) {
    // This retries while the field still holds expect, so false comes back only after a different
    // value has been seen.
    do {
      if (this.f.compareAndSet(receiver, expect, update)) {
        return true;
      }
    } while(this.f.get(receiver) == expect);

    return false;
  }

  @Override
  public final boolean d(@NonNull i0 receiver, @Nullable Object expect, @Nullable Object update) {
    do {
      if (this.g.compareAndSet(receiver, expect, update)) {
        return true;
      }
    } while(this.g.get(receiver) == expect);

    return false;
  }

  @Override
  public final boolean e(@NonNull i0 receiver, @Nullable h0 expect, @Nullable h0 update) {
    do {
      if (this.e.compareAndSet(receiver, expect, update)) {
        return true;
      }
    } while(this.e.get(receiver) == expect);

    return false;
  }

  @Override
  public final z l(@NonNull i0 receiver) {
    // Swaps in z.d and returns the previous value, so a second call returns z.d itself.
    return (z)this.f.getAndSet(receiver, z.d);
  }

  @Override
  public final h0 m(@NonNull i0 receiver) {
    // Same as l, but for the waiters field with h0.c as the replacement.
    return (h0)this.e.getAndSet(receiver, h0.c);
  }

  @Override
  public final void w(@NonNull h0 receiver, @Nullable h0 value) {
    // lazySet is an ordered write without a full fence, so other threads may see the new value
    // later.
    this.d.lazySet(receiver, value);
  }

  @Override
  public final void x(@NonNull h0 receiver, @Nullable Thread value) {
    this.c.lazySet(receiver, value);
  }

  /**
   * The updaters are stored in argument order; swapping two would make every method touch the
   * wrong field.
   */
  public SafeAtomicHelper(@NonNull AtomicReferenceFieldUpdater threadUpdater, @NonNull AtomicReferenceFieldUpdater nextUpdater, @NonNull AtomicReferenceFieldUpdater waitersUpdater, @NonNull AtomicReferenceFieldUpdater listenersUpdater, @NonNull AtomicReferenceFieldUpdater valueUpdater) {
    this.c = threadUpdater;
    this.d = nextUpdater;
    this.e = waitersUpdater;
    this.f = listenersUpdater;
    this.g = valueUpdater;
  }
}
