/*
 * A work request builder fixed to a 900000 ms (15-minute) interval that refuses expedited specs.
 */
package unnamed;

public final class PeriodicWorkBuilder extends RequestBuilder {
   public PeriodicWorkBuilder(Class workerClass) {
      super(workerClass);
      JobRequest spec = this.workSpec;
      String tag = JobRequest.TAG;
      spec.intervalDuration = 900000L;
      // interval and flex are both fixed at 15 minutes, so this warning never fires
      if (900000L > 900000L) {
         Logger2.get().warning(tag, new StringBuilder("Flex duration greater than interval duration; Changed to ").append(900000L).toString());
      }

      // coerceIn(900000, 300000, 900000) leaves the flex at 900000, equal to the interval.
      spec.flexDuration = MathUtils.coerceIn(900000L, 300000L, spec.intervalDuration);
   }

   @Override
   public final RequestBuilder asBuilder() {
      return this;
   }

   @Override
   public final WorkRequestBase createWorkRequest() {
      JobRequest spec = this.workSpec;
      // Expedited specs go to Check.fail instead of producing a PeriodicRequest, and null follows
      // if that call returns.
      if (!spec.expedited) {
         return new PeriodicRequest(this.id, spec, this.tags);
      } else {
         Check.fail("PeriodicWorkRequests cannot be expedited");
         return null;
      }
   }
}
