/*
 * Keeps a map from id to CustomVideoPlayer, and every player shares one container, watermark and
 * played callback. prepareVideo adds a player only for an unknown id, and playVideo prepares on
 * demand before playing, giving each play a higher z-index. Players leave the map through
 * stopVideo, removeLastPlayer or destroyAllVideoPlayers, and each of these disposes the player
 * first.
 */
package dk.braravel.play.videoplayer.controller

import android.content.Context
import android.graphics.Canvas
import android.widget.RelativeLayout
import dk.braravel.play.videoplayer.CustomVideoPlayer
import dk.braravel.play.videoplayer.PlayerType
import dk.braravel.play.videoplayer.player.PlayerConfig
import timber.log.Timber

class PlayerControllerImpl(
    private val context: Context,
    private val mainContainer: RelativeLayout,
    private val waterMarkImage: Int,
    private val onVideoPlayedCallback: (String) -> Unit
) : PlayerController {
    /**
     * mutableMapOf keeps insertion order, so removeLastPlayer takes the most recently added id and
     * getScreenshot draws older players first, with newer ones over them.
     */
    val videoPlayers: MutableMap<Int, CustomVideoPlayer> = mutableMapOf()
    /**
     * This is never reset, even as players are removed, so three plays give z-indexes 1, 2 and 3,
     * and the latest play always gets the largest value.
     */
    private var lastZIndex = 0f

    override fun prepareVideo(id: Int, contentUrl: String, useExoPlayer: Boolean) {
        val playerType = if (useExoPlayer) PlayerType.ExoPlayer else PlayerType.MediaPlayer
        // For a known id the existing player is kept, and the new URL and engine choice are
        // ignored.
        val videoPlayer = videoPlayers[id] ?: CustomVideoPlayer(
            context.applicationContext,
            contentUrl,
            playerType,
            mainContainer,
            waterMarkImage,
            onVideoPlayedCallback
        )
        videoPlayers[id] = videoPlayer

        Timber.i("prepareVideo id:$id playerType:$playerType videoPlayers SIZE:${videoPlayers.size}")
    }

    override fun playVideo(
        id: Int,
        contentUrl: String,
        playerConfig: PlayerConfig,
        onVideoPlayedCallback: String,
        useExoPlayer: Boolean
    ) {
        val videoPlayer = videoPlayers[id]

        if (videoPlayer != null) {
            lastZIndex++

            playerConfig.setZIndex(lastZIndex)
            videoPlayer.play(playerConfig, onVideoPlayedCallback)

            Timber.i("playVideo id:$id videoPlayers SIZE:${videoPlayers.size}")
        } else {
            Timber.i("no prepared video player, preparing... id:$id videoPlayers SIZE:${videoPlayers.size}")
            prepareVideo(id, contentUrl, useExoPlayer)
            // The retry finds the player just stored, so it recurses only once.
            playVideo(id, contentUrl, playerConfig, onVideoPlayedCallback, useExoPlayer)
        }
    }

    override fun stopVideo(id: Int) {
        Timber.i("stopVideo id:$id videoPlayers SIZE:${videoPlayers.size}")

        videoPlayers[id]?.dispose()
        videoPlayers.remove(id)

        Timber.i("video removed videoPlayers SIZE:${videoPlayers.size}")
    }

    override fun destroyAllVideoPlayers() {
        videoPlayers.forEach {
            it.value.dispose()
        }
        videoPlayers.clear()
    }

    override fun getScreenshot(canvas: Canvas) {
        videoPlayers.forEach {
            canvas.drawBitmap(it.value.getScreenshot(), 0f, 0f, null)
        }
    }

    override fun removeLastPlayer() {
        if (videoPlayers.isNotEmpty()) {
            val lastPlayer = videoPlayers.entries.last()
            lastPlayer.value.dispose()
            videoPlayers.remove(lastPlayer.key)
        }
    }

    override fun playerCount(): Int {
        return videoPlayers.size
    }
}
