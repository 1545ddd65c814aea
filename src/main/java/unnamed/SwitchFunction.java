package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Each instance performs one fixed conversion, chosen by mode when it is built; mode never changes
 * afterwards.
 */
public final class SwitchFunction implements Transformer {
    public final int mode;

    /**
     * The factory argument is not read; this constructor always selects mode 9, the cache pruning
     * step.
     */
    public SwitchFunction(Factory factory) {
        this.mode = 9;
    }

    public SwitchFunction(int mode) {
        this.mode = mode;
    }

    /**
     * Maps the given input element to its output.
     *
     * @param p1 the input element
     * @return the output element
     */
    @Override
    public final Object transform(Object p1) {
        // Every case casts p1 without checking its type, so a wrong input type throws
        // ClassCastException.
        try {
        switch (mode) {
            case 0:
                Context p1Context = (Context) p1;
                Objects.requireNonNull(p1Context);
                
        // Unwraps exactly one level of wrapping and returns null for a plain Context, so nested
        // wrappers need repeated calls.
        if (p1Context instanceof ContextWrapper) {
          return ((ContextWrapper) p1Context).getBaseContext();
        } else {
          return null;
        }
            case 1:
                byte p1Byte = (byte) p1;
                // Formats the byte as two lowercase hex digits; negative bytes wrap, for example
                // -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{p1Byte}, 1));
            case 2:
                ContextElement p1ContextElement = (ContextElement) p1;
                if (p1ContextElement instanceof ContinuationInterceptor) {
        return (ContinuationInterceptor) p1ContextElement;
      }
      return null;
            case 3:
                Map.Entry p1Entry = (Map.Entry) p1;
                Objects.requireNonNull(p1Entry);
                String key = (String) p1Entry.getKey();
    Object value = p1Entry.getValue();
    // Array values are expanded, so a key "k" with two elements prints as "k : [a, b]" instead of
    // an array identity string.
    return key + " : " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            case 4:
                byte p1Byte2 = (byte) p1;
                return String.format("%02x", Arrays.copyOf(new Object[]{p1Byte2}, 1));
            case 5:
                File p1File = (File) p1;
                Objects.requireNonNull(p1File);
                // The canonical form resolves "." and ".." segments and links, so different paths
                // to the same file give equal paths. An IOException from this call passes through
                // unchanged.
                String p1AbsolutePath = p1File.getCanonicalFile().getAbsolutePath();
    Objects.requireNonNull(p1AbsolutePath);
    return new FilePath(p1AbsolutePath);
            case 6:
                CorruptionState ex = (CorruptionState) p1;
                Objects.requireNonNull(ex);
        // A corrupted store is logged, and the default value replaces its contents instead of
        // failing the read.
        Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex);
        return JobKey.DEFAULT;
            case 7:
                return p1;
            case 8:
                Context2 p1Context2 = (Context2) p1;
                Objects.requireNonNull(p1Context2);
                return new Container.Builder();
            case 9:
                Cache p1Cache = (Cache) p1;
                // The entry under this key holds the count of sets kept by the loop below.
                Key2 emptyToken = Factory.countKey;
                Map p1CacheA = p1Cache.asMap();
                Map map = p1Cache.entries;
                long s = 0;
                for (Map.Entry entry : (Set<Map.Entry>) p1CacheA.entrySet()) {
                    // Only set-valued entries are pruned; the counter and any other values are
                    // left alone.
                    if (!(entry.getValue() instanceof Set)) {
                        continue;
                    }

                    Key2 key2 = (Key2) entry.getKey();
                    Set set = (Set) entry.getValue();

                    String token2 = Factory.formatDate(System.currentTimeMillis());
                    // A set without today's formatted date is dropped entirely. checkMutable runs
                    // first because the backing map is edited directly.
                    if (!set.contains(token2)) {
                        // The current value is missing: drops the whole entry.
                        Objects.requireNonNull(key2);
                        p1Cache.checkMutable();
                        map.remove(key2);
                        continue;
                    }

                    // Keeps only the current value.
                    Object[] currentValues = {token2};
                    HashSet kept = new HashSet<>(1);
                    Object first = currentValues[0];
                    Objects.requireNonNull(first);
                    if (!kept.add(first)) {
                        Errors.illegalArgument(first, "duplicate element: ");
                        return null;
                    }
                    // A set that has today's date is narrowed to that single value, stored
                    // read-only.
                    p1Cache.set(key2, Collections.unmodifiableSet(kept));
                    s += 1;
                }

                // A count of zero removes the counter rather than storing 0.
                if (s == 0) {
                    // Removes the counter entry.
                    Objects.requireNonNull(emptyToken);
                    p1Cache.checkMutable();
                    map.remove(emptyToken);
                } else {
                    // Stores the number of kept entries.
                    p1Cache.set(emptyToken, s);
                }
                return null;
            case 10:
                ElementRegistry p1ElementRegistry = (ElementRegistry) p1;
                Objects.requireNonNull(p1ElementRegistry);

    // Registers element descriptors for all five JSON kinds. The descriptor built in
    // JsonElementSerializer uses this registration.
    ElementRegistry.addElement(p1ElementRegistry, "JsonPrimitive", new LazyDescriptorDelegate(new MultiProvider(5)));
    ElementRegistry.addElement(p1ElementRegistry, "JsonNull", new LazyDescriptorDelegate(new MultiProvider(6)));
    ElementRegistry.addElement(p1ElementRegistry, "JsonLiteral", new LazyDescriptorDelegate(new MultiProvider(7)));
    ElementRegistry.addElement(p1ElementRegistry, "JsonObject", new LazyDescriptorDelegate(new MultiProvider(8)));
    ElementRegistry.addElement(p1ElementRegistry, "JsonArray", new LazyDescriptorDelegate(new MultiProvider(9)));
    return Unit.INSTANCE;
            case 11:
                Map.Entry v = (Map.Entry) p1;
                Objects.requireNonNull(v);
    String valueN = (String) v.getKey();
    JsonElement element = (JsonElement) v.getValue();

    StringBuilder sb = new StringBuilder();

    // Appends the key to the builder as a JSON string.
    JsonWriter.printQuoted(valueN, sb);

    // The element's own string form follows the quoted key, giving for example "a":1.
    sb.append(':').append(element);
    return sb.toString();
            case 12:
                String m = (String) p1;
        AppLogger.logger.log(m);
        return Unit.INSTANCE;
            case 13:
                Map.Entry cp = (Map.Entry) p1;
                Objects.requireNonNull(cp);
                Object v1 = cp.getValue();
    String valueStr = v1 instanceof byte[] ? Bytes.joinToString((byte[]) v1, ", ", null, 56) : String.valueOf(cp.getValue());
    return MessageFormatter.concat(new StringBuilder("  "), ((Key2) cp.getKey()).name, " = ", valueStr);
            case 14:
                JSONObject bpData = (JSONObject) p1;
                Objects.requireNonNull(bpData);
                return Unit.INSTANCE;
            case 15:
                JSONObject out = (JSONObject) p1;
                Objects.requireNonNull(out);
        // Reading the previous sample, computing the delta and storing the new baseline must not
        // interleave across threads.
        synchronized (NativeTelemetry.INSTANCE) {
            int cores = Runtime.getRuntime().availableProcessors();
            long wall = SystemClock.elapsedRealtime();
            long cpuMs = android.os.Process.getElapsedCpuTime();

            out.put("cores", cores);
            out.put("app_cpu_ms", cpuMs);

            // The first call only records a baseline. A percentage appears from the second call
            // onwards, and only if elapsed time went forward.
            if (NativeTelemetry.lastTimeSetTs > 0 && wall > NativeTelemetry.lastTimeSetTs && cores > 0) {
                long wallDelta = wall - NativeTelemetry.lastTimeSetTs;
                long cpuDelta = cpuMs - NativeTelemetry.lastTimezoneChangeTs;
                // CPU time is compared with wall time across all cores. Example: 333 ms CPU over
                // 1000 ms on 4 cores gives 8.325, which rounds to 8.3.
                double pct = cpuDelta * 100.0 / (wallDelta * cores);
                double r = Math.round(pct * 10.0) / 10.0;
                NativeTelemetry.putFiniteDouble(out, "app_pct", r);
            }
            NativeTelemetry.lastTimeSetTs = wall;
            NativeTelemetry.lastTimezoneChangeTs = cpuMs;

            if (NativeTelemetry.exitTrackingEnabled) {
                try {
                    // The first line of /proc/stat is "cpu" followed by cumulative tick counters
                    // for the whole machine.
                    BufferedReader statReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/stat")), Charsets.UTF_8), 8192);
                    String firstLine;
                    try {
                        LineSequence lineSequence = new LineSequence(1, statReader);
                        Iterator lineIterator = new OnceSequence(lineSequence).iterator();
                        if (!lineIterator.hasNext()) {
                            throw new NoSuchElementException("Sequence is empty.");
                        }
                        firstLine = (String) lineIterator.next();
                    } catch (Throwable readError) {
                        CloseableUtils.closeFinally(statReader, readError);
                        throw readError;
                    }
                    statReader.close();
                    CharSequence trimmed = StringSplitter.trim(firstLine).toString();
                    Pattern whitespace = Pattern.compile("\\s+");
                    Objects.requireNonNull(whitespace);
                    List tokens;
                    Matcher matcher = whitespace.matcher(trimmed);
                    if (!matcher.find()) {
                        tokens = NullChecks.listOf(trimmed.toString());
                    } else {
                        ArrayList parts = new ArrayList(10);
                        int start = 0;
                        do {
                            parts.add(trimmed.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());

                        parts.add(trimmed.subSequence(start, trimmed.length()).toString());
                        tokens = parts;
                    }
                    // At least four counters must follow the label, so nums.get(3) below always
                    // exists.
                    if (tokens.size() < 5 || !Objects.equals(tokens.get(0), "cpu")) {
                        throw new IllegalStateException("unexpected /proc/stat");
                    }
                    // Drops the "cpu" label so that only numeric fields are parsed.
                    Iterable sub = ListUtils.tail(tokens);
                    ArrayList nums = new ArrayList(CollectionUtils.sizeOrDefault(sub, 10));
                    for (String token : (Iterable<String>) sub) {
                        nums.add(Long.valueOf(Long.parseLong(token)));
                    }

                    // Idle = field[3] (idle) + field[4] (iowait if present)
                    long idle = ((Number) nums.get(3)).longValue() + (nums.size() > 4 ? ((Number) nums.get(4)).longValue() : 0);
                    // Total counts at most the first eight counters.
                    Iterator firstEight = ListUtils.take(8, nums).iterator();
                    long total = 0;
                    while (firstEight.hasNext()) {
                        total += ((Number) firstEight.next()).longValue();
                    }

                    if (NativeTelemetry.lastSettingsTs > 0 && total > NativeTelemetry.lastSettingsTs) {
                        long totalDelta = total - NativeTelemetry.lastSettingsTs;
                        // Busy share is the non-idle part of the tick delta. Example: 1000 total
                        // ticks with 600 idle gives 40.0.
                        double busyPct = (totalDelta - (idle - NativeTelemetry.lastHdmiTs)) * 100.0 / totalDelta;
                        NativeTelemetry.putFiniteDouble(out, "system_pct", Math.round(busyPct * 10.0) / 10.0);
                    }
                    NativeTelemetry.lastSettingsTs = total;
                    NativeTelemetry.lastHdmiTs = idle;
                } catch (Throwable ignored) {
                    // Any read or parse failure turns the system sample off, so later calls skip
                    // it while the flag stays false.
                    NativeTelemetry.exitTrackingEnabled = false;
                }
            }
        }
        return Unit.INSTANCE;
            case 16:
                JSONObject obj = (JSONObject) p1;
                Objects.requireNonNull(obj);
                long deviceMs = SystemClock.elapsedRealtime();

                long baseline;
                if (Build.VERSION.SDK_INT >= 24) {
                    // From API 24 the process start time comes from the platform. Older versions
                    // use the stored start time instead.
                    baseline = Clock.processStartRealtime();
                } else {
                    baseline = NativeTelemetry.startTimeMs;
                }

                obj.put("device_ms", deviceMs);
                // Example: device_ms 50000 with a baseline of 48000 gives app_ms 2000.
                obj.put("app_ms", deviceMs - baseline);
                return Unit.INSTANCE;
            case 17:
                JSONObject target = (JSONObject) p1;
                Objects.requireNonNull(target);
                target.put("starts", NativeTelemetry.recordedEventCount.get());
                target.put("errors", NativeTelemetry.videoErrorCount.get());
                target.put("dropped_frames", NativeTelemetry.droppedEventCount.get());

                Object uri = NativeTelemetry.cachedRestartReason;
                // JSONObject.NULL keeps the key present, because putting a plain null removes the
                // key instead.
                target.put("last_decoder", uri != null ? uri : JSONObject.NULL);
                long duration = NativeTelemetry.lastExitTs;


                // A negative duration means no value was recorded and is written as null.
                target.put("last_first_frame_ms", duration >= 0 ? Long.valueOf(duration) : JSONObject.NULL);
                return Unit.INSTANCE;
            case 18:
                JSONObject out1 = (JSONObject) p1;
                Objects.requireNonNull(out1);
                out1.put("webapp_source", SettingsStore.getStringSetting(SettingKey.WEBAPP_LAUNCH_MODE));
                out1.put("launch_count", SettingsStore.getIntSetting(SettingKey.LAUNCH_COUNT));
                out1.put("relaunch_count", SettingsStore.getIntSetting(SettingKey.HEARTBEAT_SERVICE_RELAUNCH_ATTEMPT_COUNT));
                return Unit.INSTANCE;
            case 19:
                JSONObject w = (JSONObject) p1;
                Objects.requireNonNull(w);
                String id = TimeZone.getDefault().getID();
                w.put("timezone", id);
                return Unit.INSTANCE;
            case 20:
                Context2 p1Context22 = (Context2) p1;
                Objects.requireNonNull(p1Context22);
    return new Source(Bundle2.create(p1Context22));
            case 21:
                Context p1Context223 = (Context) p1;
                Objects.requireNonNull(p1Context223);
                if (p1Context223 instanceof ContextWrapper) {
        return ((ContextWrapper) p1Context223).getBaseContext();
      } else {
        return null;
      }
            case 22:
                Session p1Session = (Session) p1;
                Objects.requireNonNull(p1Session);
                Session2 child = p1Session.owner;
                // Returns the owner only when it was started from this session's ref; otherwise
                // null.
                return (child != null && child.startRef.id == p1Session.ref.id) ? child : null;
            case 23:
                Session p1Session2 = (Session) p1;
                Objects.requireNonNull(p1Session2);
                Session2 child2 = p1Session2.owner;
                return (child2 != null && child2.startRef.id == p1Session2.ref.id) ? child2 : null;
            case 24:
                Session p1Session3 = (Session) p1;
                Objects.requireNonNull(p1Session3);
                return p1Session3.ref.id;
            case 25:
                Context2 p1Context24 = (Context2) p1;
                Objects.requireNonNull(p1Context24);
                return new Tracker();
            case 26:
                Session p1Session5 = (Session) p1;
                Objects.requireNonNull(p1Session5);
                return p1Session5.owner;
            case 27:
                Session p1Session4 = (Session) p1;
                Objects.requireNonNull(p1Session4);
                // Only a Session2 can look up its start node; any other session gives null.
                return p1Session4 instanceof Session2 ? ((Session2) p1Session4).findNode(((Session2) p1Session4).startRef.id) : null;
            case 28:
                View p1View2 = (View) p1;
                Objects.requireNonNull(p1View2);
                ViewParent p1Parent = p1View2.getParent();
    return p1Parent instanceof View ? (View) p1Parent : null;
            default:
                View p1View3 = (View) p1;
                Objects.requireNonNull(p1View3);
                // The tag may hold the holder directly or through a weak reference. A cleared
                // reference yields null.
                Object tagWeak = p1View3.getTag(R.id.themeInterpolatedColors);
    if (tagWeak instanceof WeakReference) {
        return (Holder) ((WeakReference<Holder>) tagWeak).get();
    } else if (tagWeak instanceof Holder) {
        return (Holder) tagWeak;
    } else {
        return null;
    }
        }
        } catch (Throwable undeclared) {
            // Checked exceptions, such as IOException or JSONException, are rethrown with their
            // original type instead of being wrapped.
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
