/*
 * Captures the current screen as a Bitmap by one of three routes chosen by API level: a PixelCopy
 * of the activity window, a drawing of the views with a video container's own screenshot laid on
 * top, or a frame read from a MediaProjection virtual display through an ImageReader. The
 * MediaProjection route needs requestMediaProjectionPermission to store the consent intent first.
 * Each capture then builds a projection, reader and virtual display, waits for one frame and crops
 * it into a bitmap before freeing them. The object's mutable fields hold those resources between
 * these steps. Callback APIs are turned into suspend functions through continuations.
 */
package dk.braravel.play.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.drawToBitmap
import dk.braravel.play.PlayApplication
import dk.braravel.play.R
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.views.CustomContainer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

object ScreenshotUtils {

    /**
     * Resources of the MediaProjection capture in progress; doCaptureScreen overwrites them on
     * each call and releaseAllResources closes them.
     */
    private var projection: MediaProjection? = null
    private var imageReader: ImageReader? = null
    private var virtualDisplay: VirtualDisplay? =null
    private var image:  Image? = null
    /**
     * Copy of the consent result; while it is null doCaptureScreen throws, and release() sets it
     * back to null.
     */
    private var mediaProjectionIntent: Intent? = null

    private const val REQUEST_CODE_MEDIA_PROJECTION = 3
    /**
     * Milliseconds to wait for the first frame from the virtual display.
     */
    private const val TIMEOUT_EXTRACT_SCREEN = 1000L

    private val context by lazy {
        PlayApplication.app()
    }

    /**
     * One background thread, started on first use; the ImageReader listeners run on it, so
     * waitForImage resumes off the main thread.
     */
    private val handler by lazy {
        Handler(
            HandlerThread("Thread-${ScreenshotUtils::class.simpleName}")
                .apply { start() }
                .looper
        )
    }

    /**
     * Read again on each access, so the virtual display uses the current density.
     */
    private val screenDensityDpi get() =
        UIUtils.displayMetrics.densityDpi

    /**
     * API 24 and up takes the view/PixelCopy route. Below that, a stored consent intent selects
     * MediaProjection, and otherwise the views are drawn. For example, API 23 with no consent ever
     * granted ends in getScreenShot.
     */
    suspend fun takeScreenshot(webView: View, activity: MainActivity): Bitmap?{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            getScreenShotFromView(webView, activity)
        else if(isMediaProjectionPermissionGranted) {
            extractBitmapFromScreen()
        } else
            getScreenShot(activity)
    }

    private fun onMediaProjectionGranted(intent: Intent) {
        // A copy is stored, and doCaptureScreen passes a further copy on each use.
        mediaProjectionIntent = intent.clone() as Intent
    }

    fun isMediaProjectionIntentLoaded() = mediaProjectionIntent != null

    /**
     * On API 26 and up this is true whatever is stored. takeScreenshot only reads it below API 24,
     * where it comes down to whether an intent is stored.
     */
    val isMediaProjectionPermissionGranted: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            true
        else
            isMediaProjectionIntentLoaded()

    /**
     * Frees the projection, reader and image, then the virtual display, and drops the consent, so
     * a later MediaProjection capture needs a new permission request.
     */
    fun release() {
        releaseAllResources()
        virtualDisplay?.release()
        mediaProjectionIntent = null
    }

    suspend fun extractBitmapFromScreen(): Bitmap {
        Timber.d("extractBitmapFromScreen()")
        return doCaptureScreen()
    }

