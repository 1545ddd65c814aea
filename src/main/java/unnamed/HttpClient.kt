/*
 * Keeps a single shared OkHttpClient and exposes download as a cold flow. Nothing runs until the
 * flow is collected. Then a FileDownloader built from the url, destination, chunk size and
 * algorithm emits its events into the flow, and flowOn moves that work to the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.OkHttpClient
import java.io.File

/** Holds the app's one OkHttpClient and downloads files through it. */
object HttpClient {
    val okHttpClient: OkHttpClient = OkHttpClient()

    /**
     * Downloads url to dest as a flow of DownloadEvents, on the IO dispatcher. algorithm "sha512"
     * hashes with SHA-512, anything else with MD5; chunkSize > 0 fetches ranges of that many bytes.
     */
    fun download(url: String, dest: File, algorithm: String, chunkSize: Long): Flow<Any> =
        flow { with(FileDownloader(url, dest, chunkSize, algorithm, this@HttpClient)) { download() } }
            .flowOn(Dispatchers.IO)
}

/** Gives the finished temporary file its final name, replacing a file already there. */
fun renameFile(from: File, to: File): Boolean {
    // The result of delete is ignored; if the old file cannot be removed, renameTo may then fail
    // and return false.
    if (to.exists()) to.delete()
    return from.renameTo(to)
}

/** Notes a download step in the app's log under its own tag. */
fun recordLog(message: String) {
    Logger.logger.log("FileDownloader", message)
}
