/*
 * Runs one of many small jobs chosen by the integer taskType, casting target to the class that job
 * expects, so whoever builds an instance fixes the pairing and a mismatch fails with
 * ClassCastException inside run(). The jobs cover activity recreation, a per-frame spring
 * animation step that reposts itself through the Choreographer, countdown and reference counters,
 * player and receiver housekeeping, message delivery, emoji font loading and a network-driven
 * bandwidth reset. Three of them live in private helpers that run() calls. The values 0 to 28 each
 * have their own case, and any other value decrements a RefCounter.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Choreographer;

import com.amazon.ads.ema.api.IDeviceManagement;
import com.amazon.ads.ema.api.model.ApiResponse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;

import dk.braravel.play.activity.MainActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds no state beyond the two final fields, so one instance can be posted or run more than once
 * and repeats the same job each time.
 */
public final class TaskRunnable implements Runnable {
   /**
    * Selects the branch in run(); any value outside 0 to 28 reaches the default branch.
    */
   public final int taskType;
   /**
    * The object the chosen branch acts on, cast in that branch to the class it needs.
    */
   public final Object target;

   /**
    * Ignores worker and always sets task type 18, so run() delivers the given message.
    */
   public TaskRunnable(PlaybackWorker worker, PendingMessage message) {
      this.taskType = 18;
      this.target = message;
   }

   /**
    * Calls the receiver's handleMessage with the message type and payload, then marks the message
    * processed; a PlaybackFailure is logged and handed to Errors.propagate.
    */
   private void deliverMessage() {
      PendingMessage handler = (PendingMessage)this.target;

      try {
         // Acquires and releases the message's monitor before delivery.
         synchronized (handler) {}
         try {
            handler.receiver.handleMessage(handler.type, handler.payload);
         } finally {
            // In a finally block, so the message is marked processed even when the receiver
            // throws.
            handler.markAsProcessed(true);
         }
      } catch (final PlaybackFailure failure) {
         DispatchKt.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
         Errors.propagate(failure);
      }
   }

   /**
    * Fetches the font, builds a Typeface and a VideoPlayerModel from the mapped file, then reports
    * the result to the callback through G, or any Throwable through F, and calls cleanUp on both
    * paths.
    */
   private void loadEmojiTypeface() {
      EmojiFontLoader loaderCallback = (EmojiFontLoader)this.target;
      // Returns before any fetch when the callback is already null.
      synchronized (loaderCallback.lock) {
         if (loaderCallback.callback == null) {
            return;
         }
      }

      try {
         FetchedFont result = loaderCallback.fetchFont();
         int status = result.status;
         if (status == 2) {
            synchronized (loaderCallback.lock) {}
         }

         // Any nonzero status, 2 included, becomes a RuntimeException, which the outer catch
         // reports through F.
         if (status != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
         }

         VideoPlayerModel metadataRepo;
         try {
            int traceVersion = TraceState.version;
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            Context context = loaderCallback.context;
            FetchedFont[] fonts = new FetchedFont[]{result};
            TypefaceBuilder builder = TypefaceFactory.impl;
            // Trace sections nest: this one is closed by the inner finally, and the one opened at
            // buildTypeface is closed by the outer finally, even when an exception escapes.
            Trace.beginSection(DispatchKt.traceName("TypefaceCompat.createFromFontInfo"));

            Typeface typeface;
            try {
               typeface = builder.createFromFonts(context, fonts, 0);
            } finally {
               Trace.endSection();
            }

            // A null buffer or a null typeface throws here, and that goes down the failure path.
            MappedByteBuffer buffer = FontFiles.mapFile(loaderCallback.context, result.uri);
            if (buffer == null || typeface == null) {
               throw new RuntimeException("Unable to open file.");
            }

            try {
               Trace.beginSection("EmojiCompat.MetadataRepo.create");
               metadataRepo = new VideoPlayerModel(typeface, Coroutines.readMetadata(buffer));
            } finally {
               Trace.endSection();
            }
         } finally {
            Trace.endSection();
         }

         // Reads the callback again under the lock and checks it for null, so a callback that is
         // null by now gets no notification.
         synchronized (loaderCallback.lock) {
            x50 loadedListener = loaderCallback.callback;
            if (loadedListener != null) {
               loadedListener.G(metadataRepo);
            }
         }

         // Sits inside the try, so if cleanUp throws, the catch calls F and then runs cleanUp a
         // second time.
         loaderCallback.cleanUp();
      } catch (Throwable failure) {
         synchronized (loaderCallback.lock) {
            x50 loadedListener = loaderCallback.callback;
            if (loadedListener != null) {
               loadedListener.F(failure);
            }
         }

         loaderCallback.cleanUp();
      }
   }

