/*
 * Plays one content URI through Media3 ExoPlayer, rendering into the base class's texture view and
 * listening to its own events. setupPlayer must run first, since the other methods use the
 * lateinit player; it prepares an RTSP source forced over TCP when isRtsp holds, and a plain media
 * item otherwise. updatePlayerConfig applies loop, volume and a start offset, which play and the
 * ready state retry until it sticks. The first switch to playing schedules one played report after
 * 750 ms.
 */
package dk.braravel.play.videoplayer.player

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import dk.braravel.play.extension.isRtsp
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@SuppressLint("ViewConstructor")
class PlayExoPlayer(
	context: Context,
	contentUri: String,
	videoContainer: ViewGroup,
	waterMarkImage: Int,
	onVideoPlayedCallback: (String) -> Unit
) : PlayPlayer(context, contentUri, waterMarkImage, videoContainer, onVideoPlayedCallback), Player.Listener {
	lateinit var player: ExoPlayer
	/**
	 * Pending start offset in milliseconds, where 0 means no seek is owed.
	 */
	private var startPositionMs: Int = 0
	/** The one delayed "played" report; dispose cancels it, and a resume does not repeat it. */
	private var playedJob: Job? = null

	override fun setupPlayer() {
		Log.d(TAG, "setupPlayer")

		val mediaItem = MediaItem.fromUri(contentUri)
		val uri = Uri.parse(contentUri)

		val player = ExoPlayer.Builder(context)
			.build()
			.apply {
				setVideoTextureView(textureView)
				addListener(this@PlayExoPlayer)
				if (uri.isRtsp()) {
					val source = RtspMediaSource.Factory()
						.setForceUseRtpTcp(true)
						.createMediaSource(mediaItem)
					addMediaSource(source)
				} else {
					addMediaItem(mediaItem)
				}
				prepare()
			}

		this.player = player
	}

	override fun play() {
		Log.d(TAG, "play")

		if (startPositionMs > 0) {
			applyConfiguredStartPosition()
		}

		player.play()
		showVideoWatermark()
	}

	override fun dispose() {
		Log.d(TAG, "dispose")

		if (player.isPlaying) {
			player.stop()
		}

		playedJob?.cancel()
		player.release()
		super.dispose()
	}

	override fun onIsPlayingChanged(isPlaying: Boolean) {
		Log.d(TAG, "onIsPlayingChanged isPlaying:$isPlaying")

		// playedJob is never cleared, so pausing and resuming do not report again; the job runs on
		// the main thread.
		if (isPlaying && playedJob == null) {
			// Report the video as played after a short delay
			playedJob = MainScope().launch {
				delay(750.toDuration(DurationUnit.MILLISECONDS))
				onVideoPlayed()
			}
		}
	}

	override fun onPlaybackStateChanged(playbackState: Int) {
		if (playbackState == Player.STATE_READY && startPositionMs > 0) {
			applyConfiguredStartPosition()
		}
	}

	override fun onPlayerError(error: PlaybackException) {
		Log.e(TAG, "onPlayerError $error")
	}

	override fun updatePlayerConfig(playerConfig: PlayerConfig) {
		Log.d(TAG, "updatePlayerConfig playerConfig:$playerConfig")

		// A negative startAt becomes 0, so no seek is made.
		startPositionMs = playerConfig.startAt.coerceAtLeast(0)
		player.repeatMode = if (playerConfig.playInLoop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
		player.volume = playerConfig.volume

		if (startPositionMs > 0) {
			applyConfiguredStartPosition()
		}
	}

	private fun applyConfiguredStartPosition() {
		if (startPositionMs <= 0) {
			return
		}
		val durationMs = player.duration

		// A start position past the known duration falls back to the beginning
		val targetPositionMs = if (durationMs > 0 && startPositionMs > durationMs) 0L else startPositionMs.toLong()
		if (player.currentPosition != targetPositionMs) {
			player.seekTo(targetPositionMs)
		}

		// This leaves the offset pending while neither the duration nor readiness is known, so
		// onPlaybackStateChanged retries it at STATE_READY.
		if (durationMs > 0 || player.playbackState == Player.STATE_READY) {
			startPositionMs = 0
		}
	}
}
