/*
 * Keeps HeapNode objects in an array-backed binary min-heap: the node that compares smallest sits
 * at index 0, and the node at i has children at 2i+1 and 2i+2. Each node stores its own array
 * index and its owning heap, and swap keeps those indexes current, so remove can find a node
 * without searching. add appends a node and sifts it up. removeAt fills the hole with the last
 * node and sifts that node up or down.
 */
package unnamed;

import java.util.Arrays;

public abstract class BinaryHeap {
   /**
    * Offset of _size$volatile, resolved once in the static block; a reflection failure is rethrown
    * and fails class initialisation.
    */
   public static final long sizeOffset;
   // accessed only through Unsafe via sizeOffset
   private volatile int _size$volatile;
   public HeapNode[] items;

   static {
      try {
         sizeOffset = UnsafeHolder.UNSAFE.objectFieldOffset(BinaryHeap.class.getDeclaredField("_size$volatile"));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * The cast means a subclass must also implement HeapOwner. Capacity starts at 4 and doubles
    * when full, so a fifth add copies into an 8-slot array.
    */
   public final void add(HeapNode node) {
      node.setHeap((HeapOwner) this);
      HeapNode[] items = this.items;
      if (items == null) {
         items = new HeapNode[4];
         this.items = items;
      } else if (this.size() >= items.length) {
         items = Arrays.copyOf(items, this.size() * 2);
         this.items = items;
      }

      int index = this.size();
      UnsafeHolder.UNSAFE.putIntVolatile(this, sizeOffset, index + 1);
      items[index] = node;
      node.index = index;
      this.siftUp(index);
   }

   public final int size() {
      return UnsafeHolder.UNSAFE.getIntVolatile(this, sizeOffset);
   }

   /**
    * Holds this heap's monitor while removing. A node whose heap link is null has already been
    * removed and is ignored.
    */
   public final void remove(HeapNode node) {
      synchronized (this) {
         if (node.getHeap() != null) {
            this.removeAt(node.index);
         }
      }
   }

   /**
    * Requires 0 <= index < size(). Size is lowered first, so size() then names the last slot. For
    * example, with 5 nodes, removeAt(1) swaps slots 1 and 4, and the removed node ends in slot 4,
    * which is then cleared and unlinked.
    */
   public final HeapNode removeAt(int index) {
      HeapNode[] items = this.items;
      UnsafeHolder.UNSAFE.putIntVolatile(this, sizeOffset, this.size() - 1);
      siftDone: {
         if (index < this.size()) {
            this.swap(index, this.size());
            int parent = (index - 1) / 2;
            if (index > 0) {
               HeapNode moved = items[index];
               HeapNode parentNode = items[parent];
               // The last node moved into the hole can be smaller than the hole's parent, and then
               // it must rise instead of sink.
               if (moved.compareTo(parentNode) < 0) {
                  this.swap(index, parent);
                  this.siftUp(parent);
                  break siftDone;
               }
            }

            // sift the moved node down towards the leaves
            while (true) {
               int child = index * 2;
               int left = child + 1;
               if (left >= this.size()) {
                  break;
               }

               HeapNode[] current = this.items;
               child += 2;
               if (child < this.size()) {
                  HeapNode rightNode = current[child];
                  HeapNode leftNode = current[left];
                  // On a tie the left child is chosen.
                  if (rightNode.compareTo(leftNode) >= 0) {
                     child = left;
                  }
               } else {
                  child = left;
               }

               HeapNode node = current[index];
               HeapNode childNode = current[child];
               if (node.compareTo(childNode) <= 0) {
                  break;
               }

               this.swap(index, child);
               index = child;
            }
         }
      }

      HeapNode removed = items[this.size()];
      removed.setHeap(null);
      removed.index = -1;
      items[this.size()] = null;
      return removed;
   }

   public final void siftUp(int index) {
      int parent;
      for (; index > 0; index = parent) {
         HeapNode[] items = this.items;
         parent = (index - 1) / 2;
         Comparable parentNode = items[parent];
         HeapNode node = items[index];
         // Equal keys stop the climb, so a node never passes a parent it ties with.
         if (parentNode.compareTo(node) <= 0) {
            break;
         }

         this.swap(index, parent);
      }
   }

   public final void swap(int first, int second) {
      HeapNode[] items = this.items;
      HeapNode secondNode = items[second];
      HeapNode firstNode = items[first];
      items[first] = secondNode;
      items[second] = firstNode;
      secondNode.index = first;
      firstNode.index = second;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