   /**
    * Records the new network type in the BandwidthEstimator and, for most types, fills in the
    * country code and restarts bandwidth sampling.
    */
   private void updateCountryCode() {
      WeakListenerHolder weakListenerHolder = (WeakListenerHolder)this.target;
      final NetworkTypeListener provider = (NetworkTypeListener)weakListenerHolder.callbackRef.get();
      // Does nothing when the reference yields null.
      if (provider != null) {
         int newLocationId = weakListenerHolder.registry.getNetworkType();
         BandwidthEstimator listener = provider.estimator;
         synchronized (listener) {
            int currentType = listener.networkType;
            // Acts only when no type is recorded yet (0) or resetOnNetworkChange is set; the same
            // type with a known country code returns early.
            if (currentType == 0 || listener.resetOnNetworkChange) {
               if (currentType == newLocationId && listener.countryCode != null) {
                  return;
               }
               listener.networkType = newLocationId;
               // For new type values 0, 1 and 8 only networkType changes; every other value also
               // sets the country code and resets the estimate and samples.
               if (newLocationId != 1 && newLocationId != 0 && newLocationId != 8) {
                  if (listener.countryCode == null) {
                     Context context = listener.context;
                     String str = PlatformInfo.deviceName;
                     String countryCode;
                     TelephonyManager telephonyManager;
                     String networkCountryIso;
                     // Prefers the telephony network country ISO when a context, a
                     // TelephonyManager and a non-empty ISO are all present, otherwise uses the
                     // default locale's country; either way it is upper-cased, and it is computed
                     // only while no country code is set yet.
                     if (context != null
                             && (telephonyManager = (TelephonyManager)context.getSystemService("phone")) != null
                             && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                        countryCode = TextCase.toUpper(networkCountryIso);
                     } else {
                        countryCode = TextCase.toUpper(Locale.getDefault().getCountry());
                     }
                     listener.countryCode = countryCode;
                  }
                  listener.bitrateEstimate = listener.initialBitrate(newLocationId);
                  long nowMs = SystemClock.elapsedRealtime();
                  // With 2 active transfers, sampleStartMs 1000 and now 1500, the reported time is
                  // 500; with no active transfers it is 0.
                  final int timeToFirstByteMs = listener.activeTransfers > 0 ? (int) (nowMs - listener.sampleStartMs) : 0;
                  listener.notifyBandwidthSample(timeToFirstByteMs, listener.sampleBytes, listener.bitrateEstimate);
                  // After reporting, sampling restarts at now with byte and time counters at zero.
                  listener.sampleStartMs = nowMs;
                  listener.sampleBytes = 0L;
                  listener.totalBytes = 0L;
                  listener.totalElapsedMs = 0L;
                  SampleWindow slidingWindow = listener.sampleWindow;
                  ((ArrayList)slidingWindow.samples).clear();
                  // Empties the sliding window, with sortOrder set to -1 and the index and weight
                  // reset to 0.
                  slidingWindow.sortOrder = -1;
                  slidingWindow.nextIndex = 0;
                  slidingWindow.totalWeight = 0;
               }
            }
         }
      }
   }

