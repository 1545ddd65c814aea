// Stand-in for AndroidX DataStore preferences (androidx.datastore.preferences), which is not served
// here: one store per name, kept as a properties file under files/datastore.
package androidx.datastore.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.MutablePreferences
import java.io.File
import java.util.Properties
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val stores = HashMap<String, PreferenceDataStore>()

fun preferencesDataStore(name: String) = ReadOnlyProperty<Context, DataStore<Preferences>> { context, _ ->
    synchronized(stores) {
        stores.getOrPut(name) {
            PreferenceDataStore(File(context.applicationContext.filesDir, "datastore/$name.preferences"))
        }
    }
}

class PreferenceDataStore(private val file: File) : DataStore<Preferences> {
    private val lock = Mutex()
    private val state = MutableStateFlow(read())
    override val data: StateFlow<Preferences> = state

    private fun read(): Preferences {
        val props = Properties()
        if (file.exists()) file.inputStream().use { props.load(it) }
        return MutablePreferences(props.stringPropertyNames().associateWithTo(HashMap()) { props.getProperty(it) })
    }

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences = lock.withLock {
        val next = transform(state.value)
        val props = Properties()
        next.values.forEach { (k, v) -> props.setProperty(k, v) }
        file.parentFile?.mkdirs()
        // The file is written even when the transform changes nothing; DataStore skips the write
        // when the new data equals the current data.
        file.outputStream().use { props.store(it, null) }
        state.value = next
        next
    }
}
