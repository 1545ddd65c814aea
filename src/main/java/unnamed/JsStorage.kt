/*
 * Pairs the storage folder with a single-thread executor, so work submitted there runs one task at
 * a time in submission order.
 */
package unnamed

import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The web app's stored files (files/js-storage), written one at a time off the main thread. */
class JsStorage(@JvmField val dir: File) {
    @JvmField
    val executor: Executor = Executors.newSingleThreadExecutor()

    fun fileFor(name: String): File = File(dir, name)

    companion object
}
