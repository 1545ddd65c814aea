/*
 * Test screen that stacks video players in a container through PlayerControllerImpl. Its buttons
 * add a player, remove the last one, or switch between the ExoPlayer and MediaPlayer types. Each
 * new player's first two config values are offset by the current player count. Switching destroys
 * all players and then adds one of the new type. onDestroy tears down every player before the
 * activity is destroyed.
 */
package dk.braravel.play.activity.test

import android.os.Build
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import dk.braravel.play.R
import dk.braravel.play.videoplayer.PlayerType
import dk.braravel.play.videoplayer.controller.PlayerController
import dk.braravel.play.videoplayer.controller.PlayerControllerImpl
import dk.braravel.play.videoplayer.player.PlayerConfig
import java.util.Locale
import kotlin.random.Random

class MultiMediaPlayerActivity : AppCompatActivity(R.layout.activity_media_player) {
    private lateinit var container: RelativeLayout
    private lateinit var playerController: PlayerController
    lateinit var toolbar: Toolbar

    /**
     * Shown as the toolbar title and read by addMoreVideo to set useExoPlayer; only switchPlayer
     * changes it.
     */
    var playerType = PlayerType.ExoPlayer

      override fun onCreate(savedInstanceState: Bundle?) {
          super.onCreate(savedInstanceState)

          container = findViewById(R.id.container)
          toolbar = findViewById(R.id.toolbar)

          toolbar.title = playerType.toString()

          playerController = PlayerControllerImpl(
              context = applicationContext,
              mainContainer = container,
              waterMarkImage = R.drawable.watermark,
              onVideoPlayedCallback = { },
          )

          findViewById<MaterialButton>(R.id.addButton).setOnClickListener {
              addMoreVideo()
          }
          findViewById<MaterialButton>(R.id.removeButton).setOnClickListener {
              removeVideo()
          }
          findViewById<MaterialButton>(R.id.switchPlayer).setOnClickListener {
              switchPlayer()
          }
          findViewById<TextView>(R.id.deviceModelText).text = getDeviceName()

          // One player is added as soon as the screen opens.
          addMoreVideo()
      }

    override fun onDestroy() {
        // Players are destroyed before super.onDestroy runs.
        playerController.destroyAllVideoPlayers()
        super.onDestroy()
    }

    private fun switchPlayer() {
        playerType = if (playerType == PlayerType.MediaPlayer) PlayerType.ExoPlayer else PlayerType.MediaPlayer
        toolbar.title = playerType.toString()
        // Players of the old type are all destroyed first, so the one added next is of the new
        // type.
        playerController.destroyAllVideoPlayers()
        addMoreVideo()
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check ignores case: manufacturer "abc" with model "abc x1" gives "Abc x1", so the
        // name is not repeated, while model "x1" gives "Abc x1".
        return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
            capitalize(model)
        }
        else {
            capitalize(manufacturer) + " " + model
        }
    }

    private fun capitalize(s: String?): String {
        // Only the first character is uppercased, and a null or empty input gives "".
        return if (s.isNullOrEmpty()) "" else s[0].uppercaseChar() + s.substring(1)
    }

    private fun removeVideo() {
          playerController.removeLastPlayer()
    }

	private fun addMoreVideo() {
		// The count is read before adding, so the first two PlayerConfig values are 0 and 0 for
		// the first player, 50 and 150 for the second, and 100 and 300 for the third.
		val playerCount = playerController.playerCount()

        /** Random zIndex for the test players */
        val zIndex = Random.nextInt(10).toFloat()

        // zIndex is a whole number from 0 to 9 stored as a float, so players can share a layer.
        // The id is the current millisecond time truncated to an Int.
        playerController.playVideo(
			id = System.currentTimeMillis().toInt(),
			contentUrl = "content://dk.braravel.play.fileprovider/assets/c780017b-b5bd-4d5c-af36-860c6fab1e25.mp4",
			playerConfig = PlayerConfig(
				playerCount * 50,
                playerCount * 150,
                300,
                250,
				transparency = true,
				zIndex = zIndex,
			),
			onVideoPlayedCallback = "onVideoPlayedCallback",
			useExoPlayer = playerType == PlayerType.ExoPlayer
		)
	}
}
