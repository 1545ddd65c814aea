/*
 * Base for a video player that builds its own views in the constructor: a full-size RelativeLayout
 * and FrameLayout, a hidden centred splash ImageView, and a TextureView that reports surface
 * events to this object. It then calls the subclass's setupViews to assemble them. Subclasses take
 * settings through applySettings, start playback with play and free resources with release. The
 * settings field drives both the watermark fade-in and drawVideoFrame, which copies the current
 * frame onto a caller's canvas.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class BaseVideoPlayer implements TextureView.SurfaceTextureListener {
    public final Context context;
    public final String source;
    public final ViewGroup container;
    public final PlayerCallback callback;

    public int videoWidth;
    public int videoHeight;

    /**
     * Starts as a default-built PlayerSettings; showWaterMark and drawVideoFrame read whichever
     * object is current when they are called.
     */
    public PlayerSettings settings;

    public String tag;

    public final RelativeLayout rootLayout;
    public final FrameLayout contentLayout;
    public final ImageView waterMarkView;
    public final TextureView textureView;

    public abstract void setupViews();

    public abstract void applySettings(PlayerSettings playerSettings);

    public abstract void play();

    public abstract void release();

    /**
     * Acts only when settings.showWaterMark is set: scale jumps to full at once, then alpha fades
     * in from zero over one second after a two-second delay, so the mark is fully visible three
     * seconds after the call.
     */
    public final void showWaterMark() {
        if (settings.showWaterMark) {
            waterMarkView.setScaleX(1.0f);
            waterMarkView.setScaleY(1.0f);

            waterMarkView.animate()
                    .alpha(1.0f)
                    .setStartDelay(2000L)
                    .setDuration(1000L)
                    .start();
        }
    }

    /**
     * Offsets are scaled by screen density, so offsetX 10 at density 2.0 becomes 20 pixels;
     * nothing is drawn when the view has no frame or the orientation matches no case.
     */
    public final void drawVideoFrame(Canvas canvas) {
        float density = ScreenMetrics.get().density;
        float offsetX = settings.offsetX * density;
        float offsetY = settings.offsetY * density;
        Bitmap bitmap = getTextureView().getBitmap();
        if (bitmap != null) {
            // Applies the view's current transform so the copy matches the on-screen scaling.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), getTextureView().getTransform(null), true);
            String orientation = settings.orientation;
            // Each case confirms with equals, so only an exact orientation string draws.
            switch (orientation.hashCode()) {
                case -339711259: if (orientation.equals("portrait-ccw")) {
                    // Bottom-left anchor with offsets swapped: x is offsetY, y is screen height
                    // minus offsetX minus frame height.
                    canvas.drawBitmap(createBitmap, offsetY, ScreenMetrics.get().heightPixels - offsetX - createBitmap.getHeight(), null);
                    } break;
                case 729267099: if (orientation.equals("portrait")) {
                    // Top-right anchor: width 1080, a 300-pixel frame and offsetY 20 give x = 1080
                    // - 320 = 760, and y is offsetX.
                    canvas.drawBitmap(createBitmap, ScreenMetrics.get().widthPixels - (createBitmap.getWidth() + offsetY), offsetX, null);
                    } break;
                case 1430647483: if (orientation.equals("landscape")) {
                    canvas.drawBitmap(createBitmap, offsetX, offsetY, null);
                }
            }
        }
    }

    public final TextureView getTextureView() {
        return textureView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // Dereferences the texture, so null throws NullPointerException; otherwise nothing
        // happens.
        surfaceTexture.getClass();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
        surfaceTexture.getClass();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surfaceTexture.getClass();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        surfaceTexture.getClass();
    }

    public BaseVideoPlayer(Context context, String source, ViewGroup container, PlayerCallback callback) {
        this.context = context;
        this.source = source;
        this.container = container;
        this.callback = callback;

        new Matrix();
        this.settings = new PlayerSettings(0, 0, 0, 0, 0.0f, 0, false, false, null, 1023);

        this.rootLayout = new RelativeLayout(context);
        this.contentLayout = new FrameLayout(context);

        Log.d("PlayPlayer", "initialize");

        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setLayoutTransition(new LayoutTransition());
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(layoutParams.leftMargin, 20, layoutParams.rightMargin, layoutParams.bottomMargin);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.plt_splash);
        imageView.setPadding(0, 20, 0, 20);
        imageView.setAlpha(0.0f);
        imageView.setScaleX(0.0f);
        imageView.setScaleY(0.0f);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.waterMarkView = imageView;
        TextureView textureView = new TextureView(context);
        textureView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setKeepScreenOn(true);
        // Routes surface lifecycle callbacks to the listener methods above.
        textureView.setSurfaceTextureListener(this);
        this.textureView = textureView;

        // Called last so every final view field is assigned; it runs before any subclass field
        // initializer or constructor body.
        setupViews();
    }
}
