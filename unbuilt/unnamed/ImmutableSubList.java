/*
 * Read-only view of length elements starting at offset inside a parent b01 list, sharing the
 * parent's storage. Reads shift each index by offset and go to the parent, sub-slices are taken
 * from the parent, and c, e and d expose the parent's backing array with this view's start and end
 * in it. The constructor does not check offset or length against the parent, so callers must pass
 * a range inside it.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends b01 {
  public final transient int offset;
  public final transient int length;
  public final b01 parent;

  @Override
  @NonNull
  public final Object get(int index) {
    // The index is checked against this view's length before being shifted by the offset. With
    // offset 2 and length 3, get(0) reads parent index 2.
    j11.n(index, this.length);
    return this.parent.get(this.offset + index);
  }

  @Override
  public final Iterator iterator() {
    // listIterator(int) is inherited, and both no-argument forms start it at index 0 of this view.
    return listIterator(0);
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final int size() {
    return this.length;
  }

  @NonNull
  @Override
  public final b01 subList(int fromIndex, int toIndex) {
    j11.s(fromIndex, toIndex, this.length);
    // This slices the parent directly with shifted bounds, so views never nest: subList(1, 3) here
    // is the parent's subList(3, 5).
    return this.parent.subList(this.offset + fromIndex, this.offset + toIndex);
  }

  @Override
  public final boolean f() {
    return true;
  }

  @Override
  public final int d() {
    // The end of this view inside the shared array that c() returns. e() gives its start.
    return this.parent.e() + this.offset + this.length;
  }

  @NonNull
  @Override
  public final Object[] c() {
    return this.parent.c();
  }

  @Override
  public final int e() {
    return this.parent.e() + this.offset;
  }

  public ImmutableSubList(b01 parent, int offset, int length) {
    super();
    this.parent = parent;
    this.offset = offset;
    this.length = length;
  }
}
