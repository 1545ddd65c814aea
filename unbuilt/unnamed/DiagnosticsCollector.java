/*
 * Fills a caller-supplied JSONObject with one group of device diagnostics chosen by kind. The
 * groups are: 0, OS build and time settings; 1, hardware and memory class; 2, the WebView package;
 * 3, app build and installer; 4, system and app memory; 5, thermal readings; 6, network; 7, power
 * and display. Any other kind gives disk space. Each call reads live system state through the
 * stored Context, and the thermal branch also updates a static flag that controls later calls.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.view.Display;

import dk.braravel.play.utils.PlayFileProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DiagnosticsCollector implements Transformer {
   /**
    * Selects the branch of fillDiagnostics; every value above 7 falls to the storage branch.
    */
   public final int kind;
   public final Context context;

   public DiagnosticsCollector(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   /**
    * The input must be a JSONObject, which every branch mutates in place before returning
    * Unit.INSTANCE. Errors escape unchanged except in the steps that catch them explicitly.
    */
   @Override
   public final Object fillDiagnostics(Object input) {
      try {
         Unit result = Unit.INSTANCE;
         Context context = this.context;
         switch (this.kind) {
            case 0: {
               JSONObject info = (JSONObject) input;
               info.put("sdk_int", Build.VERSION.SDK_INT);
               info.put("release", Build.VERSION.RELEASE);
               info.put("build_id", Build.ID);
               info.put("fingerprint", Build.FINGERPRINT);
               info.put("security_patch", Build.VERSION.SECURITY_PATCH);
               info.put("timezone", TimeZone.getDefault().getID());
               info.put("locale", Locale.getDefault().toString());
               // Settings.Global.getInt returns the default -1 when the setting is absent, so -1
               // means unknown rather than off.
               info.put("auto_time", Settings.Global.getInt(context.getContentResolver(), "auto_time", -1));
               info.put("auto_time_zone", Settings.Global.getInt(context.getContentResolver(), "auto_time_zone", -1));
               return result;
            }
            case 1: {
               JSONObject info = (JSONObject) input;
               info.put("manufacturer", Build.MANUFACTURER);
               info.put("brand", Build.BRAND);
               info.put("model", Build.MODEL);
               info.put("product", Build.PRODUCT);
               info.put("device", Build.DEVICE);
               info.put("board", Build.BOARD);
               info.put("hardware", Build.HARDWARE);
               // The SOC fields exist only from API 31, so older devices omit both keys.
               if (Build.VERSION.SDK_INT >= 31) {
                  info.put("soc_manufacturer", Build.SOC_MANUFACTURER);
                  info.put("soc_model", Build.SOC_MODEL);
               }

               List abis = ArrayHelpers.toList(Build.SUPPORTED_ABIS);
               info.put("abis", new JSONArray(abis));
               info.put("cores", Runtime.getRuntime().availableProcessors());
               // System services are looked up by their string names; a null service would throw
               // here, and the exception escapes.
               ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
               ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
               activityManager.getMemoryInfo(memoryInfo);
               info.put("ram_total_bytes", memoryInfo.totalMem);
               info.put("low_ram_device", activityManager.isLowRamDevice());
               // Both memory classes are per-app heap limits in megabytes, reported by
               // ActivityManager.
               info.put("memory_class_mb", activityManager.getMemoryClass());
               info.put("large_memory_class_mb", activityManager.getLargeMemoryClass());
               UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
               // mode type 4 is television
               info.put("is_tv", uiModeManager.getCurrentModeType() == 4);
               return result;
            }
            case 2: {
               JSONObject info = (JSONObject) input;
               PackageInfo packageInfo = null;
               // The helper's answer is used first; reflection is only a fallback for when it
               // returns null.
               PackageInfo webViewInfo = WebViewInfo.getCurrentPackage();
               if (webViewInfo != null) {
                  packageInfo = webViewInfo;
               } else {
                  // fall back to asking the framework for the WebView package name
                  try {
                     String webViewPackage;
                     // The static method lives in WebViewFactory up to API 23 and in
                     // WebViewUpdateService after that; it is invoked with a null receiver because
                     // it is static.
                     if (Build.VERSION.SDK_INT <= 23) {
                        webViewPackage = (String) Class.forName("android.webkit.WebViewFactory").getMethod("getWebViewPackageName").invoke(null);
                     } else {
                        webViewPackage = (String) Class.forName("android.webkit.WebViewUpdateService").getMethod("getCurrentWebViewPackageName").invoke(null);
                     }

                     if (webViewPackage != null) {
                        PackageManager packageManager = context.getPackageManager();
                        packageInfo = packageManager.getPackageInfo(webViewPackage, 0);
                     }
                  } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | PackageManager.NameNotFoundException e) {
                     // WebView package could not be resolved; leave it empty
                  }
               }

               Object packageName;
               // Missing package info or missing fields become JSONObject.NULL rather than being
               // left out, so both the package and version keys are always written.
               if (packageInfo == null || (packageName = packageInfo.packageName) == null) {
                  packageName = JSONObject.NULL;
               }

               info.put("package", packageName);
               Object versionName;
               if (packageInfo == null || (versionName = packageInfo.versionName) == null) {
                  versionName = JSONObject.NULL;
               }

               info.put("version", versionName);
               return result;
            }
            case 3: {
               JSONObject info = (JSONObject) input;
               // Version, flavor and debug are fixed literals, not read from the package at
               // runtime.
               info.put("version_name", "4.17.0");
               info.put("version_code", 4017000);
               info.put("flavor", "play");
               info.put("debug", false);
               // The preferences must be initialised before this branch runs; otherwise the Kotlin
               // uninitialised-property exception is thrown and escapes.
               SharedPreferences prefs = SettingsStore.prefs;
               if (prefs == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sPrefs");
                  throw null;
               }

               // Defaults to ZIP when the preference is unset; a null result is stored as an empty
               // string.
               String launchMode = prefs.getString("pref_webapp_launch_mode", "ZIP");
               info.put("webapp_source", launchMode == null ? "" : launchMode);
               Object installer;
               // API 30 added getInstallSourceInfo, which throws NameNotFoundException for an
               // unknown package; older releases use getInstallerPackageName. A null installer is
               // stored as JSONObject.NULL.
               if (Build.VERSION.SDK_INT >= 30) {
                  installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
               } else {
                  installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
               }

               info.put("installer", installer == null ? JSONObject.NULL : installer);
               return result;
            }
            case 4: {
               JSONObject info = (JSONObject) input;
               ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
               ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
               activityManager.getMemoryInfo(memoryInfo);
               info.put("total_bytes", memoryInfo.totalMem);
               info.put("available_bytes", memoryInfo.availMem);
               info.put("low_memory", memoryInfo.lowMemory);
               info.put("threshold_bytes", memoryInfo.threshold);
               // getPss reports kilobytes, while the native heap size is in bytes, matching the
               // key suffixes.
               info.put("app_pss_kb", Debug.getPss());
               info.put("app_native_heap_bytes", Debug.getNativeHeapAllocatedSize());
               Runtime runtime = Runtime.getRuntime();
               // Java heap in use is allocated minus free; for example, 64 MB total with 16 MB
               // free records 48 MB.
               info.put("app_java_heap_bytes", runtime.totalMemory() - runtime.freeMemory());
               info.put("app_java_heap_max_bytes", runtime.maxMemory());
               return result;
            }
            case 5: {
               JSONObject info = (JSONObject) input;
               NativeTelemetry telemetry = NativeTelemetry.INSTANCE;
               PowerManager powerManager = (PowerManager) context.getSystemService("power");
               int sdkInt = Build.VERSION.SDK_INT;
               // Thermal status exists from API 29. status_code keeps the raw value and status its
               // name, with unknown for values outside 0 to 6.
               if (sdkInt >= 29) {
                  int thermalStatus = powerManager.getCurrentThermalStatus();
                  info.put("status_code", thermalStatus);
                  String status = "unknown";
                  switch (thermalStatus) {
                     case 0:
                        status = "none";
                        break;
                     case 1:
                        status = "light";
                        break;
                     case 2:
                        status = "moderate";
                        break;
                     case 3:
                        status = "severe";
                        break;
                     case 4:
                        status = "critical";
                        break;
                     case 5:
                        status = "emergency";
                        break;
                     case 6:
                        status = "shutdown";
                        break;
                     default:
                        break;
                  }

                  info.put("status", status);
               }

               // Thermal headroom needs API 30; any failure here just leaves headroom out.
               if (sdkInt >= 30) {
                  try {
                     NativeTelemetry.putFiniteDouble(info, "headroom", PowerManagerApi30.getThermalHeadroom(powerManager));
                  } catch (Throwable e) {
                  }
               }

               try {
                  // Only the returned intent is read. A null intent or a missing extra yields 0,
                  // and readings that are not positive are skipped.
                  Intent batteryIntent = ReceiverHelper.registerReceiver(context, null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), null, 4);
                  int temperature;
                  if (batteryIntent != null) {
                     temperature = batteryIntent.getIntExtra("temperature", 0);
                  } else {
                     temperature = 0;
                  }

                  // battery temperature is reported in tenths of a degree
                  if (temperature > 0) {
                     // For example, a reading of 312 becomes 31.2.
                     NativeTelemetry.putFiniteDouble(info, "battery_c", temperature / 10.0);
                  }
               } catch (Throwable e) {
               }

               // thermalZonesAvailable is static, so once a scan finds no usable zone it stays
               // cleared, and later calls skip the sysfs scan entirely.
               if (NativeTelemetry.thermalZonesAvailable) {
                  JSONArray zones = new JSONArray();
                  try {
                     File[] zoneDirs = new File("/sys/class/thermal").listFiles(new ThermalZoneFilter());
                     if (zoneDirs != null) {
                        ModeComparator comparator = new ModeComparator(5);
                        if (zoneDirs.length != 0) {
                           // Sorting works on a copy; an array of one element is left as it is.
                           zoneDirs = Arrays.copyOf(zoneDirs, zoneDirs.length);
                           if (zoneDirs.length > 1) {
                              Arrays.sort(zoneDirs, comparator);
                           }
                        }

                        List zoneList = Arrays.asList(zoneDirs);
                        // At most 12 zones are read, taken in the comparator's order.
                        for (File zoneDir : (List<File>) CollectionUtils.take(12, zoneList)) {
                           try {
                              File tempFile = new File(zoneDir, "temp");
                              Charset charset = TextCharsets.DEFAULT;
                              // Each zone is parsed inside its own try, so an unreadable or
                              // non-numeric temp file skips only that zone.
                              double zoneTemperature = Double.parseDouble(StringsKt.trim(FileText.readText(tempFile, charset)).toString());
                              // values above 1000 are in millidegrees
                              if (Math.abs(zoneTemperature) > 1000.0) {
                                 // For example, 45000 becomes 45.0.
                                 zoneTemperature /= 1000.0;
                              }

                              // Only readings strictly between 0 and 200 degrees are kept. The
                              // type falls back to the directory name, and the value is rounded to
                              // one decimal, so 45.67 becomes 45.7.
                              if (zoneTemperature > 0.0 && zoneTemperature < 200.0) {
                                 JSONObject zone = new JSONObject();
                                 Object zoneType;
                                 try {
                                    zoneType = StringsKt.trim(FileText.readText(new File(zoneDir, "type"), charset)).toString();
                                 } catch (Throwable e) {
                                    zoneType = zoneDir.getName();
                                 }

                                 zone.put("type", zoneType);
                                 zone.put("c", Math.round(zoneTemperature * 10.0) / 10.0);
                                 zones.put(zone);
                              }
                           } catch (Throwable e) {
                           }
                        }
                     }
                  } catch (Throwable e) {
                  }

                  // An empty result, whether from no directories or from every zone failing,
                  // disables future scans; otherwise the zones array is stored.
                  if (zones.length() == 0) {
                     NativeTelemetry.thermalZonesAvailable = false;
                  } else {
                     info.put("zones", zones);
                  }
               }

               return result;
            }
            case 6: {
               JSONObject info = (JSONObject) input;
               NativeTelemetry telemetry = NativeTelemetry.INSTANCE;
               ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
               Network activeNetwork = connectivityManager.getActiveNetwork();
               // connected reflects only whether an active network exists; putNetworkInfo adds the
               // details when one does.
               info.put("connected", activeNetwork != null);
               if (activeNetwork != null) {
                  NativeTelemetry.putNetworkInfo(connectivityManager, activeNetwork, info);
               }

               int uid = android.os.Process.myUid();
               long rxBytes = TrafficStats.getUidRxBytes(uid);
               long txBytes = TrafficStats.getUidTxBytes(uid);
               // TrafficStats returns -1 when per-UID counts are unsupported, so those keys are
               // left out.
               if (rxBytes != -1L) {
                  info.put("app_rx_bytes", rxBytes);
               }

               if (txBytes != -1L) {
                  info.put("app_tx_bytes", txBytes);
               }

               // transport is read back from info, so Wi-Fi details are added only if
               // putNetworkInfo stored wifi. optString gives an empty string when the key is
               // absent.
               if (Intrinsics.areEqual(info.optString("transport"), "wifi")) {
                  try {
                     // The Wi-Fi service comes from the application context; any failure here is
                     // ignored and leaves the Wi-Fi keys out.
                     WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                     WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                     if (connectionInfo != null) {
                        info.put("wifi_rssi", connectionInfo.getRssi());
                        info.put("wifi_link_mbps", connectionInfo.getLinkSpeed());
                        info.put("wifi_frequency_mhz", connectionInfo.getFrequency());
                     }
                  } catch (Throwable e) {
                  }
               }

               return result;
            }
            case 7: {
               JSONObject info = (JSONObject) input;
               NativeTelemetry telemetry = NativeTelemetry.INSTANCE;
               PowerManager powerManager = (PowerManager) context.getSystemService("power");
               // interactive comes from PowerManager and is recorded apart from the display state
               // read below.
               info.put("interactive", powerManager.isInteractive());
               DisplayManager displayManager = (DisplayManager) context.getSystemService("display");
               // Display id 0 is the default display; if it is unavailable, state, size and
               // refresh rate are all omitted.
               Display display = displayManager.getDisplay(0);
               if (display != null) {
                  String state = "unknown";
                  // Display states 1 to 6 are mapped to names; any other value, including 0, is
                  // recorded as unknown.
                  switch (display.getState()) {
                     case 1:
                        state = "off";
                        break;
                     case 2:
                        state = "on";
                        break;
                     case 3:
                        state = "doze";
                        break;
                     case 4:
                        state = "doze_suspend";
                        break;
                     case 5:
                        state = "vr";
                        break;
                     case 6:
                        state = "on_suspend";
                        break;
                     default:
                        break;
                  }

                  info.put("state", state);
                  Display.Mode mode = display.getMode();
                  // The physical size of the current mode is used, not the app window size.
                  info.put("width", mode.getPhysicalWidth());
                  info.put("height", mode.getPhysicalHeight());
                  // The refresh rate is rounded to one decimal, so 59.94 Hz becomes 59.9.
                  NativeTelemetry.putFiniteDouble(info, "refresh_hz", Math.round(mode.getRefreshRate() * 10.0) / 10.0);
               }

               // Counts every display the DisplayManager reports, not just display 0.
               info.put("display_count", displayManager.getDisplays().length);

               try {
                  // hdmi_plugged is set only when an intent is returned. A plug state of 1 means
                  // plugged, and a missing extra (-1) records false.
                  Intent hdmiIntent = ReceiverHelper.registerReceiver(context, null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"), null, 4);
                  if (hdmiIntent != null) {
                     info.put("hdmi_plugged", hdmiIntent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1) == 1);
                  }
               } catch (Throwable e) {
               }

               return result;
            }
            default: {
               JSONObject info = (JSONObject) input;
               int marker = PlayFileProvider.marker;
               // free_bytes comes from getAvailableBytes, the space available to the app, which
               // can be less than the filesystem's free blocks.
               String absolutePath = StorageLocations.getDataDir().getAbsolutePath();
               StatFs stats = new StatFs(absolutePath);
               info.put("total_bytes", stats.getTotalBytes());
               info.put("free_bytes", stats.getAvailableBytes());
               return result;
            }
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
