/*
 * Starts MainActivity, takes the JavaScriptAPI object registered on the main WebView under its
 * window name, and calls it as the web app does to create, place, script, reload and destroy web
 * site zones. Zones live in the activity's custom container layout. Each one is found by its URL
 * tag on a rotatable view whose first child is the zone's WebView. That rotatable view sits inside
 * a wrapper holding the layout params and the watermark. Bridge calls take effect on the main
 * looper, so each test idles it before asserting, and zoom is observed through the
 * ZoomRecordingWebView shadow registered in the Config annotation.
 */
package dk.braravel.play.views.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dk.braravel.play.DeviceSizedWebView;
import dk.braravel.play.R;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.bridge.JavaScriptAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The web site zones, driven through the bridge as the web app drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi", shadows = WebSiteZonesTest.ZoomRecordingWebView.class)
public class WebSiteZonesTest {
    /** The platform WebView's zoom needs Chromium; this records the factor the zone asks for. */
    @Implements(WebView.class)
    public static class ZoomRecordingWebView extends DeviceSizedWebView {
        /**
         * Stays 0 until zoomBy runs, so 0 means the zone never asked for a zoom.
         */
        public float zoomedBy;

        @Implementation
        protected boolean zoomBy(float zoomFactor) {
            // Records the factor and reports success without zooming anything.
            zoomedBy = zoomFactor;
            return true;
        }
    }

    private static final String A = "https://example.org/a";
    private static final String B = "https://example.org/b";

    private ActivityController<MainActivity> controller;
    private JavaScriptAPI bridge;
    private RelativeLayout zones;

