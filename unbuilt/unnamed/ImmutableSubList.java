package unnamed;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends b01 {
  public final transient int s;
  public final transient int t;
  public final b01 u;

  @Override
  @NonNull
  public final Object get(int index) {
    // The index is checked against this view's length before being shifted by the offset. With s 2
    // and t 3, get(0) reads parent index 2.
    j11.n(index, this.t);
    return this.u.get(this.s + index);
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final int size() {
    return this.t;
  }

  @NonNull
  @Override
  public final b01 subList(int fromIndex, int toIndex) {
    j11.s(fromIndex, toIndex, this.t);
    // This slices the parent directly with shifted bounds, so views never nest: subList(1, 3) here
    // is the parent's subList(3, 5).
    return this.u.subList(this.s + fromIndex, this.s + toIndex);
  }

  @Override
  public final boolean f() {
    return true;
  }

  @Override
  public final int d() {
    // The end of this view inside the shared array that c() returns. e() gives its start.
    return this.u.e() + this.s + this.t;
  }

  @NonNull
  @Override
  public final Object[] c() {
    return this.u.c();
  }

  @Override
  public final int e() {
    return this.u.e() + this.s;
  }

  public ImmutableSubList(b01 parent, int offset, int length) {
    super();
    this.u = parent;
    this.s = offset;
    this.t = length;
  }
}
