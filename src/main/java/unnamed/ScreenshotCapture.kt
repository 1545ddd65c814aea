/*
 * Returns a screenshot as an encoded string, trying up to three sources in turn and falling
 * through to the next whenever one fails. When Checks.isRooted() reports root, it pipes screencap
 * through a su shell and decodes the PNG from its output. On a device whose model is AFKLNK, it
 * asks the activity's Amazon management client for a scaled capture and wraps the bytes in a
 * base64 data URI. Last, it renders the bridge's web view with ScreenshotUtils, and returns null
 * if there is no activity or rendering throws.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import android.view.Surface
import dk.braravel.play.bridge.JavaScriptAPI
import dk.braravel.play.utils.ScreenshotUtils
import java.io.OutputStreamWriter
import java.util.Locale

class ScreenshotCapture(
    private val screenId: Int,
    private val bridge: JavaScriptAPI,
    private val format: String
) {
    suspend fun capture(): String? {

        if (Checks.isRooted()) {
            Logger.logger.debug("Capturing screenshot via root screencap command!")
            var process: Process? = null
            val bitmap: Bitmap? = try {
                process = Runtime.getRuntime().exec("su")
                val os = OutputStreamWriter(process.outputStream)
                os.write("/system/bin/screencap -p\n")
                // The shell is told to exit before the image is read, so its output ends also
                // when screencap writes nothing.
                os.write("exit\n")
                os.flush()
                os.close()
                // decodeStream returns null when nothing can be decoded; the non-null declaration
                // then throws NullPointerException, which the catch turns into a null bitmap.
                val b: Bitmap = BitmapFactory.decodeStream(process.inputStream)
                b
            } catch (e: Exception) {
                Logger.logger.logException(e)
                null
            } finally {
                // Destroying in finally ends the su process whether decoding succeeded or threw.
                process?.destroy()
            }
            if (bitmap != null) {
                val encoded = JavaScriptAPI.encodeScreenshot(bitmap, format, screenId, false)
                // A null encoding does not return; it falls through to the other capture paths.
                if (encoded != null) {
                    return encoded
                }
            }
        }
        val isFireTvStick = Build.MODEL == "AFKLNK"

        if (isFireTvStick) {
            Logger.logger.info("FireTV Signage Stick detected, using Amazon Partner API for screenshot")
            val activity = bridge.activity
            val amazonClient = activity?.amazonManagementClient

            if (amazonClient != null) {
                if (amazonClient.isServiceConnected) {
                    try {
                        // Locale.ROOT keeps the uppercased format independent of the device
                        // language.
                        val result = amazonClient.captureScreenScaled(screenId, format.uppercase(Locale.ROOT))
                        // Anything other than code 200 with non-empty image bytes is only logged,
                        // and capture falls through to the web view.
                        if (result.code == 200 && result.data?.imageData != null && result.data.imageData.isNotEmpty()) {
                            val base64 = Base64.encodeToString(result.data.imageData, Base64.NO_WRAP)
                            // Shadows the requested format with the one the service reports, so
                            // PNG gives data:image/png;base64,...
                            val format = result.data.format.lowercase(Locale.ROOT)
                            return "data:image/$format;base64,$base64"
                        } else {
                            Logger.logger.warn("Amazon API screenshot failed: code=${result.code}, message=${result.message}")
                        }
                    } catch (e: Exception) {
                        Logger.logger.error(e, "Error capturing screenshot via Amazon Partner API")
                    }
                } else {
                    Logger.logger.warn("Amazon Remote API Client not connected, falling back to regular screenshot")
                }
            }
        }

        val activity = this.bridge.activity ?: return null
        val bitmap = try {
            val webView = bridge.webViewInterface.webView
            ScreenshotUtils.takeScreenshot(
                webView,
                activity,
            )
        } catch (e: Throwable) {
            Logger.logger.error(e, "Taking the screenshot failed")
            // A rendering failure ends capture with null, and no other source is tried after this
            // point.
            return null
        }

        // On the FireTV stick the encoder is told whether the display is turned by 270 degrees
        if (isFireTvStick) {
            val orientation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.display?.rotation
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.rotation
            }
            // Only ROTATION_270 counts, so ROTATION_90 is encoded as not landscape.
            val isLandscape = orientation == Surface.ROTATION_270
            return JavaScriptAPI.encodeScreenshot(bitmap, format, screenId, isLandscape)
        }
        return JavaScriptAPI.encodeScreenshot(bitmap, format, screenId, false)
    }
}
