/*
 * Wraps a single PlayPlayer that PlayPlayerFactory builds from the given engine type, content URI,
 * container, watermark and played callback, and creates it as soon as the wrapper is constructed.
 * Playback, disposal and screenshots all go to that one player.
 */
package dk.braravel.play.videoplayer

import android.content.Context
import android.graphics.Bitmap
import android.widget.RelativeLayout
import dk.braravel.play.factory.PlayPlayerFactory
import dk.braravel.play.videoplayer.player.PlayPlayer
import dk.braravel.play.videoplayer.player.PlayerConfig

class CustomVideoPlayer(
    private val context: Context,
    private val contentUri: String,
    private val playerType: PlayerType,
    private val videoContainer: RelativeLayout,
    private val waterMarkImage: Int,
    private val onVideoPlayedCallback: (String) -> Unit
) {
    lateinit var videoPlayer: PlayPlayer

    init {
        initialize()
    }

    private fun initialize() {
        videoPlayer = PlayPlayerFactory.create(
            context,
            playerType,
            contentUri,
            videoContainer,
            waterMarkImage,
            onVideoPlayedCallback
        )
    }

    /**
     * This String parameter shares its name with the constructor's function callback, and it is
     * what gets passed on to the player's play.
     */
    fun play(playerConfig: PlayerConfig, onVideoPlayedCallback: String? = null) {
        videoPlayer.play(playerConfig, onVideoPlayedCallback)
    }

    fun dispose() {
        videoPlayer.dispose()
    }

    fun getScreenshot(): Bitmap {
        return videoPlayer.screenshot
    }
}
