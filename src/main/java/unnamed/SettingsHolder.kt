package unnamed

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Holds the delegate behind Context.getDataStore(): the "settings" preferences DataStore. */
object SettingsHolder {
    private val store = preferencesDataStore("settings")

    @JvmField
    val dataStoreDelegate = ReadOnlyProperty<Context, SettingsState> { context, property ->
        SettingsState(store.getValue(context, property))
    }

    @JvmField
    val delegatedProperties: Array<KProperty<*>> = arrayOf(Context::settingsDataStore)
}

val Context.settingsDataStore: SettingsState by SettingsHolder.dataStoreDelegate
