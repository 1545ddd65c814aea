/*
 * Runs the Amazon bridge request picked by a numeric selector on the IO dispatcher and returns its
 * outcome to the JavaScript side through dispatchPromiseResult under tag. Failures are logged and
 * sent as a ResultMap carrying code 500 and the exception message, and the serial-number path
 * sends 503 when the lookup yields null. The MD5 path instead evaluates a script in the web view
 * and catches nothing.
 */
package unnamed

import com.amazon.ads.ema.api.model.DeviceInfo
import dk.braravel.play.bridge.JavaScriptAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AmazonStatusCoroutine(private val callType: Int, private val bridge: JavaScriptAPI, private val tag: String) {
    // Runs the Amazon bridge call selected by callType and reports its result under tag.
    suspend fun run() {
        when (this.callType) {
            0 -> forwardApi(0, "Error in checkForBinaryUpdatesAmazon")
            1 -> forwardApi(1, "Error in checkForOSUpdatesAmazon")
            2 -> getSerialNumber()
            3 -> getDiscUsage()
            // The selector and the AmazonApiCall code differ here: selector 4 sends code 5, while
            // getSerialNumber uses code 4.
            4 -> forwardApi(5, "Error in getHdmiStatus")
            5 -> resolveMd5()
            6 -> forwardApi(6, "Error in getNetworkStatusAmazon")
            7 -> forwardApi(7, "Error in getSystemResourcesAmazon")
            8 -> forwardApi(8, "Error in getTimezoneListAmazon")
            9 -> forwardApi(9, "Error in getUpdateStatusAmazon")
            else -> forwardApi(13, "Error in refreshHdmiStatus")
        }
    }

    private suspend fun forwardApi(callType: Int, logMessage: String) {
        try {
            // The call runs on the IO dispatcher; execution returns to the caller's context before
            // the result is dispatched.
            val resultData = withContext(Dispatchers.IO) { AmazonApiCall(callType, bridge).run() }
            this.bridge.dispatchPromiseResult(resultData, this.tag)
        } catch (e: Exception) {
            reportFailure(e, logMessage)
        }
    }

    /**
     * Shared error path for forwardApi and getSerialNumber; a null exception message becomes
     * "Unknown error".
     */
    private fun reportFailure(e: Exception, logMessage: String) {
        AppLogger.logger.e(e, logMessage)
        val failureResult = ResultMap()
        failureResult.put(500, "code")
        failureResult.put("message", e.message ?: "Unknown error")
        this.bridge.dispatchPromiseResult(failureResult, this.tag)
    }

    private suspend fun getSerialNumber() {
        try {
            // A result of any other type throws ClassCastException, which is caught and reported
            // as a 500 failure.
            val deviceInfo = withContext(Dispatchers.IO) { AmazonApiCall(4, bridge).run() } as DeviceInfo?
            if (deviceInfo != null) {
                this.bridge.dispatchPromiseResult(deviceInfo, this.tag)
                return
            }
            val errorResultData = ResultMap()
            errorResultData.put(503, "code")
            errorResultData.put("message", "Amazon Remote API Client not initialized")
            this.bridge.dispatchPromiseResult(errorResultData, this.tag)
        } catch (e: Exception) {
            reportFailure(e, "Error in getSerialNumberAmazon")
        }
    }

    private suspend fun getDiscUsage() {
        try {
            val diskUsage = withContext(Dispatchers.IO) { ClearStorageTask(2, null, 1).invoke(null, null) }
            val resultData = ResultMap()
            resultData.put(200, "code")
            resultData.put("data", diskUsage)
            this.bridge.dispatchPromiseResult(resultData, this.tag)
        } catch (e: Exception) {
            AppLogger.logger.e(e, "Error in getDiscUsageAsync")
            val errorResultData = ResultMap()
            errorResultData.put("message", e.message ?: "Unknown error")
            errorResultData.put(500, "code")
            this.bridge.dispatchPromiseResult(errorResultData, this.tag)
        }
    }

    private suspend fun resolveMd5() {
        // No try block here, so exceptions reach the caller of run; a null md5 is interpolated as
        // the text null.
        val md5 = withContext(Dispatchers.IO) { ActionContinuation(tag, null, 2).invoke(null, null) } as String?
        val webView = this.bridge.webViewInterface.webView
        // When no web view exists, the safe call skips evaluation and the promise is never
        // resolved.
        webView?.evaluateJavascript("javascript: resolveMD5Promise(\"$md5\")", null)
    }
}
