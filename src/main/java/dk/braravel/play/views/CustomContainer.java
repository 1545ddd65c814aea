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

import unnamed.BaseVideoPlayer;
import unnamed.DimOverlayView;
import unnamed.PlayerCallback;
import unnamed.PlayerController;
import unnamed.PlayerEntry;
import unnamed.PlayerRestartAction;
import unnamed.PlayerSettings;
import unnamed.ScreenMetrics;
import unnamed.TrialBannerView;
import unnamed.VideoPlayerController;
import unnamed.VideoPlayerModel;
import unnamed.WebViewController;
import unnamed.c80;
import unnamed.cr0;
import unnamed.jb1;
import unnamed.l71;
import unnamed.t10;
import unnamed.ya1;

public final class CustomContainer extends RelativeLayout implements c80 {
  public static final int ZERO = 0;
  public final VideoPlayerModel multipleWebViewController;
  public final VideoPlayerController videoPlayerController;
  public final TrialBannerView trialBarView;
  public final DimOverlayView dimOverlayView;
  public cr0 onVideoPlayedCallback;

  @NonNull
  public final WebViewController getMultipleWebViewController() {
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
  public final cr0 getOnVideoPlayedCallback() {
    return this.onVideoPlayedCallback;
  }

  public final void setOnVideoPlayedCallback(@Nullable cr0 callback) {
    this.onVideoPlayedCallback = callback;
  }

  public CustomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    // The inflated layout becomes the first child, so the banner and overlay added below sit on
    // top of it.
    LayoutInflater.from(context).inflate(R.layout.custom_container, this);
    RelativeLayout layout = (RelativeLayout)t10.p((View)this, R.id.custom_container_layout);
    if (layout == null) {
      ya1.l("Missing required view with ID: ".concat(getResources().getResourceName(R.id.custom_container_layout)));
      // This throws a NullPointerException, so the constructor never finishes without the layout.
      throw null;
    }
    TrialBannerView trialBanner = new TrialBannerView(context);
    trialBanner.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
    // The dim overlay is added after the banner, so it is drawn above the banner as well as the
    // player content.
    this.addView((View)trialBanner);
    this.trialBarView = trialBanner;
    DimOverlayView dimOverlay = new DimOverlayView(context, (AttributeSet)null);
    dimOverlay.setBackgroundColor(Color.BLACK);
    // The overlay starts fully transparent, GONE and not clickable, so it neither shows nor takes
    // touches until it is changed.
    dimOverlay.setAlpha(0.0F);
    dimOverlay.setVisibility(View.GONE);
    dimOverlay.setClickable(false);
    dimOverlay.setFocusable(false);
    dimOverlay.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
    this.addView((View)dimOverlay);
    this.dimOverlayView = dimOverlay;
    VideoPlayerModel multipleMediaViewsController = new VideoPlayerModel(context, layout);
    this.multipleWebViewController = multipleMediaViewsController;
    VideoPlayerController videoPlayerController = new VideoPlayerController(context, layout, new PlayerCallback(2, this));
    this.videoPlayerController = videoPlayerController;
  }

  @NonNull
  public final Bitmap getScreenshot() {
    // The bitmap is sized to the whole display. A fresh ARGB_8888 bitmap is transparent wherever
    // nothing is drawn.
    Bitmap screenShot = Bitmap.createBitmap(ScreenMetrics.displayMetrics().widthPixels, ScreenMetrics.displayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
    screenShot.setHasAlpha(true);
    Canvas canvas = new Canvas(screenShot);
    Context context = this.getContext();
    // This cast requires the view to live in a MainActivity; any other context throws
    // ClassCastException.
    View rootView = ((MainActivity)context).getWindow().getDecorView().getRootView();
    // Leave the trial bar out of the root view capture; it is drawn on top at the end
    this.trialBarView.setSkipDraw(true);
    try {
      rootView.draw(canvas);
    } finally {
      this.trialBarView.setSkipDraw(false);
    }

    // Each video player is drawn onto its own full-size layer and layered over the root view
    // capture.
    Iterator iterator = this.videoPlayerController.playerViews.values().iterator();

    while(iterator.hasNext()) {
      BaseVideoPlayer playerView = ((PlayerEntry)iterator.next()).player;
      Log.d("PlayPlayer", "getScreenshot");
      Bitmap playerScreenShot = Bitmap.createBitmap(ScreenMetrics.displayMetrics().widthPixels, ScreenMetrics.displayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
      playerScreenShot.setHasAlpha(true);

      try {
        Canvas playerCanvas = new Canvas(playerScreenShot);
        // On API 25 and below the player draws its own frame. On newer versions the TextureView
        // bitmap is placed at the player's position.
        if (Build.VERSION.SDK_INT <= 25) {
          playerView.drawVideoFrame(playerCanvas);
        } else {
          float density = ScreenMetrics.displayMetrics().density;
          PlayerSettings settings = playerView.settings;
          // The settings position is scaled by density; for example, left 100 at density 2.0 gives
          // dx 200 pixels.
          float dx = settings.left * density;
          float dy = settings.top * density;
          Bitmap viewScreenShot = playerView.getTextureView().getBitmap();
          playerCanvas.drawBitmap(viewScreenShot, dx, dy, null);
        }
      } catch (Exception e) {
        // A failing player only leaves its layer empty; the other players are still captured.
        Log.e("PlayPlayer", e.getMessage(), e);
      }

      canvas.drawBitmap(playerScreenShot, 0.0F, 0.0F, null);
    }

    // 0 is View.VISIBLE. The banner is drawn last so it lies above every video layer.
    if (this.trialBarView.getVisibility() == 0) {
      this.trialBarView.drawBanner(canvas);
    }

    return screenShot;
  }

  /**
   * j, l, m and q do nothing; only n and e start work on the controller.
   */
  @Override
  public final void j(@NonNull l71 owner) {
  }

  @Override
  public final void l(@NonNull l71 owner) {
  }

  @Override
  public final void m(@NonNull l71 owner) {
  }

  @Override
  public final void q(@NonNull l71 owner) {
  }

  @Override
  public final void n(@NonNull l71 owner) {
    VideoPlayerModel controller = this.multipleWebViewController;
    // n and e differ only in the first argument passed to PlayerRestartAction.
    t10.x(t10.b(), jb1.a, null, new PlayerRestartAction(3, controller, null), 2);
  }

  @Override
  public final void e(@NonNull l71 owner) {
    VideoPlayerModel controller = this.multipleWebViewController;

    t10.x(t10.b(), jb1.a, null, new PlayerRestartAction(2, controller, null), 2);
  }
}
