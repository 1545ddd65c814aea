/*
 * Pairs a tw1 key with a boolean flag as a value key that is equal to another only when both key
 * and flag match, and is hashed from both.
 */
package unnamed;

public final class TaggedKey {
   public final boolean enabled;
   public final tw1 key;

   public TaggedKey(tw1 key, boolean enabled) {
      this.key = key;
      this.enabled = enabled;
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof TaggedKey) {
         TaggedKey that = (TaggedKey)other;
         if(that.key.equals(this.key) && that.enabled == this.enabled) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // XORs the key hash with 1000003, multiplies by 1000003, then XORs in the flag's hash.
      return (this.key.hashCode() ^ 1000003) * 1000003 ^ Boolean.valueOf(this.enabled).hashCode();
   }
}
