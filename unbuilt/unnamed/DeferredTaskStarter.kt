package unnamed

/**
 * Runs the task on a connection, inside a transaction when requested, and keeps the
 * change tracker in step around write transactions.
 */
class DeferredTaskStarter(
    private val task: (Any?) -> Any?,
    private val database: Database,
    private val output: Boolean,
    private val input: Boolean
) {

    suspend fun start(transactor: Transactor): Any? {
        if (!output) {
            // Without output, the task runs on the raw connection with no transaction and no
            // tracker work.
            return task((transactor as ConnectionWrapper).rawConnection())
        }

        val overrideV = if (input) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE

        // Sync the tracker before a write transaction opens, but only when no outer transaction is
        // open.
        if (!input && !transactor.inTransaction()) {
            database.changeTracker().sync()
        }

        val result = transactor.withTransaction(overrideV) { task(it) }
        if (input) {
            return result
        }

        // Refresh only once no transaction remains open, so nested calls leave this to the
        // outermost one.
        if (!transactor.inTransaction()) {
            val tracker = database.changeTracker()
            tracker.refresher.refresh(tracker.onScheduled, tracker.onCompleted)
        }
        return result
    }
}
