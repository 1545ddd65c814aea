package unnamed

import java.io.File

/** What a download reports while it runs: progress, the finished file with its hash, or an error. */
sealed class DownloadEvent

/** Bytes written so far. */
class DownloadProgress(val progress: Long) : DownloadEvent()

/** The file is complete under its final name; hash is the lowercase hex MD5 or SHA-512 of its bytes. */
class DownloadResult(val file: File, val hash: String) : DownloadEvent()

/** The download failed: message is what the web app is given, trace the cause when there is one. */
class DownloadError(val message: String, val trace: Throwable? = null) : DownloadEvent()
