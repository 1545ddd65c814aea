package unnamed

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.media3.common.Format
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import dk.braravel.play.service.HeartBeatService
import dk.braravel.play.service.RelaunchAlarmReceiver
import dk.braravel.play.service.work.ServiceHeartBeatWorker

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

class HeartBeatHandler(@JvmField val mode: Int) : StreamSeeker, MessageInfoFactory, SubtitleParserFactory,
    ComponentFactory, ValueProvider, CodecListCompat, PreferenceSummarySource, SettingsJsonTransform,
    InstallDiagnostics, SizedFactory, MigrationHost {


    companion object {

        @JvmField
        var fallbackInstance: HeartBeatHandler? = null

        @JvmField
        var heartBeatInstance: HeartBeatHandler? = null

        @JvmField
        var cachedInstance: HeartBeatHandler? = null

        private const val TAG = "ProfileInstaller"

        @JvmField
        val MODE_1 = HeartBeatHandler(1)

        @JvmField
        val MODE_2 = HeartBeatHandler(2)

        @JvmField
        val MODE_3 = HeartBeatHandler(3)

        @JvmField
        val ALT_TYPE_ADAPTER = AltType(1)

        @JvmField
        val ALT_TYPE_NONE = AltType(0)

        @JvmField
        val MODE_5 = HeartBeatHandler(5)

        @JvmField
        val MODE_6 = HeartBeatHandler(6)

        @JvmStatic
        fun logHeartBeat(message: String) {
            Logger.logger.info(message)
            Log.i("app-log", message)
        }

        @JvmStatic
        fun rescheduleHeartBeat(context: Context) {
            val instance = HeartBeatService.handler
            // Takes the shared handler's monitor, which is the same one its @Synchronized methods
            // use. A reschedule therefore cannot interleave with start, stop or cancelWork on that
            // instance.
            synchronized(instance) {
                logHeartBeat("-----------------------> HearBeatService rescheduleStart in 13 seconds <--------------------------")

                // This PendingIntent equals the one cancelWork cancels, so stop also removes a
                // pending reschedule alarm.
                val intent = instance.createHeartBeatIntent(context)
                (context.getSystemService("alarm") as AlarmManager).set(
                    AlarmManager.RTC,
                    Calendar.getInstance().timeInMillis + 13000L,
                    intent
                )

                // The 7-second work request is a second trigger that runs before the 13-second
                // alarm.
                val WORK_INTERVAL_SECONDS = 7L
                val builder: WorkRequestBuilder = OneTimeWorkBuilder(ServiceHeartBeatWorker::class.java)
                builder.tags.add("heartbeat")
                val request = (builder.setInitialDelay(WORK_INTERVAL_SECONDS, TimeUnit.SECONDS) as OneTimeWorkBuilder)
                    .build() as WorkRequestCompat

                val message =
                    "-----------------------> ServiceHeartBeatWorker:Worker run() : $WORK_INTERVAL_SECONDS, TimeUnit.SECONDS <--------------------------"
                Logger.logger.info(message)
                Log.i("app-log", message)

                val ENQUEUE_NAME = "ServiceHeartBeatWorker"
                // With REPLACE under one unique name, repeated reschedules keep only the newest
                // pending run instead of stacking. cancelWork cancels by this same name.
                EnqueueContinuation(
                    WorkManagerImpl.getInstance(context),
                    ENQUEUE_NAME,
                    ExistingPolicy.REPLACE,
                    Checks.listOf(request),
                    0
                ).enqueue()
            }
        }

        @JvmStatic
        fun shouldReopenApp(context: Context): Boolean {
            // Devices with this model string never reopen the app, matching the skip in start.
            if (Checks.areEqual(Build.MODEL, "AFKLNK")) {
                return false
            }
            val prefs = SettingsStore.prefs
            val pref_reopen_app_when_minimized = "pref_reopen_app_when_minimized"
            // Settings must be initialized before this call; otherwise it throws.
            if (prefs == null) {
                Checks.throwUninitialized("sPrefs")
                throw NullPointerException()
            }
            // A missing preference counts as enabled.
            if (!prefs.getBoolean(pref_reopen_app_when_minimized, true)) {
                return false
            }
            val manager = context.getSystemService("activity") as ActivityManager
            val runningAppProcesses = manager.runningAppProcesses
            val packageName = context.packageName
            return if (isProcessForeground(
                    packageName,
                    runningAppProcesses
                )
            ) {
                // If our app is the current foreground app, don't reopen the app
                false
            } else if (Build.VERSION.SDK_INT >= 29) {
                // Check if our app holds the home role
                !RoleChecks.holdsHomeRole(context.getSystemService("role") as RoleManager)
            } else {
                // Check if our app is the current default home intent prior to API 29 (Q)
                val intent = Intent("android.intent.action.MAIN")
                intent.addCategory("android.intent.category.HOME")
                // A null resolution or a null activityInfo gives a null package. That compares
                // unequal to ours, so the app is reopened.
                val activityInfo: ResolveInfo? =
                    context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                val homeIntentPackageName =
                    if (activityInfo?.activityInfo != null) {
                        activityInfo.activityInfo.packageName
                    } else {
                        null
                    }
                // Reopen the app only when it is not the default home app
                !Checks.areEqual(
                    homeIntentPackageName,
                    context.packageName
                )
            }
        }

        @JvmStatic
        fun isProcessForeground(
            packageName: String,
            runningAppProcesses: List<ActivityManager.RunningAppProcessInfo>?
        ): Boolean {
            // A null or empty list means not foreground. Only an exact process-name match counts,
            // so processes with a suffixed name never match.
            if (runningAppProcesses != null && runningAppProcesses.isNotEmpty()) {
                for (runningAppProcessInfo in runningAppProcesses) {
                    if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && Checks.areEqual(runningAppProcessInfo.processName, packageName)
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun checkInstantiable(c: Class<*>): String? {
            val modifiers = c.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                        c.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " +
                        c.name + "\nSee " +
                        "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class"
            }
            return null
        }

        @JvmStatic
        fun newSession(
            host: HostContext?,
            destination: Destination,
            bundle: Bundle?,
            state: LifecycleState,
            provider: ViewModelStoreProvider?
        ): BackStackEntry {
            // Every entry gets a fresh random id, even when the destination and arguments are
            // identical.
            val id = UUID.randomUUID().toString()
            return BackStackEntry(host, destination, bundle, state, provider, id, null)
        }


        @JvmStatic
        fun hexToBytes(str: String): ByteString? {
            // Odd-length input reports an invalid argument and returns null. Each pair becomes one
            // byte, high digit first: "0a1F" gives 0x0A, 0x1F, and "ff" gives (15 shl 4) + 15 =
            // 255, which is stored as -1.
            return if (str.length % 2 == 0) {
                val bArr = ByteArray(str.length / 2)
                var i = 0
                while (i < bArr.size) {
                    val i2 = i * 2
                    bArr[i] = ((MathUtils.decodeHexDigit(str[i2]) shl 4) + MathUtils.decodeHexDigit(
                        str[i2 + 1]
                    )).toByte()
                    i++
                }
                ByteString(bArr)
            } else {
                Check.invalidArgument("Unexpected hex string: $str")
                null
            }
        }

        @JvmStatic
        fun utf8ToBytes(s: String): ByteString {
            val bytes = s.toByteArray(TextCharsets.UTF_8)
            val byteString = ByteString(bytes)
            // The source string is stored on the ByteString alongside its UTF-8 bytes.
            byteString.utf8 = s
            return byteString
        }
    }


    fun isServiceRunning(context: Context): Boolean {
        synchronized(this) {
            val activityManager = context.getSystemService("activity") as ActivityManager
            // Int.MAX_VALUE requests every running service. The loop returns false when the list
            // is exhausted and true on the first class-name match.
            val iterator = activityManager.getRunningServices(Int.MAX_VALUE).iterator()
            do {
                if (!iterator.hasNext()) {
                    return false
                }
            } while (!HeartBeatService::class.java.name.equals(iterator.next().service.className))
        }
        return true
    }

    // The summary text is always empty here, so the placeholder string is returned
    fun provideSummary(preference: Preference): CharSequence? {
        val summary: String? = null
        return when (mode) {
            13 -> {
                // Mode 13 expects an EditTextPreference and every other mode a ListPreference. A
                // preference of the wrong type throws ClassCastException.
                val editTextPreference: Preference = preference as EditTextPreference
                if (TextUtils.isEmpty(null)) editTextPreference.context.getString(2131951910) else summary
            }

            else -> {
                val listPreference: Preference = preference as ListPreference
                if (TextUtils.isEmpty(null)) listPreference.context.getString(2131951910) else summary
            }
        }
    }

    // Runs every collected clean-up, keeping the first failure and suppressing the later ones
    suspend fun runMigrations(migrations: List<*>, api: MigrationApi) {
        // Clean-ups are collected while updateData runs and are executed only after it returns. If
        // updateData throws, none of them run.
        val cleanUps = ArrayList<suspend () -> Unit>()
        api.updateData(MigrationStep(migrations, cleanUps, null))
        var cleanUpFailure: Throwable? = null
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (exception: Throwable) {
                if (cleanUpFailure == null) {
                    cleanUpFailure = exception
                } else {
                    ExceptionUtils.addSuppressed(cleanUpFailure, exception)
                }
            }
        }
        if (cleanUpFailure != null) {
            throw cleanUpFailure
        }
    }

    @Synchronized
    fun start(context: Context) {
        if (Checks.areEqual(Build.MODEL, "AFKLNK")) {
            Logger.logger.info("Fire TV Signage Stick detected, skipping HeartBeatService")
            return
        }
        logHeartBeat("HeartBeatService start()")
        // The started flag is set before the work is enqueued and the service starts. stop clears
        // it first, in the same order.
        HeartBeatService.started = true
        val workManager = WorkManagerImpl.getInstance(context.applicationContext)
        val builder: WorkRequestBuilder = PeriodicWorkBuilder(ServiceHeartBeatWorker::class.java)
        builder.tags.add("heartbeat")
        // Enqueued under a unique periodic name, which is the name cancelWork cancels.
        workManager.enqueueUniquePeriodic("ServiceHeartBeatWorkerPeriodic", builder.build() as PeriodicWorkRequestCompat)
        val intent = Intent(context, HeartBeatService::class.java)
        // From API 26 the service has to be started as a foreground service, and it must then call
        // startForeground shortly after starting.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextHelper.startForegroundService(context, intent)
        } else {
            context.startService(intent)
        }
    }

    @Synchronized
    fun stop(context: Context) {
        logHeartBeat("HeartBeatService stop()")
        HeartBeatService.started = false
        // A failure to cancel is only logged, so the service stop and the work cancellation below
        // still run.
        try {
            (context.getSystemService("alarm") as AlarmManager).cancel(
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    7341,
                    Intent(context.applicationContext, RelaunchAlarmReceiver::class.java),
                    201326592
                )
            )
        } catch (exception: Exception) {
            Logger.logger.warn(exception, "Could not cancel the relaunch alarm")
        }
        context.stopService(Intent(context, HeartBeatService::class.java))
        cancelWork(context)
    }

    // Cancels the one-time and the periodic heartbeat work, then the reschedule alarm
    @Synchronized
    fun cancelWork(context: Context) {
        val workManager = WorkManagerImpl.getInstance(context)
        val tracer = workManager.configuration.tracer as SettingsStore
        val label = "CancelWorkByName_" + "ServiceHeartBeatWorker"
        val executor = workManager.taskExecutor.serialExecutor as SerialExecutor
        // Each cancellation is queued on WorkManager's serial executor, and each targets one of
        // the two unique work names used above.
        OperationLauncher.launch(tracer, label, executor, CancelByNameTask("ServiceHeartBeatWorker", 1, workManager))
        val periodicWorkManager = WorkManagerImpl.getInstance(context)
        val periodicTracer = periodicWorkManager.configuration.tracer as SettingsStore
        val periodicLabel = "CancelWorkByName_" + "ServiceHeartBeatWorkerPeriodic"
        val periodicExecutor = periodicWorkManager.taskExecutor.serialExecutor as SerialExecutor
        OperationLauncher.launch(
            periodicTracer,
            periodicLabel,
            periodicExecutor,
            CancelByNameTask("ServiceHeartBeatWorkerPeriodic", 1, periodicWorkManager)
        )
        (context.getSystemService("alarm") as AlarmManager).cancel(createHeartBeatIntent(context))
    }

    @Synchronized
    fun createHeartBeatIntent(context: Context): PendingIntent {
        val intent = Intent(context, HeartBeatService::class.java)
        intent.setPackage(context.packageName)
        // Extras are not part of PendingIntent matching. Only the component, package and request
        // code 20 decide whether cancel finds this intent.
        intent.putExtra("EXTRA_RESCHEDULE", true)
        return PendingIntent.getService(context, 20, intent, 1140850688)
    }

    override fun createSeekMap(): SeekMap {
        return UnseekableSeekMap(-9223372036854775807L)
    }

    override fun startSeek(l: Long) {

    }

    /**
     * An unsupported MIME type reports an illegal state and returns null.
     */
    override fun create(format: Format): SubtitleParser? {
        val mimeType = format.sampleMimeType
        val initializationData = format.initializationData
        return when (mimeType) {
            "application/dvbsubs" -> {
                return DvbParser(initializationData)
            }

            "application/pgs" -> {
                return PgsParser(13)
            }

            "application/x-mp4-vtt" -> {
                return Mp4WebvttParser(2)
            }

            "text/vtt" -> {
                return WebvttParser(14)
            }

            "application/x-quicktime-tx3g" -> {
                return Tx3gParser(initializationData)
            }

            "text/x-ssa" -> {
                return SsaParser(initializationData)
            }

            "application/vobsub" -> {
                return VobsubParser(initializationData)
            }

            "application/x-subrip" -> {
                return SubripParser()
            }

            "application/ttml+xml" -> {
                return TtmlParser()
            }

            else -> {
                Check.illegalState(Logger2.concat("Unsupported MIME type: ", mimeType))
                null
            }
        }
    }

    /**
     * These nine types must stay in step with create and getCueReplacementBehavior, which both
     * treat anything else as unsupported.
     */
    override fun supportsFormat(format: Format): Boolean {
        val mimeType = format.sampleMimeType
        return Objects.equals(mimeType, "text/x-ssa")
                || Objects.equals(mimeType, "text/vtt")
                || Objects.equals(mimeType, "application/x-mp4-vtt")
                || Objects.equals(mimeType, "application/x-subrip")
                || Objects.equals(mimeType, "application/x-quicktime-tx3g")
                || Objects.equals(mimeType, "application/pgs")
                || Objects.equals(mimeType, "application/vobsub")
                || Objects.equals(mimeType, "application/dvbsubs")
                || Objects.equals(mimeType, "application/ttml+xml")
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    override fun read(input: ExtractorInput): Long {
        return -1L
    }

    /**
     * The text-based formats share one value, and pgs, vobsub, dvbsubs, tx3g and mp4-vtt share the
     * other.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        val mimeType = format.sampleMimeType
        return when (mimeType) {
            "text/x-ssa" -> {
                1
            }

            "application/x-subrip" -> {
                1
            }

            "text/vtt", "application/ttml+xml" -> {
                1
            }

            "application/pgs", "application/vobsub", "application/dvbsubs", "application/x-quicktime-tx3g",
            "application/x-mp4-vtt" -> {
                2
            }

            else -> {
                Check.illegalState(Logger2.concat("Unsupported MIME type: ", mimeType))
                0
            }
        }
    }

    override fun messageInfoFor(cls: Class<*>): MessageInfo? {
        // Only mode 6 serves message info. isSupported applies the same mode gate, so callers are
        // expected to check it first.
        if (mode != 6) {
            throw IllegalStateException("This should never be called.")
        } else if (GeneratedMessage::class.java.isAssignableFrom(cls)) {
            try {
                return GeneratedMessage.getDefaultInstance(cls.asSubclass(GeneratedMessage::class.java))
                    .dynamicMethod(3) as MessageInfo
            } catch (e: Exception) {
                Preconditions.fail("Unable to get message info for ${cls.name}", e)
                return null
            }
        } else {
            Check.illegalState("Unsupported message type: ${cls.name}")
            return null
        }
    }

    override fun onProfileCompressed() {
        Log.d(TAG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(i: Int, e: Any?) {
        val str = when (i) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Results 6 to 8 are logged as errors with the throwable, so e must be a Throwable or null
        // in those cases. Result 9 and unknown codes log an empty string.
        if (i == 6 || i == 7 || i == 8) {
            Log.e(TAG, str, e as Throwable?)
        } else {
            Log.d(TAG, str)
        }
    }

    override fun isSupported(cls: Class<*>): Boolean {
        if (mode != 6) {
            return false
        }
        return GeneratedMessage::class.java.isAssignableFrom(cls)
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(i: Int): MediaCodecInfo? {
        return MediaCodecList.getCodecInfoAt(i)
    }

    override fun isFeatureRequired(str: String, codecCapabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return false
    }

    override fun isFeatureSupported(str: String, str2: String, codecCapabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        // True only for the secure-playback feature on video/avc. Every other feature and MIME
        // pair reports unsupported.
        return "secure-playback" == str && "video/avc" == str2
    }


    @Throws(JSONException::class)
    override fun buildFromJson(s: TimeProvider, jSONObject: JSONObject): Settings {
        jSONObject.optInt("settings_version", 0)
        // When expires_at is absent, expiry is now plus cache_duration seconds. With the 3600
        // default, that is now + 3,600,000 ms.
        val optInt2 = jSONObject.optInt("cache_duration", 3600)
        val optDouble = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val optDouble2 = jSONObject.optDouble("on_demand_backoff_base", 1.2)
        val optInt3 = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60)
        // The session object is optional and max_custom_exception_events defaults to 8.
        val maxCustomExceptionEvents = if (jSONObject.has("session")) {
            jSONObject.getJSONObject("session")
        } else {
            JSONObject()
        }.optInt("max_custom_exception_events", 8)
        val sessionData = SessionData(maxCustomExceptionEvents)
        // Unlike session, features is required: getJSONObject throws JSONException if it is
        // missing.
        val jSONObject3 = jSONObject.getJSONObject("features")
        val featureFlags = FeatureFlags(
            jSONObject3.optBoolean("collect_reports", true),
            jSONObject3.optBoolean("collect_anrs", false),
            jSONObject3.optBoolean("collect_build_ids", false)
        )
        return Settings(
            if (jSONObject.has("expires_at")) {
                jSONObject.optLong("expires_at")
            } else {
                optInt2 * 1000L + System.currentTimeMillis()
            },
            sessionData,
            featureFlags,
            optDouble,
            optDouble2,
            optInt3
        )
    }


    override fun createComponent(container: ComponentContainer): Any? {
        val executor = container.get(Qualified(Blocking::class.java, Executor::class.java))
        return ExecutorWrappers.wrap(executor as Executor)
    }

    override fun next(): SizedFactory? {
        return null
    }

    override fun newOfSize(size: Int): SizedResult? {
        val config = Options()
        // Capacity is derived from twice the requested size, so a size of 8 asks forSize for 16.
        config.setCapacity(CapacityMath.forSize(size * 2))
        return config
    }


    override fun get(): Any {
        return TaggedExecutor(2, Executors.newSingleThreadExecutor())
    }


    override fun toString(): String {
        return when (mode) {
            // In mode 10 this prints as an empty map, "{}".
            10 -> Collections.EMPTY_MAP.toString()
            else -> super.toString()
        }
    }


    /**
     * Tries constructors in a fixed order: EnumSet and EnumMap, then an accessible no-arg
     * constructor, then a default collection or map, then an instantiability check, then the
     * unsafe path. Abstract types and interfaces skip the no-arg step.
     */
    fun constructorFor(typeToken: TypeToken, allowUnsafe: Boolean): ObjectConstructor? {
        val type = typeToken.type
        val rawType = typeToken.rawType
        val map = Collections.EMPTY_MAP
        val creator = map[type]
        var collectionConstructor: Check? = null
        if (creator != null) {
            MissingCreator.fail()
            return null
        }
        if (map[rawType] != null) {
            MissingCreator.fail()
            return null
        }
        val enumConstructor: EnumConstructor? = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            EnumConstructor(type, 0)
        } else if (rawType == EnumMap::class.java) {
            EnumConstructor(type, 1)
        } else {
            null
        }
        if (enumConstructor != null) {
            return enumConstructor
        }
        val filters = Collections.EMPTY_LIST
        TypeUtils.checkAccess()
        var defaultConstructor: ObjectConstructor? = null
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                val recordHelper = ReflectionHelper.RECORD_HELPER
                // A constructor that cannot be made accessible does not throw here. It becomes a
                // FailingConstructor that carries the message, so the error surfaces only when an
                // instance is requested.
                val failure: String? = try {
                    declaredConstructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + ReflectionHelper.constructorToString(declaredConstructor) +
                            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                            e.message + ReflectionHelper.troubleshootingSuffix(e)
                }
                defaultConstructor = if (failure != null) {
                    FailingConstructor(0, failure)
                } else {
                    ReflectiveConstructor(3, declaredConstructor)
                }
            }
        }
        if (defaultConstructor != null) {
            return defaultConstructor
        }
        if (Collection::class.java.isAssignableFrom(rawType)) {
            // The test is reversed on purpose: it asks whether the declared type is a supertype of
            // the concrete class. A field typed List or Collection gets an ArrayList, Set gets a
            // LinkedHashSet, SortedSet gets a TreeSet and Queue gets an ArrayDeque. Reordering
            // these branches changes which concrete type a broad declaration receives.
            if (rawType.isAssignableFrom(ArrayList::class.java)) {
                collectionConstructor = Check(19)
            } else if (rawType.isAssignableFrom(LinkedHashSet::class.java)) {
                collectionConstructor = Check(20)
            } else if (rawType.isAssignableFrom(TreeSet::class.java)) {
                collectionConstructor = Check(21)
            } else if (rawType.isAssignableFrom(ArrayDeque::class.java)) {
                collectionConstructor = Check(22)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // A string-keyed (or unparameterized) map can use the tree map constructor
            var stringKeyed = false
            // Only a raw map type, or one whose first type argument is String, gets the tree-map
            // constructor. For example, Map<String, V> takes it, while Map<Integer, V> falls
            // through to LinkedHashMap.
            if (rawType.isAssignableFrom(LinkedTreeMap::class.java)) {
                stringKeyed = true
                if (type is ParameterizedType) {
                    val actualTypeArguments = type.actualTypeArguments
                    if (actualTypeArguments.size == 0 || TypeUtils.rawTypeOf(actualTypeArguments[0]) != String::class.java) {
                        stringKeyed = false
                    }
                }
            }
            if (stringKeyed) {
                collectionConstructor = Check(14)
            } else if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
                collectionConstructor = Check(15)
            } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
                collectionConstructor = Check(16)
            } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
                collectionConstructor = Check(17)
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
                collectionConstructor = Check(18)
            }
        }
        if (collectionConstructor != null) {
            return collectionConstructor
        }
        // Interfaces and abstract classes stop here with a message and never reach the unsafe
        // path.
        val message = checkInstantiable(rawType)
        if (message != null) {
            return FailingConstructor(1, message)
        }
        // Without unsafe allocation, a type with no usable constructor yields a FailingConstructor
        // instead of null.
        if (!allowUnsafe) {
            val unsafeMessage = "Unable to create instance of " + rawType +
                    "; Register an InstanceCreator or a TypeAdapter for this type."
            return FailingConstructor(2, unsafeMessage)
        }
        return ReflectiveConstructor(4, rawType)
    }


}
