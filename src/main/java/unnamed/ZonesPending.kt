// To be replaced at merge: the vendor helper's members of AmazonRemoteApiClient take over (a member
// wins over these extensions), and this file is then deleted. Only ScreenshotCapture uses them.
package unnamed

import com.amazon.ads.ema.api.model.ScreenshotResult
import dk.braravel.play.api.AmazonRemoteApiClient

val AmazonRemoteApiClient.isServiceConnected: Boolean
    get() = isConnected

fun AmazonRemoteApiClient.captureScreenScaled2(screenId: Int, format: String): ScreenshotResult =
    captureScreen(format, 100)
