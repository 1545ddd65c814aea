/*
 * Mutable holder for one PendingTask, null until assigned.
 */
package unnamed;

public final class ResultHolder {
   public PendingTask pending;
}
