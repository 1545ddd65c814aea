/*
 * Maps a numeric kind to one job constraint: charging, battery not low, connected network,
 * unmetered network, or, for any other kind, storage not low. matches says whether a request asks
 * for that constraint, and getPriority gives a fixed priority per kind. isUnmatched tests a
 * reported state value against the constraint.
 */
package unnamed;

import android.os.Build;

public final class ConditionFilter extends Constraint {
   public final int kind;

   public ConditionFilter(StateTracker tracker, int kind) {
      super(tracker);
      this.kind = kind;
   }

   @Override
   public final boolean matches(JobRequest request) {
      switch (this.kind) {
         case 0:
            return request.constraints.requiresCharging;
         case 1:
            return request.constraints.requiresBatteryNotLow;
         case 2:
            return request.constraints.requiredNetworkType == NetworkRequirement.CONNECTED;
         case 3:
            return request.constraints.requiredNetworkType == NetworkRequirement.UNMETERED;
         default:
            return request.constraints.requiresStorageNotLow;
      }
   }

   @Override
   public final int getPriority() {
      switch (this.kind) {
         case 0:
            return 6;
         case 1:
            return 5;
         case 2:
            return 7;
         case 3:
            return 7;
         default:
            return 9;
      }
   }

   /**
    * value must be a Boolean for kinds 0, 1 and default, and a NetworkStatus for kinds 2 and 3;
    * any other type throws ClassCastException. Returns true when the constraint is not met.
    */
   @Override
   public final boolean isUnmatched(Object value) {
      boolean satisfied;
      switch (this.kind) {
         case 0:
            satisfied = (Boolean) value;
            break;
         case 1:
            satisfied = (Boolean) value;
            break;
         case 2: {
            NetworkStatus status = (NetworkStatus) value;
            // From API 26, a connected network must also be validated to count as met.
            return status.blocked || !status.connected || Build.VERSION.SDK_INT >= 26 && !status.validated;
         }
         case 3: {
            NetworkStatus status = (NetworkStatus) value;
            return !status.connected || status.metered || status.blocked;
         }
         default:
            satisfied = (Boolean) value;
            break;
      }

      return !satisfied;
   }
}
