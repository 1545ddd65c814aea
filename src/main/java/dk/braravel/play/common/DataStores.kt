package dk.braravel.play.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import unnamed.SettingsHolder

/** The app's settings DataStore, the one PlayApplication keeps in SettingsStore.sSettings. */
fun Context.getDataStore(): DataStore<Preferences> =
    SettingsHolder.dataStoreDelegate.getValue(this, SettingsHolder.delegatedProperties[0])
