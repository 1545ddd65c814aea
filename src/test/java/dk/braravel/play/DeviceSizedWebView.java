/*
 * Two overridden methods go through a reflector to View's real code; every other WebView call
 * still goes to ShadowWebView.
 */
package dk.braravel.play;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's WebView has no engine to measure and place it, so it stays 0x0; a device's WebView
 * takes the size and place its parent gives it (the main WebView fills the screen). This shadow
 * does that as a plain View would and keeps the rest of ShadowWebView.
 * Use with @Config(shadows = DeviceSizedWebView.class).
 */
@Implements(WebView.class)
public class DeviceSizedWebView extends ShadowWebView {
    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED; a match_parent WebView under a 1080-wide parent measures 1080.
        reflector(ViewReflector.class, realView).setMeasuredDimension(
            View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Stores the bounds through View's real setFrame, so getWidth and getHeight read them
        // back.
        return reflector(ViewReflector.class, realView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        void setMeasuredDimension(int measuredWidth, int measuredHeight);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
