/*
 * Keeps an opt-in, size- and rate-bounded log of player and device events in shared preferences as
 * one JSON array string. Events come in through recordEvent and recordEventInternal, which check
 * the enable preference and a per-type one-minute quota, let a caller-supplied body fill the
 * payload, then hand it to storeEvent, which appends under lock and trims to the newest entries.
 * start and stop register and unregister a network callback and a broadcast receiver, guarded by
 * the observing flag under the same lock, while recordAppExits replays system exit records newer
 * than a stored cursor. A restart reason is kept apart from the ring as a timestamped string and
 * is read back only within five minutes. All state is static, and SettingsStore.sPrefs must be set
 * before anything is loaded or stored.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** A bounded local log of how the native player behaves on this device. */
public final class NativeTelemetry {
    /**
     * Singleton instance; every member is static, so the instance carries no state of its own.
     */
    public static final NativeTelemetry INSTANCE = new NativeTelemetry();

    /**
     * Read and written only while holding lock, which makes a repeated start or stop call a no-op.
     */
    public static boolean observing;

    /**
     * Guards the observing flag and the load-append-trim-save of the stored ring; rateLimits uses
     * its own monitor instead.
     */
    public static final Object lock = new Object();

    /** Per-type rate limits (window start, count), so one event firing in a loop starves only itself. */
    public static final HashMap<String, long[]> rateLimits = new HashMap<>();

    /**
     * Read once from the monotonic clock when the class is first initialized, so it is unaffected
     * by wall-clock changes.
     */
    public static final long startTimeMs = SystemClock.elapsedRealtime();

    /**
     * Ring capacity: storeEvent drops the oldest entries until at most this many remain, e.g. a
     * 101st append removes the first.
     */
    private static final int MAX_EVENTS = 100;

    /**
     * Events allowed per type within one allowEvent window; the eleventh in the same window is
     * refused.
     */
    private static final int MAX_PER_MINUTE = 10;

    /**
     * Cut-off in chars used by truncateString, and so also for sanitized URLs and exit
     * descriptions.
     */
    public static final int MAX_MESSAGE_LENGTH = 300;

    /** Timestamp of the newest app exit already recorded. */
    public static final String KEY_LAST_EXIT_TS = "pref_native_telemetry_last_exit_ts";

    public static JSONArray loadEvents() {
        // A missing or empty stored value yields a new empty array rather than an error.
        String raw = getPrefs().getString("pref_native_telemetry_events", null);
        if (raw == null || raw.length() == 0) return new JSONArray();
        try {
            return new JSONArray(raw);
        } catch (Throwable t) {
            // A corrupt ring must not break recording - start a fresh one.
            return new JSONArray();
        }
    }

    public static void recordEventInternal(String type, boolean commit, Transformer body) {
        try {
            // Enable is checked first, so a disabled log never uses up rate-limit quota; the quota
            // slot is taken before the body runs, so a body that throws still uses it.
            if (!isEnabled() || !allowEvent(type)) return;
            JSONObject payload = new JSONObject();
            // Anything the body or the store throws lands in the catch and drops only this event.
            body.invoke(payload);
            storeEvent(type, System.currentTimeMillis(), payload, commit);
        } catch (Throwable e) {
            Log.w("NativeTelemetry", "record " + type + " failed", e);
        }
    }

    public static void recordEvent(String type, Transformer body, int flags) {
        // Flag bit 2 selects apply() over commit(), e.g. flags 2 gives a non-durable write and
        // flags 0 a committed one; bit 4 replaces the caller's body with SwitchFunction(14).
        boolean commit = (flags & 2) == 0;
        Transformer b = ((flags & 4) != 0) ? new SwitchFunction(14) : body;
        recordEventInternal(type, commit, b);
    }

    public static void putMetricsGroup(JSONObject m, String key, Transformer body) {
        try {
            // The group is built apart and attached only after the body finishes, so a failing
            // body never leaves a half-filled group under the key.
            JSONObject group = new JSONObject();
            body.invoke(group);
            m.put(key, group);
        } catch (Throwable t) {
            // Say which group failed, and put an explicit null so the stream
            // shows the hole instead of quietly omitting the key.
            Log.w("NativeTelemetry", "Metrics group " + key + " failed: " + t);
            try {
                m.put(key, JSONObject.NULL);
            } catch (Throwable ignored) {
            }
        }
    }

