/*
 * Downloads a URL into a file, optionally in HTTP Range chunks, and reports progress, result and
 * error events to a flow collector. The download extension method writes each response body into a
 * sibling .tmp file and feeds the same bytes to a message digest. When the loop ends, it renames
 * the temp file onto the destination and emits the result with the hex hash. Chunk boundaries come
 * from the total size in the first Content-Range header or, when no total is given, from a
 * response shorter than chunkSize. A 416 answer hands the whole job to the client's own download
 * with chunk size -1.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/**
 * A chunkSize above zero turns on ranged requests, and -1 makes one plain request.
 * checksumAlgorithm selects SHA-512 only for "sha512" in any letter case and MD5 for anything
 * else.
 */
class FileDownloader(
    private val url: String,
    private val destFile: File,
    private val chunkSize: Long,
    private val checksumAlgorithm: String,
    private val client: HttpClient
) {
    /**
     * Declared as an extension on FlowCollector so emit can be called directly, which means
     * callers must run it inside a flow builder or collector scope.
     */
    suspend fun FlowCollector<Any>.download() {
        Logger.info("Downloading $url to $destFile in $chunkSize byte chunks")
        // Also the start of the next requested range
        var downloadedBytes = 0L
        // Inclusive end of the next range, so the first request asks for bytes 0 to chunkSize - 1.
        var end = chunkSize - 1
        var isLastChunk = false
        val tempFile = File(destFile.parentFile, "${destFile.name}.tmp")
        val digest = if (checksumAlgorithm.lowercase() == "sha512") MessageDigest.getInstance("SHA-512") else MessageDigest.getInstance("MD5")
        // Set one second in the past so the first buffer read already emits progress; after that,
        // progress is emitted at most once per second.
        var lastProgressTime = System.currentTimeMillis() - 1000L
        // -1: not read yet, -2: not available from Content-Range
        var totalSize = -1L
        try {
            FileOutputStream(tempFile).use { fos ->
                while (!isLastChunk) {
                    val requestBuilder = Request.Builder().url(url)
                    if (chunkSize > 0) {
                        requestBuilder.header("Range", "bytes=$downloadedBytes-$end")
                        Logger.debug("Downloading range: bytes=$downloadedBytes-$end")
                    }
                    client.okHttpClient.newCall(requestBuilder.build()).execute().use { response ->
                        if (!response.isSuccessful) {
                            // Progress is reset to 0 and the delegated download's events are
                            // passed on unchanged. Returning here, like the return below, still
                            // runs finally, which deletes the partial temp file.
                            if (response.code == 416) { //RANGE_NOT_SATISFIABLE
                                recordLog("Range not satisfiable, downloading file without Range header $url")
                                Logger.info("Range not satisfiable, downloading full file without Range header $url")
                                emit(DownloadProgress(0))
                                client.download(url, destFile, checksumAlgorithm, -1L).collect { emit(it) }
                                return
                            }
                            if (response.code != 206) {
                                emit(DownloadError("Network error: ${response.code}"))
                                return
                            }
                        }
                        val body = response.body
                            ?: throw Exception("Response body is null")
                        val inputStream = body.byteStream()
                        val buffer = ByteArray(4096) // 4K buffer
                        if (chunkSize > 0) {
                            if (totalSize == -1L) {
                                val contentRange = response.header("Content-Range")
                                if (contentRange == null) {
                                    totalSize = -2L
                                    Logger.warn("No Content-Range header found, downloading until chunk is smaller than $chunkSize")
                                } else {
                                    try {
                                        // For a header such as "bytes 0-999/2500", the part after
                                        // the last slash gives 2500. A non-numeric total such as
                                        // "*" throws in toLong and lands in the catch.
                                        val parts = contentRange.split("/")
                                        if (parts.size > 1) {
                                            totalSize = parts.last().toLong()
                                            Logger.info("Total file size from Content-Range: $totalSize")
                                        } else {
                                            totalSize = -2L
                                            Logger.warn("Content-Range header could not get total size from header $contentRange, downloading until chunk is smaller than $chunkSize")
                                        }
                                    } catch (e: Exception) {
                                        totalSize = -2L
                                        Logger.warn("Failed to parse Content-Range header, downloading until chunk is smaller than $chunkSize")
                                        Logger.error(e)
                                    }
                                }
                            }
                        }
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            fos.write(buffer, 0, bytesRead)
                            digest.update(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastProgressTime >= 1000L) {
                                emit(DownloadProgress(downloadedBytes))
                                lastProgressTime = currentTime
                            }
                        }
                        // With chunkSize -1 no Range header is sent, so one response holds the
                        // whole file.
                        // A 200 answer to a ranged request comes from a server that ignores Range:
                        // it too holds the whole file.
                        if (chunkSize == -1L || response.code == 200) {
                            isLastChunk = true
                        } else if (totalSize != -2L) {
                            Logger.debug("Chunk downloaded, total file size $totalSize in Content-Range header")
                            // Example with chunkSize 1000 and a total of 2500: after bytes 0-999
                            // the next end is min(1999, 2499) = 1999, then min(2999, 2499) = 2499,
                            // and 2500 downloaded bytes end the loop.
                            isLastChunk = downloadedBytes >= totalSize
                            if (!isLastChunk) {
                                end = (downloadedBytes + chunkSize - 1).coerceAtMost(totalSize - 1)
                            }
                        } else {
                            // OkHttp reports -1 for an unknown body length, which is below any
                            // positive chunkSize, so such a response also ends the loop.
                            isLastChunk = body.contentLength() < chunkSize
                            Logger.debug("Chunk downloaded, no total file size in Content-Range header")
                            Logger.debug("isLastChunk = (responseBody.contentLength() < chunkSize: ${body.contentLength()} < $chunkSize)")
                            Logger.debug("${body.contentLength()} < $chunkSize = $isLastChunk")
                            if (!isLastChunk) {
                                // The next start is downloadedBytes, so end stays chunkSize - 1
                                // past it only while every chunk comes back full.
                                end += chunkSize
                            }
                        }
                    }
                }
            }
            // Two lowercase hex digits per byte, covering every byte written to the temp file, in
            // order.
            val hash = digest.digest().joinToString("") { "%02x".format(it) }
            if (renameFile(tempFile, destFile)) {
                emit(DownloadResult(destFile, hash))
            } else {
                emit(DownloadError("Failed to rename temporary file to final output file"))
            }
        } catch (e: Exception) {
            emit(DownloadError("Download error: ${e.message}", e))
        } finally {
            // This also runs after a successful rename; a file is found here only if the rename
            // left it in place or the download stopped early.
            if (tempFile.exists()) {
                Logger.warn("Cleaning up temp file ${tempFile.toURI()}")
                tempFile.delete()
            }
        }
    }
}
