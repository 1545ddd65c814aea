package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The app's settings DataStore. */
class SettingsState(store: DataStore<Preferences>) : DataStore<Preferences> by store
