/*
 * Manages several video players keyed by integer id, which are prepared, played and stopped by id
 * and can also be counted, drawn onto one canvas or torn down together.
 */
package dk.braravel.play.videoplayer.controller

import android.graphics.Canvas
import dk.braravel.play.videoplayer.player.PlayerConfig

interface PlayerController {
    fun prepareVideo(id: Int, contentUrl: String, useExoPlayer: Boolean)

    fun playVideo(
        id: Int,
        contentUrl: String,
        playerConfig: PlayerConfig,
        onVideoPlayedCallback: String,
        useExoPlayer: Boolean
    )

    fun stopVideo(id: Int)

    fun destroyAllVideoPlayers()

    fun getScreenshot(canvas: Canvas)

    fun removeLastPlayer()

    fun playerCount(): Int
}
