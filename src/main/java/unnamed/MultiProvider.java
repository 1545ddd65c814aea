/*
 * Acts as a zero-argument function whose id field picks the value invoke() builds or the action it
 * runs: a reflective SQLiteDatabase method handle, a JsStorage under the app files directory,
 * heartbeat state, the application, clock readings, or a scheduled app relaunch. Only ids 0, 2, 3,
 * 4, 10 to 13, 17, 19, 20 and 22 to 26 have cases; every other id reaches the default branch and
 * throws.
 */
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

import dk.braravel.play.service.HeartBeatService;

import java.io.File;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Each id selects an independent factory in invoke(); ids outside 0 to 26 throw
 * IllegalStateException.
 */
public final class MultiProvider implements Function0 {
   public final int id;

   public MultiProvider(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke() {
      Object result = null;
      switch (this.id) {
      case 0:
         try {
            AccessibleObject method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
            method.setAccessible(true);
            // Any failure in the lookup or in setAccessible is swallowed, so the caller gets null
            // rather than an exception.
            result = method;
         } catch (Throwable e) {
         }

         return result;
      case 2:
         return Unit.INSTANCE;
      case 3:
         return Unit.INSTANCE;
      case 4: {
         File filesDir = AppGlobals.context().getFilesDir();
         File storageDir = new File(filesDir, "js-storage");
         return new JsStorage(storageDir);
      }
      case 10: {
         return HeartBeatService.state;
      }
      case 11: {
         return HeartBeatService.state;
      }
      case 12:
         // Monotonic milliseconds: a nanoTime of 2,500,000,000 divided by 1,000,000 gives 2500.
         return System.nanoTime() / 1000000L;
      case 13:
         try {
            Context context = AppGlobals.context();
            // Recording the restart reason comes before scheduling the relaunch; an exception from
            // either is logged and Unit is still returned.
            NativeTelemetry.markRestartReason("media-release-stuck");
            AppRelaunchUtils.scheduleRelaunch(context);
         } catch (Exception e) {
            AppLogger.logger.e(e, "Could not restart the app after a stuck MediaPlayer release");
         }

         return Unit.INSTANCE;
      case 17: {
         return AppGlobals.application();
      }
      case 19:
         return Unit.INSTANCE;
      case 20:
         return Unit.INSTANCE;
      case 22:
         return SystemClock.elapsedRealtime();
      case 23:
         return Boolean.TRUE;
      case 24: {
         return AppGlobals.application();
      }
      case 26:
         return System.nanoTime() / 1000000L;
      default:
         throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
      }
   }

   /**
    * The extra argument is ignored; only id is kept.
    */
   public MultiProvider(int id, Object extra) {
      this.id = id;
   }
}
