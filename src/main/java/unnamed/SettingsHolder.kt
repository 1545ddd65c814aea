/*
 * Wraps the delegate from preferencesDataStore("settings") in a ReadOnlyProperty so that the
 * settingsDataStore extension can delegate to it. The underlying delegate creates the DataStore
 * once and returns that same instance for every Context afterwards. DataStore requires this, since
 * two instances open on the same file are not allowed.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Holds the delegate behind Context.getDataStore(): the "settings" preferences DataStore. */
object SettingsHolder {
    private val store = preferencesDataStore("settings")

    @JvmField
    val dataStoreDelegate = ReadOnlyProperty<Context, DataStore<Preferences>> { context, property ->
        store.getValue(context, property)
    }

    @JvmField
    val delegatedProperties: Array<KProperty<*>> = arrayOf(Context::settingsDataStore)
}

val Context.settingsDataStore: DataStore<Preferences> by SettingsHolder.dataStoreDelegate
