/*
 * Keeps app preferences in a Harmony SharedPreferences file and in a DataStore, both opened by
 * init, which must run before any other call because the lateinit fields throw until then. Typed
 * getters and setters use the key of a PlayPreference entry and cast that entry's default to the
 * requested type. A one-time migration copies the plain Android preferences file with the same
 * name into Harmony, guarded by a boolean flag stored in Harmony itself. Free-form settings live
 * as one JSON map under APP_SETTINGS, which is parsed and rewritten whole with Gson on every
 * change.
 */
package dk.braravel.play.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Process

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit

import com.frybits.harmony.Harmony
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dk.braravel.play.utils.ProcessUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

object PlayPreferences {
  private lateinit var sPrefs: SharedPreferences

  private lateinit var dataStore: DataStore<Preferences>
  const val PREF_NAME = "NativeStorage"

  /**
   * Held for the life of the process, so callers should pass an application context rather than an
   * activity.
   */
  @SuppressLint("StaticFieldLeak")
  lateinit var applicationContext: Context

  /**
   * checkPreferenceMigration and every getter and setter go through sPrefs, so this has to be
   * called first.
   */
  fun init(applicationContext: Context) {
    PlayPreferences.applicationContext = applicationContext
    this.sPrefs = Harmony.getSharedPreferences(applicationContext, PREF_NAME)
    dataStore = applicationContext.getDataStore()
  }

  fun getSharedPreferences(): SharedPreferences {
    return this.sPrefs
  }

  @Synchronized
  fun checkPreferenceMigration(applicationContext: Context) {
    Timber.i("checkPreferenceMigration...")
    val isDevicePreferenceMigratedToHarmonyPreference =
      this.getBoolean(PlayPreference.IS_DEVICE_PREFERENCE_MIGRATED_TO_HARMONY_PREFERENCE)
    Timber.i(
      "isDevicePreferenceMigratedToHarmonyPreference: " +
        isDevicePreferenceMigratedToHarmonyPreference
    )
    // The flag is set only after the copy commits, so a process that dies mid-copy leaves it false
    // and the copy runs again on the next call.
    if (!isDevicePreferenceMigratedToHarmonyPreference) {
      this.migrateDevicePreferenceToHarmonyPreference(applicationContext)
    }
  }

  // Copies every value of the plain shared preferences into the Harmony preferences of the same name.
  @Synchronized
  private fun migrateDevicePreferenceToHarmonyPreference(applicationContext: Context) {
    val devicePreference = applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    val harmonyPreference = Harmony.getSharedPreferences(applicationContext, PREF_NAME)
    val editor = harmonyPreference.edit()
    val pid = Process.myPid()
    val isMainProcess = ProcessUtils.isMainProcess(applicationContext)
    val processName = ProcessUtils.getProcessName(applicationContext)
    val devicePreferenceAll = devicePreference.all
    val harmonyPreferenceAll = harmonyPreference.all

    Timber.tag("PlayPreferences").i(
      "myPid:$pid isMainProcess:$isMainProcess getProcessName:$processName devicePreference.all: $devicePreferenceAll harmonyPreference.all: $harmonyPreferenceAll"
    )

    val deviceSharedPrefAll = devicePreference.all

    for ((key, value) in deviceSharedPrefAll.entries) {
      Timber.tag("PlayPreferences").i("pref($key,$value)")
      // Values of any other type, such as string sets, are skipped without a log.
      when (value) {
        is Int -> editor.putInt(key, value)
        is String -> editor.putString(key, value)
        is Long -> editor.putLong(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
      }
    }
    // The copy is committed synchronously, so its values are on disk before the migrated flag is
    // written with apply.
    editor.commit()
    this.setBoolean(PlayPreference.IS_DEVICE_PREFERENCE_MIGRATED_TO_HARMONY_PREFERENCE, true)
  }

  fun setStringToHarmony(key: String, value: String?) {
    sPrefs.edit().putString(key, value).apply()
  }

  fun getStringFromHarmony(key: String): String? {
    // A missing key returns "" rather than null.
    return sPrefs.getString(key, "")
  }

  @Throws(InterruptedException::class)
  fun getStringFromDataStore(key: String): String {
    // Blocks the caller until the first DataStore snapshot is read. A missing key yields "", never
    // null. The read runs on the IO dispatcher, so a caller on the main thread does not wait for
    // itself.
    val result: Deferred<String> = CoroutineScope(Dispatchers.IO).async {
      PlayPreferences.dataStore.data.first()[PreferencesKeys.stringKey(key)] ?: ""
    }
    return runBlocking { result.await() }
  }

  fun setStringToDataStore(key: String, value: String) {
    // The edit runs later on the main dispatcher, so a getStringFromDataStore call made right
    // after this can still return the old value.
    MainScope().launch {
      PlayPreferences.dataStore.edit { settings ->
        settings[PreferencesKeys.stringKey(key)] = value
      }
    }
  }

  fun getBoolean(preference: PlayPreference): Boolean {
    // Throws ClassCastException if the entry's default value is not a Boolean; the same holds for
    // the Int, Long and String getters below.
    return sPrefs.getBoolean(preference.key, preference.defaultValue as Boolean)
  }

  fun setBoolean(preference: PlayPreference, newValue: Boolean) {
    sPrefs.edit().putBoolean(preference.key, newValue).apply()
  }

  fun getInt(preference: PlayPreference): Int {
    return sPrefs.getInt(preference.key, preference.defaultValue as Int)
  }

  fun setInt(preference: PlayPreference, newValue: Int) {
    sPrefs.edit().putInt(preference.key, newValue).apply()
  }

  fun getLong(preference: PlayPreference): Long {
    return sPrefs.getLong(preference.key, preference.defaultValue as Long)
  }

  fun setLong(preference: PlayPreference, newValue: Long) {
    sPrefs.edit().putLong(preference.key, newValue).apply()
  }

  fun getString(preference: PlayPreference): String {
    // A null result from getString is turned into "".
    return sPrefs.getString(preference.key, preference.defaultValue as String) ?: ""
  }

  fun setString(preference: PlayPreference, newValue: String) {
    sPrefs.edit().putString(preference.key, newValue).apply()
  }

  fun updateSettingsValue(key: String, value: Any?) {
    try {
      val appSettings = getString(PlayPreference.APP_SETTINGS)
      val type = object : TypeToken<Map<String, Any>>() {}.type
      val gson = Gson()
      // An empty APP_SETTINGS string makes fromJson return null, so the map starts empty. Gson
      // reads JSON numbers as Double, so {"a":1} updated with key "b" and value true is stored
      // again as {"a":1.0,"b":true}.
      val mapObject: MutableMap<String, Any?> = gson.fromJson(appSettings, type) ?: mutableMapOf()
      mapObject[key] = value
      val json = gson.toJson(mapObject)
      setString(PlayPreference.APP_SETTINGS, json)
    } catch (e: Exception) {
    }
  }

  fun getSettingsValue(key: String): Any? {
    try {
      val appSettings = getString(PlayPreference.APP_SETTINGS)
      val type = object : TypeToken<Map<String, Any>>() {}.type
      val gson = Gson()
      // Numbers come back as Double, so a value written as 1 is read back as 1.0.
      val mapObject: Map<String, Any?>? = gson.fromJson(appSettings, type)
      mapObject?.let {
        return it[key]
      }
    } catch (e: Exception) {
    }
    // Reached when the key is absent, the settings string is empty, or parsing fails.
    return null
  }

  open class Keys {
    companion object {
      const val WEBVIEW_ENGINE = "WEBVIEW_ENGINE"
    }
  }
}
