/*
 * Walks the stages in order and calls the handler with the sink and each stage's position. NONE
 * stages are skipped but still advance the index.
 */
package unnamed

class StepRunner(
    private val stages: Array<Stage>,
    private val handler: StepHandler,
    private val sink: StepSink
) {
    suspend fun run() {
        var index = 0
        for (stage in stages) {
            val current = index
            index += 1
            when (stage) {
                Stage.NONE -> {}
                Stage.APPLY -> handler.applyStage(sink, current)
                Stage.APPLY_ALL -> handler.applyStageAll(sink, current)
            }
        }
    }
}
