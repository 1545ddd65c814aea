package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.google.firebase.components.ComponentRegistrar
import dk.braravel.play.activity.MainActivity
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.nio.file.attribute.FileAttribute
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class AppRelaunchUtils : TimingListener, ParserFactory, LabelSource, OpenHelperFactory, ExtractorSink,
  StackTraceTrimmer, ConfigProvider, EventLogger, Startable {

  companion object {
    // Shared instances.
    @JvmField
    val defaultInstance = AppRelaunchUtils()
    @JvmField
    val secondaryInstance = AppRelaunchUtils()
    @JvmField
    val tertiaryInstance = AppRelaunchUtils()
    @JvmField
    val quaternaryInstance = AppRelaunchUtils()
    @JvmField
    val quinaryInstance = AppRelaunchUtils()

    @JvmStatic
    @Throws(EOFException::class)
    fun percentEncode(
      /** The string containing the substring. */
      s: String,
      /** The start of the substring, inclusive; 0 when bit 0x1 of [defaults] is set. */
      pos: Int,
      /** The end of the substring, exclusive; the length when bit 0x2 of [defaults] is set. */
      limit: Int,
      /** The characters that must be percent-encoded. */
      encodeSet: String,
      /**
       * Default flags. Bits 0x8, 0x10, 0x20 and 0x40 turn off, in this order, keeping existing
       * escapes, strict escape checking, escaping of '+' and passing non-ASCII through.
       */
      defaults: Int,
    ): String {
      val start = if ((defaults and 0x1) != 0) 0 else pos
      val end = if ((defaults and 0x2) != 0) s.length else limit
      val alreadyEncoded = (defaults and 0x8) == 0
      val strict = (defaults and 0x10) == 0
      val plusIsSpace = (defaults and 0x20) == 0
      val unicodeAllowed = (defaults and 0x40) == 0
      var offset = start
      // Scans by code point, so a surrogate pair advances by two chars. If every character may
      // stay as it is, the loop ends and the substring is returned without building a buffer.
      while (offset < end) {
        val c = s.codePointAt(offset)
        if (c >= 0x20 &&
          c != 0x7f &&
          (c < 0x80 || unicodeAllowed) &&
          !StringSearch.containsChar(encodeSet, c.toChar()) &&
          (c != '%'.code || alreadyEncoded && (!strict || isEscapedAt(offset, s, end))) &&
          (c != '+'.code || !plusIsSpace)
        ) {
          offset += Character.charCount(c)
          continue
        }
        // Slow path: copy the clean prefix, then encode the rest.
        val out = ByteSource()
        out.writeUtf8Range(start, s, offset)
        var utf8Buffer: ByteSource? = null // Lazily allocated.
        while (offset < end) {
          val nextCode = s.codePointAt(offset)
          // Already-encoded input drops tabs, line feeds, form feeds and carriage returns.
          if (!alreadyEncoded ||
            nextCode != 9 && nextCode != 10 && nextCode != 12 && nextCode != 13
          ) {
            // When plusIsSpace is set, '+' never takes the copy branch below. Already-encoded
            // input keeps it as '+', and other input writes it as %2B.
            if (nextCode == '+'.code && plusIsSpace) {
              out.writeUtf8(if (alreadyEncoded) "+" else "%2B")
            } else if (nextCode >= 0x20 &&
              nextCode != 0x7f &&
              (nextCode < 0x80 || unicodeAllowed) &&
              !StringSearch.containsChar(encodeSet, nextCode.toChar()) &&
              (nextCode != '%'.code || alreadyEncoded && (!strict || isEscapedAt(offset, s, end)))
            ) {
              // This character doesn't need encoding. Just copy it over.
              out.writeCodePoint(nextCode)
            } else {
              // Percent encode this character.
              if (utf8Buffer == null) {
                utf8Buffer = ByteSource()
              }
              // Each UTF-8 byte of the code point becomes '%' plus two hex digits, high nibble
              // first. For example, 'é' (U+00E9) gives bytes 0xC3 0xA9 and so six output
              // characters.
              utf8Buffer.writeCodePoint(nextCode)
              while (!utf8Buffer.exhausted()) {
                val b = utf8Buffer.readByte().toInt()
                out.writeByte('%'.code)
                out.writeByte(HexChars.HEX_DIGITS[(b and 0xff) shr 4 and 0xf].code)
                out.writeByte(HexChars.HEX_DIGITS[b and 0xf].code)
              }
            }
          }
          offset += Character.charCount(nextCode)
        }
        return out.readString(out.size, Encodings.UTF_8)
      }
      return s.substring(start, end)
    }

    @JvmStatic
    fun percentDecode(
      /** The start of the substring, inclusive; 0 when bit 0x1 of [defaults] is set. */
      pos: Int,
      /** The end of the substring, exclusive; the length when bit 0x2 of [defaults] is set. */
      limit: Int,
      /** Default flags. Bit 0x4 turns off decoding '+' to ' '. */
      defaults: Int,
      /** The string containing the substring. */
      s: String,
    ): String {
      val start = if ((defaults and 0x1) != 0) 0 else pos
      val end = if ((defaults and 0x2) != 0) s.length else limit
      val plusIsSpace = (defaults and 0x4) == 0
      // Scanning chars is enough here because '%' and '+' are never part of a surrogate pair.
      for (i in start until end) {
        val c = s[i]
        if (c == '%' || c == '+' && plusIsSpace) {
          // Slow path: the character at i requires decoding!
          val out = ByteSource()
          out.writeUtf8Range(start, s, i)
          var j = i
          while (j < end) {
            val codePoint = s.codePointAt(j)
            // Both hex digits must lie before end. A '%' too close to end, or one followed by
            // non-hex characters, is copied literally, so "%zz" stays "%zz".
            if (codePoint == '%'.code && j + 2 < end) {
              val d1 = HexUtils.decodeHexDigit(s[j + 1])
              val d2 = HexUtils.decodeHexDigit(s[j + 2])
              if (d1 != -1 && d2 != -1) {
                // Escapes are written as raw bytes and decoded as UTF-8 only at the end, so
                // "%C3%A9" yields the single character 'é'.
                out.writeByte((d1 shl 4) + d2)
                // Skips the '%' and both digits, three chars in all.
                j += 2 + Character.charCount(codePoint)
                continue
              }
            } else if (codePoint == '+'.code && plusIsSpace) {
              out.writeByte(' '.code)
              j++
              continue
            }
            out.writeCodePoint(codePoint)
            j += Character.charCount(codePoint)
          }
          return out.readString(out.size, Encodings.UTF_8)
        }
      }

      return s.substring(start, end)
    }

    @JvmStatic
    fun isEscapedAt(i: Int, s: String, limit: Int): Boolean {
      // True only when both hex digits lie before limit: for "%2F" at i = 0, limit must be at
      // least 3.
      return i + 2 < limit &&
        s[i] == '%' &&
        HexUtils.decodeHexDigit(s[i + 1]) != -1 &&
        HexUtils.decodeHexDigit(s[i + 2]) != -1
    }

    @JvmStatic
    fun ensureParentDirectory(file: File) {
      // A file without a parent path needs no directory.
      val parent = file.parentFile ?: return
      // Only a plain file named firebaseSessions is removed. Any other non-directory in the way is
      // left for the creation step below.
      if (parent.exists() && !parent.isDirectory && parent.name == "firebaseSessions") {
        // If the parent is a file instead of a directory, delete it.
        if (!parent.delete()) {
          Errors.reportFailure(parent, "Failed to delete conflicting file: ")
          return
        }
      }
      if (!parent.isDirectory) {
        // From Android O, a failure to create the directories throws an IOException. On older
        // versions a failed mkdirs is only reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          try {
            ApiCompat.createDirectories(parent.toPath(), emptyArray<FileAttribute<*>>())
            return
          } catch (e: Exception) {
            throw IOException("Failed to create directory: $parent", e)
          }
        }
        if (!parent.mkdirs()) {
          // The directory may have been created by another writer in the meantime.
          if (!parent.isDirectory) {
            Errors.reportFailure(parent, "Failed to create directory: ")
          }
        }
      }
    }

    /** Splits a query into alternating names and values; a name without '=' gets a null value. */
    @JvmStatic
    fun parseQueryPairs(s: String): ArrayList<String?> {
      val pos = 0
      val limit = s.length
      val names = ArrayList<String?>()
      var i = pos
      // Using i <= limit lets an empty string or a trailing '&' produce one more pair: "a=1&b"
      // gives ["a", "1", "b", null], and "" gives ["", null].
      while (i <= limit) {
        var ampersand = StringSearch.indexOfChar(s, '&', i, 4)
        if (ampersand == -1) ampersand = limit

        val equals = StringSearch.indexOfChar(s, '=', i, 4)
        // An '=' past the next '&' belongs to a later pair, so this name has no value.
        if (equals == -1 || equals > ampersand) {
          names.add(s.substring(i, ampersand))
          names.add(null) // No value for this name.
        } else {
          names.add(s.substring(i, equals))
          names.add(s.substring(equals + 1, ampersand))
        }
        i = ampersand + 1
      }
      return names
    }

    @JvmStatic
    fun createSharedCounterStore(
      codec: StoreCodec,
      logger: FirebaseLoggingAdapter,
      scope: CoroutineSupervisor,
      callback: StoreCallback
    ): StoreHolder {
      val tag = NoItems.instance
      var ok = false
      try {
        // Both load failures are swallowed, so a missing or refused library never throws out of
        // this method.
        System.loadLibrary("datastore_shared_counter")
        ok = true
      } catch (e: UnsatisfiedLinkError) {
      } catch (e: SecurityException) {
      }
      if (!ok) {
        // Without the native counter, fall back to the single-process variant.
        val fallback = StoreRegistry(
          codec,
          SwitchFunction(5),
          callback
        )
        val slot = MutexWithOwner(tag, null, 6)
        val lockProvider =
          Checks.listOfOne(
            slot
          )
        return StoreHolder(fallback, lockProvider, logger, scope)
      }
      return StoreHolder(
        StoreRegistry(
          codec,
          Formatter2(9, scope),
          callback
        ),
        Checks.listOfOne(MutexWithOwner(tag, null, 6)),
        logger,
        scope
      )
    }

    @JvmStatic
    fun isOverlayPermissionGranted(context: Context): Boolean {
      val intent = Intent("android.intent.action.MAIN")
      intent.addCategory("android.intent.category.HOME")
      val packageManager = context.packageManager
      val sdk = Build.VERSION.SDK_INT
      // API 33 adds the ResolveInfoFlags overload; older releases only have the int-flags one.
      val info: ResolveInfo? = if (sdk >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.resolveActivity(
          intent,
          PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
        )
      } else {
        packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
      }
      // When no home activity resolves, the empty name matches neither check below.
      val packageName = info?.activityInfo?.packageName ?: ""
      if (packageName == "com.amazon.ads.ema") {
        Logger.logger.info("Detected FireTV Signage launcher, returning as overlay is granted as launcher app will start our app!")
        return true
      }
      if (Build.MODEL == "AFKLNK") {
        Logger.logger.info("Detected Amazon Signage Stick model (AFKLNK), returning overlay as granted.")
        return true
      }
      // Below Android 10 this always reports the permission as granted, without asking Settings.
      if (sdk < Build.VERSION_CODES.Q) {
        return true
      }
      val canDrawOverlays = Settings.canDrawOverlays(context)
      Logger.logger.info("isOverlayPermissionGranted result Android 10+: $canDrawOverlays")
      return canDrawOverlays
    }

    @JvmStatic
    @Synchronized
    fun relaunchUsingAlarm(context: Context, delayMilliseconds: Long) {
      Logger.logger.debug("relaunchUsingAlarm... delay=${delayMilliseconds}ms")

      try {
        // A failed cache deletion is only logged and does not stop the relaunch.
        FileUtils.deleteRecursively(context.cacheDir)
        Logger.logger.info("Deleted cache dir")
      } catch (e: Exception) {
        Logger.logger.error("Failed to delete folder recursively:")
        Logger.logger.logException(e)
      }

      // Must run before the new attempt time is written, because it measures the time since the
      // previous attempt.
      defaultInstance.updateRelaunchAttemptCount()
      val currentTime = System.currentTimeMillis()
      val prefs = Configuration.sPrefs
      val editor = prefs.edit() as PreferenceEditor
      editor.putLong("pref_heartbeat_service_relaunch_attempt_time", currentTime)
      editor.apply()

      // From Android 15 the work request replaces both the overlay check and the alarm.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        Logger.logger.info("Android 15+ detected, using BootLaunchWorker for relaunch")
        DispatchKt.enqueueBootLaunch(context, delayMilliseconds, "relaunch")
        return
      }

      val overlayPermissionGranted = isOverlayPermissionGranted(context)
      if (!overlayPermissionGranted) {
        Logger.logger.info("Overlay permission not granted, doing regular relaunch!")
        // Without overlay permission, a restart only happens while the activity is still
        // referenced. Otherwise nothing is scheduled.
        val activityWeakReference = AppState.activityRef
        val activity: MainActivity? = activityWeakReference?.get() as MainActivity?
        if (activity != null) {
          val a = Intent(
            activity,
            MainActivity::class.java,
          )
          a.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
          activity.startActivity(a)
          activity.finish()
          // Ends the process once the new task has been requested, so code after this line is not
          // reached.
          Runtime.getRuntime().exit(0)
        }
        return
      }

      Logger.logger.info("Overlay permission granted, doing relaunch using alarm!")

      val intent = Intent(context, MainActivity::class.java)
      intent.addFlags(0)
      // FLAG_ONE_SHOT lets the intent fire once. A mutability flag such as FLAG_IMMUTABLE is
      // required for PendingIntents when targeting Android 12 or later.
      val pendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
      )
      val mgr = context.getSystemService("alarm") as AlarmManager
      val calendar = Calendar.getInstance()
      // Indexed assignment calls AlarmManager.set(type, triggerAtMillis, operation). RTC does not
      // wake a sleeping device. With a 100 ms delay, the trigger is 100 ms after the current wall
      // time.
      mgr[AlarmManager.RTC, calendar.timeInMillis + delayMilliseconds] = pendingIntent
      Logger.logger.info("relaunchApp scheduled with ${delayMilliseconds}ms delay")
    }

    @JvmStatic
    fun scheduleRelaunch(context: Context) {
      relaunchUsingAlarm(context, 100)
    }

    @JvmStatic
    fun renameOrCopy(src: File, dst: File): Boolean {
      // Try an atomic rename first.
      if (src.renameTo(dst)) return true
      Logger.logger.warn(
        "Rename of ${src.name} failed: temp ${src.exists()} ${src.length()} B, " +
          "target exists ${dst.exists()} dir ${dst.isDirectory}"
      )
      // If the target is an existing file, delete it and retry the rename.
      if (dst.isFile && dst.delete() && src.renameTo(dst)) return true
      // Otherwise fall back to copying.
      return try {
        FileUtils.copyFile(src, dst)
        // The result of deleting the source is ignored: true means dst holds the data, even if src
        // is still there.
        src.delete()
        true
      } catch (e: Exception) {
        Logger.logger.logFailure(e, "Copy of ${src.name} into place failed too")
        false
      }
    }
  }

  @Synchronized
  fun relaunchActivity(context: Context) {
    Logger.logger.debug("relaunch activity...")
    // Runs before the Android 15 branch, so every call is checked. Only the older path below
    // refreshes the stored attempt time.
    updateRelaunchAttemptCount()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      Logger.logger.info("Android 15+ detected, using BootLaunchWorker for relaunch")
      DispatchKt.enqueueBootLaunch(context, 100, "relaunch")
      return
    }

    try {
      val currentTime = System.currentTimeMillis()
      val prefs = Configuration.sPrefs
      val editor = prefs.edit() as PreferenceEditor
      editor.putLong("pref_heartbeat_service_relaunch_attempt_time", currentTime)
      editor.apply()

      val intent = Intent(
        context,
        MainActivity::class.java,
      )

      intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
      )

      context.startActivity(intent)
    } catch (e: Exception) {
      Logger.logger.logException(e)
    }
  }

  @Synchronized
  fun updateRelaunchAttemptCount() {
    val attemptCount = Configuration.getIntSetting(PrefKey.HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_COUNT)
    val prefs = Configuration.sPrefs
    // Defaults to 0 when no attempt was stored, which makes the gap far above a minute, so that
    // attempt is never counted.
    val lastRelaunchTime = prefs.getLong("pref_heartbeat_service_relaunch_attempt_time", 0)

    // Compute time since last relaunch
    val currentTime = System.currentTimeMillis()
    val timeSinceLastAttempt = currentTime - lastRelaunchTime

    val launchCountCurrent = Configuration.getIntSetting(PrefKey.LAUNCH_COUNT)
    // Read before it is overwritten below, so the comparison uses the value stored by the previous
    // call.
    val launchCount = Configuration.getIntSetting(PrefKey.HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_LAUNCH_COUNT)

    // Remember the current launch count for the next check.
    val preferences = Configuration.sPrefs
    val editor = preferences.edit() as PreferenceEditor
    editor.putInt("pref_heartbeat_service_relaunch_attempt_launch_count", launchCountCurrent)
    editor.apply()

    // Count an attempt only if it follows the last one within a minute and the app was launched since.
    var newAttemptCount = attemptCount
    // Example: a previous attempt 40 s ago with launches going from 5 to 6 raises the count. At 70
    // s, or with no new launch, the count is left as is. It is never lowered here.
    val commitCount = timeSinceLastAttempt < 60 * 1000 && launchCountCurrent != launchCount
    if (commitCount) {
      newAttemptCount++
    }

    Logger.logger.info(
      "Check relaunch attempt: count $attemptCount -> $newAttemptCount, " +
        "${timeSinceLastAttempt / 1000} s since the last attempt, " +
        "launches $launchCount -> $launchCountCurrent"
    )

    if (newAttemptCount != attemptCount) {
      val sharedPrefs = Configuration.sPrefs
      val editor2 = sharedPrefs.edit() as PreferenceEditor
      editor2.putInt("pref_heartbeat_service_relaunch_attempt_count", newAttemptCount)
      editor2.apply()
    }

    // Once the count reaches 3, the flag is set again on every call; nothing here clears it.
    if (newAttemptCount >= 3) {
      Logger.logger.info("Relaunch count $newAttemptCount >= 3, going to show exit dialog if not shown!")

      val sharedPrefs = Configuration.sPrefs
      val editor2 = sharedPrefs.edit() as PreferenceEditor
      editor2.putBoolean("pref_heartbeat_service_show_exit_dialog", true)
      editor2.apply()
    }
  }

  /** Takes an exclusive lock, retrying with a doubling delay while the lock would deadlock. */
  @Throws(IOException::class)
  suspend fun lockFileWithRetry(outputStream: FileOutputStream): FileLock {
    var delayMs: Long = 10
    val maxDelayMs: Long = 60000
    // Waits 10, 20, ... 40960 ms (13 retries, about 82 s in total) before one last attempt whose
    // exception is not caught.
    while (delayMs <= maxDelayMs) {
      try {
        // Locks the whole file exclusively (size Long.MAX_VALUE, not shared) and blocks until the
        // lock is granted.
        return outputStream.channel.lock(0L, Long.MAX_VALUE, false)
      } catch (e: IOException) {
        val msg = e.message
        // Any other IOException, or one without a message, is rethrown at once.
        if (msg == null || !StringSearch.containsText(msg, "Resource deadlock would occur", false)) {
          throw e
        }
        Delays.delay(delayMs)
        delayMs *= 2
      }
    }
    return outputStream.channel.lock(0L, Long.MAX_VALUE, false)
  }

  @Suppress("UNCHECKED_CAST")
  fun wrapComponents(registrar: ComponentRegistrar): List<Any?> {
    // Wrap the factory of every named component.
    val list = ArrayList<Any?>()
    for (element in registrar.components as List<ComponentSpec>) {
      var component = element
      val name = element.name
      // Components without a name are added unchanged.
      if (name != null) {
        val factory = WrappedFactory(name, 0, element)
        component = ComponentSpec(
          name,
          element.providedInterfaces,
          element.dependencies,
          element.instantiation,
          element.type,
          factory,
          element.publishedEvents
        )
      }
      list.add(component)
    }
    return list
  }

  override fun onLifecycleEvent(params: Bundle) {
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d(
        "FirebaseCrashlytics",
        "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
        null
      )
    }
  }

  /**
   * Collapses blocks of stack frames that repeat right after each other, keeping at most 10
   * repetitions of each block. The original array is returned if nothing was removed.
   */
  @Suppress("UNCHECKED_CAST")
  override fun trimRepeatedFrames(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
    val maxRepetitions = 10
    val circularTempIndices: MutableMap<StackTraceElement, Int> = HashMap()
    val proofLength = arrayOfNulls<StackTraceElement>(stackTrace.size)
    var pos = 0
    var times = 1
    var i = 0
    // Example: X followed by 12 repeats of A B gives X plus 10 repeats, 21 frames instead of 25.
    while (i < stackTrace.size) {
      val element = stackTrace[i]
      // The map holds the latest index of each frame, so a hit means the block from there up to i
      // may repeat right away.
      val last = circularTempIndices[element]
      var next = i
      var replaced = false
      if (last != null) {
        val lastI = last.toInt()
        val repetitions = i - lastI
        // The candidate block must fit in the frames that are left.
        if (i + repetitions <= stackTrace.size) {
          var j = 0
          var found = true
          while (j < repetitions) {
            if (stackTrace[lastI + j] != stackTrace[i + j]) {
              found = false
              break
            }
            j++
          }
          if (found) {
            val length = i - lastI
            // Repeats past the tenth are skipped but still consumed, so they leave no trace in the
            // output.
            if (times < maxRepetitions) {
              System.arraycopy(stackTrace, i, proofLength, pos, length)
              pos += length
              times++
            }
            // Move the marker to the last item of the repeating block.
            next = i + length - 1
            replaced = true
          }
        }
      }
      if (!replaced) {
        proofLength[pos++] = stackTrace[i]
        // Any frame outside a repeat restarts the count.
        times = 1
      }
      circularTempIndices[element] = i
      i = next + 1
    }

    // If no cycles were found, return the original array
    val finalArray = arrayOfNulls<StackTraceElement?>(pos)
    System.arraycopy(proofLength, 0, finalArray, 0, pos)
    // Every slot below pos was filled, so the copy holds no nulls.
    return if (pos < stackTrace.size) finalArray as Array<StackTraceElement> else stackTrace
  }

  override fun seekMap(seekPoints: SeekPoints) {
    throw UnsupportedOperationException()
  }

  override fun createOpenHelper(config: OpenHelperConfig): OpenHelper {
    return FrameworkOpenHelper(
      config.context as Context,
      config.name as String?,
      config.callback as OpenHelperCallback,
      config.useNoBackupDirectory,
      config.allowDataLossOnRecovery
    )
  }

  override fun start() {}

  override fun getLabel(): String? {
    return null
  }

  override fun endTracks() {
    throw UnsupportedOperationException()
  }

  override fun create(mode: ParseMode, context: ParseContext?): Parser {
    return ModeParser(mode, context)
  }

  override fun createDefault(): Parser {
    return ModeParser(ParseMode.DEFAULT, null)
  }

  override fun onTiming(name: String, value: Long) {}

  override fun get(): Any? {
    val clock = TimeSource(0)
    val map = HashMap<Priority, PriorityConfig>()
    val set = Collections.EMPTY_SET
    if (set != null) {
      // Values are in milliseconds: 30000 is 30 s, 1000 is 1 s and 86400000 is 24 h.
      val defaultConfig = PriorityConfig(30000L, 86400000L, set)
      map[Priority.DEFAULT] = defaultConfig
      if (set != null) {
        val highestConfig = PriorityConfig(1000L, 86400000L, set)
        map[Priority.HIGHEST] = highestConfig
        if (set != null) {
          val flags = arrayOf(SchedulerFlag.DEVICE_IDLE)
          val idleFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(*flags)))
          if (idleFlags != null) {
            // VERY_LOW also carries the DEVICE_IDLE flag.
            val veryLowConfig = PriorityConfig(86400000L, 86400000L, idleFlags)
            map[Priority.VERY_LOW] = veryLowConfig
            // Three priorities are configured here, so this passes only while Priority has no more
            // than three values.
            if (map.keys.size >= Priority.values().size) {
              HashMap<Any, Any>()
              return SchedulerConfig(clock, map)
            }
            StateErrors.illegalState("Not all priorities have been configured")
            return null
          }
          NullErrors.nullValue("Null flags")
          return null
        }
        NullErrors.nullValue("Null flags")
        return null
      }
      NullErrors.nullValue("Null flags")
      return null
    }
    NullErrors.nullValue("Null flags")
    return null
  }

  override fun track(id: Int, type: Int): TrackSink {
    throw UnsupportedOperationException()
  }
}
