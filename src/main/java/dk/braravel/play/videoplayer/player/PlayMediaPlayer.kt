/*
 * Plays one content URI through the platform MediaPlayer, drawing into a Surface made from the
 * texture once it is available. setupPlayer sets media audio attributes, loads an app asset by
 * file descriptor or any other URI directly, and starts asynchronous preparation, only printing
 * failures. Start and seek need a prepared player, so play before onPrepared just sets a flag, and
 * onPrepared then seeks and starts. The played report fires when the first video frame renders.
 */
package dk.braravel.play.videoplayer.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import kotlin.Unit
import timber.log.Timber

@SuppressLint("ViewConstructor")
class PlayMediaPlayer(
	context: Context,
	contentUri: String,
	videoContainer: ViewGroup,
	waterMarkImage: Int,
	onVideoPlayedCallback: ((String) -> Unit)?
) : PlayPlayer(context, contentUri, waterMarkImage, videoContainer, onVideoPlayedCallback), TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnInfoListener {
	lateinit var player: MediaPlayer
	/**
	 * Set only in onPrepared; until then play is deferred and seeks are skipped.
	 */
	private var isVideoReady: Boolean = false
	private var autoPlayWhenReady: Boolean = false
	private var startPositionMs: Int = 0
	// The Surface the player renders into; released when a new one replaces it and on dispose.
	private var videoSurface: Surface? = null

	override fun setupPlayer() {
		val mp = MediaPlayer().apply {
			setAudioAttributes(
				AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.build()
			)
			setOnPreparedListener(this@PlayMediaPlayer)
			setOnInfoListener(this@PlayMediaPlayer)
			setOnErrorListener { mp, what, extra ->
				Timber.e("setOnErrorListener what:$what extra:$extra")
				// Returning false marks the error as unhandled, so MediaPlayer goes on to call its
				// completion listener.
				false
			}
		}

		this.player = mp

		try {
			if (contentUri.contains("/android_asset/")) {
				val fileName = contentUri.split("file:///android_asset/").last()
				try {
					val afd = context.assets.openFd(fileName)
					mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
					// The player keeps its own copy of the descriptor.
					afd.close()
				} catch (e: Exception) {
					e.printStackTrace()
				}
			} else {
				val url = Uri.parse(contentUri)
				mp.setDataSource(context, url)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}


		try {
			if (!isVideoReady) {
				mp.prepareAsync()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}

	}

	override fun play() {
		if (!isVideoReady) {
			autoPlayWhenReady = true
			return
		}
		// The isPlaying check keeps a repeated play from seeking back or showing the watermark
		// again.
		player.let {
			if (!it.isPlaying) {
				if (startPositionMs > 0) {
					seekToConfiguredStartPosition()
				}
				it.start()
				showVideoWatermark()
			}
		}
	}

	override fun dispose() {
		player.apply {
			if (isPlaying) {
				stop()
			}

			release()
		}
		videoSurface?.release()
		super.dispose()
	}

	override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
		// This local shadows the SurfaceTexture parameter; the old Surface is released only after
		// the player has switched to the new one.
		val surface = Surface(surface)
		player.setSurface(surface)
		videoSurface?.release()
		videoSurface = surface
	}


	override fun onPrepared(p0: MediaPlayer?) {
		isVideoReady = true

		if (startPositionMs > 0) {
			seekToConfiguredStartPosition()
		}

		if (autoPlayWhenReady) {
			player.start()

			showVideoWatermark()
		}
	}

	override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
		when (what) {
			/* Video Rendering */
			MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
				onVideoPlayed()
			}
		}

		return false
	}

	companion object {
		const val TAG = "PlayMediaPlayer"
	}

	override fun updatePlayerConfig(playerConfig: PlayerConfig) {
		startPositionMs = playerConfig.startAt.coerceAtLeast(0)
		player.isLooping = playerConfig.playInLoop
		// The left and right gains both take the single configured volume.
		player.setVolume(playerConfig.volume, playerConfig.volume)

		if (startPositionMs > 0) {
			seekToConfiguredStartPosition()
		}
	}

	private fun seekToConfiguredStartPosition() {
		if (startPositionMs <= 0 || !isVideoReady) {
			return
		}
		// A start beyond a known duration falls back to 0, as with 5000 against a duration of
		// 3000; on API 26 and up, SEEK_CLOSEST seeks to the exact frame rather than a nearby sync
		// frame.
		val targetPositionMs = if (player.duration > 0 && startPositionMs > player.duration) 0 else startPositionMs

		if (player.currentPosition != targetPositionMs) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				player.seekTo(targetPositionMs.toLong(), MediaPlayer.SEEK_CLOSEST)
			} else {
				player.seekTo(targetPositionMs)
			}
		}

		// The guard above makes isVideoReady true here, so the offset is always cleared after one
		// seek attempt.
		if (player.duration > 0 || isVideoReady) {
			startPositionMs = 0
		}
	}
}
