/*
 * A RelativeLayout that pairs a TextureView with a watermark image and leaves the actual player to
 * subclasses through setupPlayer, updatePlayerConfig and play(). The constructor builds both views
 * and calls setupPlayer. play(playerConfig, name) then stores the config and the report name,
 * sizes and places the layout from dp values scaled by the display density, passes the config to
 * the subclass, adds the layout to the container once and starts playback. dispose removes
 * everything. drawVideoFrame and screenshot copy the current frame for screen captures.
 */
package dk.braravel.play.videoplayer.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import dk.braravel.play.utils.UIUtils
import kotlin.math.roundToInt

/**
 * One video on screen: this layout holds the TextureView the subclass's player renders into and
 * the watermark over it, and is placed in the video container by play(playerConfig, ...).
 * Positions and sizes are dp. "portrait" turns the picture 90° clockwise and "portrait-ccw" 90°
 * counter-clockwise; their top/left are counted from the right and the bottom edge of the screen,
 * as the web site zones count them.
 */
@SuppressLint("ViewConstructor")
abstract class PlayPlayer(
    context: Context,
    protected val contentUri: String,
    waterMarkImage: Int,
    private val videoContainer: ViewGroup,
    private val onVideoPlayedCallback: ((String) -> Unit)?
) : RelativeLayout(context), TextureView.SurfaceTextureListener {
    /**
     * Fills the whole layout. Its transform turns the picture for the portrait orientations.
     */
    val textureView: TextureView = TextureView(context)
    val waterMarkView: ImageView = ImageView(context)
    /**
     * Holds the default config until the first play(playerConfig, name). Until then,
     * showVideoWatermark uses the defaults.
     */
    var playerConfig: PlayerConfig = PlayerConfig()
        private set

    /** The name the "played" report is given, from the last play(playerConfig, name). */
    private var videoPlayedName: String? = null

    init {
        Log.d(TAG, "initialize")
        // keepScreenOn keeps the display awake while this view is shown.
        textureView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        textureView.keepScreenOn = true
        textureView.surfaceTextureListener = this

        // The watermark is centred over the video and stays invisible until showVideoWatermark.
        val waterMarkParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Only the top margin changes, to 20 px (raw pixels, not dp). The other margins keep their
        // current values.
        waterMarkParams.setMargins(waterMarkParams.leftMargin, 20, waterMarkParams.rightMargin, waterMarkParams.bottomMargin)
        waterMarkParams.addRule(CENTER_IN_PARENT, TRUE)
        waterMarkView.layoutParams = waterMarkParams
        waterMarkView.setImageResource(waterMarkImage)
        waterMarkView.setPadding(0, 20, 0, 20)
        // Alpha 0 and scale 0 keep the watermark hidden. showVideoWatermark restores the scale and
        // fades the alpha in.
        waterMarkView.alpha = 0f
        waterMarkView.scaleX = 0f
        waterMarkView.scaleY = 0f
        waterMarkView.adjustViewBounds = true
        waterMarkView.scaleType = ImageView.ScaleType.FIT_CENTER

        addView(textureView)
        // Added after the TextureView, so it is drawn on top of the video.
        addView(waterMarkView)

        // Runs last, when the views above exist; the subclass's own property initializers run after it.
        setupPlayer()
    }

    /** Creates the player for contentUri and starts loading it. */
    abstract fun setupPlayer()

    /** Applies the start offset, looping and volume of the config to the player. */
    abstract fun updatePlayerConfig(playerConfig: PlayerConfig)

    /** Starts (or, before the player is ready, requests) playback. */
    abstract fun play()

    /**
     * Lays the player out as the config says, puts it in the video container if it is not there
     * yet and starts it. onVideoPlayedCallback is the name the "played" report carries.
     */
    fun play(playerConfig: PlayerConfig, onVideoPlayedCallback: String?) {
        this.playerConfig = playerConfig
        this.videoPlayedName = onVideoPlayedCallback
        // Layout comes first, so the layout params are in place before the view is added to the
        // container below.
        updatePlayerViewLayout(playerConfig)
        updatePlayerConfig(playerConfig)
        // Only the first call adds the view. Later calls re-lay it out and restart it where it
        // already sits.
        if (videoContainer.indexOfChild(this) == -1) {
            Log.d(TAG, "Adding video and banner to the main container view..")
            videoContainer.addView(this)
        }
        play()
    }

    private fun updatePlayerViewLayout(playerConfig: PlayerConfig) {
        val density = UIUtils.displayMetrics.density
        // All four values go from dp to px and are rounded. For example, at density 2, left 10 and
        // top 20 become 20 and 40, and 200 x 100 becomes 400 x 200.
        val left = (playerConfig.left * density).roundToInt()
        val top = (playerConfig.top * density).roundToInt()
        val videoWidth = (playerConfig.width * density).roundToInt()
        val videoHeight = (playerConfig.height * density).roundToInt()
        // Any other orientation value, null included, is treated as unrotated.
        val degree = when (playerConfig.orientation) {
            "portrait" -> 90f
            "portrait-ccw" -> -90f
            else -> 0f
        }
        Log.i(TAG, "play zIndex=${playerConfig.zIndex} scale=$density top=$top left=$left width=$videoWidth height=$videoHeight orientation:${playerConfig.orientation} degree=$degree")

        val params = LayoutParams(videoWidth, videoHeight)
        val matrix = Matrix()
        if (degree != 0f) {
            // On screen the turned video is videoHeight wide and videoWidth high. The picture,
            // stretched over that box, is fitted to videoWidth x videoHeight around the same centre
            // and then turned, so it fills the box upright for the turned screen.
            params.width = videoHeight
            params.height = videoWidth
            val viewRect = RectF(0f, 0f, videoHeight.toFloat(), videoWidth.toFloat())
            val pictureRect = RectF(0f, 0f, videoWidth.toFloat(), videoHeight.toFloat())
            // For example, with videoWidth 400 and videoHeight 200, the view box is 200 x 400
            // centred at (100,200). The picture rect is moved to (-100,100)-(300,300), which is
            // 400 x 200 around the same centre.
            pictureRect.offset(viewRect.centerX() - pictureRect.centerX(), viewRect.centerY() - pictureRect.centerY())
            // FILL stretches the 200 x 400 view box onto that rect: x by 2 and y by 0.5.
            matrix.setRectToRect(viewRect, pictureRect, Matrix.ScaleToFit.FILL)
            // Turning the 400 x 200 rect 90° about (100,200) gives (0,0)-(200,400) again, so the
            // turned picture fills the box exactly.
            matrix.postRotate(degree, viewRect.centerX(), viewRect.centerY())
        }
        when (degree) {
            90f -> {
                // left runs down from the top edge, top runs in from the right edge.
                params.addRule(ALIGN_PARENT_TOP)
                params.addRule(ALIGN_PARENT_RIGHT)
                // For example, left 20 px and top 40 px put the box 20 px below the top edge and
                // 40 px in from the right edge.
                params.topMargin = left
                params.rightMargin = top
            }
            -90f -> {
                // left runs up from the bottom edge, top runs in from the left edge.
                params.addRule(ALIGN_PARENT_BOTTOM)
                params.addRule(ALIGN_PARENT_LEFT)
                params.bottomMargin = left
                params.leftMargin = top
            }
            else -> {
                params.leftMargin = left
                params.topMargin = top
            }
        }
        layoutParams = params
        textureView.setTransform(matrix)
        // A transparent config makes the view non-opaque, so whatever is behind the video can show
        // through its clear pixels.
        textureView.isOpaque = !playerConfig.transparency
        // The elevation orders overlapping players within the container.
        z = playerConfig.zIndex

        // The watermark is 35% of the video's width; e.g. 400 px gives 140 px.
        val waterMarkParams = waterMarkView.layoutParams as LayoutParams
        // The watermark keeps its centring and its aspect through adjustViewBounds; only its width
        // is set here.
        waterMarkParams.width = (videoWidth * 0.35).toInt()
        waterMarkView.layoutParams = waterMarkParams
    }

    /**
     * Does nothing unless the config asks for the watermark. It then goes from scale 0 to 1 and
     * fades in after 2 s over 1 s.
     */
    fun showVideoWatermark() {
        if (playerConfig.showWatermark) {
            waterMarkView.scaleX = 1f
            waterMarkView.scaleY = 1f
            // The scale jumps to 1 at once while alpha is still 0, so the watermark becomes
            // visible only as it fades in.
            waterMarkView.animate().alpha(1f).setStartDelay(2000L).setDuration(1000L).start()
        }
    }

    /** Reports the video as played, under the name given to play(playerConfig, name), if any. */
    fun onVideoPlayed() {
        Log.d(TAG, "onVideoPlayed")
        // Without a name from play(playerConfig, name), or without a callback, nothing is
        // reported.
        val name = videoPlayedName ?: return
        onVideoPlayedCallback?.invoke(name)
    }

    /** Takes the player's views out of the video container; subclasses release their player first. */
    open fun dispose() {
        Log.d(TAG, "Removing video and banner to the main container view..")
        // Cancelling the fade stops it from running on a view that is being removed.
        waterMarkView.animate().cancel()
        removeAllViews()
        // After this the layout is empty and detached. Its own player must already have been
        // released by the subclass.
        videoContainer.removeView(this)
    }

    /**
     * Draws the video's current frame where the player is shown in the window, turned as it is
     * shown. Up to API 25 the TextureView's copy leaves its transform out, so it is applied here.
     */
    fun drawVideoFrame(canvas: Canvas) {
        // getBitmap gives null while no surface is available, and then nothing is drawn.
        val frame = textureView.bitmap ?: return
        val shown = if (Build.VERSION.SDK_INT <= 25) {
            // The filter flag smooths the bitmap as the transform scales and turns it.
            Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, textureView.getTransform(null), true)
        } else {
            frame
        }
        val location = IntArray(2)
        textureView.getLocationInWindow(location)
        // The frame is drawn at the TextureView's window position. This matches the display-sized
        // layer only while the window starts at the display's top-left corner.
        canvas.drawBitmap(shown, location[0].toFloat(), location[1].toFloat(), null)
    }

    /** A display-sized transparent layer with the video's current frame where it is shown. */
    val screenshot: Bitmap
        get() {
            Log.d(TAG, "getScreenshot")
            val metrics = UIUtils.displayMetrics
            // A new ARGB_8888 bitmap starts fully transparent, so everything outside the frame
            // stays clear.
            val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            bitmap.setHasAlpha(true)
            try {
                drawVideoFrame(Canvas(bitmap))
            } catch (e: Exception) {
                // A frame that cannot be read leaves the layer empty.
                Log.e(TAG, e.message, e)
            }
            return bitmap
        }

    /**
     * The only surface callback that is not final, so a subclass can override it. Here it does
     * nothing.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    }

    final override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /** True lets the TextureView release the SurfaceTexture itself. */
    final override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

    final override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    companion object {
        /**
         * Shared log tag for this class.
         */
        const val TAG = "PlayPlayer"
    }
}
