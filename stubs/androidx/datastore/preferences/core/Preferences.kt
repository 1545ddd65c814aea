// Stand-in for AndroidX DataStore preferences (androidx.datastore.preferences.core), which is not
// served here: string keys and values, as the app stores them.
package androidx.datastore.preferences.core

import androidx.datastore.core.DataStore

open class Preferences internal constructor(internal val values: Map<String, String>) {
    class Key<T>(val name: String)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: Key<T>): T? = values[key.name] as T?
}

class MutablePreferences internal constructor(private val map: MutableMap<String, String>) : Preferences(map) {
    operator fun <T> set(key: Key<T>, value: T) {
        map[key.name] = value.toString()
    }
}

object PreferencesKeys {
    fun stringKey(name: String) = Preferences.Key<String>(name)
}

suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    updateData { MutablePreferences(it.values.toMutableMap()).also { prefs -> transform(prefs) } }
