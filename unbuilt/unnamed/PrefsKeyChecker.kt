/*
 * Reports whether a named private SharedPreferences file holds data for an id. The id must first
 * pass dataProvider; then it is checked against the listed keys, or against all entries.
 */
package unnamed

import android.content.Context

class PrefsKeyChecker<T : Any>(
    val context: Context,
    val name: String,
    keys: Set<String>,
    val dataProvider: suspend (T) -> Boolean,
    val handler: PrefsHandler,
) {
    val prefs by lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    // null means every stored key counts
    val keys: Set<String>? =
        if (keys === PrefsKeys.EMPTY) null else keys.toSet()

    suspend fun hasStoredData(id: T): Boolean {
        if (!dataProvider(id)) return false
        return keys?.run {
            val sharedPreferences = prefs
            any {
                sharedPreferences.contains(it)
            }
        } ?: prefs.all.isNotEmpty()
    }
}
