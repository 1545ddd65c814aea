package unnamed

/**
 * Runs a [DeferredTaskStarter] on a connection of the database.
 */
class TaskStartDispatcher(
    private val task: (Any?) -> Any?,
    private val database: Database,
    private val input: Boolean,
    private val output: Boolean
) {

    suspend fun dispatch(): Any? {
        // The starter takes output before input, which is the reverse of this class's order.
        val delayedStarter = DeferredTaskStarter(task, database, output, input)
        return database.useConnection(input, delayedStarter::start)
    }
}
