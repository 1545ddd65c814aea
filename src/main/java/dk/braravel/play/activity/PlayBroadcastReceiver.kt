/*
 * Receives this app's own broadcasts and forwards them to the JavaScriptAPI instance: it reloads
 * the web view, starts tests, or dispatches a 'KotlinEvent' DOM event carrying a string. The
 * companion's send helpers build intents with these actions and pass them to broadcastIntent,
 * which limits delivery to this app's package. Each forward calls JavaScriptAPI.get() with a safe
 * call, so a broadcast that arrives while it returns null is dropped.
 */
package dk.braravel.play.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dk.braravel.play.bridge.JavaScriptAPI
import dk.braravel.play.common.PlayPreferences
import org.json.JSONObject
import timber.log.Timber

class PlayBroadcastReceiver: BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		when(intent.action) {
			PBR_RELOAD_WEBVIEW -> {
				Timber.d("Received RELOAD_WEBVIEW command in PlayBroadcastReceiver")
				val url = intent.getStringExtra("url")

				// The cache is cleared before the load in both branches.
				JavaScriptAPI.get()?.clearWebViewCache()

				// url is null when sendReloadWebviewBroadcast got its default empty string,
				// because that helper then leaves out the extra, so the base URL is loaded.
				if (url != null) {
					JavaScriptAPI.get()?.loadUrl(url)
				} else {
					JavaScriptAPI.get()?.loadBaseUrl()
				}
			}
			PBR_START_TEST -> {
				val serverUrl = intent.getStringExtra(EXTRA_SERVER_URL)

				Timber.i("Received START_TEST command with server URL: $serverUrl")

				// A missing server_url extra is passed on as an empty string.
				JavaScriptAPI.get()?.startTests(serverUrl ?: "")
			}
			PBR_WEBVIEW_EVENT -> {
				val eventData = intent.getStringExtra("eventData")

				Timber.d("Received MainWebviewEventReceiver with intent.action: ${intent.action} and data: $eventData")

				// Escape for embedding in a single-quoted JavaScript string literal
				val escapedData = eventData
					?.replace("\\", "\\\\")
					?.replace("'", "\\'")
					?.replace("\n", "\\n")
					?.replace("\r", "\\r")

				// If eventData is null, escapedData is also null and the template writes the text
				// null, so the event's data becomes the string 'null'.
				JavaScriptAPI.get()?.evaluateOnUiThread(
					"javascript: window.dispatchEvent(Object.assign(new Event('KotlinEvent'), { data: '$escapedData' }));",
				)
			}
		}
	}


	companion object {
		const val PBR_RELOAD_WEBVIEW = "dk.braravel.play.RELOAD_WEBVIEW"
		const val PBR_WEBVIEW_EVENT = "dk.braravel.play.MAIN_WEBVIEW_EVENT"
		const val PBR_START_TEST = "dk.braravel.play.START_TEST"

		const val EXTRA_SERVER_URL = "server_url"

		fun sendWebviewEvent(eventData: String) {
			Timber.d("Broadcasting MainWebviewEvent with data: $eventData")

			Intent(PBR_WEBVIEW_EVENT).also {
				it.putExtra("eventData", eventData)

				broadcastIntent(it)
			}
		}

		fun sendSlackMessage(message: String) {
			Timber.d("Broadcasting SlackMessage with message: $message")

			// JSONObject.quote adds the surrounding quotes and escapes the text: the message a"b
			// gives {"type":"slack_message","message":"a\"b"}.
			sendWebviewEvent("{\"type\":\"slack_message\",\"message\":${JSONObject.quote(message)}}")
		}

		fun sendReloadWebviewBroadcast(url: String = "") {
			Timber.d("Broadcasting RELOAD_WEBVIEW with url: $url")

			Intent(PBR_RELOAD_WEBVIEW).also {
				// An empty url adds no extra, and the receiver then loads the base URL.
				if (url != "") it.putExtra("url", url)
				broadcastIntent(it)
			}
		}

		private fun broadcastIntent(intent: Intent) {
			Timber.d("Broadcasting intent: ${intent.action}")

			val playApplication = PlayPreferences.applicationContext

			// Setting the package makes the broadcast reach only receivers in this app.
			intent.setPackage(playApplication.packageName)

			playApplication.sendBroadcast(intent)
		}
	}
}
