/*
 * Reads the display's size and density from the application's window manager. Each access builds a
 * new object and queries the default display again, so the values follow rotation.
 */
package dk.braravel.play.utils

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager
import dk.braravel.play.PlayApplication

/** The display's size and density, read from the application's window manager on each access. */
object UIUtils {
    /**
     * Looked up through PlayApplication.instance on every use, so the application object must
     * exist before the first call.
     */
    private val windowManager: WindowManager
        get() = PlayApplication.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /** The metrics of the whole display, system bars included. */
    @JvmStatic
    @get:JvmName("displayMetrics")
    val displayMetrics: DisplayMetrics
        get() = DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }

    /** The size of the whole display in pixels, as a screen capture reads it. */
    @JvmStatic
    val readSize: Point
        get() = Point().also { windowManager.defaultDisplay.getRealSize(it) }
}