   @Override
   public final void run() {
      // Each case returns, so no case falls through to the next.
      switch(this.taskType) {
      // Recreates the activity; a finishing activity is left alone.
      case 0: {
         Activity activity = (Activity)this.target;
         if (activity.isFinishing()) {
            return;
         }

         Handler handler = RecreateReflection.mainHandler;
         Method method = RecreateReflection.relaunchMethod;
         // On API 28 and above the plain recreate() is used directly.
         if (Build.VERSION.SDK_INT >= 28) {
            activity.recreate();
            return;
         }

         // The reflective path needs a performStop method, and on API 26 or 27 it also needs the
         // relaunch method; otherwise execution falls through to the plain recreate() below.
         if ((Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27 || method != null)
                 && (RecreateReflection.performStopMethod != null || RecreateReflection.performStopLegacyMethod != null)) {
            try {
               final Object token = RecreateReflection.tokenField.get(activity);
               if (token != null) {
                  final Object activityThread = RecreateReflection.mainThreadField.get(activity);
                  if (activityThread != null) {
                     Application application = activity.getApplication();
                     // True only on API 26 or 27, where the relaunch method is called instead of
                     // recreate().
                     final boolean originalGreater26 = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                     RecreationWatcher callbacks = new RecreationWatcher(activity);
                     application.registerActivityLifecycleCallbacks(callbacks);
                     // Registers a RecreationWatcher for this activity and posts a HandlerTask of
                     // type 2 with the activity token to the main handler before recreating.
                     handler.post(new HandlerTask(callbacks, 2, token));

                     try {
                        if (originalGreater26) {
                           // Passes the token followed by seven more arguments (nulls, 0 and
                           // falses), nine in all.
                           method.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                        } else {
                           activity.recreate();
                        }
                     } finally {
                        // Posts a HandlerTask of type 3 with the application and the watcher, even
                        // if recreation throws.
                        handler.post(new HandlerTask(application, 3, callbacks));
                     }
                     return;
                  }
               }
            } catch (Throwable ignored) {
            }
         }

         // Reached when the token or main thread reads null, or when anything in the reflective
         // path throws, including after a failed relaunch call.
         activity.recreate();
         return;
      }
      // One frame of spring animations; the task type 1 instance is posted again below while any
      // animation remains.
      case 1: {
         AnimationScheduler animationHandler = (AnimationScheduler)((AnimationScheduler)this.target).frameCallback.target;
         // frameTime drives the time step, and the second clock read is used only to decide
         // whether delayed starts are due.
         long frameTime = SystemClock.uptimeMillis();
         ArrayList animations = animationHandler.animations;
         long currentTime = SystemClock.uptimeMillis();

         // Indexes the list instead of iterating it, because finished animations are nulled in
         // place and skipped rather than removed during the loop.
         for(int j = 0; j < animations.size(); ++j) {
            PhysicsAnimation animation = (PhysicsAnimation)animations.get(j);
            if (animation != null) {
               DelayMap delayedAnims = animationHandler.delayedStarts;
               Long startTime = (Long)delayedAnims.get(animation);
               // A delayed start still at or after the current time skips this frame; once due,
               // its entry is removed and the animation steps.
               if (startTime != null) {
                  if (startTime >= currentTime) {
                     continue;
                  }
                  delayedAnims.remove(animation);
               }

               long lastFrameTime = animation.lastFrameTime;
               // On the first frame (lastFrameTime 0) the time is only recorded and the current
               // value pushed, with no spring step.
               if (lastFrameTime == 0L) {
                  animation.lastFrameTime = frameTime;
                  animation.setValue(animation.value);
               } else {
                  animation.lastFrameTime = frameTime;
                  float durationScale = PhysicsAnimation.getScheduler().durationScale;
                  // Scales the elapsed time by the duration scale, e.g. 16 ms at scale 0.5 gives
                  // 32; a scale of 0 gives Integer.MAX_VALUE, so the spring covers a huge step.
                  long deltaT = durationScale == 0.0F ? Integer.MAX_VALUE : (long)((frameTime - lastFrameTime) / durationScale);
                  boolean finishedNow;
                  float pendingPosition = animation.pendingFinalPosition;
                  // Float.MAX_VALUE in pendingFinalPosition means no pending target; an end
                  // request applies any pending target, snaps the value to it with zero velocity
                  // and finishes.
                  if (animation.endRequested) {
                     if (pendingPosition != Float.MAX_VALUE) {
                        animation.spring.finalPosition = pendingPosition;
                        animation.pendingFinalPosition = Float.MAX_VALUE;
                     }

                     animation.value = (float)animation.spring.finalPosition;
                     animation.velocity = 0.0F;
                     animation.endRequested = false;
                     finishedNow = true;
                  } else {
                     SpringModel spring = animation.spring;
                     float newValue;
                     // With a pending target, the spring advances half the step toward the old
                     // target, switches targets, then advances the other half; integer halving
                     // drops odd milliseconds, e.g. 17 becomes 8 plus 8.
                     if (pendingPosition != Float.MAX_VALUE) {
                        long halfDeltaT = deltaT / 2L;
                        MotionState motion = spring.advance(animation.value, animation.velocity, halfDeltaT);
                        SpringModel endPositionAnim = animation.spring;
                        endPositionAnim.finalPosition = animation.pendingFinalPosition;
                        animation.pendingFinalPosition = Float.MAX_VALUE;
                        MotionState endMotion = endPositionAnim.advance(motion.value, motion.velocity, halfDeltaT);
                        newValue = endMotion.value;
                        animation.value = newValue;
                        animation.velocity = endMotion.velocity;
                     } else {
                        MotionState motion = spring.advance(animation.value, animation.velocity, deltaT);
                        newValue = motion.value;
                        animation.value = newValue;
                        animation.velocity = motion.velocity;
                     }

                     // Clamps the stepped value into minValue to maxValue.
                     float position = animation.value = Math.min(animation.value = Math.max(newValue, animation.minValue), animation.maxValue);
                     float velocity = animation.velocity;
                     SpringModel minVisibleChange = animation.spring;
                     minVisibleChange.getClass();
                     // Finishes only when the velocity and the distance to the final position are
                     // both under their thresholds, then snaps to the final position with zero
                     // velocity.
                     if (Math.abs(velocity) < minVisibleChange.velocityThreshold
                             && Math.abs(position - (float)minVisibleChange.finalPosition) < minVisibleChange.valueThreshold) {
                        animation.value = (float)animation.spring.finalPosition;
                        animation.velocity = 0.0F;
                        finishedNow = true;
                     } else {
                        finishedNow = false;
                     }
                  }

                  // Clamps again because a snap to finalPosition can land outside the range.
                  animation.value = Math.min(animation.value, animation.maxValue);
                  animation.value = Math.max(animation.value, animation.minValue);
                  animation.setValue(animation.value);
                  // A finished animation stops running, loses any delayed start and has its slot
                  // nulled with listDirty set, which keeps the outer loop's indices valid.
                  if (finishedNow) {
                     ArrayList finishListeners = animation.endListeners;
                     animation.running = false;
                     AnimationScheduler animationHandlerx = PhysicsAnimation.getScheduler();
                     animationHandlerx.delayedStarts.remove(animation);
                     ArrayList finishedAnims = animationHandlerx.animations;
                     int ti = finishedAnims.indexOf(animation);
                     if (ti >= 0) {
                        finishedAnims.set(ti, null);
                        animationHandlerx.listDirty = true;
                     }

                     // Resetting lastFrameTime to 0 makes the next start take the first-frame
                     // path.
                     animation.lastFrameTime = 0L;
                     animation.startValueSet = false;

                     for(ti = 0; ti < finishListeners.size(); ++ti) {
                        if (finishListeners.get(ti) != null) {
                           nn2Listener listener = (nn2Listener)finishListeners.get(ti);
                           float finalValue = animation.value;
                           listener.getClass();
                           // Any registered end listener ends in a NullPointerException here.
                           if (finalValue < 1.0F) {
                              throw null;
                           }
                           throw null;
                        }
                     }

                     // Drops null listeners walking backward so that removals don't shift
                     // unvisited indices.
                     for(ti = finishListeners.size() - 1; ti >= 0; --ti) {
                        if (finishListeners.get(ti) == null) {
                           finishListeners.remove(ti);
                        }
                     }
                  }
               }
            }
         }

         // Compacts the nulled slots after the loop, again walking backward.
         if(animationHandler.listDirty) {
            for(int i = animations.size() - 1; i >= 0; --i) {
               if (animations.get(i) == null) {
                  animations.remove(i);
               }
            }

            // On API 33 and above an empty list also unregisters the duration-scale listener and
            // clears its holder.
            if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
               TargetHolder scaleListenerHolder = animationHandler.scaleListenerHolder;
               ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener)scaleListenerHolder.target);
               scaleListenerHolder.target = null;
            }
            animationHandler.listDirty = false;
         }

