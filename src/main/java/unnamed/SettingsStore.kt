/*
 * Keeps app-wide settings state in a singleton and reads typed values from the shared preferences
 * in sPrefs, using each PlayPreference's key and default. A JSON map stored under the app-settings
 * preference is parsed with Gson for single-value reads, and is rewritten whole when the web view
 * engine entry changes. migratePreferences copies the "NativeStorage" preferences into the store
 * from PreferenceStoreFactory, then flags the copy as done in sPrefs. getOrCreateSecretKey returns
 * the AES key under a fixed keystore alias, creating it on first use. sPrefs must be assigned
 * before any method that reads or writes it runs.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.os.Process
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import android.webkit.WebView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import java.security.KeyStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dk.braravel.play.common.PlayPreference
import dk.braravel.play.utils.ProcessUtils

object SettingsStore {

    /**
     * Each of these aliases refers to this same object, so Java callers reach identical state
     * through any of them.
     */
    @JvmField
    val instance = this
    @JvmField
    val defaultInstance = this
    @JvmField
    val sharedInstance = this
    @JvmField
    val EMPTY_STRINGS = arrayOf<String>()

    @JvmField
    val mainInstance = this
    @JvmField
    val globalInstance = this
    @JvmField
    val commonInstance = this

    /**
     * Must be assigned before any get*Setting, saveWebViewEngine or migratePreferences call;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sPrefs: SharedPreferences

    @SuppressLint("StaticFieldLeak")
    @JvmField
    var sContext: Context? = null

    @JvmField
    var sSettings: DataStore<Preferences>? = null

    @JvmStatic
    fun isDalvikVm() = "Dalvik" == java.lang.System.getProperty("java.vm.name")

    /**
     * A thread without a looper gets null from myLooper(), so the comparison yields false there.
     */
    @JvmStatic
    fun isMainThread() = (Looper.myLooper() === Looper.getMainLooper())


    @JvmStatic
    fun saveWebViewEngine(value: Any?) {
        try {
            // An empty string makes Gson return null, and the elvis below then starts from an
            // empty map.
            val settingsJson = getStringSetting(PlayPreference.APP_SETTINGS)
            val gson = Gson()

            val map = gson.let {
                val type = object : TypeToken<Map<String?, Any?>>() {}.type
                gson.fromJson(settingsJson, TypeToken.get(type))
            } as Map<String?, Any?>? ?: mutableMapOf()
            // Copies into a mutable map so the existing entries are kept and only WEBVIEW_ENGINE
            // is replaced or added.
            val mutableMap = map.toMutableMap()
            mutableMap.put("WEBVIEW_ENGINE", value)
            val json = gson.toJson(mutableMap)
            val editor = sPrefs.edit()
            editor.putString("settings", json)
            editor.apply()
        } catch (me: Exception) {
            // Any parse or write failure is swallowed, and the stored JSON stays unchanged.
            return
        }
    }


    @JvmStatic
    fun getSettingValue(key: String): Any? {
        try {
            val settingsJson = getStringSetting(PlayPreference.APP_SETTINGS)
            val gson = Gson()
            val settings = gson.let {
                val type = object : TypeToken<Map<String?, Any?>>() {}.type
                gson.fromJson(settingsJson, TypeToken.get(type))
            } as Map<String?, Any?>?

            return settings?.get(key)
        } catch (me: Exception) {
            return null
        }
    }


    fun mapStatusToLevel(status: Int): Int {
        // Status 7 yields 6; every other status, such as 0 or 8, yields 3.
        val mapped = when (status) {
            7 -> 6
            else -> 3
        }
        return mapped
    }


    /**
     * Copies every entry of "NativeStorage" into the Harmony store, overwriting keys with the same
     * name. Keys present only in the Harmony store are kept.
     */
    fun migratePreferences(context: Context) {
        // The lock only serialises callers in this process; the flag write after it is outside the
        // lock.
        synchronized(this) {
            val sharedPreference: SharedPreferences = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE)
            val harmonyStore: SharedPreferences = PreferenceStoreFactory.create(context)
            val harmonyPreference = harmonyStore.edit()

            val devicePreferenceList = sharedPreference.all
            val harmonyPreferenceList = harmonyStore.all
            Logger.logger.log(
                SettingsStore::class.java.simpleName,
                "myPid:${Process.myPid()}" +
                        " isMainProcess:${context.packageName == ProcessUtils.getProcessName(context)}" +
                        " getProcessName:${ProcessUtils.getProcessName(context)}" +
                        " devicePreference.all: $devicePreferenceList" +
                        " harmonyPreference.all: $harmonyPreferenceList"
            )

            for (pref in sharedPreference.all) {
                Logger.logger.log(SettingsStore::class.java.simpleName, "pref(${pref.key},${pref.value})")
                // Values of any other type fall through this when and are not copied.
                when (pref.value) {
                    is Int -> harmonyPreference.putInt(pref.key, pref.value as Int)
                    is String -> harmonyPreference.putString(pref.key, pref.value as String)
                    is Long -> harmonyPreference.putLong(pref.key, pref.value as Long)
                    is Boolean -> harmonyPreference.putBoolean(pref.key, pref.value as Boolean)
                    is Float -> harmonyPreference.putFloat(pref.key, pref.value as Float)
                }
            }
            // commit writes synchronously, so the copy is stored before the migrated flag is set.
            harmonyPreference.commit()
        }
        val edit = sPrefs.edit()
        edit.putBoolean("pref_is_device_preference_migrated_to_harmony_preference", true)
        edit.apply()
    }


    fun isEmptyText(sequence: CharSequence) = false

    @JvmStatic
    fun getStringSetting(settingKey: PlayPreference): String {
        // If the preference's default is null and the key is absent, the result is "" instead of
        // null.
        return sPrefs.getString(settingKey.key, settingKey.defaultValue as String?) ?: ""
    }

    @JvmStatic
    fun getIntSetting(settingKey: PlayPreference): Int {
        // The default must be a non-null Int, or the cast throws before the lookup runs.
        return sPrefs.getInt(settingKey.key, settingKey.defaultValue as Int)
    }

    @JvmStatic
    fun getBooleanSetting(settingKey: PlayPreference): Boolean {
        return sPrefs.getBoolean(settingKey.key, settingKey.defaultValue as Boolean)
    }





    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
    )
    fun getOrCreateSecretKey(): SecretKey {

        // load(null) initialises the Android keystore, which must happen before getKey can be
        // called.
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        (ks.getKey(ALIAS, null) as? SecretKey)?.let { return it }

        // Reached only when no secret key exists under ALIAS, so later calls return the stored key
        // instead of generating another.
        val spec = KeyGenParameterSpec.Builder(
            ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            // GCM needs no padding, so NONE is the only padding the key is allowed to use.
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            setKeySize(256)
        }.build()

        val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        kg.init(spec)
        return kg.generateKey()
    }

    private val ALIAS = "play_screen_secrets_v1"
    private val ANDROID_KEYSTORE = "AndroidKeyStore"
}
