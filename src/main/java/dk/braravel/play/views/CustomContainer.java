/*
 * Hosts the app's screen: the inflated layout with the web views and video players, a trial banner
 * above it, and a dim overlay above both. The layout is passed to the web view and player
 * controllers, which place their views in it. getScreenshot composes the window, each player's
 * current frame and the banner into one bitmap. As a lifecycle observer it only acts on resume and
 * pause, handing each to a PlayerRestartAction on the main thread.
 */
package dk.braravel.play.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dk.braravel.play.R;
import dk.braravel.play.activity.MainActivity;

import java.util.Iterator;

import androidx.lifecycle.DefaultLifecycleObserver;
import unnamed.DimOverlayView;
import unnamed.PlayerCallback;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBindings;
import unnamed.PlayerRestartAction;
import dk.braravel.play.utils.UIUtils;
import dk.braravel.play.videoplayer.CustomVideoPlayer;
import unnamed.TrialBannerView;
import dk.braravel.play.videoplayer.controller.PlayerController;
import dk.braravel.play.videoplayer.controller.PlayerControllerImpl;
import dk.braravel.play.videoplayer.player.PlayPlayer;
import dk.braravel.play.views.webview.MultipleWebViewController;
import dk.braravel.play.views.webview.MultipleWebViewControllerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import unnamed.Coroutines;

public final class CustomContainer extends RelativeLayout implements DefaultLifecycleObserver {
  public final MultipleWebViewControllerImpl multipleWebViewController;
  public final PlayerControllerImpl videoPlayerController;
  public final TrialBannerView trialBarView;
  public final DimOverlayView dimOverlayView;
  /**
   * May be null; nothing in this class reads it.
   */
  public Function1<String, Unit> onVideoPlayedCallback;

  @NonNull
  public final MultipleWebViewController getMultipleWebViewController() {
    return this.multipleWebViewController;
  }

  @NonNull
  public final PlayerController getVideoPlayerController() {
    return this.videoPlayerController;
  }

  @NonNull
  public final TrialBannerView getTrialBarView() {
    return this.trialBarView;
  }

  public final DimOverlayView getDimOverlayView() {
    return this.dimOverlayView;
  }

  @Nullable
  public final Function1<String, Unit> getOnVideoPlayedCallback() {
    return this.onVideoPlayedCallback;
  }

  public final void setOnVideoPlayedCallback(@Nullable Function1<String, Unit> callback) {
    this.onVideoPlayedCallback = callback;
  }

