package unnamed

import org.json.JSONObject

/** Fills a telemetry payload (mode 2: native_download_fail, the URL and the download's error message). */
class DispatchFunction(private val value: String, private val mode: Int, private val event: Any?) : Transformer {
    override fun invoke(payload: Any?): Any? {
        val json = payload as JSONObject
        json.put("url", NativeTelemetry.sanitizeUrl(value))
        json.put("message", NativeTelemetry.truncateString((event as DownloadError).uri))
        return Unit.INSTANCE
    }
}
