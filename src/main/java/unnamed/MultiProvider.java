package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import dk.braravel.play.PlayApplication;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.service.HeartBeatService;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Each id selects an independent factory in create(); ids outside 0 to 26 throw
 * IllegalStateException.
 */
public final class MultiProvider implements Function0 {
   public final int id;

   public MultiProvider(int id) {
      this.id = id;
   }

   @Override
   public final Object create() {
      Object result = null;
      switch (this.id) {
      case 0:
         try {
            // Looks up a hidden platform method by reflection. Any failure, such as a missing
            // method or refused access, leaves the result null instead of throwing.
            AccessibleObject method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
            method.setAccessible(true);
            result = method;
         } catch (Throwable e) {
         }

         return result;
      case 1:
         try {
            // Builds on the method from case 0. If that lookup gave null, or any reflection step
            // throws, this case also yields null.
            Method threadSession = (Method) SQLiteReflection.threadSessionMethod.getValue();
            if (threadSession != null) {
               Class sessionClass = threadSession.getReturnType();
               if (sessionClass != null) {
                  // The parameter list must match the hidden signature exactly (int, listener,
                  // int, CancellationSignal), or getDeclaredMethod fails and null is returned.
                  Class[] parameterTypes = new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class};
                  result = sessionClass.getDeclaredMethod("beginTransaction", parameterTypes);
               }
            }
         } catch (Throwable e) {
         }

         return result;
      case 2:
         return Unit.INSTANCE;
      case 3:
         return Unit.INSTANCE;
      case 4: {
         Object companion = JsStorage.Companion;
         PlayApplication application = PlayApplication.instance;
         File filesDir = AppGlobals.context().getFilesDir();
         File storageDir = new File(filesDir, "js-storage");
         return new JsStorage(storageDir);
      }
      case 5:
         return SettingsStore.INSTANCE;
      case 6:
         return SessionStore.INSTANCE;
      case 7:
         return CacheStore.INSTANCE;
      case 8:
         return StateStore.INSTANCE;
      case 9:
         return EventStore.INSTANCE;
      case 10: {
         int requestCode = MainActivity.REQUEST_CODE;
         HeartBeatHandler handler = HeartBeatService.handler;
         return HeartBeatService.state;
      }
      case 11: {
         int requestCode = MainActivity.REQUEST_CODE;
         HeartBeatHandler handler = HeartBeatService.handler;
         return HeartBeatService.state;
      }
      case 12:
         // Monotonic milliseconds, not wall-clock time. For example, 5,000,000,000 ns gives 5000
         // ms. Case 26 computes the same value.
         return System.nanoTime() / 1000000L;
      case 13:
         try {
            PlayApplication application = PlayApplication.instance;
            Context context = AppGlobals.context();
            NativeTelemetry telemetry = NativeTelemetry.INSTANCE;
            // The restart reason is recorded before the relaunch is scheduled. Any failure in
            // either step is logged, not rethrown, and Unit is still returned.
            NativeTelemetry.markRestartReason("media-release-stuck");
            AppRelaunchUtils.scheduleRelaunch(context);
         } catch (Exception e) {
            AppLogger.logger.e(e, "Could not restart the app after a stuck MediaPlayer release");
         }

         return Unit.INSTANCE;
      case 14:
         return new PlayerState();
      case 15: {
         // The module holds one registration: Source maps to the SwitchFunction with id 20.
         ModuleBuilder builder = new ModuleBuilder(1);
         SwitchFunction factory = new SwitchFunction(20);
         builder.register(KotlinClasses.of(Source.class), factory);
         return builder.build();
      }
      case 16: {
         StructureKinds kind = StructureKinds.OBJECT;
         Descriptor[] typeParameters = new Descriptor[0];
         // The name and kind are constants, so neither check can fail here. The descriptor is
         // always built with an empty type-parameter list.
         if (!StringChecks.isBlank("kotlin.Unit")) {
            if (kind != StructureKinds.CLASS) {
               DescriptorBuilder descriptorBuilder = new DescriptorBuilder("kotlin.Unit");
               int elementCount = descriptorBuilder.elementNames.size();
               List parameterList = Bytes.toList(typeParameters);
               result = new DescriptorImpl("kotlin.Unit", kind, elementCount, parameterList, descriptorBuilder);
            } else {
               Check.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
            }
         } else {
            Check.fail("Blank serial names are prohibited");
         }

         return result;
      }
      case 17: {
         PlayApplication application = PlayApplication.instance;
         return AppGlobals.application();
      }
      case 18: {
         String threadName = Utils.concat("Thread-", KotlinClasses.of(ScreenshotCapture2.class).simpleName());
         // The thread must be started before getLooper(), which returns null for a thread that was
         // never started. Each call creates a new thread.
         HandlerThread thread = new HandlerThread(threadName);
         thread.start();
         Looper looper = thread.getLooper();
         return new Handler(looper);
      }
      case 19:
         return Unit.INSTANCE;
      case 20:
         return Unit.INSTANCE;
      case 21: {
         ServiceRegistry registry = ServiceRegistry.INSTANCE;
         DefaultOptions options = DefaultOptions.INSTANCE;
         return new OptionsHolder(options);
      }
      case 22:
         // Counts time since boot, including deep sleep, in milliseconds.
         return SystemClock.elapsedRealtime();
      case 23:
         return Boolean.TRUE;
      case 24: {
         PlayApplication application = PlayApplication.instance;
         return AppGlobals.application();
      }
      case 25: {
         Object windowService = ((PlayApplication) ScreenMetrics.application.getValue()).getSystemService("window");
         // getClass() acts as a null check: it throws NullPointerException if no window service is
         // returned.
         windowService.getClass();
         return (WindowManager) windowService;
      }
      case 26:
         return System.nanoTime() / 1000000L;
      default:
         throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
      }
   }

   public MultiProvider(int id, Object extra) {
      this.id = id;
   }
}
