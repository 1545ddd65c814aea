/*
 * Maps each player type to its player class and passes the same context, content Uri, container,
 * watermark resource and played callback to either one.
 */
package dk.braravel.play.factory

import android.content.Context
import android.widget.RelativeLayout
import dk.braravel.play.videoplayer.PlayerType
import dk.braravel.play.videoplayer.player.PlayExoPlayer
import dk.braravel.play.videoplayer.player.PlayMediaPlayer
import dk.braravel.play.videoplayer.player.PlayPlayer

/** Builds the player of the requested type for one content Uri. */
object PlayPlayerFactory {
    /**
     * The when has no else, so the compiler requires a branch for every PlayerType. The player
     * that comes back has already run setupPlayer from the PlayPlayer constructor, but it is not
     * laid out or playing until play(playerConfig, name) is called.
     */
    fun create(
        context: Context,
        playerType: PlayerType,
        contentUri: String,
        videoContainer: RelativeLayout,
        waterMarkImage: Int,
        onVideoPlayedCallback: (String) -> Unit
    ): PlayPlayer = when (playerType) {
        PlayerType.ExoPlayer -> PlayExoPlayer(context, contentUri, videoContainer, waterMarkImage, onVideoPlayedCallback)
        PlayerType.MediaPlayer -> PlayMediaPlayer(context, contentUri, videoContainer, waterMarkImage, onVideoPlayedCallback)
    }
}
