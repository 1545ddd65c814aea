/*
 * Runs the wrapped worker's doWork and returns its result, except that mode 0 throws
 * IllegalStateException.
 */
package unnamed

import androidx.work.CoroutineWorker

internal class CoroutineWorkerTask(
    private val worker: CoroutineWorker,
    private val mode: Int,
) {
    suspend fun run(): Any? {
        if (mode == 0) {
            error("Not implemented")
        }
        return worker.doWork()
    }
}
