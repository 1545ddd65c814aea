/*
 * Tells the app's main process apart from its other processes by comparing the process name with
 * the package name.
 */
package dk.braravel.play.utils

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

object ProcessUtils {
    /**
     * On API 28 and above the name comes from Application. Older versions read /proc/self/cmdline,
     * and the trailing NUL padding is trimmed off.
     */
    @JvmStatic
    fun getProcessName(context: Context): String =
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
        else File("/proc/self/cmdline").readText().trimEnd('\u0000')

    @JvmStatic
    fun isMainProcess(context: Context): Boolean = context.packageName == getProcessName(context)
}
