/*
 * A pair of a String key and a Long value, with equality, hash code and text form all built from
 * both fields.
 */
package unnamed;

public final class Preference {
   public final String key;
   public final Long value;

   public Preference(String key, Long value) {
      this.key = key;
      this.value = value;
   }

   /**
    * Both key and value must be non-null. equals and hashCode throw NullPointerException
    * otherwise.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof Preference) {
         Preference preference = (Preference) other;
         // Long.equals compares by value, so two Preferences holding separate boxes of 1000L are
         // equal.
         if (this.key.equals(preference.key) && this.value.equals(preference.value)) {
            return true;
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier combination: 31 × key hash + value hash.
      int keyHash = this.key.hashCode() * 31;
      // For example, key "a" (hash 97) with value 1L (hash 1) gives 97 × 31 + 1 = 3008.
      return this.value.hashCode() + keyHash;
   }

   @Override
   public final String toString() {
      return "Preference(key=" + this.key + ", value=" + this.value + ")";
   }
}
