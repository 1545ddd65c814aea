/*
 * Wraps a short read as an unsigned 16-bit value: compareTo and toString mask with 0xFFFF, so
 * (short) -1 prints 65535 and sorts above 1. equals and hashCode use the raw signed value, so
 * equal instances still share a hash.
 */
package unnamed;

public final class UnsignedShort implements Comparable {
   public final short value;

   public UnsignedShort(short value) {
      this.value = value;
   }

   @Override
   public final int compareTo(Object other) {
      short otherValue = ((UnsignedShort) other).value;
      return Intrinsics.compare(this.value & '\uffff', otherValue & '\uffff');
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof UnsignedShort) {
         short otherValue = ((UnsignedShort) other).value;
         if (this.value == otherValue) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.value;
   }

   @Override
   public final String toString() {
      return String.valueOf(this.value & '\uffff');
   }
}