    /** Start observing network changes and system events. */
    public static void start(Context context) {
        // Check-and-set under the lock lets only the first caller register; observing stays true
        // even if both registrations below fail, so stop still runs its cleanup.
        synchronized (NativeTelemetry.lock) {
            if (observing) return;
            observing = true;
        }
        try {
            // Below API 24 no network callback is registered, and networkCallback stays null for
            // stop to pass over.
            if (Build.VERSION.SDK_INT >= 24) {
                ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkCallback callback = new NetworkCallback(1, cm);
                ConnectivityHelper.registerDefaultCallback(cm, callback);
                // Stored only when registration returns normally.
                networkCallback = callback;
            }
        } catch (Throwable t) {
            Log.w("NativeTelemetry", "Could not watch the network", t);
        }
        try {
            EventReceiver receiver = new EventReceiver(1);
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // Registered as not exported; the receiver is kept in systemEventReceiver only once
            // this call succeeds.
            ContextHelper.registerReceiver(context, receiver, filter, null, Context.RECEIVER_NOT_EXPORTED);
            systemEventReceiver = receiver;
        } catch (Throwable t) {
            Log.w("NativeTelemetry", "Could not watch system events", t);
        }
    }

    /** Stop observing and let go of the callback, so it can be collected. */
    public static void stop(Context context) {
        synchronized (NativeTelemetry.lock) {
            // Returns at once when not observing, so stop without a start, or a second stop,
            // touches nothing.
            if (!observing) return;
            observing = false;
        }
        // Caught per call: undoing an observer that was never quite made must
        // not stop the other from being undone.
        try {
            NetworkCallback callback = networkCallback;
            if (callback != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.unregisterNetworkCallback(callback);
            }
        } catch (Throwable t) {
            Log.w("NativeTelemetry", "Could not stop watching the network", t);
        }
        // Cleared even when unregistering threw, so this static field no longer holds the
        // callback.
        networkCallback = null;
        try {
            EventReceiver receiver = systemEventReceiver;
            if (receiver != null) context.unregisterReceiver(receiver);
        } catch (Throwable t) {
            Log.w("NativeTelemetry", "Could not stop watching system events", t);
        }
        // Likewise dropped whatever the unregister outcome.
        systemEventReceiver = null;
    }

    public static boolean allowEvent(String type) {
        // Separate monitor from lock, so a rate check never waits on a preferences write in
        // storeEvent.
        synchronized (rateLimits) {
            long now = SystemClock.elapsedRealtime();
            long[] bucket = rateLimits.get(type);
            if (bucket == null) {
                // A new type starts its window now with a count of zero, so its first event is
                // allowed.
                bucket = new long[]{now, 0};
                rateLimits.put(type, bucket);
            }
            // Start a fresh minute once the current one is over.
            if (now - bucket[0] > 60_000) {
                // The window is fixed, not sliding: it restarts only on the first call more than
                // 60 000 ms after its start, and a call exactly 60 000 ms later still counts
                // against the old one.
                bucket[0] = now;
                bucket[1] = 0;
            }
            // Refused calls still increment, e.g. the tenth call returns true and the eleventh and
            // later return false until the window resets.
            return ++bucket[1] <= MAX_PER_MINUTE;
        }
    }

    public static void storeEvent(String type, long ts, JSONObject payload, boolean commit) throws JSONException {
        // Each entry is {type, ts, payload}; ts is whatever the caller passes, wall-clock now for
        // recorded events and the exit's own time for app exits.
        JSONObject event = new JSONObject();
        event.put("type", type);
        event.put("ts", ts);
        event.put("payload", payload);
        // Load-append-trim-save must be atomic so a concurrent writer's stale
        // snapshot cannot overwrite this append and lose an event.
        synchronized (lock) {
            JSONArray events = loadEvents();
            events.put(event);
            // Keep only the newest events.
            while (events.length() > MAX_EVENTS) events.remove(0);
            SharedPreferences.Editor editor = getPrefs().edit().putString("pref_native_telemetry_events", events.toString());
            // commit() writes synchronously and blocks the caller while it holds lock; apply()
            // queues the disk write and returns.
            if (commit) editor.commit(); else editor.apply();
        }
    }

