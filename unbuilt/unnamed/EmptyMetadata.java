/*
 * Shared metadata with no entries: size is 0, any indexed read throws IndexOutOfBoundsException
 * whatever the index, and find returns null for every key.
 */
package unnamed;

public final class EmptyMetadata extends ContinuationChecks {
   public static final EmptyMetadata INSTANCE = new EmptyMetadata();

   @Override
   public final int size() {
      return 0;
   }

   @Override
   public final MetadataKey getEntry(int index) {
      throw new IndexOutOfBoundsException("cannot read from empty metadata");
   }

   @Override
   public final Object getAt(int index) {
      throw new IndexOutOfBoundsException("cannot read from empty metadata");
   }

   @Override
   public final Object find(MetadataKey key) {
      return null;
   }
}