         // Wraps the scheduler's frame runnable in a frame callback and posts it to the
         // Choreographer, so stepping continues every frame until the list is empty.
         if(animations.size() > 0){
            final TargetHolder e = animationHandler.choreographerHolder;
            final TaskRunnable d = animationHandler.frameRunnable;
            ((Choreographer)e.target).postFrameCallback(new FrameCallbackAdapter(d));
         }
         return;
      }
      // Decrements under the lock unless done: reaching exactly 0 completes, and going below 0
      // fails with IllegalStateException; e.g. remaining 1 completes, and a further run while not
      // done would fail at -1.
      case 2: {
         PendingCountdown countdown = (PendingCountdown)this.target;
         synchronized (countdown.lock) {
            if (!countdown.done) {
               long remaining = countdown.remaining -= 1L;
               if (remaining <= 0L) {
                  if (remaining < 0L) {
                     countdown.fail(new IllegalStateException());
                  } else {
                     countdown.complete();
                  }
               }
            }
         }
         return;
      }
      case 3: {
         ReceiverRegistration registration = (ReceiverRegistration)this.target;
         ((Context)registration.context).unregisterReceiver((PlaybackReceiver)registration.receiver);
         return;
      }
      // Calls updatePlayback(3, false) on the owner's player only while the receiver's
      // registration is flagged registered.
      case 4: {
         PlaybackReceiver mutePlayerAction = (PlaybackReceiver)this.target;
         if(mutePlayerAction.registration.registered){
            mutePlayerAction.owner.player.updatePlayback(3, false);
            return;
         }

         return;
      }
      case 5:
         ((PendingWork)this.target).perform();
         return;
      // Dispatches only when run on the dispatcher's owner thread; on any other thread it does
      // nothing.
      case 6: {
         SerialDispatcher dispatcher = (SerialDispatcher)this.target;
         dispatcher.getClass();
         if (Thread.currentThread() == dispatcher.ownerThread) {
            dispatcher.dispatch(-1, new Check(2));
            return;
         }
         return;
      }
      case 7:
         ((CarouselLayoutManager)this.target).n0();
         return;
      case 8:
         ((PasswordToggleDelegate)this.target).animateIcon(true);
         return;
      // Runs the pending runnable once and then clears it; if it throws, pending stays set.
      case 9: {
         RunnableSlot media3Session = (RunnableSlot)this.target;
         Runnable r = media3Session.pending;
         if (r != null) {
            r.run();
            media3Session.pending = null;
            return;
         }

         return;
      }
      case 10:
         DeferredRunner.runPending((DeferredRunner)this.target);
         return;
      case 11:
         ((MainActivity)this.target).finishAffinity();
         return;
      // Sends event 1028 with an EventNotifier of type 20 at the current event time, then flushes
      // the listener set.
      case 12: {
         PlayerEventHub eventDispatcher = (PlayerEventHub)this.target;
         EventMoment eventTime = eventDispatcher.currentEventTime();
         eventDispatcher.sendEvent(eventTime, 1028, new EventNotifier(eventTime, 20));
         eventDispatcher.listenerSet.flushEvents();
         return;
      }
      case 13: {
         IdleWatcher unparkRunnable = (IdleWatcher)this.target;
         long timeSincePark = unparkRunnable.idleMs;
         // Below 300000 idleMs nothing happens; e.g. 299999 returns, while 300000 sets
         // refreshPending and resets idleMs to 0.
         if (timeSincePark < 300000L) {
            return;
         }

         ((SessionState) unparkRunnable.owner.state).refreshPending = true;
         unparkRunnable.idleMs = 0L;
         return;
      }
      // Sends message 10 to the worker's handler only when config is enabled, the API is 32 or
      // above, the registration exists and is registered, and a worker is present.
      case 14: {
         AudioOutputObserver contentObserver = (AudioOutputObserver)this.target;
         if (contentObserver.config.enabled && Build.VERSION.SDK_INT >= 32) {
            ReceiverRegistration floatingAtmosController = contentObserver.registration;
            if (floatingAtmosController != null && floatingAtmosController.registered) {
               PlaybackWorker worker = contentObserver.worker;
               if (worker != null) {
                  worker.handler.obtainMessage(10, null).sendToTarget();
               }
            }
            return;
         }

         return;
      }
      case 15:
         ((ControllerHost)this.target).controller.invalidate();
         return;
      // Reads the popup state once, uses it to update the end icon and then stores it.
      case 16: {
         DropdownDelegate layoutListener = (DropdownDelegate)this.target;
         final boolean wasPopupShowing = layoutListener.autoCompleteView.isPopupShowing();
         layoutListener.updateEndIcon(wasPopupShowing);
         layoutListener.popupShowing = wasPopupShowing;
         return;
      }
      // Pushes a freshly generated audio session id to the shared value and to the player handler
      // whenever it differs from the stored one.
      case 17: {
         ui0 imp = (ui0)this.target;
         SharedValue listener = imp.C;
         Context context = imp.e;
         String str = PlatformInfo.deviceName;
         // A result of -1 is replaced with 0.
         int sessionId = AudioManagers.get(context).generateAudioSessionId();
         if (sessionId == -1) {
            sessionId = 0;
         }

         listener.getClass();
         Object obj;
         // Reads the value kept for the current looper: the playback one on the playback looper,
         // otherwise the application one after passing the looper check to j11.u.
         Looper looper = Looper.myLooper();
         if (looper == ((LooperHandler)listener.playbackHandler).handler.getLooper()) {
            obj = listener.playbackValue;
         } else {
            j11.u(looper == ((LooperHandler)listener.applicationHandler).handler.getLooper());
            obj = listener.applicationValue;
         }

         // Only a changed id is written to applicationValue and sent out, as a ValueUpdate to the
         // playback handler and as message 40 to the other handler.
         if (((Integer)obj).intValue() != sessionId) {
            Integer newSessionId = (Integer)(listener.applicationValue = sessionId);
            ValueUpdate update = new ValueUpdate(listener, newSessionId, 0);
            LooperHandler spatListener = (LooperHandler)listener.playbackHandler;
            // Posts the update only while the playback looper's thread is alive.
            if (spatListener.handler.getLooper().getThread().isAlive()) {
               spatListener.post(update);
            }

            LooperHandler exoPlayerHandler = imp.l.handler;
            MessageHolder msg = LooperHandler.obtainHolder();
            Handler handler = exoPlayerHandler.handler;
            // Carries the session id as arg1 and is placed at the front of the queue; the holder
            // only wraps it and is recycled right after sending.
            Message message = handler.obtainMessage(40, sessionId, 0);
            msg.message = message;
            handler.sendMessageAtFrontOfQueue(message);
            msg.recycle();
         }
         return;
      }
      case 18:
         this.deliverMessage();
         return;
      case 19:
         this.loadEmojiTypeface();
         return;
      // Restores the child fragment manager from the saved bundle, then clears the bundle so a
      // later run gets null.
      case 20: {
         androidx.fragment.app.b frag = (androidx.fragment.app.b)this.target;
         Bundle data = frag.t;
         frag.g0.childManager.restoreState(data);
         frag.t = null;
         return;
      }
      case 21: {
         Iterator iterator = ((androidx.fragment.app.e)this.target).n.iterator();

         while (iterator.hasNext()) {
            ((FragmentObserver) iterator.next()).getClass();
         }
         return;
      }
      case 22:
         ((UiRefresher)this.target).refresh();
         return;
      // Toggles mute through the remote device service and only logs the outcome.
      case 23: {
         DeviceManagementClient client = (DeviceManagementClient) this.target;
         AppLogger.logger.log("[Amazon API Request] toggleMute()");
         Object resultObj;
         // When the service is not connected, a 503 response with a message is built without any
         // remote call.
         if (!client.isServiceConnected()) {
            ApiResponse response = new ApiResponse();
            response.code = 503;
            response.message = "Service not connected";

            resultObj = response;
         } else {
            try {
               IDeviceManagement service = (IDeviceManagement)client.service;
               resultObj = service.toggleMute();
               AppLogger.logger.log("[Amazon API Response] toggleMute() - Code: " + ((ApiResponse)resultObj).code + " Message: " + ((ApiResponse)resultObj).message);
            } catch (RemoteException e) {
               // A RemoteException is logged and turned into a 500 response carrying the exception
               // message.
               AppLogger.logger.error(e, "RemoteException in toggleMute");
               ApiResponse response = new ApiResponse();
               response.code = 500;
               response.message = a00.h("Remote exception: ", e.getMessage());

               resultObj = response;
            }
         }

         AppLogger.logger.log("toggleMuteAmazon result - Code: " + ((ApiResponse) resultObj).code + ", Message: " + ((ApiResponse) resultObj).message);
         return;
      }
      // Calls e(null) on the job only when the target is not null.
      case 24: {
         k31 job = (k31)this.target;
         if(job != null) {
            job.e(null);
         }

         return;
      }
      case 25: {
         MaterialButton button = (MaterialButton)this.target;
         int[] states = MaterialButton.g0;
         button.r();
         return;
      }
      // Stops and releases the player while the release tracker marks a release in progress.
      case 26: {
         MediaPlayer player = (MediaPlayer)this.target;
         AtomicLong releaseToken = PlayerReleaseTracker.releaseToken;
         long current = ((Number)PlayerReleaseTracker.timeSource.current()).longValue();
         // Clamps the stored time to at least 1, so an in-progress token is never 0, the value
         // written once release ends; e.g. a time of 0 stores 1.
         releaseToken.set(current >= 1L ? current : 1L);

         // Stop and release each have their own catch, so release still runs after a failed stop;
         // stop is attempted only while playing.
         try {
            try {
               if(player.isPlaying()) {
                  player.stop();
               }
            } catch (Exception stopError) {
               AppLogger.logger.warn(stopError, "MediaPlayer stop failed");
            }

            try {
               player.release();
            } catch (Exception releaseError) {
               AppLogger.logger.warn(releaseError, "MediaPlayer release failed");
            }
         } finally {
            // Runs in finally, so the token is reset to 0 and releasing set to false even if
            // logging throws.
            PlayerReleaseTracker.releaseToken.set(0L);
            PlayerReleaseTracker.releasing.set(false);
         }
         return;
      }
      // Runs the wrapped runnable; an Exception is logged and swallowed, but Errors still
      // propagate.
      case 27: {
         Runnable r = (Runnable)this.target;
         try {
            r.run();
            return;
         } catch (Exception taskError) {
            AppLogger.logger.error(taskError, "Exception in MonotonicTimer task");
            return;
         }
      }
      case 28:
         this.updateCountryCode();
         return;
      // Decrements the counter's count without any locking.
      default: {
         RefCounter counter = (RefCounter)this.target;
         --counter.count;
         return;
      }
      }
   }

   /**
    * The taskType given here must match the class of target that the chosen case in run() casts
    * to.
    */
   public TaskRunnable(int taskType, Object target) {
      this.taskType = taskType;
      this.target = target;
   }
}