  /**
   * Children added later draw on top in a RelativeLayout, so the order here stacks layout, then
   * banner, then dim overlay.
   */
  public CustomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    LayoutInflater.from(context).inflate(R.layout.custom_container, this);
    RelativeLayout layout = ViewBindings.findChildViewById(this, R.id.custom_container_layout);
    if (layout == null) {
      // Fails fast with the resource name when the inflated layout lacks the container the
      // controllers need.
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.custom_container_layout)));
    }
    TrialBannerView trialBanner = new TrialBannerView(context);
    trialBanner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.addView(trialBanner);
    this.trialBarView = trialBanner;
    DimOverlayView dimOverlay = new DimOverlayView(context, null);
    dimOverlay.setBackgroundColor(Color.BLACK);
    // The overlay starts fully transparent and GONE; since it is neither clickable nor focusable,
    // touches pass through to the views below.
    dimOverlay.setAlpha(0.0F);
    dimOverlay.setVisibility(View.GONE);
    dimOverlay.setClickable(false);
    dimOverlay.setFocusable(false);
    dimOverlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.addView(dimOverlay);
    this.dimOverlayView = dimOverlay;
    this.multipleWebViewController = new MultipleWebViewControllerImpl(context, layout);
    this.videoPlayerController = new PlayerControllerImpl(context, layout, R.drawable.watermark, new PlayerCallback(2, this));
  }

  @NonNull
  public final Bitmap getScreenshot() {
    // The output is sized to the display metrics, not to this view, so layers drawn at window
    // coordinates line up.
    Bitmap screenShot = Bitmap.createBitmap(UIUtils.displayMetrics().widthPixels, UIUtils.displayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
    screenShot.setHasAlpha(true);
    Canvas canvas = new Canvas(screenShot);
    Context context = this.getContext();
    // Assumes the view's context is a MainActivity; any other context makes this cast throw
    // ClassCastException.
    View rootView = ((MainActivity)context).getWindow().getDecorView().getRootView();
    // Leave the trial bar out of the root view capture; it is drawn on top at the end
    this.trialBarView.setSkipDraw(true);
    // The finally block turns banner drawing back on even if drawing the window throws.
    try {
      rootView.draw(canvas);
    } finally {
      this.trialBarView.setSkipDraw(false);
    }

    // Each player's frame is copied separately and stacked on top of the window capture, in the
    // order the player map returns its values.
    Iterator<CustomVideoPlayer> iterator = this.videoPlayerController.getVideoPlayers().values().iterator();

    while(iterator.hasNext()) {
      PlayPlayer playerView = iterator.next().getVideoPlayer();
      Log.d("PlayPlayer", "getScreenshot");
      // A fresh display-sized transparent bitmap per player keeps each frame at its window
      // position when it is drawn at 0,0 below.
      Bitmap playerScreenShot = Bitmap.createBitmap(UIUtils.displayMetrics().widthPixels, UIUtils.displayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
      playerScreenShot.setHasAlpha(true);

      try {
        Canvas playerCanvas = new Canvas(playerScreenShot);
        // API 25 and below let the player draw its own frame; newer levels copy the TextureView's
        // bitmap instead.
        if (Build.VERSION.SDK_INT <= 25) {
          playerView.drawVideoFrame(playerCanvas);
        } else {
          int[] location = new int[2];
          playerView.getTextureView().getLocationInWindow(location);
          // The frame goes where the player is shown in the window, so turned (portrait) players
          // land right too; the TextureView's copy is already turned.
          float dx = location[0];
          // For a player whose TextureView sits at window position (100, 200), its frame is drawn
          // at dx 100, dy 200.
          float dy = location[1];
          Bitmap viewScreenShot = playerView.getTextureView().getBitmap();
          playerCanvas.drawBitmap(viewScreenShot, dx, dy, null);
        }
      } catch (Exception e) {
        // A failed copy is only logged; the still-empty transparent layer is drawn anyway and
        // changes nothing.
        Log.e("PlayPlayer", e.getMessage(), e);
      }

      canvas.drawBitmap(playerScreenShot, 0.0F, 0.0F, null);
    }

    // The banner is drawn last so it lies above every video layer.
    if (this.trialBarView.getVisibility() == View.VISIBLE) {
      this.trialBarView.drawBanner(canvas);
    }

    // The caller gets a new bitmap on each call and is responsible for it.
    return screenShot;
  }

  /**
   * onCreate, onStart, onStop and onDestroy do nothing; only onResume and onPause start work on the controller.
   */
  @Override
  public final void onCreate(@NonNull LifecycleOwner owner) {
  }

  @Override
  public final void onStart(@NonNull LifecycleOwner owner) {
  }

  @Override
  public final void onStop(@NonNull LifecycleOwner owner) {
  }

  @Override
  public final void onDestroy(@NonNull LifecycleOwner owner) {
  }

  @Override
  public final void onResume(@NonNull LifecycleOwner owner) {
    // onResume and onPause differ only in the first argument passed to PlayerRestartAction.
    Coroutines.launch(CoroutineScopeKt.MainScope(), Dispatchers.getMain(), null, new PlayerRestartAction(3, this.multipleWebViewController, null), 2);
  }

  @Override
  public final void onPause(@NonNull LifecycleOwner owner) {
    // Pause passes 2 where resume passes 3, with the same controller.
    Coroutines.launch(CoroutineScopeKt.MainScope(), Dispatchers.getMain(), null, new PlayerRestartAction(2, this.multipleWebViewController, null), 2);
  }
}
