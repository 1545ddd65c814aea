/*
 * An ID3 PRIV metadata frame holding an owner string and raw bytes. Equality needs the exact same
 * class, equal owners and byte-for-byte equal data, and hashCode mixes the same two parts;
 * toString prints the id and owner but leaves out the data.
 */
package unnamed;

import java.util.Arrays;

public final class ID3PrivateFrame extends MetadataFrame {
   public final String owner;
   public final byte[] data;

   public ID3PrivateFrame(String owner, byte[] data) {
      super("PRIV");
      this.owner = owner;
      this.data = data;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (other != null && ID3PrivateFrame.class == other.getClass()) {
         ID3PrivateFrame frame = (ID3PrivateFrame) other;
         if (this.owner.equals(frame.owner) && Arrays.equals(this.data, frame.data)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      int ownerHash = Utils.hashCombine(527, this.owner, 31);
      return Arrays.hashCode(this.data) + ownerHash;
   }

   @Override
   public final String toString() {
      return new StringBuilder(this.id).append(": owner=").append(this.owner).toString();
   }
}