    public static void recordAppExits(Context context) {
        try {
            // getHistoricalExitReasons needs API 30; older devices record nothing and keep no
            // cursor.
            if (Build.VERSION.SDK_INT < 30) return;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The cursor is the timestamp of the newest exit already recorded, so a rerun skips
            // exits stored earlier.
            long stored = getPrefs().getLong(KEY_LAST_EXIT_TS, 0);
            long cursor = stored;
            // On the first look, go back one day.
            if (cursor <= 0) cursor = System.currentTimeMillis() - 86_400_000L;
            // newest tracks the maximum timestamp seen, so the cursor comes out right whatever
            // order the comparator yields.
            long newest = cursor;
            List<ApplicationExitInfo> exits = ApiHelper.getHistoricalExitReasons(am);
            List<ApplicationExitInfo> sorted = CollectionsKt.sortedWith(exits, new SwitchComparator(4));
            for (ApplicationExitInfo exit : sorted) {
                // Exits at or before the cursor were stored on an earlier run or fall outside the
                // first-look day.
                if (exit.getTimestamp() <= cursor) continue;
                JSONObject payload = new JSONObject();
                String reason;
                // Codes 1 to 13 map to the ApplicationExitInfo REASON_ constants; any other code,
                // including 0, becomes unknown, and the raw code is stored alongside.
                switch (exit.getReason()) {
                    case 1:
                        reason = "exit_self";
                        break;
                    case 2:
                        reason = "signaled";
                        break;
                    case 3:
                        reason = "low_memory";
                        break;
                    case 4:
                        reason = "crash";
                        break;
                    case 5:
                        reason = "crash_native";
                        break;
                    case 6:
                        reason = "anr";
                        break;
                    case 7:
                        reason = "initialization_failure";
                        break;
                    case 8:
                        reason = "permission_change";
                        break;
                    case 9:
                        reason = "excessive_resource_usage";
                        break;
                    case 10:
                        reason = "user_requested";
                        break;
                    case 11:
                        reason = "user_stopped";
                        break;
                    case 12:
                        reason = "dependency_died";
                        break;
                    case 13:
                        reason = "other";
                        break;
                    default:
                        reason = "unknown";
                        break;
                }
                payload.put("reason", reason);
                payload.put("reason_code", exit.getReason());
                payload.put("status", exit.getStatus());
                payload.put("importance", exit.getImportance());
                payload.put("process", exit.getProcessName());
                // Memory figures as reported by ApplicationExitInfo, in kilobytes.
                payload.put("pss_kb", exit.getPss());
                payload.put("rss_kb", exit.getRss());
                payload.put("description", truncateString(exit.getDescription()));
                // Goes straight to storeEvent, bypassing isEnabled and the rate limit, so new
                // exits are stored even when the log is disabled; apply() keeps the loop from
                // blocking on each event.
                storeEvent("app_exit", exit.getTimestamp(), payload, /* commit= */ false);
                if (exit.getTimestamp() > newest) newest = exit.getTimestamp();
            }
            // Only write the cursor when it differs from the stored one.
            if (newest != stored) getPrefs().edit().putLong(KEY_LAST_EXIT_TS, newest).apply();
        } catch (Throwable t) {
            // Any failure, including JSONException, reaches the caller unchecked instead of being
            // logged.
            throw sneakyThrow(t);
        }
    }

