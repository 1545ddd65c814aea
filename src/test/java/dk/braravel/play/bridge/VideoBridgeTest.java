/*
 * Drives the JavaScript bridge of a started MainActivity under Robolectric and checks the native
 * views it controls. start() registers fake media for both the asset path and the provider URI,
 * builds the activity, then takes the bridge object registered on the WebView, so the tests call
 * it as page script would. The video test steps through time with the main looper's fake clock, so
 * each idle call moves playback and delivers callbacks. The overlay test reads back what the trial
 * banner draws on a legacy-mode canvas.
 */
package dk.braravel.play.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import dk.braravel.play.R;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.videoplayer.controller.PlayerControllerImpl;
import dk.braravel.play.videoplayer.player.PlayExoPlayer;
import dk.braravel.play.videoplayer.player.PlayMediaPlayer;
import dk.braravel.play.views.CustomContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import unnamed.DimOverlayView;
import unnamed.TrialBannerView;

/** The video calls through the bridge: the players, the trial banner and the dim overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class VideoBridgeTest {
    /**
     * Both video paths share this asset name, so one MediaInfo is registered for each form the
     * player may open it by.
     */
    static final String NAME = "assets/c780017b-b5bd-4d5c-af36-860c6fab1e25.mp4";
    static final String BUNDLED = "file:///android_asset/" + NAME;
    static final String PROVIDED = "content://dk.braravel.play.fileprovider/" + NAME;

    JavaScriptAPI bridge;
    CustomContainer container;

    @Before
    public void start() {
        // Without it the activity opens the permission screen instead of the main fragment that
        // holds the video container, as SetupScreensTest shows.
        ShadowSettings.setCanDrawOverlays(true);
        // A 10 s video whose first frame shows 100 ms after start; the bundled one is known by its
        // file descriptor, the provided one by its URI.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        // The test idles past this 100 ms offset before it expects the played callback script.
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Every file descriptor maps to the same key, so any asset opened by descriptor resolves
        // to the info registered next.
        DataSource.setFileDescriptorTransform((fd, offset) -> "bundled file");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bundled file"), info);
        // Registers the same info under the content URI so the provider path has media too.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(PROVIDED)), info);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-thread work so the WebView and its bridge exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = JavaScriptAPI.get().webViewInterface.webView;
        // The bridge is taken as registered on the WebView under its window name, which is how
        // page script reaches it.
        bridge = (JavaScriptAPI) shadowOf(webView).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
        container = activity.getMainFragment().getBinding().customVideoContainer;
    }

    /**
     * Advances the main looper's clock by ms and runs everything due; playback progress and
     * delayed callbacks only happen through this.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only the most recent evaluated script is returned, so each check must directly follow the
     * callback it expects, before a later one overwrites it.
     */
    String lastScript() {
        return shadowOf(bridge.webViewInterface.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void playsABundledAndAProvidedVideoCallsTheirPlayedFunctionsStopsOneAndDestroysAll() {
        // Player 1 gets false as the last argument, and player 2, prepared first, gets true; the
        // casts below expect a media-player view for 1 and an ExoPlayer view for 2.
        bridge.playVideo(1, BUNDLED, "{\"width\":320,\"height\":180,\"playInLoop\":true}", "bundledPlayed", false);
        bridge.prepareVideo(2, PROVIDED, true);
        bridge.playVideo(2, PROVIDED, "{\"top\":200,\"width\":320,\"height\":180}", "providedPlayed", true);

        PlayerControllerImpl controller = container.videoPlayerController;
        PlayMediaPlayer bundled = (PlayMediaPlayer) controller.getVideoPlayers().get(1).videoPlayer;
        PlayExoPlayer provided = (PlayExoPlayer) controller.getVideoPlayers().get(2).videoPlayer;
        ViewGroup layer = container.findViewById(R.id.custom_container_layout);
        assertSame(layer, bundled.getParent());
        assertSame(layer, provided.getParent());
        // The bundled video is opened from the app's assets, not handed on as a URI.
        assertEquals(DataSource.toDataSource("bundled file"), shadowOf(bundled.player).getDataSource());

        // At 200 ms only the bundled player has reached its first frame, so its callback is the
        // last script; the provided one's callback has arrived by 1.2 s.
        idle(200);
        assertEquals("javascript: bundledPlayed()", lastScript());
        idle(1_000);
        assertEquals("javascript: providedPlayed()", lastScript());
        assertTrue(bundled.player.isPlaying());
        assertTrue(provided.player.isPlaying());

        // Stopping one id detaches its view and releases its MediaPlayer to the END state, while
        // the other keeps playing.
        bridge.stopVideo(1);
        assertNull(bundled.getParent());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bundled.player).getState());
        assertTrue(provided.player.isPlaying());

        // Clears every player: the controller count and the layer's children both drop to zero and
        // playback stops.
        bridge.destroyAllVideoPlayers();
        assertEquals(0, controller.playerCount());
        assertEquals(0, layer.getChildCount());
        assertFalse(provided.player.isPlaying());
    }

    @Test
    public void trialBannerAndDimOverlayFollowTheBridgeAndAPageStartHidesTheBanner() {
        TrialBannerView banner = container.trialBarView;
        assertEquals(View.GONE, banner.getVisibility());
        bridge.showTrialBar("{\"width\":600,\"height\":60,\"fontSize\":8,\"offsetY\":400}");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // LEGACY graphics mode makes the canvas shadow record each text draw, which is how the
        // banner's text is read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        banner.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        // The text may be drawn in several calls, so all events are joined before searching.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) text.append(drawn.getDrawnTextEvent(i).text);
        assertTrue(text.toString(), text.toString().contains("free trial screen"));

        WebView webView = bridge.webViewInterface.webView;
        // Calling the client's page-start hook directly stands for a page load, and that must hide
        // the banner.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, JavaScriptAPI.BASE_URL, null);
        assertEquals(View.GONE, banner.getVisibility());

        DimOverlayView dim = container.dimOverlayView;
        bridge.showDimOverlay(0.6f);
        assertEquals(View.VISIBLE, dim.getVisibility());
        // The float becomes the view alpha as given, 0.6 here.
        assertEquals(0.6f, dim.getAlpha(), 0.001f);
        bridge.hideDimOverlay();
        assertEquals(View.GONE, dim.getVisibility());
    }
}
