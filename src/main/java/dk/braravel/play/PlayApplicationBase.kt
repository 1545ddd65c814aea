/*
 * Open Application subclass whose status method takes a PlayApplication and does nothing.
 */
package dk.braravel.play

import android.app.Application

open class PlayApplicationBase : Application() {
	fun initXWalkApplicationStatus(playApplication: PlayApplication) {
	}
}
