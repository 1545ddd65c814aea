/*
 * Performs jq3's atomic operations on i0 and h0 objects through the five
 * AtomicReferenceFieldUpdater instances given to the constructor. c, d and e compare-and-set the
 * listeners, value and waiters fields of an i0; l and m atomically swap markers into the listeners
 * and waiters fields and return the old value; w and x write an h0's next and thread fields with
 * lazySet.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeAtomicHelper extends jq3 {
  @NonNull
  public final AtomicReferenceFieldUpdater threadUpdater;
  @NonNull
  public final AtomicReferenceFieldUpdater nextUpdater;
  @NonNull
  public final AtomicReferenceFieldUpdater waitersUpdater;
  @NonNull
  public final AtomicReferenceFieldUpdater listenersUpdater;
  @NonNull
  public final AtomicReferenceFieldUpdater valueUpdater;

  @Override
  public final boolean c(@NonNull i0 receiver, @Nullable z expect, @Nullable z update) {
    // This retries while the field still holds expect, so false comes back only after a different
    // value has been seen.
    do {
      // compareAndSet compares by reference, not equals, so expect must be the exact object held
      // in the field for the swap to succeed.
      if (this.listenersUpdater.compareAndSet(receiver, expect, update)) {
        return true;
      }
    } while(this.listenersUpdater.get(receiver) == expect);

    return false;
  }

  @Override
  public final boolean d(@NonNull i0 receiver, @Nullable Object expect, @Nullable Object update) {
    do {
      // Same retry loop as c, applied to the value field, which takes any Object.
      if (this.valueUpdater.compareAndSet(receiver, expect, update)) {
        return true;
      }
    } while(this.valueUpdater.get(receiver) == expect);

    return false;
  }

  @Override
  public final boolean e(@NonNull i0 receiver, @Nullable h0 expect, @Nullable h0 update) {
    do {
      // Same retry loop for the waiters field, whose values are h0 objects.
      if (this.waitersUpdater.compareAndSet(receiver, expect, update)) {
        return true;
      }
    } while(this.waitersUpdater.get(receiver) == expect);

    return false;
  }

  @Override
  public final z l(@NonNull i0 receiver) {
    // Swaps in z.d and returns the previous value, so a second call returns z.d itself.
    return (z)this.listenersUpdater.getAndSet(receiver, z.d);
  }

  @Override
  public final h0 m(@NonNull i0 receiver) {
    // Same as l, but for the waiters field with h0.c as the replacement.
    return (h0)this.waitersUpdater.getAndSet(receiver, h0.c);
  }

  @Override
  public final void w(@NonNull h0 receiver, @Nullable h0 value) {
    // lazySet is an ordered write without a full fence, so other threads may see the new value
    // later.
    this.nextUpdater.lazySet(receiver, value);
  }

  @Override
  public final void x(@NonNull h0 receiver, @Nullable Thread value) {
    // Both w and x accept null, which clears the field with the same ordered write.
    this.threadUpdater.lazySet(receiver, value);
  }

  /**
   * The updaters are stored in argument order; swapping two would make every method touch the
   * wrong field.
   */
  public SafeAtomicHelper(@NonNull AtomicReferenceFieldUpdater threadUpdater, @NonNull AtomicReferenceFieldUpdater nextUpdater, @NonNull AtomicReferenceFieldUpdater waitersUpdater, @NonNull AtomicReferenceFieldUpdater listenersUpdater, @NonNull AtomicReferenceFieldUpdater valueUpdater) {
    this.threadUpdater = threadUpdater;
    this.nextUpdater = nextUpdater;
    this.waitersUpdater = waitersUpdater;
    this.listenersUpdater = listenersUpdater;
    this.valueUpdater = valueUpdater;
  }
}