    /** Adds the transport, validation, metering and bandwidth of a network. */
    public static void describeNetwork(ConnectivityManager cm, Network network, JSONObject out) throws JSONException {
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        // When the system has no capabilities for the network, nothing is added to out.
        if (caps == null) return;
        // First match wins in the order ethernet, wifi, cellular, vpn; e.g. a network carrying
        // both wifi and vpn transports is reported as wifi.
        out.put("transport",
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet"
            : caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
            : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular"
            : caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "vpn" : "other");
        out.put("validated", caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        // Metered is the inverse of NOT_METERED, so a network lacking that capability counts as
        // metered.
        out.put("metered", !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        // Both bandwidths are the platform's link estimates in kbps.
        out.put("down_kbps", caps.getLinkDownstreamBandwidthKbps());
        out.put("up_kbps", caps.getLinkUpstreamBandwidthKbps());
    }

    /** Puts the value only if it is finite; JSON has no NaN or infinity. */
    public static void putFinite(JSONObject obj, String key, double value) throws JSONException {
        // A NaN or infinite value leaves the key absent rather than null, since JSONObject.put
        // rejects such doubles.
        if (!Double.isNaN(value) && !Double.isInfinite(value)) obj.put(key, value);
    }

    /** The stored restart reason, if it was marked within the last five minutes. */
    public static String getRestartReason(long now) {
        // Stored as <millis>|<reason>, the form markRestartReason writes.
        String stored = getPrefs().getString("pref_native_telemetry_restart_reason", null);
        if (stored != null) {
            int sep = StringsKt.indexOf(stored, '|', 0, false);
            // sep > 0 rejects both a missing separator and an empty timestamp; a reason may itself
            // contain '|' because only the first one splits.
            if (sep > 0) {
                Long ts = StringsKt.toLongOrNull(stored.substring(0, sep));
                if (ts != null) {
                    long v = ts;
                    // Valid only from 0 to 300 000 ms after the stored time: stored 1000 with now
                    // 301000 returns the reason, while now 301001 or now 999 returns null.
                    if (now - v <= 300_000L && now >= v) return stored.substring(sep + 1);
                }
            }
        }
        return null;
    }

    /**
     * Volatile, so a write from one thread is seen by readers on others.
     */
    public static volatile String lastDecoder;

    /**
     * Remember why the app is about to be restarted. Commits, because the
     * process may die right after and an apply()'d write would be lost with it.
     */
    public static void markRestartReason(String reason) {
        // Caught outright: a lost marker is better than an exception.
        try {
            if (isEnabled()) {
                // Wall-clock time, the clock getRestartReason compares against when it is given
                // System.currentTimeMillis().
                long now = System.currentTimeMillis();
                // First reason wins: a later one must not overwrite a recent one.
                if (getRestartReason(now) == null) {
                    getPrefs().edit()
                        .putString("pref_native_telemetry_restart_reason", now + "|" + reason)
                        .commit();
                }
            }
        } catch (Throwable t) {
            Log.w("NativeTelemetry", "markRestartReason failed", t);
        }
    }

    /** Counts a native video error and records it without a durable write. */
    public static void recordVideoError(String message, String code, Transformer details) {
        // Disabled logging neither counts nor records; once enabled, the counter rises even if the
        // rate limit then drops the event.
        if (!isEnabled()) return;
        videoErrorCount.incrementAndGet();
        recordEvent("native_video_error", new ErrorPayload(message, code, details, 1), 2);
    }

    public static SharedPreferences getPrefs() {
        // Every load and store goes through here, so SettingsStore.sPrefs must be set first.
        SharedPreferences prefs = SettingsStore.sPrefs;
        if (prefs != null) return prefs;
        // Throws Kotlin's UninitializedPropertyAccessException; the throw null after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
        throw null;
    }

    public static boolean isEnabled() {
        try {
            // Defaults to false, so telemetry stays off until the preference is set.
            return getPrefs().getBoolean("pref_native_telemetry_enabled", false);
        } catch (Throwable t) {
            // Preferences not built yet reads as disabled.
            return false;
        }
    }

    public static Object sanitizeUrl(String s) {
        if (s == null) return JSONObject.NULL;
        // Cuts at the first '?' and then at the first '#', e.g. /v/a.m3u8?t=1#x becomes /v/a.m3u8;
        // with neither present the string is kept whole.
        String url = StringsKt.substringBefore(s, '?', s);
        url = StringsKt.substringBefore(url, '#', url);
        return truncateString(url);
    }

    public static Object truncateString(CharSequence s) {
        String str;
        // Returns JSONObject.NULL for null, so callers can put the result straight into JSON.
        if (s == null) return JSONObject.NULL;
        // Length counts UTF-16 chars; a 500-char input keeps its first 300.
        if (s.length() > MAX_MESSAGE_LENGTH) {
            str = s.subSequence(0, MAX_MESSAGE_LENGTH).toString();
        } else {
            str = s.toString();
        }
        return str;
    }

    /**
     * Set by start once registration succeeds and cleared by stop.
     */
    public static NetworkCallback networkCallback;

    public static EventReceiver systemEventReceiver;

    public static boolean screenStateFlag;

    public static long lastCpuIdleTicks;

    public static boolean timeChangeFlag;

    public static long lastCpuWallMs;

    public static long lastAppCpuMs;

    public static boolean systemCpuAvailable = true;

    public static boolean thermalZonesAvailable = true;

    /**
     * Atomic counters, so increments from any thread are not lost without taking lock.
     */
    public static final AtomicLong droppedFrameCount = new AtomicLong(0);

    public static final AtomicLong videoErrorCount = new AtomicLong(0);

    public static final AtomicLong startCount = new AtomicLong(0);

    public static long lastCpuTotalTicks;

    /**
     * Starts at -1 until a value is stored; volatile for cross-thread reads.
     */
    public static volatile long lastFirstFrameMs = -1;

    /** Whether an activity of this process has already recorded app_start. */
    public static boolean appStarted;

    /** A wall-clock time as ISO 8601 in UTC, e.g. 2026-12-15T16:05:00.000Z. */
    public static String formatTime(long millis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    /**
     * Erased generics let a checked Throwable escape undeclared; it never returns, and its return
     * type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
