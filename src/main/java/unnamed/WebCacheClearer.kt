/*
 * Clears web content caches in stages, all reached through the JavaScriptAPI host: the host's main
 * WebView cache, the multi-WebView controller's cache clear, two named subdirectories of the
 * activity's cache directory, and, on one device model, a clear through the host's partner API.
 * The controller clear is launched on a new main-thread scope and not awaited, so clear() can
 * return before it finishes.
 */
package unnamed

import android.os.Build
import com.amazon.ads.ema.api.model.CacheClearResult
import dk.braravel.play.bridge.JavaScriptAPI
import dk.braravel.play.views.webview.MultipleWebViewControllerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class WebCacheClearer(
    private val host: JavaScriptAPI
) {

    suspend fun clear() {
        // 1. Core WebView cache
        host.webViewInterface.webView?.clearCache(true)

        // 2. Start the multi-WebView controller's cache work on the main thread
        val controller = host.multipleWebViewController
        MainScope().launch(Dispatchers.Main) { controller.clearWebViewsCache() }

        // 3. Delete the XWalk and WebView cache subdirectories
        try {
            for (name in listOf("com.pakdata.xwalk", "WebView")) {
                // The activity is looked up on every pass, and a null activity skips that name.
                val cacheDir = host.getActivity()?.cacheDir
                if (cacheDir != null) {
                    val dir = File(cacheDir, name)
                    // deleteRecursively reports failure through its Boolean result rather than by
                    // throwing.
                    dir.deleteRecursively()
                    Logger.logger.info("WebView cache folder deleted: [${dir.path}]")
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException ends the loop, so any name not yet handled is skipped.
            Logger.logger.d(e)
        }

        // 4. Amazon Fire TV Signage Stick: cache clear via Partner API
        if (Build.MODEL == "AFKLNK") {
            Logger.logger.info("Fire TV Signage Stick detected, using Amazon Partner API for cache clearing")
            try {
                // The partner call runs on the IO dispatcher so it does not block the caller's
                // thread; a null result is treated as an uninitialised client.
                val result: CacheClearResult? = withContext(Dispatchers.IO) { host.clearCacheViaPartnerApi() }

                if (result != null) {
                    Logger.logger.info("Amazon cache clear result - Code: ${result.code}, Message: ${result.message}")
                    result.data?.let { clearData ->
                        Logger.logger.info(
                            "Cache cleared - Apps processed: ${clearData.appsProcessed}, " +
                                "System: ${clearData.systemCacheFreedMB}MB, " +
                                "App: ${clearData.appCacheFreedMB}MB, " +
                                "Total: ${clearData.totalFreedMB}MB, " +
                                "Duration: ${clearData.durationMs}ms"
                        )
                    }
                } else {
                    Logger.logger.warn("Amazon Remote API Client not initialized, skipping Partner API cache clear")
                }
            } catch (e: Exception) {
                // Any exception here is logged and dropped, so clear() still returns normally.
                Logger.logger.e(e, "Error clearing cache via Amazon Partner API")
            }
        }
    }
}
