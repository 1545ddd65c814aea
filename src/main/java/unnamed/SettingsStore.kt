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
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import java.security.KeyStore

object SettingsStore : WebViewProviderSource, EndOfStreamSource, ScrollFeedbackListener, PositionMapper,
    SettingsFeature, LoadCallback, ValueProvider {

    /**
     * All of these aliases refer to the same singleton.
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

    lateinit var sPrefs: PreferenceStore
    @JvmField
    var cachedState: CachedState? = null

    @SuppressLint("StaticFieldLeak")
    @JvmField
    var context: Context? = null

    @JvmStatic
    fun isDalvikVm() = "Dalvik" == java.lang.System.getProperty("java.vm.name")

    @JvmStatic
    fun isMainThread() = (Looper.myLooper() === Looper.getMainLooper())

    @JvmStatic
    fun List<Protocol>.toProtocolNames(): List<String> {
        val names = this
            .filter { it != Protocol.HTTP_1_0 }
            .map { it.protocol }
        return names
    }

    @JvmStatic
    @Throws(EOFException::class)
    fun serializeProtocols(protocols: List<Protocol>): ByteArray {
        val sink = Buffer()
        for (name in protocols.toProtocolNames()) {
            // The prefix is the character count and fits in one byte, so it matches the byte count
            // written next only for ASCII names of up to 255 characters.
            sink.writeByte(name.length)
            sink.writeUtf8(name)
        }
        return sink.readByteArray(sink.size)
    }

    @JvmStatic
    fun getSecretsFile(): File {
        val app = AppContextHolder.context()
        return File(app.filesDir, "secrets.bin")
    }

    @JvmStatic
    fun saveWebViewEngine(value: Any?) {
        try {
            val settingsJson = getStringSetting(SettingKey.APP_SETTINGS)
            val gson = Gson()

            val map = gson.let {
                val type = object : TypeToken<Map<String?, Any?>>() {}.type
                gson.fromJson(settingsJson, TypeToken<Any?>(type))
            } as Map<String?, Any?>? ?: mutableMapOf()
            val mutableMap = map.toMutableMap()
            mutableMap.put("WEBVIEW_ENGINE", value)
            val json = gson.toJson(mutableMap)
            val editor = sPrefs.edit() as PreferenceEditor
            editor.putString("settings", json)
            editor.apply()
        } catch (me: Exception) {
            return
        }
    }

    @JvmStatic
    fun getRetryDelay(retryContext: RetryContext): Long {
        val t = retryContext.exception as IOException?
        var s: Throwable? = t
        while (true) {
            if (s == null) {
                break
            } else if (s is PermanentHttpException ||
                s is FileNotFoundException ||
                s is NetworkUnavailableException ||
                s is ConnectionClosedException ||
                s is ChainedException && s.code == 2008
            ) {
                return -9223372036854775807L // Stop retrying
            } else {
                s = s.cause
            }
        }
        val attempt = retryContext.attempt
        // Linear backoff capped at five seconds: attempt 1 gives 0 ms, attempt 3 gives 2000 ms,
        // and attempt 6 or later gives 5000 ms.
        val delay = minOf((attempt - 1) * 1000, 5000)
        return delay.toLong()
    }

    @JvmStatic
    fun getSettingValue(key: String): Any? {
        try {
            val settingsJson = getStringSetting(SettingKey.APP_SETTINGS)
            val gson = Gson()
            val settings = gson.let {
                val type = object : TypeToken<Map<String?, Any?>>() {}.type
                gson.fromJson(settingsJson, TypeToken<Any?>(type))
            } as Map<String?, Any?>?

            return settings?.get(key)
        } catch (me: Exception) {
            return null
        }
    }

    @JvmStatic
    fun getRetryPolicy(
        options: RetryOptions,
        retryContext: RetryContext,
    ): RetryDecision? {
        val error = retryContext.exception as IOException?
        if (error is HttpStatusException) {
            when (error.statusCode) {
                403, 404, 410, 416, 500, 503 -> {
                    if (!options.isAlternate) {
                        when {
                            options.canRetry(1) -> return RetryDecision(1, 300_000L)  // 5 min
                            options.canRetry(2) -> return RetryDecision(2, 60_000L)   // 1 min
                        }
                    } else {
                        when {
                            options.canRetry(2) -> return RetryDecision(2, 60_000L)
                            options.canRetry(1) -> return RetryDecision(1, 300_000L)
                        }
                    }
                }
            }
        }
        return null
    }

    override fun onLoadError(
        loadable: IoCallback,
        elapsedMs: Long,
        durationMs: Long,
        error: IOException,
        errorCount: Int,
    ): RetryDecision {
        return RetryDecisions.DONT_RETRY
    }

    fun mapStatusToLevel(status: Int): Int {
        val mapped = when (status) {
            7 -> 6
            else -> 3
        }
        return mapped
    }

    override fun onSuccess(
        loadable: IoCallback,
        elapsedMs: Long,
        durationMs: Long,
    ) {
    }

    @JvmStatic
    fun newHttpCall(request: Request, callback: Callback): Call {
        // Requests that supply their own context use it. All others share DefaultContexts.context.
        val requestContext = if (request is ContextProvidingRequest) request.contextFor() else DefaultContexts.context
        return Call(request.url(), callback, requestContext)
    }

    /**
     * Copies every entry of "NativeStorage" into the device store, overwriting keys with the same
     * name. Keys present only in the device store are kept.
     */
    fun migratePreferences(context: Context) {
        synchronized(this) {
            val worldReadWritePrefName = "NativeStorage"
            val sharedPreference: SharedPreferences = context.getSharedPreferences(worldReadWritePrefName, Context.MODE_PRIVATE)
            val devicePreference: PreferenceStore = PreferenceStores.prefsFor(context)
            val harmonyPreference = devicePreference.edit() as PreferenceEditor

            val harmonyPreferenceList = sharedPreference.all
            val devicePreferenceList = devicePreference.all
            Logger.logger.log(
                SettingsStore::class.java.simpleName,
                "myPid:${Process.myPid()}" +
                        " isMainProcess:${context.packageName == ProcessUtils.getProcessName(context)}" +
                        " getProcessName:${ProcessUtils.getProcessName(context)}" +
                        " devicePreference.all: $harmonyPreferenceList" +
                        " harmonyPreference.all: $devicePreferenceList"
            )

            for (pref in sharedPreference.all) {
                Logger.logger.log(SettingsStore::class.java.simpleName, "pref(${pref.key},${pref.value})")
                // Only these five types are copied. Other values, such as string sets, are skipped
                // without notice.
                when (pref.value) {
                    is Int -> harmonyPreference.putInt(pref.key, pref.value as Int)
                    is String -> harmonyPreference.putString(pref.key, pref.value as String)
                    is Long -> harmonyPreference.putLong(pref.key, pref.value as Long)
                    is Boolean -> harmonyPreference.putBoolean(pref.key, pref.value as Boolean)
                    is Float -> harmonyPreference.putFloat(pref.key, pref.value as Float)
                }
            }
            // commit writes synchronously while the lock is held, so a second caller sees the
            // copied values. The migrated flag below is set outside the lock with an asynchronous
            // apply.
            harmonyPreference.commit()
        }
        val edit = sPrefs.edit() as PreferenceEditor
        edit.putBoolean("pref_is_device_preference_migrated_to_harmony_preference", true)
        edit.apply()
    }

    override fun onRetryScheduled(loadable: IoCallback, elapsedMs: Long, durationMs: Long, retryCount: Int) {}
    override fun onFailureReported(
        loadable: IoCallback,
        elapsedMs: Long,
        durationMs: Long,
        released: Boolean,
    ) {
    }

    override fun getRetryBackoff(value: Long) = value
    /**
     * With zero retries and DONT_RETRY from onLoadError, load errors are never retried through
     * this listener.
     */
    override fun getMaxRetries() = 0
    override fun getSupportedFeatures(): Array<String> = EMPTY_STRINGS

    fun isEmptyText(sequence: CharSequence) = false

    @JvmStatic
    fun getStringSetting(settingKey: SettingKey): String {
        // Falls back to "" when both the stored value and the default are null.
        return sPrefs.getString(settingKey.key, settingKey.defaultValue as String?) ?: ""
    }

    @JvmStatic
    fun getIntSetting(settingKey: SettingKey): Int {
        // Throws if the key's defaultValue is not an Int. The same applies to the Boolean variant
        // below.
        return sPrefs.getInt(settingKey.key, settingKey.defaultValue as Int)
    }

    @JvmStatic
    fun getBooleanSetting(settingKey: SettingKey): Boolean {
        return sPrefs.getBoolean(settingKey.key, settingKey.defaultValue as Boolean)
    }


    override fun reset() { }
    override fun get(): Any = DefaultValue.instance

    override fun skipData(positionUs: Long): Int = 0


    override fun enabled(): Boolean { return true }

    override fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean) {}
    override fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}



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
    /**
     * Returns the key already stored under ALIAS. A new one is created only when that lookup
     * yields no SecretKey.
     */
    fun getOrCreateSecretKey(): SecretKey {

        // load(null) must run before the Android keystore can be queried.
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        (ks.getKey(ALIAS, null) as? SecretKey)?.let { return it }

        val spec = KeyGenParameterSpec.Builder(
            ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            // GCM needs ENCRYPTION_PADDING_NONE. The key is AES-256 and stays inside the Android
            // keystore.
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            setKeySize(256)
        }.build()

        val kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        kg.init(spec)
        return kg.generateKey()
    }

    /**
     * The three boundary accessors always throw. Callers must not reach them on this provider.
     */
    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface  {
        throw UnsupportedOperationException(
                "This should never happen, " +
                        "if this method was called it means we're trying to reach into WebView APK code on an incompatible device. " +
                        "This most likely means the current method is being called too early, or is being called on start-up rather than lazily"
            )
    }
    override fun getStatics(): StaticsBoundaryInterface {
        throw UnsupportedOperationException(
            "This should never happen, " +
                    "if this method was called it means we're trying to reach into WebView APK code on an incompatible device. " +
                    "This most likely means the current method is being called too early, or is being called on start-up rather than lazily"
        )
    }
    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        throw UnsupportedOperationException(
            "This should never happen, " +
                    "if this method was called it means we're trying to reach into WebView APK code on an incompatible device. " +
                    "This most likely means the current method is being called too early, or is being called on start-up rather than lazily"
        )
    }

    override fun readData(formatHolder: MediaFormatHolder, buffer: SampleBuffer, readFlags: Int): Int {
        buffer.flags = 4
        return -4
    }

    private val ALIAS = "play_screen_secrets_v1"
    private val ANDROID_KEYSTORE = "AndroidKeyStore"

    /**
     * The token and the id fall back to "" independently, so the result may carry only one of
     * them.
     */
    suspend fun fetchInstallationToken(installationsApi: InstallationsApi): InstallationInfo {
        val _authToken: String = try {
            val installations = installationsApi as InstallationsClient
            val tokenTask = installations.getToken()
            val result = TaskAwaiter.await(tokenTask) as InstallationToken
            result.token
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting authentication token.", e)
            ""
        }
        val _installationId: String = try {
            val installations = installationsApi as InstallationsClient
            TaskAwaiter.await(installations.getId()) as String? ?: ""
        } catch (e: Exception) {
            Log.w("FirebaseSessions", "Error getting Firebase installation id .", e)
            ""
        }
        return InstallationInfo(_installationId, _authToken)
    }
}
