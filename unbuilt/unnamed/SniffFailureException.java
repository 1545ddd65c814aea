/*
 * A parse failure that also carries the sniff failures it was built with; getMessage appends them
 * on a new line after the base message, and returns the base message alone when there are none.
 */
package unnamed;

public final class SniffFailureException extends ParseFailure {
   public final ImmutableSequence sniffFailures;

   public SniffFailureException(String message, SniffFailureList failures) {
      super(message, null, false, 1);
      this.sniffFailures = ImmutableSequence.copyOf(failures);
   }

   @Override
   public final String getMessage() {
      String message = super.getMessage();
      ImmutableSequence failures = this.sniffFailures;
      if (failures.isEmpty()) {
         return message;
      } else {
         return new StringBuilder(message).append("\nsniff failures: ").append(failures).toString();
      }
   }
}