    @Before
    public void start() {
        ShadowSettings.setCanDrawOverlays(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The main WebView is reached through the JavaScriptAPI singleton after setup, and the
        // bridge is the object injected into it, so calls go through the same instance the page
        // would use.
        WebView main = JavaScriptAPI.get().webViewInterface.webView;
        bridge = (JavaScriptAPI) shadowOf(main).getJavascriptInterface(JavaScriptAPI.WINDOW_NAME);
        zones = controller.get().findViewById(R.id.custom_container_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The zone's WebView: the one view tagged with its URL below its rotatable layout. */
    private WebView zone(String url) {
        // Returns null when no zone carries the URL, which the destroy and unknown-id tests rely
        // on.
        View rotatable = zones.findViewWithTag(url);
        return rotatable == null ? null : (WebView) ((ViewGroup) rotatable).getChildAt(0);
    }

    private static ViewGroup wrapper(WebView zone) {
        // The WebView's parent is the rotatable view, and that view's parent is the wrapper
        // carrying the placement and the watermark.
        return (ViewGroup) zone.getParent().getParent();
    }

    private static RelativeLayout.LayoutParams params(WebView zone) {
        return (RelativeLayout.LayoutParams) wrapper(zone).getLayoutParams();
    }

    @Test
    public void showScriptRefreshClearAndDestroyAZone() {
        // Zone 1 at 10, 20 with 300 x 200 dp, zoom 100, landscape, and both flags set.
        bridge.showWebsite(1, A, 10, 20, 300, 200, 100, true, "landscape", true);
        idle();
        WebView zone = zone(A);
        assertEquals(A, shadowOf(zone).getLastLoadedUrl());
        assertEquals(View.VISIBLE, wrapper(zone).getVisibility());
        assertFalse(zone.isScrollbarFadingEnabled());
        // The watermark is the wrapper's second child, next to the rotatable view, and after 4 s
        // of looper time its alpha must have reached full opacity.
        ImageView watermark = (ImageView) wrapper(zone).getChildAt(1);
        assertEquals(210, watermark.getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1f, watermark.getAlpha(), 0f);

        bridge.executeScript(1, "document.title = 'x';");
        idle();
        // contains rather than equals lets the zone wrap the script in more code before evaluating
        // it.
        assertTrue(shadowOf(zone).getLastEvaluatedJavascript().contains("document.title = 'x';"));

        bridge.refreshWebsite(1);
        bridge.refreshWebsite();
        bridge.clearWebViewsCache();
        idle();
        // One reload comes from the id-specific refresh and one from the no-argument refresh,
        // which also reaches this zone, so two in all.
        assertEquals(2, shadowOf(zone).getReloadInvocations());
        assertTrue(shadowOf(zone).wasClearCacheCalled());

        bridge.destroyWebsite(1);
        idle();
        assertNull(zone(A));
        // The shadow of the WebView held from before the destroy shows that it was destroyed, not
        // only detached.
        assertTrue(shadowOf(zone).wasDestroyCalled());
    }

    @Test
    public void positionAndSizeInDpTurnedByOrientationAndZoomAsPercentage() throws Exception {
        // At xhdpi one dp is two pixels.
        bridge.showWebsite(1, A, 10, 20, 300, 200, 150, false, "landscape", false);
        // preloadWebsite takes the orientation before the four numbers, unlike showWebsite.
        bridge.preloadWebsite(2, B, "portrait", 10, 20, 300, 200);
        bridge.preloadWebsite(3, "https://example.org/c", "portrait-ccw", 10, 20, 300, 200);
        idle();

        // Landscape keeps the order: the second value, 20 dp, becomes leftMargin 40, the first, 10
        // dp, becomes topMargin 20, and 300 x 200 dp becomes 600 x 400 px.
        RelativeLayout.LayoutParams landscape = params(zone(A));
        assertEquals(40, landscape.leftMargin);
        assertEquals(20, landscape.topMargin);
        assertEquals(600, landscape.width);
        assertEquals(400, landscape.height);
        assertEquals(0f, zone(A).getRotation(), 0f);

        // Portrait is turned a quarter clockwise against the right edge: sizes and offsets swap.
        RelativeLayout.LayoutParams portrait = params(zone(B));
        assertEquals(RelativeLayout.TRUE, portrait.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(RelativeLayout.TRUE, portrait.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        // The first value, 10 dp, now measures in from the right edge (20 px) and the second, 20
        // dp, down from the top (40 px), while the box turns to 400 x 600 px and the WebView
        // rotates 90 degrees.
        assertEquals(20, portrait.rightMargin);
        assertEquals(40, portrait.topMargin);
        assertEquals(400, portrait.width);
        assertEquals(600, portrait.height);
        assertEquals(90f, zone(B).getRotation(), 0f);
        // A preloaded zone stays out of sight.
        assertEquals(View.INVISIBLE, wrapper(zone(B)).getVisibility());

        RelativeLayout.LayoutParams ccw = params(zone("https://example.org/c"));
        // Portrait-ccw mirrors this against the bottom-left: the 20 dp becomes bottomMargin 40,
        // the 10 dp becomes leftMargin 20, and the rotation is -90 degrees.
        assertEquals(RelativeLayout.TRUE, ccw.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(40, ccw.bottomMargin);
        assertEquals(20, ccw.leftMargin);
        assertEquals(-90f, zone("https://example.org/c").getRotation(), 0f);

        // Zoom 150 % scales the page by 1.5 (on the zone's timer, 100 ms later); 100 % leaves it.
        bridge.showWebsite(2, B, 10, 20, 300, 200, 100, false, "portrait", false);
        // Sleeps 300 ms of real time, well past the zone's 100 ms delay, before idling, so the
        // delayed zoom has run.
        Thread.sleep(300);
        idle();
        assertEquals(1.5f, ((ZoomRecordingWebView) Shadow.extract(zone(A))).zoomedBy, 0f);
        // Zone B, shown at 100 %, never called zoomBy, so its shadow still holds 0.
        assertEquals(0f, ((ZoomRecordingWebView) Shadow.extract(zone(B))).zoomedBy, 0f);
    }

    @Test
    public void portraitPagesTurnClockwiseAndPortraitCcwPagesCounterClockwise() {
        bridge.showWebsite(1, A, 10, 20, 100, 50, 100, false, "portrait", false);
        bridge.showWebsite(2, B, 10, 20, 100, 50, 100, false, "portrait-ccw", false);
        idle();
        // Where the page's top-left corner lands on screen, against the zone's own corners.
        int[] page = new int[2];
        int[] box = new int[2];
        zone(A).getLocationOnScreen(page);
        View turned = (View) zone(A).getParent();
        turned.getLocationOnScreen(box);
        // A clockwise quarter turn brings the page's top-left corner to the parent's top-right: x
        // plus width at the same y.
        assertArrayEquals(new int[] {box[0] + turned.getWidth(), box[1]}, page);

        zone(B).getLocationOnScreen(page);
        turned = (View) zone(B).getParent();
        turned.getLocationOnScreen(box);
        // A counter-clockwise turn puts that corner at the parent's bottom-left: y plus height at
        // the same x.
        assertArrayEquals(new int[] {box[0], box[1] + turned.getHeight()}, page);
    }

    @Test
    public void unknownIdsAreIgnoredAndAKnownIdKeepsItsZone() {
        bridge.preloadWebsite(1, A, "landscape", 10, 20, 300, 200);
        idle();
        WebView zone = zone(A);

        // Id 99 was never created, so all three calls must leave zone 1 untouched and must not
        // throw.
        bridge.refreshWebsite(99);
        bridge.executeScript(99, "x();");
        bridge.destroyWebsite(99);
        idle();
        assertEquals(0, shadowOf(zone).getReloadInvocations());
        assertNull(shadowOf(zone).getLastEvaluatedJavascript());
        assertSame(zone, zone(A));

        // The same id again loads the new page into the same zone, which keeps its first place.
        int children = zones.getChildCount();
        // New URL, orientation and box for id 1: the page is reloaded into the same WebView, no
        // view is added, and the placement from the first call (leftMargin 40, width 600) stays.
        bridge.preloadWebsite(1, B, "portrait", 0, 0, 100, 100);
        idle();
        assertEquals(B, shadowOf(zone).getLastLoadedUrl());
        assertEquals(children, zones.getChildCount());
        assertEquals(40, params(zone).leftMargin);
        assertEquals(600, params(zone).width);
    }

    @Test
    public void userAgentOfAllZonesIsSetOnTheMainThreadAndResetOnlyForExistingZones() throws Exception {
        bridge.preloadWebsite(1, A, "landscape", 0, 0, 100, 100);
        idle();
        WebView first = zone(A);
        String defaultAgent = first.getSettings().getUserAgentString();

        // The web app calls the bridge on a thread of its own.
        Thread caller = new Thread(() -> bridge.setAllUserAgentString("Kiosk/1"));
        caller.start();
        caller.join();
        assertEquals(defaultAgent, first.getSettings().getUserAgentString());
        idle();
        assertEquals("Kiosk/1", first.getSettings().getUserAgentString());
        bridge.preloadWebsite(2, B, "landscape", 0, 0, 100, 100);
        idle();
        // A zone created after the call picks up the stored agent.
        assertEquals("Kiosk/1", zone(B).getSettings().getUserAgentString());

        // No idle comes between the reset and the preload of zone 3, so the following idle applies
        // both, and zone 3 ends with the default agent.
        bridge.resetAllUserAgent();
        bridge.preloadWebsite(3, "https://example.org/c", "landscape", 0, 0, 100, 100);
        idle();
        assertEquals(defaultAgent, first.getSettings().getUserAgentString());
        // Zones preloaded after the reset get the default agent too.
        assertEquals(defaultAgent, zone("https://example.org/c").getSettings().getUserAgentString());
    }

    @Test
    public void zonesPauseAndResumeWithTheScreen() {
        bridge.preloadWebsite(1, A, "landscape", 0, 0, 100, 100);
        idle();
        // Pausing the activity pauses the zone's WebView, and onResume is not called until the
        // activity resumes.
        controller.pause();
        idle();
        assertTrue(shadowOf(zone(A)).wasOnPauseCalled());
        assertFalse(shadowOf(zone(A)).wasOnResumeCalled());
        controller.resume();
        idle();
        assertTrue(shadowOf(zone(A)).wasOnResumeCalled());
    }
}