    /**
     * Registers the result callback under a fixed key, then opens the system consent screen; the
     * outcome reaches onActivityResult.
     */
    fun requestMediaProjectionPermission(activity: AppCompatActivity) {
        val startForResult = activity.activityResultRegistry.register(
            "media_projection", ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onActivityResult(activity, result.resultCode, result.data)
        }

        val intent = (activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
            .createScreenCaptureIntent()

        startForResult.launch(intent)
    }

    /**
     * Runs on the Default dispatcher and first frees anything left from an earlier capture, so
     * each call starts with a new projection, reader and display.
     */
    private suspend fun doCaptureScreen(): Bitmap = withContext(Dispatchers.Default) {
        releaseAllResources()

        val intent = mediaProjectionIntent
        if (intent == null) {
            Timber.w("The mediaProjectionIntent is null")
            throw IllegalStateException("The media projection intent is not initialized")
        }

        val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        try {

            // The projection is built from a copy of the stored intent.
            projection = manager.getMediaProjection(Activity.RESULT_OK, intent.clone() as Intent)

            val projection = this@ScreenshotUtils.projection
            if (projection == null) {
                Timber.w("Retrieve projection failed, projection: $projection")
                throw IllegalStateException("Retrieving media projection failed")
            }

            val readSize = UIUtils.readSize
            val width = readSize.x
            val height = readSize.y

            // The reader matches UIUtils.readSize and uses RGBA_8888, which fits the ARGB_8888
            // bitmap that decodeBitmap fills. At most two images can be held at once.
            this@ScreenshotUtils.imageReader = ImageReader.newInstance(
                width, height, PixelFormat.RGBA_8888, 2
            )

            val imageReader = this@ScreenshotUtils.imageReader
            if (imageReader == null) {
                Timber.d("The imageReader is null after initialized")
                releaseAllResources()
                throw IllegalStateException("No image reader initialized failed")
            }

            // The virtual display renders into the reader's surface, which is how frames reach the
            // listener set in waitForImage.
            this@ScreenshotUtils.virtualDisplay = projection.createVirtualDisplay(
                "screen-mirror",
                width,
                height,
                screenDensityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC or DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                imageReader.surface,
                null,
                null
            )

            Timber.d("waitForImage")
            // If no frame comes within 1000 ms, withTimeout cancels the wait and throws. The catch
            // below then logs it, frees the resources and rethrows.
            image = withTimeout(TIMEOUT_EXTRACT_SCREEN) { waitForImage(imageReader) }
            // Once a frame is in hand the display is released, so no further frames are produced.
            virtualDisplay?.release()
            val image = image
            if (image == null) {
                Timber.w("The captured image is null")
                releaseAllResources()
                throw IllegalStateException("No image data found")
            }

            // Decoding must come before releaseAllResources, since that closes the image whose
            // buffer decodeBitmap reads.
            val bitmap = decodeBitmap(image, readSize)
            releaseAllResources()
            Timber.d("Bitmap size: ${bitmap.width}x${bitmap.height}, screen size: ${width}x$height")
            bitmap
        } catch (error: Throwable) {
            Timber.e(error)
            releaseAllResources()
            throw error
        }
    }

    /**
     * Each close sits in its own try, so one failure does not skip the rest. The listener is
     * cleared before the reader closes. The virtual display is not handled here; release() and
     * doCaptureScreen release it.
     */
    private fun releaseAllResources() {
        try {
            imageReader?.setOnImageAvailableListener(null, handler)
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            imageReader?.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            projection?.stop()
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            image?.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    // Suspends until the reader delivers its first frame; the listener removes itself after one image.
    // The wait is cancellable, so the caller's timeout ends it when no frame comes.
    private suspend fun waitForImage(imageReader: ImageReader) = suspendCancellableCoroutine<Image?> { continuation ->
        imageReader.setOnImageAvailableListener(
            {
                try {
                    imageReader.setOnImageAvailableListener(null, null)
                    Timber.i("onImageAvailable()")
                    // acquireLatestImage can return null; doCaptureScreen turns that into "No
                    // image data found".
                    val image: Image? = imageReader.acquireLatestImage()
                    continuation.resume(image)
                } catch (e: Exception) {
                    Timber.e(e)
                    continuation.resumeWithException(e)
                }
            }, handler)
    }

    private fun decodeBitmap(image: Image, readSize: Point): Bitmap {
        val plane = image.planes[0]
        val width = readSize.x
        val height = readSize.y
        // The row stride may include padding, so decode the full rows and crop afterwards
        val paddingBitmap = Bitmap.createBitmap(
            plane.rowStride / plane.pixelStride, height, Bitmap.Config.ARGB_8888
        )
        paddingBitmap.copyPixelsFromBuffer(plane.buffer)
        val realBitmap = Bitmap.createBitmap(paddingBitmap, 0, 0, width, height)
        // release intermediate result
        paddingBitmap.recycle()
        return realBitmap
    }

    /**
     * The copy rect takes its origin from the root view's position in the window and its size from
     * the given view, while the bitmap is root-sized. Each branch resumes the continuation once,
     * but suspendCoroutine does not react to cancellation, so the caller waits for that resume.
     */
    suspend fun getScreenShotFromView(view: View, activity: Activity): Bitmap? {
       return suspendCoroutine { continuation ->
            // Create a bitmap from the view
            val location = IntArray(2)
            val window = activity.window
            val rootView = window.decorView.rootView
            rootView.getLocationInWindow(location)
            // For example, a root at (0,0) and a 1080x1920 view give Rect(0, 0, 1080, 1920).
            val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
                activity.runOnUiThread {
                    val window = activity.window
                    if (window != null) {
                        val bitmap = Bitmap.createBitmap(
                            rootView.width,
                            rootView.height,
                            Bitmap.Config.ARGB_8888
                        )
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // PixelCopy refuses a window without a surface or an empty rect by
                            // throwing here, on the main thread: the caller hears it instead.
                            try {
                            // The result callback is posted to the main looper.
                            PixelCopy.request(
                                window, rect, bitmap,
                                { copyResult ->
                                    if (copyResult == PixelCopy.SUCCESS) {
                                        continuation.resume(bitmap)
                                    }
                                    else{
                                        continuation.resumeWithException(Exception("PixelCopy don't equals SUCCESS"))
                                    }
                                },
                                Handler(Looper.getMainLooper())
                            )
                            } catch (e: IllegalArgumentException) {
                                continuation.resumeWithException(e)
                            }
                        } else {
                            // Reached through takeScreenshot only on API 24 and 25.
                            lastScreenshotOption(view, activity, continuation)
                        }
                    } else {
                        continuation.resumeWithException(IllegalStateException("The activity has no window"))
                    }
                }
        }
    }

   /**
    * Runs on the UI thread, as both callers arrange. The video container's screenshot comes first
    * in the list and the web view bitmap second, with nulls dropped. combineBitmaps paints the
    * first entry last, so the container ends up over the web view. drawToBitmap needs a view that
    * has been laid out.
    */
   fun lastScreenshotOption(
       view: View, activity: Activity, continuation: Continuation<Bitmap>,
       mainWebViewScreenshot: Bitmap? = null
   ) {
       val customVideoContainer =
           activity.findViewById<CustomContainer>(R.id.customVideoContainer)
       val customVideoContainerScreenshot = customVideoContainer?.screenshot
       val rootView = activity.window.decorView.rootView
       val bitmaps =
           listOf(
               customVideoContainerScreenshot,
               mainWebViewScreenshot ?: view.drawToBitmap()
           ).filterNotNull()
       continuation.resume(combineBitmaps(bitmaps, rootView.width, rootView.height))
   }

   /**
    * Every bitmap is drawn unscaled at the origin, in reverse order. A larger one is clipped to
    * width x height, and a smaller one leaves the rest transparent. An empty list gives a fully
    * transparent bitmap.
    */
   fun combineBitmaps(bitmaps: List<Bitmap>, width: Int, height: Int): Bitmap {
       val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
       val canvas = Canvas(bitmap)
       bitmaps.asReversed().forEach {
           canvas.drawBitmap(it, 0f, 0f, null)
       }
       return bitmap
   }

    /**
     * Draws the whole decor root view, with the video container's screenshot on top when present.
     */
    suspend fun getScreenShot(activity: Activity) = suspendCoroutine<Bitmap> { continuation ->

        val view = activity.window.decorView.rootView
        activity.runOnUiThread {
            lastScreenshotOption(view, activity, continuation)
        }
    }

    /**
     * Only RESULT_OK with non-null data stores an intent; a cancelled request leaves any earlier
     * intent in place.
     */
    private fun onActivityResult(context: Context, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            Timber.e("MEDIA Projection granted")
            data?.run {
                onMediaProjectionGranted(data)
                Toast.makeText(context, "Media projection granted", Toast.LENGTH_SHORT).show()
            }
        }
    }


}
