/*
 * Wraps a downstream collector in one of two jobs chosen by mode. In mode 1 it runs a suspend
 * action on each value and then forwards the value. In mode 2 it turns each download event into a
 * JavaScript call made through the bridge, and logs completions and failures. Because source and
 * target change meaning with mode, they must be paired with the matching mode.
 */
package unnamed

import android.net.Uri
import dk.braravel.play.bridge.JavaScriptAPI
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * Collector with four behaviours selected by [mode]:
 * 0 emits while the predicate holds, 1 runs an action before emitting,
 * 2 forwards download events to the web page, 3 hands values to an event sink.
 * This build holds modes 1 and 2 only; nothing makes the others.
 */
class DownloadEventHandler : FlowCollector<Any?> {
    /**
     * Selects the branch in emit; a mode other than 1 or 2 matches no branch, so emit does
     * nothing.
     */
    val mode: Int
    val source: Any?
    val target: Any?

    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) {
        mode = 1
        target = downstream
        source = action
    }

    constructor(source: Any?, mode: Int, target: Any?) {
        this.mode = mode
        this.source = source
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            1 -> {
                val downstream = target as FlowCollector<Any?>
                (source as suspend (Any?) -> Unit)(value)
                // This runs only after the action returns, so if the action throws, the value
                // never reaches downstream.
                downstream.emit(value)
            }

            2 -> {
                // Mode 2 needs every value to be a DownloadEvent, source to be the bridge and
                // target to be a String; any other value fails this cast.
                val event = value as DownloadEvent
                val bridge = source as JavaScriptAPI
                when (event) {
                    is DownloadProgress -> {
                        val progress = event.progress
                        bridge.evaluateOnUiThread("""javascript: updateDownloadProgress("$progress")""")
                    }

                    is DownloadResult -> {
                        val logger = Logger.logger
                        val hash = event.hash
                        val file: File = event.file
                        logger.log("DownloadResult for ${Uri.fromFile(file)} hash:$hash")
                        // JSONObject.quote turns the file URI and the hash into escaped JavaScript
                        // string literals, so the page function receives two string arguments.
                        bridge.evaluateOnUiThread(
                            "javascript: onDownloadComplete(" +
                                JSONObject.quote(Uri.fromFile(file).toString()) + "," +
                                JSONObject.quote(hash) + ")"
                        )
                    }

                    is DownloadError -> {
                        val logger = Logger.logger
                        val message = event.message
                        logger.logFailure(message)
                        logger.logTrace(event.trace)
                        // Here target is read as a String, which is why mode 2 needs one, and it
                        // is passed on with the event.
                        NativeTelemetry.recordEvent(
                            "native_download_fail",
                            DispatchFunction(target as String, 2, event),
                            2
                        )
                        bridge.evaluateOnUiThread("javascript: onDownloadError(" + JSONObject.quote(message) + ")")
                    }
                }
            }
        }
    }
}
