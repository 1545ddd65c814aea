/*
 * Keeps one video player entry per integer id and lays each one out inside a shared container.
 * preparePlayer creates an entry or reuses an existing one. playVideo scales the page-given
 * position and size by scaledDensity and sets rotation, gravity, margins and size for the
 * orientation. It raises a growing z value so the latest play draws on top, attaches the views the
 * first time and starts playback. releaseAll releases every entry and empties the map.
 */
package unnamed

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import java.util.LinkedHashMap
import java.util.Objects
import kotlin.math.roundToInt

class PlayerViewManager(
    val applicationContext: Context,
    val container: RelativeLayout,
    val playerConfig: PlayerConfig,
) : PlayerCallback {
    /**
     * The map keeps insertion order, so releaseAll visits players in the order they were first
     * prepared.
     */
    val playerViews = LinkedHashMap<Int, VideoPlayerEntry>()
    /**
     * Grows by one on each playVideo for an existing entry and is never reset, so the most
     * recently played entry has the highest z.
     */
    var zIndex = 0f

    fun releaseAll() {
        playerViews.forEach { (_, player) ->
            player.playerView.release()
        }
        playerViews.clear()
    }

    fun preparePlayer(id: Int, uri: String, useExoPlayer: Boolean) {
        val playerType = if (useExoPlayer) PlayerType.ExoPlayer else PlayerType.MediaPlayer
        // An existing entry is kept unchanged, so preparing an id again with another uri or player
        // type has no effect on it. requireNonNull throws if the context has no application
        // context.
        val playerView =
            playerViews[id] ?: VideoPlayerEntry(
                Objects.requireNonNull(applicationContext.applicationContext),
                uri,
                playerType,
                container,
                playerConfig,
            )
        playerViews[id] = playerView
        Logger.logger.log("prepareVideo id:$id playerType:$playerType videoPlayers SIZE:${playerViews.size}")
    }

    fun playVideo(
        id: Int,
        uri: String,
        playerData: PlayerSettings,
        action: String,
        useExoPlayer: Boolean
    ) {
        // For an unknown id, the method prepares an entry and calls itself once. That second call
        // finds the entry, so zIndex still rises exactly once per play.
        val playerView =
            playerViews[id]?.also {
                zIndex += 1f
                playerData.zIndex = zIndex
            }?.playerView ?: run {
                Logger.logger.log("no prepared video player, preparing... id:$id videoPlayers SIZE:${playerViews.size}")
                preparePlayer(id, uri, useExoPlayer)
                playVideo(id, uri, playerData, action, useExoPlayer)
                return
            }

        val frameLayout = playerView.frameLayout
        val relativeLayout = playerView.rootLayout
        // Position and size are multiplied by scaledDensity and rounded. For example, at 2, x 10
        // and y 20 become 20 and 40, and a 200 by 150 size becomes 400 by 300.
        val multiplier = ScreenMetrics.get().scaledDensity
        playerView.tag = action
        playerView.settings = playerData
        val newX = (playerData.x * multiplier).roundToInt()
        val newY = (playerData.y * multiplier).roundToInt()
        val newWidth = playerData.width
        playerView.videoWidth = (newWidth * multiplier).roundToInt()
        val newHeight = playerData.height
        playerView.videoHeight = (newHeight * multiplier).roundToInt()
        val orientation = playerData.orientation

        // Only these two strings rotate the content; landscape and any other value leave it
        // unrotated.
        val degree = when (orientation) {
            "portrait" -> 90f
            "portrait-ccw" -> -90f
            else -> 0f
        }

        Log.i(
            "PlayPlayer",
            "play zIndex=${playerData.zIndex} scale=$multiplier top=$newY left=$newX width=$newWidth|${playerView.videoWidth} height=$newHeight|${playerView.videoHeight} orientation:$orientation degree=$degree"
        )
        val zIndex = playerData.zIndex
        Log.d("PlayPlayer", "updatePlayerViewLayout")

        val matrix = Matrix().apply {
            // The source rect has width and height swapped, so a 400 by 300 video gives a 300 by
            // 400 rect centred at (150, 200).
            val originalVideoDimensions =
                RectF(0f, 0f, playerView.videoHeight.toFloat(), playerView.videoWidth.toFloat())
            val videoDimensionsAfterRotation = RectF(
                0f,
                0f,
                playerView.videoWidth.toFloat(),
                playerView.videoHeight.toFloat()
            )
            val centerX = originalVideoDimensions.centerX()
            val centerY = originalVideoDimensions.centerY()
            val isOrientationLandscape = playerView.settings.orientation == "landscape"
            val layoutParams = relativeLayout.layoutParams as FrameLayout.LayoutParams
            if (degree != 0f) {
                // Moves the 400 by 300 target onto that same centre (left -50, top 50). FILL then
                // scales x by 4/3 and y by 3/4, and rotating 90 degrees about the centre turns the
                // content back into the 300 by 400 view box.
                videoDimensionsAfterRotation.offset(
                    centerX - videoDimensionsAfterRotation.centerX(),
                    centerY - videoDimensionsAfterRotation.centerY()
                )
                setRectToRect(
                    originalVideoDimensions,
                    videoDimensionsAfterRotation,
                    Matrix.ScaleToFit.FILL
                )
                postRotate(degree, centerX, centerY)
            }
            // Rotation swaps the roles of x and y. Portrait anchors top right, with x as the top
            // margin and y as the right margin. Portrait-ccw anchors bottom left, with y as the
            // left margin and x as the bottom margin.
            when (playerView.settings.orientation) {
                "portrait" -> {
                    layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
                    layoutParams.setMargins(0, newX, newY, 0)
                }

                "portrait-ccw" -> {
                    layoutParams.gravity = Gravity.BOTTOM or Gravity.LEFT
                    layoutParams.setMargins(newY, 0, 0, newX)
                }

                else -> {
                    layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                    layoutParams.setMargins(newX, newY, 0, 0)
                }
            }

            // Only landscape keeps the video's width and height; every other orientation, rotated
            // or not, swaps them.
            layoutParams.width =
                if (isOrientationLandscape) playerView.videoWidth else playerView.videoHeight
            layoutParams.height =
                if (isOrientationLandscape) playerView.videoHeight else playerView.videoWidth
            relativeLayout.layoutParams = layoutParams
            playerView.textureView().setTransform(this)
        }

        // This is the local zIndex, the value just written into playerData, and not the field.
        frameLayout.z = zIndex

        // The watermark is 35% of the scaled width, so a 400 pixel video gets a 140 pixel
        // watermark; toInt drops any fraction.
        val watermarkWidth = playerView.videoWidth * 0.35
        playerView.waterMarkView.also { waterMarkView ->
            (waterMarkView.layoutParams as RelativeLayout.LayoutParams).also {
                it.width = watermarkWidth.toInt()
            }.also {
                waterMarkView.layoutParams = it
            }
        }

        playerView.applySettings(playerData)

        Log.d("PlayPlayer", "addPlayerViewToContainer")
        Log.d(
            "PlayPlayer",
            "Adding video and banner to the main container view.."
        )

        // The views are nested and attached only when the frame is not yet a child of the
        // container. Replaying an id therefore reuses the attached views and just updates their
        // layout and settings.
        playerView
            .container
            .also { mainContainer ->
                mainContainer.indexOfChild(frameLayout).let { index ->
                    if (index == -1) {
                        relativeLayout.addView(playerView.textureView())
                        relativeLayout.addView(playerView.waterMarkView)
                        frameLayout.addView(relativeLayout)
                        mainContainer.addView(frameLayout)
                    }
                }
            }
        playerView.play()
        Logger.logger.log("playVideo id:$id videoPlayers SIZE:${playerViews.size}")
    }
}
