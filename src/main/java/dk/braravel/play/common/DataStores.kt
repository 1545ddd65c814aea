package dk.braravel.play.common

import android.content.Context
import unnamed.SettingsHolder
import unnamed.SettingsState

/** The app's settings DataStore, the one PlayApplication keeps in SettingsStore.sSettings. */
fun Context.getDataStore(): SettingsState =
    SettingsHolder.dataStoreDelegate.getValue(this, SettingsHolder.delegatedProperties[0])
