/*
 * Base activity that, once created, keeps the window's screen on, lets the activity show over the
 * lock screen on API 27 and above, and holds a partial wake lock that onDestroy releases.
 */
package dk.braravel.play.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

open class PlayBaseActivity : AppCompatActivity() {
	private lateinit var wakeLock: PowerManager.WakeLock

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		keepScreenOn()
		keepAwake()
	}

	private fun keepAwake() {
		// setShowWhenLocked exists only from O_MR1, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			setShowWhenLocked(true)
		}

		val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
		wakeLock = powerManager.newWakeLock(
			PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
			"dk.braravel.play::MainActivity")
		// Acquired without a timeout, so the lock stays held until onDestroy releases it.
		wakeLock.acquire()
	}

	override fun onDestroy() {
		super.onDestroy()
		wakeLock.release()
	}


	private fun keepScreenOn() {
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
	}
}
