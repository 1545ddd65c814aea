/*
 * Copies the body of an HTTP GET into a caller-supplied OutputStream and reports the transfer as a
 * Flow of DownloadResult values: one Progress after each chunk, then a single Success or Error. A
 * response without Content-Length is turned into an Error before any byte is copied. When copying
 * runs, both streams are closed in a finally block.
 */
package dk.braravel.play.extension

import dk.braravel.play.model.DownloadResult
import io.ktor.client.HttpClient
import io.ktor.client.call.call
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.response.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.io.jvm.javaio.toInputStream
import timber.log.Timber
import java.io.IOException
import java.io.OutputStream
import java.net.MalformedURLException

suspend fun HttpClient.downloadFile(
    fileOutputStream: OutputStream,
    url: String
): Flow<DownloadResult> = channelFlow {

    try {
        Timber.i("downloading $url")
        val response: HttpResponse = call {
            url(url)
            method = HttpMethod.Get
            // Identity encoding stops the server compressing the body, so the Content-Length total
            // matches the bytes counted in Progress.
            header(HttpHeaders.AcceptEncoding, "identity")
        }.response

        Timber.i("response headers: ${response.headers}")

        if (response.contentLength != null) {
            // Blocking stream reads and writes run on the IO dispatcher, while send still goes to
            // the outer channelFlow.
            withContext(Dispatchers.IO) {
                val inputStream = response.content.toInputStream()
                try {
                    val fileLength = response.contentLength!!
                    var bytesCopied = 0L
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)

                    var len = inputStream.read(buffer)
                    // read returns -1 at end of stream. If every read fills the buffer, a
                    // 2500-byte body yields Progress 1024, 2048 and 2500, each against a total of
                    // 2500.
                    while (len > 0) {
                        fileOutputStream.write(buffer, 0, len)
                        bytesCopied += len
                        send(DownloadResult.Progress(bytesCopied, fileLength))
                        len = inputStream.read(buffer)
                    }
                    // The status is checked only after copying, so a non-success body is already
                    // written to the stream before Error is sent.
                    if (response.status.isSuccess()) {
                        send(DownloadResult.Success(fileLength))
                    } else {
                        send(
                            DownloadResult.Error(
                                "Download error code: " +
                                        "${response.status.value} ${response.status.description}"
                            )
                        )
                    }
                } catch (e: MalformedURLException) {
                    send(DownloadResult.Error("MalformedURLException error", e))
                } catch (e: IOException) {
                    send(DownloadResult.Error("IOException error", e))
                } finally {
                    // This also closes the caller's stream, so the caller cannot reuse it after
                    // collection.
                    fileOutputStream.close()
                    inputStream.close()
                }
            }
        } else {
            // The body is never read here, so closing the response releases it.
            response.close()
            send(DownloadResult.Error("Failed to download file. Missing header ${HttpHeaders.ContentLength}"))
        }
    } catch (e: TimeoutCancellationException) {
        // This catch has to come before the general Exception catch below, which would otherwise
        // also match a timeout.
        send(DownloadResult.Error("Connection timed out", e))
    } catch (e: Exception) {
        Timber.e(e.message)
        send(DownloadResult.Error("Failed to connect", e))
    }
}
