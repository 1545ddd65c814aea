/*
 * Counts work matching a spec by observing it through the WorkContext, transforming and filtering
 * that flow, and returning the code of the first outcome it yields.
 */
package unnamed

abstract class ConstraintTrackingHelper {

    companion object {
        @JvmField
        val TAG: String = Logger2.tag("ConstraintTrkngWrkr")

        @JvmStatic
        suspend fun countMatchingWork(helper: WorkContext, workSpec: WorkSpec): Int {
            val listener = helper.observe(workSpec)
            val transformed = TransformingFlow(listener, 6, ActionContinuation(workSpec, null, 0))
            val filtered = FilteredFlow(0, transformed)

            return (FlowUtils.firstValue(filtered) as ConstraintOutcome).code
        }
    }
}
